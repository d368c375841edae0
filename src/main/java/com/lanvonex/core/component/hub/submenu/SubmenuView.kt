/*
 * Callbacks the submenu presenter drives for loading, content, title, error and batch removal
 * display. The empty state, error and batch removal methods have empty default bodies, so
 * implementers may leave them out.
 */
package com.lanvonex.core.component.hub.submenu

import com.lanvonex.core.component.hub.HubPage
import com.lanvonex.core.component.hub.batchrecordingremoval.BatchRecordingRemovalModeData
import com.lanvonex.core.component.hub.hubcontent.HubContent

interface SubmenuView {

    fun showEmptyState() {}

    fun showLoading()

    fun hideLoading()

    fun showHubContent(hubContent: HubContent)

    fun showHubPage(hubPage: HubPage)

    fun showContent()

    fun showTitle(title: String, showSortAndFilter: Boolean)

    fun showError() {}

    fun showRemovalControls()

    fun showBatchRecordingRemoval(batchRecordingRemovalModeData: BatchRecordingRemovalModeData) {}

}
