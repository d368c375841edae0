/*
 * Turns a sub-navigation tab into the hub content it opens.
 */
package hubfactory

import com.lanvonex.core.component.hub.hubcontent.HubContent
import com.lanvonex.core.model.HubItemSubNavigationTab

/**
 * The hub content that a sub-navigation tab opens.
 */
class HubContentFactory {
    /**
     * Copies the tab's content id, title and teasable type, and takes the empty-state flag from
     * the caller.
     */
    fun create(tab: HubItemSubNavigationTab, displayEmptyState: Boolean): HubContent =
        HubContent(
            contentId = tab.contentId,
            title = tab.title,
            teasableType = tab.teasableType,
            displayEmptyState = displayEmptyState
        )
}
