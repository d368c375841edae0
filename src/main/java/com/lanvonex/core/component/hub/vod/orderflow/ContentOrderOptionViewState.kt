package com.lanvonex.core.component.hub.vod.orderflow

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** One order option of the content order sheet: its [price] text and whether it can't be chosen ([disabled]). */
@Parcelize
data class ContentOrderOptionViewState(
    val price: String,
    val disabled: Boolean
) : Parcelable {
    fun b(): String = price

    fun c(): Boolean = disabled

    /** Whether choosing this option goes on to the order options. */
    val isOrderOptionsEnabled: Boolean
        get() = !disabled
}
