// Stand-in: the package of layout fragment_sub_menu's synthetic view properties (none yet).
package kotlinx.android.synthetic.main.fragment_sub_menu
