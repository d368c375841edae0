/*
 * Display contract for a hub. Beyond HubView2, it shows items, ad and banner models and hub
 * content, and toggles the error, empty and loading states.
 */
package com.lanvonex.core.component.hub

import com.lanvonex.core.component.ads.AdTypeModel
import com.lanvonex.core.component.hub.hubcontent.HubContent
import com.lanvonex.core.component.hub.item.HubItemViewState

interface HubView : HubView2 {
    fun showItems(items: List<HubItemViewState>)
    fun showAds(ads: AdTypeModel)
    fun showAdsBanner(adsBanner: AdTypeModel)
    fun showError()
    fun hideError()
    fun showEmpty()
    fun hideLoading2()
    fun showHubContent(hubContent: HubContent)
}
