package hubtoggle

import com.lanvonex.core.component.hub.hubcontent.HubContentType

/**
 * The hub's toggle between the teaser list and the media app.
 */
interface HubToggleView {
    fun onContentTypeSelected(type: HubContentType)
    fun showListLabel()
    fun showMediaAppLabel()
}
