/*
 * Contract between a teaser collection screen and its presenter. The view renders loading, title,
 * count, teasers or an empty state, and its Listener receives attach, detach, selection, click and
 * retry events.
 */
package com.lanvonex.core.component.hub.teaser.collection

import base.FilterAndSort
import com.lanvonex.core.component.hub.HubPage
import com.lanvonex.core.component.hub.hubcontent.HubContent
import app.teaser.Teaser2

interface TeaserCollectionView : FilterAndSort {
    /**
     * Members with empty default bodies are optional for implementers. The others must be
     * overridden.
     */
    fun setLoading(loading: Boolean) {}

    fun showTeaserCount(count: Int)
    fun showTitle(title: String)
    fun showTeasers(teasers: List<Teaser2>)
    fun showHubPage(hubPage: HubPage) {}
    fun showEmptyState()
    fun showHubContent(hubContent: HubContent) {}
    fun showTitleAndCount(title: String, count: Int)

    interface Listener {
        fun onViewAttached(view: TeaserCollectionView)
        fun onViewDetached()

        fun onTeaserCollectionSelected(teaserCollectionId: String)
        fun onItemClicked(title: String) {}
        fun onRetryClicked()
    }
}
