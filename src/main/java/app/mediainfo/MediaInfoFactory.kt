package app.mediainfo

import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.common.images.WebImage
import android.net.Uri
import com.google.gson.Gson
import com.lanvonex.cast.api.model.AvodCastMedia
import com.lanvonex.cast.api.model.CastMedia
import com.lanvonex.cast.api.model.LiveCastMedia
import com.lanvonex.cast.api.model.RecordingCastMedia
import com.lanvonex.cast.api.model.ReplayCastMedia
import com.lanvonex.cast.api.model.TimeshiftCastMedia
import com.lanvonex.cast.api.model.VodEpisodeCastMedia
import com.lanvonex.cast.api.model.VodMovieCastMedia
import org.json.JSONObject

/**
 * Builds the cast session's MediaInfo for a stream: its URL and kind, what the device shows, its
 * duration and start time, and the custom data the receiver reads (licence, VAST, the stream's ids).
 */
class MediaInfoFactory(
    private val mediaInfoCustomDataFactory: MediaInfoCustomDataFactory,
    private val mediaInfoBuilderFactory: MediaInfoBuilderFactory,
    private val metaDataBuilder: MetaDataBuilder,
    private val startAbsoluteTimeCalculator: StartAbsoluteTimeCalculator,
    private val durationCalculator: DurationCalculator
) {
    fun create(castMedia: CastMedia): MediaInfo {
        // The programme's start goes to the receiver with the custom data (this SDK's MediaInfo has no field for it).
        val customData = mediaInfoCustomDataFactory.create(castMedia)
        startAbsoluteTimeCalculator.calculate(castMedia)?.let { customData.put("startAbsoluteTime", it) }
        val builder = mediaInfoBuilderFactory.create(castMedia)
            .setMetadata(metaDataBuilder.build(castMedia))
            .setCustomData(customData)
        durationCalculator.calculate(castMedia)?.let { builder.setStreamDuration(it) }
        return builder.build()
    }
}

/** The id the device loads: the stream's cast URL, else its content id. */
class ContentIdFactory {
    fun create(castMedia: CastMedia): String = castMedia.castStreamUrl ?: castMedia.contentId.orEmpty()
}

/** A MediaInfo builder for the stream's URL, with its kind (live or buffered) and content type. */
class MediaInfoBuilderFactory(private val contentIdFactory: ContentIdFactory, private val gson: Gson) {
    fun create(castMedia: CastMedia): MediaInfo.Builder =
        MediaInfo.Builder(contentIdFactory.create(castMedia))
            .setStreamType(if (castMedia is LiveCastMedia || castMedia is TimeshiftCastMedia) MediaInfo.STREAM_TYPE_LIVE else MediaInfo.STREAM_TYPE_BUFFERED)
            .setContentType(CONTENT_TYPE)

    private companion object {
        const val CONTENT_TYPE = "application/x-mpegURL"
    }
}

/** What the device shows: the title, subtitle and image. */
class MetaDataBuilder {
    fun build(castMedia: CastMedia): MediaMetadata {
        val type = if (castMedia is VodMovieCastMedia) MediaMetadata.MEDIA_TYPE_MOVIE else MediaMetadata.MEDIA_TYPE_TV_SHOW
        return MediaMetadata(type).apply {
            putString(MediaMetadata.KEY_TITLE, castMedia.title)
            castMedia.subtitle?.let { putString(MediaMetadata.KEY_SUBTITLE, it) }
            castMedia.octorImageUrl?.let { addImage(WebImage(Uri.parse(it))) }
        }
    }
}

/** The programme's start (epoch milliseconds) for live and timeshift streams; null for the others. */
class StartAbsoluteTimeCalculator {
    fun calculate(castMedia: CastMedia): Long? = when (castMedia) {
        is LiveCastMedia -> castMedia.startTimeMillis.takeIf { it > 0 }
        is TimeshiftCastMedia -> castMedia.startTimeMillis.takeIf { it > 0 }
        else -> null
    }
}

/** The stream's length: the film's or video's own, the programme's with its padding, else the stream's. */
class DurationCalculator {
    fun calculate(castMedia: CastMedia): Long? = when (castMedia) {
        is LiveCastMedia -> null
        is TimeshiftCastMedia -> null
        is ReplayCastMedia -> programLength(castMedia.startTimeMillis, castMedia.endTimeMillis, castMedia.paddingPreMillis, castMedia.paddingPostMillis)
        is RecordingCastMedia -> programLength(castMedia.startTimeMillis, castMedia.endTimeMillis, castMedia.paddingPreMillis, castMedia.paddingPostMillis)
        is AvodCastMedia -> castMedia.durationMillis
        is VodEpisodeCastMedia -> castMedia.durationMillis
        is VodMovieCastMedia -> castMedia.durationMillis
    }?.takeIf { it > 0 } ?: castMedia.streamDurationMillis.takeIf { it > 0 }

    private fun programLength(start: Long, end: Long, pre: Long, post: Long): Long? =
        if (end > start) end - start + pre + post else null
}

/**
 * The receiver's custom data: the licence and VAST URLs, the format's version and the stream's
 * ids under "watchInfo" with its "streamType".
 */
class MediaInfoCustomDataFactory {
    fun create(castMedia: CastMedia): JSONObject = JSONObject().apply {
        castMedia.licenseUrl?.let { put("licenseUrl", it) }
        castMedia.vastUrl?.let { put("vastUrl", it) }
        put("version", VERSION)
        put("watchInfo", watchInfo(castMedia))
    }

    private fun watchInfo(castMedia: CastMedia): JSONObject = JSONObject().apply {
        put("streamType", castMedia.streamType.value)
        when (castMedia) {
            is LiveCastMedia -> put("channelId", castMedia.channelId)
            is ReplayCastMedia -> { put("channelId", castMedia.channelId); put("programId", castMedia.programInfoId) }
            is TimeshiftCastMedia -> { put("channelId", castMedia.channelId); put("timeshiftStart", castMedia.timeshiftStart); put("timeshiftEnd", castMedia.timeshiftEnd) }
            is RecordingCastMedia -> { put("recordingId", castMedia.recordingId); put("recordingStart", castMedia.recordingStartMillis) }
            is AvodCastMedia -> put("token", castMedia.token)
            is VodEpisodeCastMedia -> { put("seriesId", castMedia.seriesId); put("seasonId", castMedia.seasonId); put("episodeId", castMedia.episodeId); put("token", castMedia.token) }
            is VodMovieCastMedia -> { put("vodMovieId", castMedia.vodMovieId); put("token", castMedia.token) }
        }
    }

    private companion object {
        const val VERSION = 2.0
    }
}
