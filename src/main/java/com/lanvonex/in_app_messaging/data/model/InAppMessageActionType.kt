/*
 * Every subtype is @Parcelize, so an action can be written to a Parcel along with the
 * InAppMessageData that holds it. Targets without ids are objects. Every id field is nullable, so
 * a target can exist without its ids and any reader has to handle null.
 */
package com.lanvonex.in_app_messaging.data.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * What a message's action button opens, with the ids the backend sent for it ("action_type" and
 * the fields beside it).
 */
sealed class InAppMessageActionType : Parcelable {
    @Parcelize
    data class TvChannel(val channelId: String?) : InAppMessageActionType()

    /**
     * The broadcast id is a Long and the channel id a String.
     */
    @Parcelize
    data class TvBroadcast(val channelId: String?, val broadcastId: Long?) : InAppMessageActionType()

    @Parcelize
    object ChannelList : InAppMessageActionType()

    /**
     * A TV series id is an Int, while the VOD targets' series, season, episode and movie ids are
     * all Strings.
     */
    @Parcelize
    data class TvSeries(val seriesId: Int?, val channelId: String?) : InAppMessageActionType()

    @Parcelize
    data class VodSeries(val seriesId: String?, val seasonId: String?) : InAppMessageActionType()

    @Parcelize
    data class VodMovie(val movieId: String?) : InAppMessageActionType()

    @Parcelize
    data class VodEpisode(val seriesId: String?, val seasonId: String?, val episodeId: String?) : InAppMessageActionType()

    @Parcelize
    object Settings : InAppMessageActionType()

    @Parcelize
    data class Shop(val shopContext: String?) : InAppMessageActionType()

    @Parcelize
    object Search : InAppMessageActionType()

    @Parcelize
    data class Page(val pagePublicId: String?) : InAppMessageActionType()

    @Parcelize
    data class TeaserCollection(val teaserCollectionPublicId: String?) : InAppMessageActionType()

    @Parcelize
    object Guide : InAppMessageActionType()

    @Parcelize
    object Favourites : InAppMessageActionType()

    @Parcelize
    object MessageTopics : InAppMessageActionType()

    @Parcelize
    data class ExternalWebsite(val url: String?) : InAppMessageActionType()

    @Parcelize
    data class ExternalApp(val shopUrl: String?) : InAppMessageActionType()

    @Parcelize
    object None : InAppMessageActionType()
}
