/*
 * Converts a page response into a HubPage, copying its ids, title and flags and handing item view
 * state creation to the injected factory; displayEmptyRecordings becomes displayEmptyState.
 */
package com.lanvonex.core.component.hub

import com.lanvonex.core.service.response.PageResponse

class HubPageMapper(private val hubViewStateFactory: HubViewStateFactory) {

    fun map(pageResponse: PageResponse) = HubPage(
        contentId = pageResponse.publicId,
        title = pageResponse.title,
        hubItemViewStates = hubViewStateFactory.createHubItemViewStates(pageResponse),
        subNavigationPublicId = pageResponse.subNavigationPublicId,
        displayEmptyState = pageResponse.displayEmptyRecordings,
        numberOfRecordingsEnabled = pageResponse.isNumberOfRecordingsEnabled
    )
}
