package com.lanvonex.core.service.retrofit

import com.lanvonex.core.model.SubNavigationResponse
import com.lanvonex.core.service.response.AdResponse
import com.lanvonex.core.service.response.PageResponse
import com.lanvonex.core.service.response.PlaylistDurationResponse
import com.lanvonex.core.service.response.RecordingResponse
import com.lanvonex.core.service.response.RecordingsBatchRemovalResponse
import com.lanvonex.core.service.response.SeriesResponse
import com.lanvonex.core.service.response.StopSeriesRecordingResponse
import com.lanvonex.core.service.response.TeaserCollectionResponse
import po.c_2
import po.e_2
import po.f_2
import po.o_2
import po.s_2
import po.t_2
import po.u_2
import xl.w_2

/**
 * The ZAPI endpoints of the home screen (pages, teaser collections, sub-navigation) and of the
 * recordings.
 */
interface ZapiInterface {

    fun getPage(sessionId: String?, pageId: String): w_2<PageResponse> = getPageById(pageId, sessionId)

    /** Retrofit takes a URL's path parameters before its query parameters. */
    @f_2("zapi/v3/page/{pageId}")
    fun getPageById(
        @s_2("pageId") pageId: String,
        @t_2("session_id") sessionId: String?
    ): w_2<PageResponse>

    /**
     * start and end give the page of teasers (end exclusive); the map adds the filters, keyed by
     * their parameter.
     */
    fun getTeaserCollection(
        powerGuideHash: String?,
        teaserCollectionPublicId: String,
        start: Int,
        end: Int,
        sort: String?,
        params: Map<String, String>
    ): w_2<TeaserCollectionResponse> = getTeaserCollectionById(teaserCollectionPublicId, powerGuideHash, start, end, sort, params)

    @f_2("zapi/v3/teaser_collection/{publicId}")
    fun getTeaserCollectionById(
        @s_2("publicId") teaserCollectionPublicId: String,
        @t_2("pg_hash") powerGuideHash: String?,
        @t_2("start") start: Int,
        @t_2("end") end: Int,
        @t_2("sort") sort: String?,
        @u_2 params: Map<String, String>
    ): w_2<TeaserCollectionResponse>

    @f_2("zapi/v3/sub_navigation/{publicId}")
    fun getSubNavigation(@s_2("publicId") publicId: String): w_2<SubNavigationResponse>

    /** One series of a channel: its recordings only, or all its programmes; one season (its number) or all. */
    @f_2("zapi/v3/series/{cid}/{seriesId}")
    fun getSeries(
        @s_2("cid") cid: String,
        @s_2("seriesId") seriesId: Int,
        @t_2("recordings") recordings: Boolean,
        @t_2("season") season: Int?,
        @t_2("sort") sort: String?
    ): w_2<SeriesResponse>

    @e_2
    @o_2("zapi/v3/playlist")
    fun recordProgram(@c_2("program_id") programId: Long): w_2<RecordingResponse>

    @e_2
    @o_2("zapi/v3/playlist")
    fun recordSeries(
        @c_2("program_id") programId: Long,
        @c_2("series") series: String,
        @c_2("drop_recordings") dropRecordings: Boolean
    ): w_2<RecordingResponse>

    @e_2
    @o_2("zapi/v3/series_recording")
    fun recordTvSeries(
        @c_2("series_id") seriesId: Int,
        @c_2("cid") cid: String,
        @c_2("drop_recordings") dropRecordings: Boolean
    ): w_2<RecordingResponse>

    @e_2
    @o_2("zapi/v3/series_recording/remove")
    fun removeSeriesRecording(
        @c_2("series_id") seriesId: Int,
        @c_2("cid") channelId: String
    ): w_2<StopSeriesRecordingResponse>

    @e_2
    @o_2("zapi/v3/playlist/undelete")
    fun undeleteRecording(@c_2("recording_id") recordingId: Long): w_2<RecordingResponse>

    /**
     * Removes the recordings by id, or those of a teaser collection (its filters in the map) but
     * the excluded ids.
     */
    @e_2
    @o_2("zapi/v3/playlist/batch_remove")
    fun batchRemoveRecordings(
        @c_2("recording_ids") recordingIds: String?,
        @c_2("teaser_collection_id") teaserCollectionPublicId: String?,
        @c_2("delete_after_playback") deleteAfterPlayback: String?,
        @c_2("exclude_recording_ids") excludeRecordingIds: String?,
        @u_2 params: Map<String, String>
    ): w_2<RecordingsBatchRemovalResponse>

