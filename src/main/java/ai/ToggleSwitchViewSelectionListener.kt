package ai

import com.lanvonex.core.component.hub.hubcontent.HubContentType

/** Told when the hub toggle switches between content types. */
interface ToggleSwitchViewSelectionListener {
    fun onContentTypeChanged(type: HubContentType)
}
