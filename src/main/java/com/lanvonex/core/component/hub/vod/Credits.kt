/*
 * Optional director and actor texts that can be written to a Parcel.
 */
package com.lanvonex.core.component.hub.vod

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class Credits(
    val directorsText: String?,
    val actorsText: String?
) : Parcelable {
    /**
     * Null, empty and whitespace-only texts all count as absent.
     */
    fun hasAnyText(): Boolean = !directorsText.isNullOrBlank() || !actorsText.isNullOrBlank()
}
