package com.lanvonex.core.component.hub.vod.orderflow

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** What the order confirmation shows: the title, the catalog's disclaimer ([infoText]) and the chosen option. */
@Parcelize
data class OrderConfirmationViewState(
    val title: String,
    val infoText: String?,
    val orderOption: OrderOptionViewState,
    val backgroundImageUrl: String?,
    val brandLogo: String?,
    val brandStatement: String?
) : Parcelable {
    /** An episode's confirmation, as the season presenter makes it: titled with the series. */
    constructor(
        vodId: String,
        infoText: String?,
        orderOption: OrderOptionViewState,
        seriesId: String,
        seriesTitle: String,
        seasonTitle: String,
        episodeCount: Int
    ) : this(seriesTitle, infoText, orderOption, null, null, null)
}
