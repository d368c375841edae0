package com.lanvonex.core.component.hub.item

import com.lanvonex.core.service.response.AdResponse

/**
 * An ad row; its id is the ad unit id, which is how a failed ad is taken off the hub.
 */
data class AdViewState(val ad: AdResponse) : HubItemViewState() {
    override val id: String
        get() = ad.adUnitId
}
