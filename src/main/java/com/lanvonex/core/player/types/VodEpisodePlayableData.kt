package com.lanvonex.core.player.types

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** What playing an episode on demand needs: its ids, titles, image, length and the term token. */
@Parcelize
data class VodEpisodePlayableData(
    val id: String,
    val title: String,
    val subtitle: String,
    val imageToken: String?,
    val durationInMillis: Long,
    val token: String?,
    val seriesId: String?,
    val seasonId: String?,
    val episodeNumber: Int?,
    val seasonNumber: Int?
) : Parcelable {

    val episodeId: String
        get() = id
}
