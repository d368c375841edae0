package com.lanvonex.core.component.hub.vod.orderflow

/** The order options of one title of one VOD type, with the title's images, for the options picker. */
data class OrderOptionsViewState(
    val title: String,
    val orderOptions: List<OrderOptionViewState>,
    val backgroundImageUrl: String?,
    val brandLogo: String?,
    val brandStatement: String?
)
