package com.lanvonex.core.component.hub.vod.orderflow

import android.os.Parcelable
import com.lanvonex.core.model.TeasableType
import com.lanvonex.core.model.VodQuality
import com.lanvonex.core.model.VodType
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize

/**
 * One way to order a VOD title, as the order dialogs offer it: how ([vodType]), in which
 * [quality], at which [price], and the [token] of the term that the order names.
 */
@Parcelize
data class OrderOptionViewState(
    val vodType: VodType,
    val quality: VodQuality,
    val price: String,
    val token: String?,
    /** What is ordered: a film unless the option says otherwise. */
    val teasableType: TeasableType = TeasableType.VOD_MOVIE
) : Parcelable {
    /** The quality the ordered term gives. */
    @IgnoredOnParcel
    val term: VodQuality
        get() = quality
}
