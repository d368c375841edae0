// Stand-in: the Kotlin Android Extensions synthetic view properties of layout fragment_sub_menu.
package kotlinx.android.synthetic.main.fragment_sub_menu

import androidx.fragment.app.Fragment
import com.lanvonex.mobile.components.hub.subnavigation.SubNavigationView
import com.lanvonex.mobile.components.hub.toggle.HubToggleSwitchView
import com.sak.player.R

val Fragment.subNavigationSubNavigationView: SubNavigationView get() = requireView().findViewById(R.id.subNavigationSubNavigationView)
val Fragment.toggleSwitchView: HubToggleSwitchView get() = requireView().findViewById(R.id.toggleSwitchView)
