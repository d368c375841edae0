package tabs

import com.lanvonex.mobile.fragments.BaseFragment

/**
 * A screen shown as one tab of a tabbed screen, labelled with its tab title.
 */
abstract class TabFragment : BaseFragment() {

    abstract fun getTabTitleResId(): Int
}
