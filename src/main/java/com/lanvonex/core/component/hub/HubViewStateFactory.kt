/*
 * Turns a page response into an ordered list of hub item view states, one per page element that
 * maps. An element of type LIVE_PLAYER_HEADER always becomes the shared LiveHeaderViewState. Any
 * other element is routed by its page style to the tab navigation, carousel or marquee builder.
 * Elements that yield null are dropped, which covers a missing content id, a null from the tab
 * factory or an unhandled style.
 */
package com.lanvonex.core.component.hub

import com.lanvonex.core.component.hub.item.CarouselViewState
import com.lanvonex.core.component.hub.item.HubItemViewState
import com.lanvonex.core.component.hub.item.LiveHeaderViewState
import com.lanvonex.core.component.hub.item.MarqueeViewState
import com.lanvonex.core.component.hub.item.TabNavigationViewState
import com.lanvonex.core.model.ElementType
import com.lanvonex.core.model.PageElement
import com.lanvonex.core.model.PageStyle
import com.lanvonex.core.service.response.PageResponse
import qa.Logger

class HubViewStateFactory(private val tabNavigationViewStateFactory: TabNavigationViewStateFactory) {

    @Suppress("ReturnCount")
    private fun createHubItemViewState(element: PageElement): HubItemViewState? {
        // The element type is checked before the page style, so a live header is never routed by
        // its style.
        if (element.elementType == ElementType.LIVE_PLAYER_HEADER) {
            return LiveHeaderViewState
        }
        return when (element.pageContent.pageStyle) {
            PageStyle.TAB_NAVIGATION -> createTabNavigationViewState(element)
            // Both carousel styles produce the same CarouselViewState, and the style itself is not
            // kept.
            PageStyle.CAROUSEL, PageStyle.CHANNEL_CAROUSEL -> createCarouselViewState(element)
            PageStyle.MARQUEE -> createMarqueeViewState(element)
            else -> {
                // Logs once for each element with an unhandled style, and that element is skipped.
                Logger.log(HubViewStateFactoryTag.getTag(), "PageStyle not set from ZAPI")
                null
            }
        }
    }

    /**
     * Returns whatever the injected factory gives, so with NoOpTabNavigationViewStateFactory every
     * tab navigation element is dropped.
     */
    private fun createTabNavigationViewState(element: PageElement): TabNavigationViewState? {
        return tabNavigationViewStateFactory.createTabNavigationViewState(element)
    }

    private fun createMarqueeViewState(element: PageElement): MarqueeViewState? {
        // Yields null when elementContentId is null, and the content id becomes
        // teaserCollectionId.
        return element.elementContentId?.let {
            MarqueeViewState(
                teaserCollectionId = it,
                perPage = element.pageContent.perPage
            )
        }
    }

    private fun createCarouselViewState(element: PageElement): CarouselViewState? {
        // Like the marquee builder, it also carries the teasable type and the hide-descriptions
        // flag.
        return element.elementContentId?.let {
            CarouselViewState(
                teaserCollectionId = it,
                teaseableType = element.teasableType,
                perPage = element.pageContent.perPage,
                shouldHideDescriptions = element.pageContent.hideDescriptionFlag
            )
        }
    }

    fun createHubItemViewStates(pageResponse: PageResponse): List<HubItemViewState> {
        return createItemStates(pageResponse)
    }

    private fun createItemStates(response: PageResponse): List<HubItemViewState> {
        val elements = response.elements

        val items = ArrayList<HubItemViewState>()

        // Element order is kept. For example, [live header, carousel without id, marquee with id]
        // yields [LiveHeaderViewState, MarqueeViewState].
        for (element in elements) {
            val state = createHubItemViewState(element)
            if (state != null) {
                items.add(state)
            }
        }
        return items
    }
}
