package com.lanvonex.core.component.hub.vod.orderflow

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What the content order sheet shows for one episode: the season's and the episode's order
 * options (season first), the season's number and title, the episode's number text and title.
 */
@Parcelize
data class ContentOrderViewState(
    val options: List<ContentOrderOptionViewState>,
    val seasonNumber: Int,
    val episodeNumberText: String,
    val episodeTitle: String,
    val seasonTitle: String
) : Parcelable {
    fun a(): List<ContentOrderOptionViewState> = options

    fun b(): Int = seasonNumber

    fun c(): String = episodeNumberText

    fun d(): String = episodeTitle

    fun e(): String = seasonTitle
}
