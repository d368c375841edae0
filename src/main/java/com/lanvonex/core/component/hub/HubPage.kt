/*
 * Immutable view model for one loaded hub page; only the content id is required, the rest default
 * to null, empty or false.
 */
package com.lanvonex.core.component.hub

import com.lanvonex.core.component.hub.item.HubItemViewState

data class HubPage(
    val contentId: String,
    val title: String? = null,
    val hubItemViewStates: List<HubItemViewState> = emptyList(),
    val subNavigationPublicId: String? = null,
    val displayEmptyState: Boolean = false,
    val numberOfRecordingsEnabled: Boolean = false
)
