package hub

import com.lanvonex.core.component.hub.Hub
import com.lanvonex.core.component.hub.HubFactory
import com.lanvonex.mobile.models.DrawerItem

/**
 * Gives the hub that a drawer entry opens, or null where the entry is no hub or the session names
 * no page for it.
 */
class HubLoader(private val hubFactory: HubFactory) {

    fun hubFor(drawerItem: DrawerItem): Hub? = try {
        when (drawerItem) {
            DrawerItem.HIGHLIGHTS -> hubFactory.highlightsHub()
            DrawerItem.VOD -> hubFactory.vodHub()
            DrawerItem.HUBTYPE_RECORDINGS -> hubFactory.recordingsHub()
            else -> null
        }
    } catch (e: UnsupportedOperationException) {
        null
    }
}
