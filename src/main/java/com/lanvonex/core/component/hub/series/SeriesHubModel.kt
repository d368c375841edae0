/*
 * Turns series data from the service into view states. create builds one episode row from its
 * programme, channel, recording teaser and progress, and createSeries builds the screen's head and
 * season tabs from the series' programme list. Both take images from ZapiImageUrlFactory and the
 * channel logo from ChannelLogoUriFactory, which gives an empty string while there is no session.
 */
package com.lanvonex.core.component.hub.series

import ads.ui.StringResolver
import android.content.res.Resources
import app.injection.ProgramInfoHelper
import app.injection.ZapiImageUrlFactory
import app.teaser.RecordingParams
import channels.ChannelData
import channels.ChannelField
import com.lanvonex.android.coremodule.util.AndroidOs
import com.lanvonex.core.component.channel.ChannelLogoUriFactory
import com.lanvonex.core.component.hub.teaser.collection.RecordingTeaserItem
import com.lanvonex.core.model.ProgramInfo
import com.lanvonex.core.service.response.Series
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.core.util.ImageSize
import com.sak.player.R
import presenters.LiveProgressValue
import progress.ProgramProgress
import session.SessionManager

/**
 * Builds the view state of a series' episode from the series' programme, its channel, its
 * recording (if any) and how far it was watched.
 */
class SeriesHubModel(
    private val sessionManager: SessionManager,
    private val stringResolver: StringResolver,
    private val programInfoHelper: ProgramInfoHelper,
    private val androidOs: AndroidOs,
    private val resources: Resources,
    private val zapiImageUrlFactory: ZapiImageUrlFactory,
    private val channelLogoUriFactory: ChannelLogoUriFactory,
    private val channelField: ChannelField
) {

    /**
     * The episode's subtitle is its season and episode ("S1 E2") before its own title; an episode
     * that has not begun is upcoming, one being watched (or the next of a series) is highlighted.
     */
    fun create(
        cid: String,
        season: Int?,
        episode: Int?,
        title: String,
        episodeTitle: String,
        description: String?,
        imageToken: String?,
        availableEpisodes: Int,
        isWatched: Boolean,
        programProgressTimeMS: Long,
        channelData: ChannelData,
        canRecordSeries: Boolean,
        programInfo: ProgramInfo,
        isRecordingPlaying: RecordingTeaserItem?,
        programProgress: ProgramProgress?
    ): EpisodeViewState {
        // Each part is added only when its number is given. With neither number, this is empty and
        // drops out of the subtitle built below.
        val number = listOfNotNull(
            season?.let { stringResolver.getFormattedString(R.string.series_season_short, it) },
            episode?.let { stringResolver.getFormattedString(R.string.series_episode_short, it) }
        ).joinToString(" ")
        // This is null when no recording teaser is passed. The row can then record, has no
        // recording id, and its action is not PlayRecording.
        val recording = isRecordingPlaying?.program
        // Whether the episode is upcoming is decided from programProgressTimeMS, the same value
        // that starts the live progress range below.
        val isUpcoming = !programInfoHelper.isStartAllowed(programProgressTimeMS)
        // The subtitle keeps only its non-empty parts, joined by " · ". For example, "" and
        // "Pilot" give "Pilot", and two empty parts give null. A seriesId of 0 or less becomes
        // null.
        return EpisodeViewState(
            title = title,
            episodeTitle = episodeTitle,
            channelLogo = channelLogoUriFactory.getChannelLogoUri(channelData, ChannelData.DEFAULT_LOGO_STYLE),
            programId = programInfo.programId,
            cid = cid,
            subtitle = listOf(number, episodeTitle).filter { it.isNotEmpty() }.joinToString(" · ").ifEmpty { null },
            statusText = description,
            imageUri = zapiImageUrlFactory.getImageUrl(imageToken, ImageSize.DETAIL_LOW),
            fallbackUri = zapiImageUrlFactory.getImageUrl(imageToken, ImageSize.ORIGINAL),
            timeRange = LiveProgressValue(programProgressTimeMS, programInfo.endInMillis),
            nonLiveProgress = programProgress?.getProgress(programInfo),
            recordingParams = RecordingParams(
                recordingId = recording?.id,
                programId = programInfo.programId,
                seriesId = programInfo.seriesId.takeIf { it > 0 },
                canRecord = recording == null
            ),
            recordingId = recording?.id?.toString(),
            isUpcoming = isUpcoming,
            isHighlighted = isWatched || isRecordingPlaying?.isPlaying == true,
            action = when {
                // A recording comes first, so an upcoming episode that is already recorded still
                // plays its recording.
                recording != null -> EpisodeAction.PlayRecording(recording.id, programInfo.programId, cid)
                // Only an episode with no recording that may not start yet becomes a Record
                // action; every other episode opens its channel.
                isUpcoming -> EpisodeAction.Record(programInfo.programId, cid, title, episodeTitle)
                else -> EpisodeAction.WatchChannel(programInfo.programId, cid)
            }
        )
    }

    /**
     * The series' head from its programmes: the title and image of its first, its channel's logo
     * behind them, and one tab per season in order (one tab for the whole series when its
     * programmes carry no season number).
     */
    fun createSeries(series: Series, channelData: ChannelData): SeriesViewState {
        // An empty programme list gives a null title and an image built from a null token.
        val first = series.getPrograms().firstOrNull()
        // Programmes without a season are skipped. For example, seasons 2, 1, 2 and none give tabs
        // 1 and 2.
        val seasonNumbers = series.getPrograms().mapNotNull { it.getSeason() }.distinct().sorted()
        val seasons = if (seasonNumbers.isEmpty()) {
            // -1 is the whole-series number that SeasonState also uses, and here it is the tab's
            // tracking label too.
            listOf(SeasonViewState(-1, resources.getString(R.string.series_all_episodes), Tracking.TrackingObject("-1")))
        } else {
            // Each tab is tracked by its season number as text.
            seasonNumbers.map { SeasonViewState(it, stringResolver.getFormattedString(R.string.series_season_title, it), Tracking.TrackingObject(it.toString())) }
        }
        // isSeriesRecordingActive sets the presenter's recording switch once the series is shown.
        return SeriesViewState(
            title = first?.getTitle(),
            imageUrl = zapiImageUrlFactory.getImageUrl(first?.getImageToken(), ImageSize.DETAIL_LOW),
            backgroundUrl = channelLogoUriFactory.getChannelLogoUri(channelData, ChannelData.DEFAULT_LOGO_STYLE),
            seasons = seasons,
            isSeriesRecordingActive = series.getSeriesRecordingActive()
        )
    }
}
