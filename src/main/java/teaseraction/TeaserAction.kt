/*
 * Each subclass of the sealed TeaserAction carries the data one tap needs, such as ids, a playable
 * or a link. dismissesView sorts them with a when expression over the sealed type that lists every
 * subclass, so the compiler rejects a new subclass until it is put in one of the two groups.
 * CancelRecordingData can be built straight from a ProgramTeaser's recording info.
 * OpenExternalAppAction keeps its launcher and asks it for the dialog data only when it is called.
 */
package teaseraction

import app.teaser.ProgramTeaser
import app.teaser.Teaser2
import com.lanvonex.core.model.AvodVideo
import com.lanvonex.core.model.TeasableType
import com.lanvonex.core.model.Term
import com.lanvonex.core.model.VodMovie
import com.lanvonex.core.model.VodSeries
import com.lanvonex.core.model.VodStatus
import com.lanvonex.core.player.types.VodEpisodePlayableData

/** What tapping a teaser or one of its buttons does. */
sealed class TeaserAction

/**
 * episodeId holds the episode's playable data, and seasonId holds the VodStatus, which may be
 * null.
 */
data class ResumeAction(val episodeId: VodEpisodePlayableData, val seasonId: VodStatus?) : TeaserAction()

data class SeekProgramAction(val programId: Long, val channelId: String) : TeaserAction()

data class WatchRecordingAction(val recordingId: Long) : TeaserAction()

data class OpenRecordingDetailAction(val programId: Long, val channelId: String) : TeaserAction()

data class OpenSeriesRecordingAction(val seriesId: Int, val channelId: String, val title: String) : TeaserAction()

/**
 * programId may be null even when canRecord is true.
 */
data class RecordEpisodeAction(val canRecord: Boolean, val programId: Long?) : TeaserAction()

data class CancelTeaserAction(val cancelRecordingData: CancelRecordingData) : TeaserAction()

data class PlayableAction(val teaser: Teaser2) : TeaserAction()

/**
 * term may be null, for example when resolveTerm finds no active package.
 */
data class PlayVodMovieAction(val movieId: VodMovie, val vodStatus: VodStatus?, val term: Term?) : TeaserAction()

data class OpenAvodVideoAction(val video: AvodVideo) : TeaserAction()

data class OpenAvodSeriesAction(val series: AvodVideo) : TeaserAction()

data class OpenPageAction(val page: String) : TeaserAction()

data class ShowVodSeasonAction(val vodSeries: VodSeries, val seasonId: String) : TeaserAction()

data class PlayAction(val contentId: String, val contentType: TeasableType, val title: String) : TeaserAction()

data class ShowVodSeriesAction(val seriesId: String, val seasonId: String, val episodeId: String?) : TeaserAction()

data class OpenProgramDetailsAction(val programId: Long, val channelId: String) : TeaserAction()

data class PlayProgramAction(val programId: Long, val channelId: String) : TeaserAction()

data class ShowDialogAction(val title: String, val message: String) : TeaserAction()

data class OpenLinkAction(val link: String) : TeaserAction()

data class ShowSubNavigationAction(val subNavigation: String) : TeaserAction()

data class ShowInfoAction(val info: String) : TeaserAction()

data class OpenExternalAction(val target: String) : TeaserAction()

/** Offers another app in the external-app dialog: to open it when installed (as the tap finds it), else to get it. */
data class OpenExternalAppAction(val app: externalapp.ExternalApp, private val launcher: externalcontent.ExternalAppLauncher) : TeaserAction() {
    // Each call asks the launcher again rather than keeping the first answer.
    fun dialogData(): externalapp.ExternalAppDialogData = launcher.dialogData(app)
}

/**
 * position is a Boolean flag, not an offset.
 */
data class UpdateRecordingAction(val recordingId: String, val position: Boolean) : TeaserAction()

/** The recording a cancel refers to: a cloud recording, a local one, or neither. */
data class CancelRecordingData(
    val title: String?,
    val recordingId: Long?,
    val localRecordingId: Long?
) {
    /**
     * This copies the teaser's title and both of its recording ids, and either id may be null.
     */
    constructor(programTeaser: ProgramTeaser) : this(
        programTeaser.title,
        programTeaser.recordingInfo.recordingId,
        programTeaser.recordingInfo.localRecordingId
    )
}

/**
 * True for actions that leave the current screen (playback or opening another page); actions that
 * act in place (recording, dialogs, sub-navigation) keep it.
 */
fun TeaserAction.dismissesView(): Boolean = when (this) {
    is ResumeAction, is SeekProgramAction, is WatchRecordingAction, is OpenRecordingDetailAction,
    is OpenSeriesRecordingAction, is PlayVodMovieAction, is OpenAvodVideoAction, is OpenAvodSeriesAction,
    is OpenPageAction, is PlayAction, is OpenProgramDetailsAction, is PlayProgramAction, is OpenLinkAction,
    is OpenExternalAction -> true
    is RecordEpisodeAction, is CancelTeaserAction, is PlayableAction, is ShowVodSeasonAction,
    is ShowVodSeriesAction, is ShowDialogAction, is ShowSubNavigationAction, is ShowInfoAction,
    is UpdateRecordingAction, is OpenExternalAppAction -> false
}
