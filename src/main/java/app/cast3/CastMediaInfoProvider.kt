/*
 * Turns a Playable into a Google Cast MediaInfo, delivered as a Single. getMediaInfo picks a
 * loader by the playable's runtime type. The live and timeshift loaders ask the EPG repository for
 * the current program, replay looks up channel data, and recording looks up channel data and then
 * the recorded program. The AVOD and VOD loaders build their result at once and wrap it in
 * Single.just. Each path asks CastMediaMapper for a typed cast media record, overrides its timing
 * fields with copy, and hands the record to MediaInfoFactory.
 */
package app.cast3

import com.google.android.gms.cast.MediaInfo
import com.lanvonex.core.component.channel.ChannelLogoUriFactory
import com.lanvonex.core.epg.EpgRepository
import com.lanvonex.core.model.ProgramInfo
import com.lanvonex.core.player.Playable
import com.lanvonex.core.util.ImageSize
import app.stream.AvodPlayable
import app.stream.LivePlayable
import app.stream.RecordingStream
import app.stream.ReplayStream
import app.stream.TimeshiftStream2
import app.stream.VodEpisodeStream
import app.stream.VodMovieStream
import java.util.concurrent.TimeUnit
import rd.ChannelData
import channel.ChannelsDataSource
import app.injection.ZapiImageUrlFactory
import xl.Single
import qb.MediaInfoFactory

/**
 * Holds only its injected collaborators and keeps no mutable state of its own.
 */
