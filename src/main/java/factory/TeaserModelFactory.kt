/*
 * Chooses one teaser class per teasable type and fills in its actions. Playable items get play
 * actions, pages, collections and providers open a page, and series open the series recording.
 * Programmes go through programTeaser, which also picks the record and watch actions from the
 * cloud and local recordings. Teasables are read as typed objects, or converted from raw JSON
 * through one Gson. External-app teasers appear only when a launcher was given.
 */
package factory

import app.teaser.CollectionTeaser
import app.teaser.EditorialPageTeaser
import app.teaser.ExternalAppTeaser
import app.teaser.ProgramTeaser
import app.teaser.ProviderTeaser
import app.teaser.RecordingParams
import app.teaser.SeriesTeaser
import app.teaser.Teaser2
import app.teaser.VodEpisodeTeaser
import app.teaser.VodMovieTeaser
import app.teaser.VodSeriesTeaser
import app.teaser.actions.ActionsViewState
import channels.ChannelData
import com.google.gson.Gson
import com.lanvonex.core.component.hub.teaser.collection.MediaBottomSheetContract
import com.lanvonex.core.component.hub.vod.movie.details.VodMovieDetailsViewStateFactory
import com.lanvonex.core.lpvr.localrecording.data.OfflineLocalRecording
import com.lanvonex.core.model.ProgramBaseInfo
import com.lanvonex.core.model.TeasableType
import com.lanvonex.core.model.Teaser
import com.lanvonex.core.model.TeaserMetadataViewState
import com.lanvonex.core.model.VodMovie
import com.lanvonex.core.model.VodSeries
import com.lanvonex.core.model.VodStatus
import com.lanvonex.core.util.ProgramDateFormatter
import localrecording.model.RecordingIdentity
import presenters.LiveProgressValue
import progress.ProgramProgress
import recording.RecordingViewState
import seriesrecording.SeriesRecordingActive
import externalapp.ExternalApp
import externalcontent.ExternalAppLauncher
import teaseraction.OpenExternalAppAction
import teaseraction.OpenPageAction
import teaseraction.OpenProgramDetailsAction
import teaseraction.OpenSeriesRecordingAction
import teaseraction.PlayAction
import teaseraction.PlayProgramAction
import teaseraction.PlayVodMovieAction
import teaseraction.ShowVodSeriesAction
import teaseraction.WatchRecordingAction

/**
 * Maps a teaser of a ZAPI teaser collection, with what is known of its channel, recordings,
 * VOD status and progress, to the teaser its [TeasableType] names; null for a type it cannot show.
 */
