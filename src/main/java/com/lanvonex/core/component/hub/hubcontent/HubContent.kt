package com.lanvonex.core.component.hub.hubcontent

import android.os.Parcelable
import com.lanvonex.core.model.TeasableType
import kotlinx.parcelize.Parcelize

/**
 * A teaser collection shown on its own (grid or list) instead of the hub's rows.
 */
@Parcelize
data class HubContent(
    val contentId: String,
    val title: String? = null,
    val teasableType: TeasableType? = null,
    val perPage: Int = DEFAULT_PER_PAGE,
    val displayEmptyState: Boolean = false
) : Parcelable {
    companion object {
        const val DEFAULT_PER_PAGE = 20
    }
}
