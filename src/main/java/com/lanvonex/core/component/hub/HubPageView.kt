package com.lanvonex.core.component.hub

import com.lanvonex.core.component.hub.item.HubItemViewState

/**
 * A hub screen's view as [HubPresenter] drives it: a page's items, its empty state, its recording
 * count and the outcome of a series recording request.
 */
interface HubPageView : HubView {
    fun showHubItems(items: List<HubItemViewState>)
    fun showEmptyState()
    fun hideEmptyState()
    fun showNumberOfRecordings()
    fun hideNumberOfRecordings()
    fun showSeriesRecordingSuccess()
    fun showRecordSeriesConfirmation(numToRecord: Int, title: String, contentId: Long, trackingReferenceLabel: String)
    fun showSeriesRecordingPreconditionFailed()
    fun showSeriesRecordingError()
}
