/*
 * Presents one series' screen. On initialize it loads the series through SeriesHub and shows it
 * with its recording switch. Recording requests (whole series, single episode, removal, undo) go
 * through RecordingRepository, and their lambdas put returned recordings into RecordingCache or
 * drop a removed id from it. Every request's handle is kept in one CompositeDisposable that
 * release clears. removedRecordingId carries the last removed id from removeRecording to
 * undeleteRecording. Each view call goes through view?, so none runs while no view is attached.
 */
package com.lanvonex.core.component.hub.series

import app.scheduler.SchedulerProvider
import com.lanvonex.core.model.EpisodeBottomSheetData
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.core.tracking.Tracking.TrackingObject
import io.reactivex.disposables.CompositeDisposable
import recording.RecordingRepository
import recording.RecordingViewState
import recording.RecordingViewState.RecordingAction
import xe.BasePresenter

/**
 * Drives one series' screen: loads the series' head and season tabs, switches its series
 * recording, and carries out its episodes' actions (watch, record, cancel and undo).
 */
class SeriesHubPresenter(
    private val seriesConfig: SeriesConfig,
    private val seriesHub: SeriesHub,
    private val recordingRepository: RecordingRepository,
    private val recordingCache: recording.RecordingCache
) : BasePresenter<SeriesView>() {

    /**
     * Holds every pending request so that a single release can cancel them all.
     */
    private val disposables = CompositeDisposable()

    /** The recording last cancelled from this screen, which the undo of its snackbar restores. */
    private var removedRecordingId: Long? = null

    /**
     * Series-wide requests are tracked under the series info screen label; single-episode requests
     * use the tapped row's label instead.
     */
    private val trackingLabel = Tracking.TrackingScreens.SeriesInfo.label

    override fun initialize() = loadSeries()

    /**
     * clear() disposes every pending request but leaves the composite usable, so later calls can
     * add new requests after a release.
     */
    override fun release() = disposables.clear()

    fun loadSeries() {
        // Loading is subscribed on the scheduler from ioScheduler, and its result is handled on
        // the one from mainThread.
        disposables.add(seriesHub.loadSeries()
            .subscribeOn(SchedulerProvider.ioScheduler())
            .observeOn(SchedulerProvider.mainThread())
            .subscribe({ series ->
                view?.showSeries(series)
                // The switch follows the loaded series' flag, not any earlier tap by the user.
                showRecordingSwitch(series.isSeriesRecordingActive)
            }, { view?.showSeriesError() }))
    }

    private fun showRecordingSwitch(active: Boolean) {
        if (active) view?.enableRecordingSwitch() else view?.disableRecordingSwitch()
    }

    /** The switch records the series on its channel, or stops its series recording. */
    fun toggleRecordSeries(enabled: Boolean) {
        if (enabled) recordAllEpisodes() else stopSeriesRecording()
    }

    fun recordAllEpisodes() {
        // A result without a recording leaves the cache untouched.
        disposables.add(recordingRepository.setSeriesByChannel(seriesConfig.seriesId, seriesConfig.cid, false, trackingLabel)
            .m { result -> result.recording?.let(recordingCache::put) }
            .H(SchedulerProvider.ioScheduler())
            .x(SchedulerProvider.mainThread())
            .F({
                view?.enableRecordingSwitch()
                view?.showRecordingActivated()
            }, {
                // The second handler turns the switch back off, reversing the user's toggle, and
                // shows the playlist error.
                view?.disableRecordingSwitch()
                view?.showPlaylistError()
            }))
    }

    private fun stopSeriesRecording() {
        disposables.add(recordingRepository.stopSeriesRecording(seriesConfig.seriesId, seriesConfig.cid, trackingLabel)
            .H(SchedulerProvider.ioScheduler())
            .x(SchedulerProvider.mainThread())
            .F({
                view?.disableRecordingSwitch()
                view?.showRecordingCanceled()
            }, {
                // Here the switch goes back on, the reverse of recordAllEpisodes' second handler.
                view?.enableRecordingSwitch()
                view?.showPlaylistError()
            }))
    }

    /** An episode's tap: its recording plays, its channel opens, or a coming episode is recorded. */
    fun onEpisodeAction(episodeAction: EpisodeAction, trackingObject: TrackingObject) {
        // Only Record makes a request here; the other two pass the recording id or the channel to
        // the view.
        when (episodeAction) {
            is EpisodeAction.PlayRecording -> view?.onPlayRecording(episodeAction.recordingId, trackingObject)
            is EpisodeAction.WatchChannel -> view?.onChannelAction(episodeAction.cid, trackingObject)
            is EpisodeAction.Record -> recordEpisode(episodeAction.programId, episodeAction.cid, episodeAction.title, episodeAction.episodeTitle, trackingObject)
        }
    }

    private fun recordEpisode(programId: Long, cid: String, title: String, episodeTitle: String, trackingObject: TrackingObject) {
        // The row's tracking label goes with the request, and the lambda puts the returned
        // recording into the cache.
        disposables.add(recordingRepository.recordProgram(programId, trackingObject.label)
            .m { recordingCache.put(it) }
            .H(SchedulerProvider.ioScheduler())
            .x(SchedulerProvider.mainThread())
            .F({
                view?.showRecordingConfirmation(title, episodeTitle)
            }, { view?.showPlaylistError() }))
    }

    /** An episode's recording state was tapped: its options sheet offers the state's actions. */
    fun showRecordings(episodeViewState: EpisodeViewState, recordingViewState: RecordingViewState) {
        view?.showEpisodeBottomSheet(episodeViewState, recordingViewState.actions)
    }

    fun onBottomSheetAction(action: RecordingAction, data: EpisodeBottomSheetData) {
        val episode = data.episodeViewState
        val trackingObject = TrackingObject(data.trackingReferenceLabel)
        when (action) {
            // Both cases record only this programme, with null titles turned into empty strings.
            // The series-wide cases below use seriesConfig and ignore the episode.
            RecordingAction.RECORD_PROGRAM, RecordingAction.RECORD_EPISODE ->
                recordEpisode(episode.programId(), episode.channelId(), episode.title.orEmpty(), episode.episodeTitle.orEmpty(), trackingObject)
            RecordingAction.RECORD_SERIES -> recordAllEpisodes()
            RecordingAction.CANCEL_SERIES -> stopSeriesRecording()
            RecordingAction.CANCEL_RECORDING, RecordingAction.CANCEL_EPISODE -> removeRecording(episode, trackingObject)
            // While the recording plays, removal is handed to the confirm dialog as its callback
            // instead of running at once.
            RecordingAction.CANCEL_RECORDING_PLAYING, RecordingAction.CANCEL_EPISODE_PLAYING ->
                view?.showConfirmRemoveDialog { removeRecording(episode, trackingObject) }
            else -> Unit
        }
    }

    private fun removeRecording(episode: EpisodeViewState, trackingObject: TrackingObject) {
        // An episode without a recording id, or with one that is not a number (e.g. "abc"), is
        // ignored and no request is made.
        val recordingId = episode.recordingId?.toLongOrNull() ?: return
        disposables.add(recordingRepository.removeRecordings(listOf(recordingId), false)
            .m { recordingCache.remove(recordingId) }
            .H(SchedulerProvider.ioScheduler())
            .x(SchedulerProvider.mainThread())
            .F({
                // Only the latest removal is kept, so after two removals the undo restores just
                // the second one.
                removedRecordingId = recordingId
                view?.trackRecordingRemoved(episode.programId(), episode.channelId(), trackingObject)
                view?.showUndeleteSnackBar(episode.title, recordingId)
            }, { view?.showPlaylistError() }))
    }

    /** The snackbar's undo: the recording last cancelled here is restored. */
    fun undeleteRecording() {
        // With nothing to undo, this returns early. The id is cleared in the first handler, so a
        // later tap finds nothing to restore.
        val recordingId = removedRecordingId ?: return
        disposables.add(recordingRepository.undeleteRecording(recordingId)
            .m { recordingCache.put(it) }
            .H(SchedulerProvider.ioScheduler())
            .x(SchedulerProvider.mainThread())
            .F({
                removedRecordingId = null
                view?.showUndeleteSuccess()
            }, { view?.showUndeleteFailure() }))
    }
}
