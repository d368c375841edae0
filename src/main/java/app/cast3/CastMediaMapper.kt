/*
 * Builds the typed cast media record for each supported Playable subtype. The stream fields shared
 * by all records come from the playable and from the helpers resolveCastUrl, resolveLicenseUrl and
 * findVastUrl. selectCastMedia dispatches on the runtime type and throws IllegalArgumentException
 * for any other type, and toCastMedia calls it with a blank title and no subtitle or image.
 * CastMediaInfoProvider calls the create methods directly and supplies real titles and artwork.
 * Each record also adds identifiers specific to its type, such as a channel id, a recording id, or
 * series, season and episode ids.
 */
package app.cast3

import com.lanvonex.cast.api.model.AvodCastMedia
import com.lanvonex.cast.api.model.CastMedia
import com.lanvonex.cast.api.model.LiveCastMedia
import com.lanvonex.cast.api.model.RecordingCastMedia
import com.lanvonex.cast.api.model.ReplayCastMedia
import com.lanvonex.cast.api.model.TimeshiftCastMedia
import com.lanvonex.cast.api.model.VodEpisodeCastMedia
import com.lanvonex.cast.api.model.VodMovieCastMedia
import com.lanvonex.core.player.Playable
import app.stream.AvodPlayable
import app.stream.LivePlayable
import app.stream.RecordingStream
import app.stream.ReplayStream
import app.stream.TimeshiftStream2
import app.stream.VodEpisodeStream
import app.stream.VodMovieStream

class CastMediaMapper {
    /**
     * Given only the playable, the result carries an empty title and a null subtitle and image
     * URL.
     */
    fun toCastMedia(playable: Playable): CastMedia {
        return selectCastMedia(playable)
    }

    /**
     * Unlike CastMediaInfoProvider.getMediaInfo, this method throws for an unsupported type
     * instead of returning a failed Single.
     */
    fun selectCastMedia(
        playable: Playable,
        title: String = "",
        subtitle: String? = null,
        octorImageUrl: String? = null
    ): CastMedia = when (playable) {
        is LivePlayable -> createLiveMedia(playable, title, subtitle, octorImageUrl)
        is ReplayStream -> createReplayMedia(playable, title, subtitle, octorImageUrl)
        is TimeshiftStream2 -> createTimeshiftMedia(playable, title, subtitle, octorImageUrl)
        is RecordingStream -> createRecordingMedia(playable, title, subtitle, octorImageUrl)
        is AvodPlayable -> createAvodMedia(playable, title, subtitle, octorImageUrl)
        is VodMovieStream -> createVodMovieMedia(playable, title, subtitle, octorImageUrl)
        is VodEpisodeStream -> createVodEpisodeMedia(playable, title, subtitle, octorImageUrl)
        else -> throw IllegalArgumentException("Playable[${playable.javaClass.simpleName}] is not handled !")
    }

    fun createAvodMedia(
        playable: AvodPlayable,
        title: String,
        subtitle: String?,
        octorImageUrl: String?
    ): AvodCastMedia {
        val avodVideo = playable.avodVideo
        // castStreamUrl prefers a non-blank streamInfo.castUrl and otherwise takes the HIGH
        // bitrate watch URL, and licenseUrl follows the same rule; either one is null when neither
        // source exists. vastUrl is the castVastUrl of the first ad entry typed preroll or
        // midroll, or null when there is none.
        return AvodCastMedia(
            token = avodVideo.token,
            contentId = playable.contentId,
            vastUrl = findVastUrl(playable),
            licenseUrl = playable.resolveLicenseUrl(),
            streamDurationMillis = playable.durationMillis,
            castStreamUrl = playable.resolveCastUrl(),
            title = title,
            subtitle = subtitle,
            octorImageUrl = octorImageUrl
        )
    }

    fun createLiveMedia(
        playable: LivePlayable,
        title: String,
        subtitle: String?,
        octorImageUrl: String?
    ): LiveCastMedia {
        // A live record is identified by its channel id alone and stores no program data.
        return LiveCastMedia(
            channelId = playable.channelId,
            contentId = playable.contentId,
            vastUrl = findVastUrl(playable),
            licenseUrl = playable.resolveLicenseUrl(),
            streamDurationMillis = playable.durationMillis,
            castStreamUrl = playable.resolveCastUrl(),
            title = title,
            subtitle = subtitle,
            octorImageUrl = octorImageUrl,
        )
    }

