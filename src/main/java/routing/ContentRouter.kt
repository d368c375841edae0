package routing

import androidx.fragment.app.Fragment
import com.lanvonex.core.component.hub.Hub
import com.lanvonex.mobile.components.guide.GuideTabsFragment
import com.lanvonex.mobile.components.hub.HubFragment
import com.lanvonex.mobile.components.hub.RecordingsUpsellFragment
import com.lanvonex.mobile.models.DrawerItem
import shop.ShopWebViewFragment

/**
 * Picks the fragment that the main screen's content area shows for a drawer entry.
 */
class ContentRouter {

    /**
     * A hub entry opens its hub (null where the session names no page for it) and the recordings
     * upsell, the guide and the shop their own screens.
     */
    fun fragmentFor(drawerItem: DrawerItem, hub: Hub?): Fragment? = when (drawerItem) {
        DrawerItem.HIGHLIGHTS, DrawerItem.VOD, DrawerItem.HUBTYPE_RECORDINGS -> hub?.let { HubFragment.newInstance(it) }
        DrawerItem.UPSELL_RECORDINGS -> RecordingsUpsellFragment.newInstance()
        DrawerItem.GUIDE -> GuideTabsFragment.newInstance()
        DrawerItem.SHOP -> ShopWebViewFragment()
        DrawerItem.NONE -> null
        DrawerItem.LOGOUT -> null
    }
}