    @e_2
    @o_2("zapi/v3/playlist/remove")
    fun removeRecording(@c_2("recording_id") recordingId: Long): w_2<PlaylistDurationResponse>

    /**
     * The ad for a slot, by its style name; the target is sent only when given.
     */
    @f_2("zapi/v3/ads")
    fun getAds(@t_2("style") style: String, @t_2("target") target: String?): w_2<AdResponse>

    /** The one ad of a style that a screen shows on its own (the interstitial at the start), from the same slots as [getAds]. */
    @f_2("zapi/v3/ads")
    fun getAd(@t_2("style") style: String, @t_2("target") target: String?): w_2<AdResponse>

    /** Counts an ad as seen to its end (the live channels' ads-completion report). */
    @o_2("zapi/v3/ads/count")
    fun reportAdCount(): w_2<com.google.gson.JsonObject>

    @f_2("zapi/v3/playlist")
    fun getPlaylist(): w_2<com.lanvonex.core.service.response.PlaylistResponse>

    /** The account's channels, programmes, films and series whose titles hold [query]. */
    @f_2("zapi/v3/search")
    fun search(@t_2("query") query: String): w_2<com.lanvonex.core.service.response.SearchResponse>

    /** The account's channel list in its groups, each channel with its favorite position. */
    @f_2("zapi/v3/channels")
    fun getChannels(): w_2<com.lanvonex.core.service.response.ChannelsResponseV2>

    /** The session's in-app messaging bridge: whether it is offered, its backend's base URL and token. */
    @f_2("zapi/v3/session/ccs_info")
    fun getCcsInfo(): w_2<messaging.InAppMessagingBridgeInfo>
    /** Replaces the account's favourite channels with the given ones (cids, comma-joined, in order). */
    @e_2
    @o_2("zapi/v3/account/favorites")
    fun saveFavorites(@c_2("cids") cids: String): xl.b_2

    /**
     * A channel's ad rules and ad-marker handling, for the session with the given token (Retrofit
     * takes the path before the query; callers ask with the token first, see ChannelDetailsCall).
     */
    @f_2("zapi/v4/channels/{cid}/details")
    fun getChannelDetailsOf(
        @s_2("cid") cid: String,
        @t_2("session_token") sessionToken: String
    ): w_2<com.lanvonex.core.service.response.ChannelDetailsResponseV4>

    // The watch calls of recordings and of films, episodes and trailers on demand (RecordingWatchIntent,
    // VodMovieWatchIntent, VodEpisodeWatchIntent, VodTrailerWatchIntent): each answers with the stream
    // as watch/replay does.

    /** A recording of the account's playlist. */
    @e_2
    @o_2("zapi/v3/watch/recording/{recordingId}")
    fun getWatchRecording(
        @s_2("recordingId") recordingId: Long,
        @c_2("stream_type") streamType: String?,
        @c_2("max_drm_lvl") maxDrmLevel: String?,
        @c_2("https_watch_urls") httpsWatchUrl: String?
    ): w_2<com.lanvonex.core.model.zapi.v3.watch.WatchReplayResponse>

    /** A film ("movie"), episode ("episode") or trailer ("trailer") on demand; films and episodes under the term they were ordered with. */
    @e_2
    @o_2("zapi/v3/watch/vod/{kind}/{id}")
    fun getWatchVod(
        @s_2("kind") kind: String,
        @s_2("id") id: String,
        @c_2("term_token") termToken: String?,
        @c_2("stream_type") streamType: String?,
        @c_2("max_drm_lvl") maxDrmLevel: String?,
        @c_2("https_watch_urls") httpsWatchUrl: String?
    ): w_2<com.lanvonex.core.model.zapi.v3.watch.WatchReplayResponse>

    /** An ad-financed video on demand, by its token. */
    @e_2
    @o_2("zapi/v3/watch/avod/{token}")
    fun getWatchAvod(
        @s_2("token") token: String,
        @c_2("stream_type") streamType: String?,
        @c_2("max_drm_lvl") maxDrmLevel: String?,
        @c_2("https_watch_urls") httpsWatchUrl: String?
    ): w_2<com.lanvonex.core.model.zapi.v3.watch.WatchReplayResponse>
}