class CastMediaInfoProvider(
    private val epgRepository: EpgRepository,
    private val zapiImageUrlFactory: ZapiImageUrlFactory,
    private val channelsDataSource: ChannelsDataSource,
    private val channelLogoUriFactory: ChannelLogoUriFactory,
    private val castMediaMapper: CastMediaMapper,
    private val mediaInfoFactory: MediaInfoFactory,
) {
    /**
     * An unsupported playable type yields a failed Single carrying IllegalArgumentException rather
     * than a thrown exception, so callers receive it through the Rx error path. The when checks
     * the types in the listed order, and the first match wins.
     */
    fun getMediaInfo(
        playable: Playable,
    ): Single<MediaInfo> {
        return when (playable) {
            is LivePlayable -> loadLiveMediaInfo(playable)
            is ReplayStream -> loadReplayMediaInfo(playable)
            is TimeshiftStream2 -> loadTimeshiftMediaInfo(playable)
            is RecordingStream -> loadRecordingMediaInfo(playable)
            is AvodPlayable -> loadAvodMediaInfo(playable)
            is VodMovieStream -> loadVodMovieMediaInfo(playable)
            is VodEpisodeStream -> loadVodEpisodeMediaInfo(playable)
            else -> Single.error(IllegalArgumentException("Playable[${playable.javaClass.name}] is not supported!"))
        }
    }

    private fun loadAvodMediaInfo(playable: AvodPlayable): Single<MediaInfo> {
        val avodVideo = playable.avodVideo
        // Duration comes from the video's seconds, so 90 s becomes 90,000 ms. The artwork uses the
        // DETAIL_LOW image size.
        val castMediaInfo = castMediaMapper.createAvodMedia(
            playable = playable,
            title = avodVideo.title,
            subtitle = avodVideo.subtitle,
            octorImageUrl = zapiImageUrlFactory.getImageUrl(avodVideo.imageToken, ImageSize.DETAIL_LOW)
        ).copy(
            durationMillis = TimeUnit.SECONDS.toMillis(avodVideo.durationInSec)
        )

        val mediaInfo = mediaInfoFactory.create(castMediaInfo)
        return Single.just(mediaInfo)
    }

    private fun loadLiveMediaInfo(playable: LivePlayable): Single<MediaInfo> {
        // The result emits only after the EPG lookup of the channel's current program succeeds,
        // and an EPG failure fails the whole Single.
        val nowProgram = epgRepository.getNowProgram(playable.channelId)
        return nowProgram.map { programInfo -> buildLiveMediaInfo(playable, programInfo) }
    }

    private fun loadRecordingMediaInfo(playable: RecordingStream): Single<MediaInfo> {
        // Recording needs two lookups in sequence: channel data for the logo, then the program
        // through flatMap.
        return channelsDataSource.getChannelData(playable.channelId)
            .flatMap { channelData -> loadRecordingWithPrograms(playable, channelData) }
    }

    private fun loadReplayMediaInfo(playable: ReplayStream): Single<MediaInfo> {
        // Replay already carries its program info, so only the channel data for the logo is
        // fetched.
        return channelsDataSource.getChannelData(playable.channelId)
            .map { channelData -> buildReplayMediaInfo(playable, channelData) }
    }

    private fun loadTimeshiftMediaInfo(playable: TimeshiftStream2): Single<MediaInfo> {
        // Same flow as live: the current program from the EPG supplies the title and the times.
        val nowProgram = epgRepository.getNowProgram(playable.channelId)
        return nowProgram.map { programInfo -> buildTimeshiftMediaInfo(playable, programInfo) }
    }

    private fun loadVodEpisodeMediaInfo(playable: VodEpisodeStream): Single<MediaInfo> {
        // Episode duration is already in milliseconds and is used as is, while the artwork uses
        // the ORIGINAL image size.
        val castMediaInfo = castMediaMapper.createVodEpisodeMedia(
            playable = playable,
            title = playable.getPlayableData().title,
            subtitle = playable.getPlayableData().subtitle,
            octorImageUrl = zapiImageUrlFactory.getImageUrl(playable.getPlayableData().imageToken, ImageSize.ORIGINAL)
        ).copy(
            durationMillis = playable.getPlayableData().durationInMillis
        )

        val mediaInfo = mediaInfoFactory.create(castMediaInfo)
        return Single.just(mediaInfo)
    }

    private fun loadVodMovieMediaInfo(playable: VodMovieStream): Single<MediaInfo> {
        // A null movie title becomes an empty string. Runtime in minutes is converted to
        // milliseconds, so 120 min becomes 7,200,000 ms.
        val castMediaInfo = castMediaMapper.createVodMovieMedia(
            playable = playable,
            title = playable.getVodMovie().title ?: "",
            subtitle = playable.getVodMovie().subtitle,
            octorImageUrl = zapiImageUrlFactory.getImageUrl(playable.getVodMovie().imageToken, ImageSize.ORIGINAL)
        ).copy(
            durationMillis = TimeUnit.MINUTES.toMillis(playable.getVodMovie().runtimeInMinutes)
        )

        val mediaInfo = mediaInfoFactory.create(castMediaInfo)
        return Single.just(mediaInfo)
    }

    private fun buildLiveMediaInfo(playable: LivePlayable, programInfo: ProgramInfo): MediaInfo {
        // The logo comes from a ChannelData wrapped around playable.channel rather than fetched
        // from channelsDataSource. Start and end times come from the current program.
        val castMediaInfo = castMediaMapper.createLiveMedia(
            playable = playable,
            title = programInfo.title,
            subtitle = programInfo.episodeTitle,
            octorImageUrl = channelLogoUriFactory.getChannelLogoUri(ChannelData(playable.channel), ChannelData.DEFAULT_LOGO_STYLE)
        ).copy(
            startTimeMillis = programInfo.startInMillis,
            endTimeMillis = programInfo.endInMillis
        )

        return mediaInfoFactory.create(castMediaInfo)
    }

    private fun buildReplayMediaInfo(playable: ReplayStream, channelData: ChannelData): MediaInfo {
        // Padding before and after the program comes from the stream's padding info, converted to
        // milliseconds, and sits alongside the program's own start and end.
        val castMediaInfo = castMediaMapper.createReplayMedia(
            playable = playable,
            title = playable.programInfo.title,
            subtitle = playable.programInfo.episodeTitle,
            octorImageUrl = channelLogoUriFactory.getChannelLogoUri(channelData, ChannelData.DEFAULT_LOGO_STYLE)
        ).copy(
            startTimeMillis = playable.programInfo.startInMillis,
            endTimeMillis = playable.programInfo.endInMillis,
            paddingPreMillis = playable.streamInfo.paddingInfo.pre.toMillis(),
            paddingPostMillis = playable.streamInfo.paddingInfo.post.toMillis()
        )

        return mediaInfoFactory.create(castMediaInfo)
    }

    private fun buildTimeshiftMediaInfo(playable: TimeshiftStream2, programInfo: ProgramInfo): MediaInfo {
        // Built like live media, with the logo wrapped from playable.channel and the times taken
        // from the current program.
        val castMediaInfo = castMediaMapper.createTimeshiftMedia(
            playable = playable,
            title = programInfo.title,
            subtitle = programInfo.episodeTitle,
            octorImageUrl = channelLogoUriFactory.getChannelLogoUri(ChannelData(playable.channel), ChannelData.DEFAULT_LOGO_STYLE)
        ).copy(
            startTimeMillis = programInfo.startInMillis,
            endTimeMillis = programInfo.endInMillis
        )

        return mediaInfoFactory.create(castMediaInfo)
    }

    private fun loadRecordingWithPrograms(
        playable: RecordingStream,
        channelData: ChannelData
    ): Single<MediaInfo> {
        // Looks up the program by the recording's program id and channel id. The same stream is
        // then passed as both the playable and recordingStream arguments.
        val programInfo = epgRepository.getProgramInfo(playable.recordingInfo.programId, playable.channelId)
        return programInfo
            .map { info -> buildRecordingMediaInfo(playable, playable, channelData, info) }
    }

    private fun buildRecordingMediaInfo(
        playable: RecordingStream,
        recordingStream: RecordingStream,
        channelData: ChannelData,
        programInfo: ProgramInfo
    ): MediaInfo {
        // Title and episode title come from the recording info, while start and end times come
        // from the EPG program and padding comes from the stream info.
        val castMediaInfo = castMediaMapper.createRecordingMedia(
            playable = playable,
            title = recordingStream.recordingInfo.title,
            subtitle = recordingStream.recordingInfo.episodeTitle,
            octorImageUrl = channelLogoUriFactory.getChannelLogoUri(channelData, ChannelData.DEFAULT_LOGO_STYLE)
        ).copy(
            startTimeMillis = programInfo.startInMillis,
            endTimeMillis = programInfo.endInMillis,
            paddingPreMillis = recordingStream.streamInfo.paddingInfo.pre.toMillis(),
            paddingPostMillis = recordingStream.streamInfo.paddingInfo.post.toMillis()
        )

        return mediaInfoFactory.create(castMediaInfo)
    }
}
