/*
 * Extends the shared hub presenter so that the bottom-sheet action for recording a series is
 * handled here, and every other action falls through to the base class. A series request runs on
 * the IO scheduler. Its result becomes one of four view calls: activation shown on success, a
 * confirm dialog on a conflict, a precondition message, or a generic playlist error. Hub page
 * selection is forwarded straight to the attached view. Each request subscription joins the base
 * class's disposables, so its lifetime follows that container.
 */
package app.drilldown

import app.hub.listener.TeaserActionTracker
import app.player.ads.ReplayAdPolicy
import app.scheduler.SchedulerProvider
import com.lanvonex.android.coremodule.util.SimpleTimer
import com.lanvonex.core.component.hub.BaseHubPresenter
import com.lanvonex.core.component.hub.HubPage
import com.lanvonex.core.epg.EpgRepository
import com.lanvonex.core.epg.UpdateUpgInteractor
import com.lanvonex.core.model.ProgramBottomSheetData
import com.lanvonex.core.tracking.Tracking
import java.net.HttpURLConnection
import rxutils.addTo
import record.CancelRecordingUseCase
import record.RecordNpvrEpisodeUseCase
import recording.RecordSeriesUseCase
import record.RemoveSeriesRecordingUseCase
import record.UnDeleteRecordingUseCase
import localrecording.CancelLocalRecordingUseCase
import recordinginfo.GetRecordingInfoUseCase
import navigation.NavigationEnabled
import recording.RecordingViewState
import ui.ZapiExceptionFactory
import vod.series.VodSeriesRepository

/**
 * Most dependencies are only handed on to the base presenter. The series use case and exception
 * factory are also kept as fields because recordSeries needs them. A fresh SimpleTimer is built
 * here rather than injected.
 */
class RecordSeriesPresenter(
    logTeaserActionUseCase: TeaserActionTracker,
    private val recordSeriesUseCase: RecordSeriesUseCase,
    private val zapiExceptionFactory: ZapiExceptionFactory,
    recordNpvrEpisodeUseCase: RecordNpvrEpisodeUseCase,
    cancelLocalRecordingUseCase: CancelLocalRecordingUseCase,
    removeSeriesRecordingUseCase: RemoveSeriesRecordingUseCase,
    unDeleteRecordingCase: UnDeleteRecordingUseCase,
    cancelRecordingUseCase: CancelRecordingUseCase,
    getRecordingInfoUseCase: GetRecordingInfoUseCase,
    updateUpgInteractor: UpdateUpgInteractor,
    epgRepository: EpgRepository,
    vodSeriesRepository: VodSeriesRepository,
    navigationEnabled: NavigationEnabled,
    replayAdHelper: ReplayAdPolicy
) : BaseHubPresenter<HubPageListener>(
    logTeaserActionUseCase,
    recordNpvrEpisodeUseCase,
    cancelLocalRecordingUseCase,
    removeSeriesRecordingUseCase,
    unDeleteRecordingCase,
    cancelRecordingUseCase,
    getRecordingInfoUseCase,
    zapiExceptionFactory,
    SimpleTimer(),
    updateUpgInteractor,
    epgRepository,
    vodSeriesRepository,
    navigationEnabled,
    replayAdHelper
) {

    public override fun onBottomSheetAction(
        bottomSheetActionItem: RecordingViewState.RecordingAction,
        programBottomSheetData: ProgramBottomSheetData
    ) {
        when (bottomSheetActionItem) {
            RecordingViewState.RecordingAction.RECORD_SERIES -> {
                // The bottom-sheet path always passes false for showRecordingLimitExceeded;
                // callers that invoke recordSeries directly choose the flag themselves.
                recordSeries(
                    programBottomSheetData.programTeaser.programId,
                    programBottomSheetData.programTeaser.title,
                    false,
                    programBottomSheetData.trackingReferenceLabel
                )
            }
            else -> {
                // Every other action, including ones this class does not know, goes to the base
                // presenter unchanged.
                super.onBottomSheetAction(bottomSheetActionItem, programBottomSheetData)
            }
        }
    }

    fun openHubPage(hubPage: HubPage, trackingReferenceLabel: Tracking.TrackingObject) {
        // Does nothing when no view is attached, because view is nullable.
        view?.onHubPageSelected(hubPage, trackingReferenceLabel)
    }

    /**
     * Starts a series recording for programId. title and trackingReferenceLabel are carried into
     * the confirm dialog on a conflict, so the view gets the same program back. Only subscribeOn
     * is set, so the callbacks run on whatever thread the use case emits on.
     */
    fun recordSeries(programId: Long, title: String, showRecordingLimitExceeded: Boolean, trackingReferenceLabel: String) {
        val recordingSubscription = recordSeriesUseCase.execute(RecordSeriesUseCase.Params.Request(programId, showRecordingLimitExceeded, trackingReferenceLabel)
        )
            .subscribeOn(SchedulerProvider.ioScheduler())
            .subscribe(
                { view?.showSeriesRecordingActivated() },
                { throwable ->
                    val zapiException = zapiExceptionFactory.create(throwable)
                    // The failure is wrapped by the exception factory to read its HTTP status. For
                    // 409 (conflict), the confirm dialog gets the count parsed from the
                    // num_to_record parameter; for example, "5" becomes 5. Any status other than
                    // 409 or 428 falls to onPlaylistError.
                    when (zapiException.statusCode()) {
                        HttpURLConnection.HTTP_CONFLICT -> view?.showRecordingConfirmDialog(
                            zapiException.getParameter("num_to_record").toInt(),
                            title,
                            programId,
                            trackingReferenceLabel
                        )
                        // 428 Precondition Required
                        428 -> view?.showSeriesRecordingPreconditionFailed()
                        else -> view?.onPlaylistError()
                    }
                })
        // Adding the subscription to disposables ties the running request to the base presenter's
        // container, so clearing that container drops it instead of letting it call back later.
        recordingSubscription.addTo(disposables)
    }

}
