package drawer

import com.lanvonex.mobile.models.DrawerItem
import com.lanvonex.zsessionmanager.model.ZSessionInfo

/**
 * Lists the drawer entries for a session: a hub entry only where the session names its page, and
 * the recordings hub only for a session that may record (otherwise the recordings upsell), and
 * signing out last.
 */
class DrawerMenuFactory {

    fun createMenu(sessionInfo: ZSessionInfo?): List<DrawerItem> {
        val items = mutableListOf<DrawerItem>()
        if (sessionInfo?.highlightsPageId != null) items.add(DrawerItem.HIGHLIGHTS)
        if (sessionInfo?.vodPageId != null) items.add(DrawerItem.VOD)
        if (sessionInfo?.recording == true && sessionInfo.recordingsPageId != null) {
            items.add(DrawerItem.HUBTYPE_RECORDINGS)
        } else {
            items.add(DrawerItem.UPSELL_RECORDINGS)
        }
        items.add(DrawerItem.GUIDE)
        items.add(DrawerItem.SHOP)
        items.add(DrawerItem.LOGOUT)
        return items
    }
}