class TeaserModelFactory(
    private val vodMovieDetailsViewStateFactory: VodMovieDetailsViewStateFactory,
    private val externalAppLauncher: ExternalAppLauncher? = null,
) {

    /**
     * One Gson serves every teasableAs conversion, reading the raw map by round-tripping it
     * through a JSON tree.
     */
    private val gson = Gson()

    /**
     * channel, recording, seriesRecording, localRecording, vodStatus and progress may each be
     * null, and each type reads only the ones it needs; for example, a VOD episode reads only
     * vodStatus.
     */
    fun create(
        teaser: Teaser,
        channel: ChannelData?,
        recording: MediaBottomSheetContract?,
        seriesRecording: SeriesRecordingActive?,
        localRecording: RecordingIdentity?,
        vodStatus: VodStatus?,
        progress: ProgramProgress?,
    ): Teaser2? {
        // A teaser without a teasableId gives no teaser at all, whatever its type.
        val id = teaser.teasableId ?: return null
        // A missing title becomes empty instead of dropping the teaser.
        val title = teaser.title.orEmpty()
        return when (teaser.teasableType) {
            // A movie teasable that is not a VodMovie and does not convert to one gives null. The
            // play action doubles as the details action, and the progress text is the status label
            // in MINI style. The state carries the description, the year (0 when unknown), the age
            // rating and the first genre.
            TeasableType.VOD_MOVIE -> teaser.teasableAs<VodMovie>()?.let { movie ->
                VodMovieTeaser(
                    teasableId = id,
                    title = title,
                    teaserText = null,
                    subtitle = teaser.subtitle,
                    rank = null,
                    progress = vodMovieDetailsViewStateFactory.getStatusLabel(movie, vodStatus, ProgramDateFormatter.DisplayStyle.MINI),
                    actionsViewState = PlayVodMovieAction(movie, vodStatus, null).let { play ->
                        ActionsViewState(id, play, detailsAction = play)
                    },
                    vodMovie = movie,
                    watchedFraction = null,
                    labelText = null,
                    secondaryText = null,
                    availability = null,
                    state = TeaserMetadataViewState(
                        movie.description.orEmpty(), "", movie.year ?: 0, movie.ageRating.orEmpty(),
                        movie.genres?.firstOrNull().orEmpty(), "",
                    ),
                    badge = vodMovieDetailsViewStateFactory.getRibbonState(movie),
                    imageUrl = teaser.imageToken,
                )
            }
            // seasonNumber counts the series' seasons and is 0 when the list is null; for example,
            // three seasons give 3. The action opens the series by its own id, not the teaser's.
            TeasableType.VOD_SERIES -> teaser.teasableAs<VodSeries>()?.let { series ->
                VodSeriesTeaser(
                    title = title,
                    subtitle = teaser.subtitle,
                    teasableId = id,
                    vodSeries = series,
                    seasonNumber = series.seasons?.size ?: 0,
                    description = null,
                    actionsViewState = ActionsViewState(id, ShowVodSeriesAction(series.id, "", null)),
                    labelText = null,
                    state = EMPTY_STATE,
                    secondaryText = null,
                    imageUrl = teaser.imageToken,
                )
            }
            // Playable only when a VOD status is known and not expired, so both a missing status
            // and an expired one give false.
            TeasableType.VOD_EPISODE -> VodEpisodeTeaser(
                id, title, null, teaser.subtitle, null, null, EMPTY_STATE,
                imageUrl = teaser.imageToken,
                logoUrl = null,
                isPlayable = vodStatus != null && !vodStatus.expired,
                watchedProgress = null,
                availability = null,
                actions = ActionsViewState(id, PlayAction(id, TeasableType.VOD_EPISODE, title)),
            )
            // This type and the collection type below both open a page with the teaser's own id.
            TeasableType.EDITORIAL_PAGE -> EditorialPageTeaser(
                id, title, null, teaser.subtitle, null, null, EMPTY_STATE,
                teaser.imageToken, ActionsViewState(id, OpenPageAction(id)),
            )
            TeasableType.EDITORIAL_TEASER_COLLECTION -> CollectionTeaser(
                id, title, null, teaser.subtitle, null, null, EMPTY_STATE,
                teaser.imageToken, ActionsViewState(id, OpenPageAction(id)),
            )
            // The image token serves as the logo and no count is given, unlike in
            // ProviderTeaserFactory.
            TeasableType.PROVIDER_TILE -> ProviderTeaser(
                id, title, null, teaser.subtitle, null, null, EMPTY_STATE,
                logoUrl = teaser.imageToken,
                actions = ActionsViewState(id, OpenPageAction(id)),
                count = null,
            )
            // Without a launcher there is no external-app teaser at all, and an app teasable that
            // cannot be read also gives null.
            TeasableType.EXTERNAL_APP -> externalAppLauncher?.let { launcher ->
                teaser.teasableAs<ExternalApp>()?.let { app ->
                    val open = OpenExternalAppAction(app, launcher)
                    // The same open action serves both the card and its title.
                    ExternalAppTeaser(
                        id, title, null, teaser.subtitle, null, null, EMPTY_STATE, TeasableType.EXTERNAL_APP,
                        imageUrl = teaser.imageToken,
                        actionsViewState = ActionsViewState(id, open, titleAction = open),
                    )
                }
            }
            // Needs program info. The series recording only sets the status: PLANNED when active,
            // NONE when inactive, and null when no series recording is known.
            TeasableType.TV_SERIES -> teaser.programBaseInfo?.let { program ->
                SeriesTeaser(
                    id, title, null, teaser.subtitle, null, null, EMPTY_STATE,
                    imageUrl = teaser.imageToken,
                    logoUrl = null,
                    recordingStatus = seriesRecording?.let {
                        if (it.isActive) RecordingViewState.RecordingStatus.PLANNED else RecordingViewState.RecordingStatus.NONE
                    },
                    actions = ActionsViewState(id, OpenSeriesRecordingAction(program.seriesId, program.cid, title)),
                )
            }
            // A local recording's program info comes from the OfflineLocalRecording itself rather
            // than from the teaser, and its teaser id is also its recording id.
            TeasableType.LOCAL_RECORDING ->
                (teaser.teasable as? OfflineLocalRecording)?.programBaseInfo?.let { program ->
                    programTeaser(teaser, id, program, channel, recording, localRecording, progress, recordingId = id)
                }
            // A recorded programme's teaser carries its recording's id (the id its selection and batch removal use).
            else -> teaser.programBaseInfo?.let { program ->
                programTeaser(teaser, id, program, channel, recording, localRecording, progress, recordingId = recording?.program?.id?.toString())
            }
        }
    }

    /**
     * Builds the programme teaser shared by local recordings and every other programme type.
     * recordingId is passed in because the two callers pick it differently.
     */
    private fun programTeaser(
        teaser: Teaser,
        id: String,
        program: ProgramBaseInfo,
        channel: ChannelData?,
        recording: MediaBottomSheetContract?,
        localRecording: RecordingIdentity?,
        progress: ProgramProgress?,
        recordingId: String?,
    ): ProgramTeaser {
        // Takes the programme's channel id first, then the teaser's, and falls back to empty.
        val channelId = program.cid ?: teaser.cid.orEmpty()
        // Non-null only with a cloud recording. In that case the primary action watches the
        // recording instead of playing the programme, and canRecord is false, as it also is with a
        // local recording.
        val cloudRecordingId = recording?.program?.id
        // A programme of no series has series id 0.
        val seriesId = program.seriesId.takeIf { it > 0 }
        // Teaser texts come first, with the programme's title or episode title filling in; for
        // example, a teaser without a title shows the programme title. The channel's title is the
        // secondary text, and the teaser counts as unlocked only when its channel is known.
        return ProgramTeaser(
            teasableId = id,
            title = teaser.title ?: program.title.orEmpty(),
            teaserText = null,
            subtitle = teaser.subtitle ?: program.episodeTitle,
            secondaryText = channel?.title,
            rank = null,
            state = EMPTY_STATE,
            teasableType = teaser.teasableType,
            id = recordingId,
            programId = program.programId,
            channelId = channelId,
            imageUrl = teaser.imageToken,
            thumbnailUrl = null,
            liveThumbUrl = null,
            logoUrl = null,
            liveInterval = LiveProgressValue(program.startInMillis, program.endInMillis),
            nonLiveProgress = progress?.getProgress(program),
            recordingInfo = RecordingParams(
                recordingId = cloudRecordingId,
                localRecordingId = localRecording?.getRecordingId(),
                programId = program.programId,
                seriesId = seriesId,
                canRecord = cloudRecordingId == null && localRecording == null,
            ),
            canRecord = cloudRecordingId == null && localRecording == null,
            seriesId = seriesId,
            // A series episode's programme title is its series' name.
            seriesName = seriesId?.let { program.title },
            isUnlocked = channel != null,
            actions = ActionsViewState(
                id = id,
                primaryAction = cloudRecordingId?.let(::WatchRecordingAction)
                    ?: PlayProgramAction(program.programId, channelId),
                // The card's lower part (its texts) opens the programme's details.
                secondaryAction = OpenProgramDetailsAction(program.programId, channelId),
                detailsAction = OpenProgramDetailsAction(program.programId, channelId),
            ),
            recording = recording,
            localRecording = localRecording,
        )
    }

    /** The teasable as [T]: as it is when already parsed, otherwise read from its raw JSON map. */
    private inline fun <reified T> Teaser.teasableAs(): T? =
        (teasable as? T) ?: teasable?.let { gson.fromJson(gson.toJsonTree(it), T::class.java) }

    private companion object {
        /**
         * Empty metadata shared by every teaser type except the VOD movie's.
         */
        val EMPTY_STATE = TeaserMetadataViewState("", "", 0, "", "", "")
    }
}