    fun createRecordingMedia(
        playable: RecordingStream,
        title: String,
        subtitle: String?,
        octorImageUrl: String?
    ): RecordingCastMedia {
        // Carries the recording id and the recording's start time, both taken from the recording
        // info.
        return RecordingCastMedia(
            recordingId = playable.recordingInfo.id,
            recordingStartMillis = playable.recordingInfo.startInMillis,
            contentId = playable.contentId,
            vastUrl = findVastUrl(playable),
            licenseUrl = playable.resolveLicenseUrl(),
            streamDurationMillis = playable.durationMillis,
            castStreamUrl = playable.resolveCastUrl(),
            title = title,
            subtitle = subtitle,
            octorImageUrl = octorImageUrl,
        )
    }

    fun createReplayMedia(
        playable: ReplayStream,
        title: String,
        subtitle: String?,
        octorImageUrl: String?
    ): ReplayCastMedia {
        // Keys the replay by channel id plus the id of its program info.
        return ReplayCastMedia(
            channelId = playable.channelId,
            programInfoId = playable.programInfo.id,
            contentId = playable.contentId,
            vastUrl = findVastUrl(playable),
            licenseUrl = playable.resolveLicenseUrl(),
            streamDurationMillis = playable.durationMillis,
            castStreamUrl = playable.resolveCastUrl(),
            title = title,
            subtitle = subtitle,
            octorImageUrl = octorImageUrl,
        )
    }

    fun createTimeshiftMedia(
        playable: TimeshiftStream2,
        title: String,
        subtitle: String?,
        octorImageUrl: String?
    ): TimeshiftCastMedia {
        // Copies the bounds of the timeshift window from the playable's timeshift settings.
        return TimeshiftCastMedia(
            channelId = playable.channelId,
            timeshiftStart = playable.timeshiftSettings.start,
            timeshiftEnd = playable.timeshiftSettings.end,
            contentId = playable.contentId,
            vastUrl = findVastUrl(playable),
            licenseUrl = playable.resolveLicenseUrl(),
            streamDurationMillis = playable.durationMillis,
            castStreamUrl = playable.resolveCastUrl(),
            title = title,
            subtitle = subtitle,
            octorImageUrl = octorImageUrl,
        )
    }

    fun createVodEpisodeMedia(
        playable: VodEpisodeStream,
        title: String,
        subtitle: String?,
        octorImageUrl: String?
    ): VodEpisodeCastMedia {
        // getPlayableData() is read again for each field, and the series, season and episode ids
        // and the token all come from it.
        return VodEpisodeCastMedia(
            seriesId = playable.getPlayableData().seriesId,
            seasonId = playable.getPlayableData().seasonId,
            episodeId = playable.getPlayableData().episodeId,
            token = playable.getPlayableData().token,
            contentId = playable.contentId,
            vastUrl = findVastUrl(playable),
            licenseUrl = playable.resolveLicenseUrl(),
            streamDurationMillis = playable.durationMillis,
            castStreamUrl = playable.resolveCastUrl(),
            title = title,
            subtitle = subtitle,
            octorImageUrl = octorImageUrl,
        )
    }

    fun createVodMovieMedia(
        playable: VodMovieStream,
        title: String,
        subtitle: String?,
        octorImageUrl: String?
    ): VodMovieCastMedia {
        // token is null whenever getTerm() returns null, while the movie id always comes from
        // getVodMovie().
        return VodMovieCastMedia(
            vodMovieId = playable.getVodMovie().id,
            token = playable.getTerm()?.token,
            contentId = playable.contentId,
            vastUrl = findVastUrl(playable),
            licenseUrl = playable.resolveLicenseUrl(),
            streamDurationMillis = playable.durationMillis,
            castStreamUrl = playable.resolveCastUrl(),
            title = title,
            subtitle = subtitle,
            octorImageUrl = octorImageUrl,
        )
    }
}
