/*
 * Keeps the recording state of one programme's detail and sends record, cancel and series requests
 * for it to the RecordingRepository. setProgramBaseInfo comes first: it puts the programme into
 * programStore, takes its recording from recordingStore, draws the state and looks up the channel,
 * and most later methods read the programme back from programStore, doing nothing or returning
 * null while it is empty. Each request runs on the io scheduler and answers on the main thread,
 * where it updates recordingStore and recordingInfo and calls refreshState. refreshState asks
 * stateProvider for a RecordingViewState and hands it to the callbacks that are set and to
 * onRecordingStateChanged.
 */
package recording;

import ads.ui.StringResolver;
import android.view.View;
import callbacks.Playable;
import callbacks.QualityCallbacks;
import callbacks.RecordingStatusCallbacks;
import com.lanvonex.core.model.ProgramInfo;
import com.sak.player.R;
import app.config2.AppSettings;
import app.injection.ProgramInfoHelper;
import app.scheduler.SchedulerProvider;
import app.stream.RecordingStream;
import app.teaser.RecordingParams;
import broadcast.LocalBroadcastProvider;
import cache.CollectionCache;
import channels.ChannelData;
import channels.ChannelField;
import channels.ChannelsDataSource;
import com.lanvonex.core.epg.ProgramInfoFetcher;
import com.lanvonex.core.model.ProgramBaseInfo;
import com.lanvonex.core.model.RecordingInfo;
import com.lanvonex.core.service.retrofit.WatchManager;
import controls.PlaybackController;
import data.EpgRepository;
import data.ProgramStore;
import data.RecordingStore;
import io.reactivex.disposables.CompositeDisposable;
import java.util.Collections;
import program.detail.ProgramDetailView;
import reminder.ReminderRepository;
import session.SessionManager;
import ui.ZapiExceptionFactory;
import util.BuildConfigProvider;
import util.Logger;

/**
 * The recording logic of one programme's detail: its recording state, and recording, cancelling
 * and series requests for it. Subclasses decide what the record button does in each state.
 */
public abstract class ProgramDetailBase<V extends ProgramDetailView> implements RecordingPresenter<V> {

    /**
     * Log tag for failed channel lookups and failed recording requests.
     */
    protected static final String TAG = "ProgramDetail";

    /** The view shown now; null between detach and the next attach. */
    protected V attachedView;

    private final RecordingStore recordingStore;
    private final ProgramStore programStore;
    private final ChannelsDataSource channelRepository;
    private final RecordingViewStateProvider stateProvider;
    private final RecordingRepository recordingRepository;
    private final PlaybackController playerController;
    private final WatchManager watchManager;
    private final CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Set when the current programme's channel lookup answers; each setProgramBaseInfo resets it
     * to null, so getChannel returns null until then.
     */
    private ChannelData channel;
    /**
     * The programme's recording as last known: taken from recordingStore when the programme is
     * set, replaced by a record answer, cleared by a cancel answer.
     */
    private RecordingInfo recordingInfo;
    /**
     * Sent as the tracking label with record, series and stop-series requests; showScreen and
     * onRecordClicked set it.
     */
    private String screenName = "";
    private final StringResolver stringResolver;
    /**
     * Set by showRecordingState whenever a recording is drawn and kept after that recording is
     * cancelled; only setProgramBaseInfo resets it.
     */
    private RecordingInfo lastRecordingInfo;
    /**
     * The state refreshState computed last; onRecordClicked acts on its button state.
     */
    private RecordingViewState recordingViewState;
    /**
     * These callbacks may stay null and each use checks first; setting one draws nothing until the
     * next refreshState.
     */
    private RecordingCallbacks recordingCallbacks;
    private RecordingButtonControls buttonControls;
    private RecordingStatusCallbacks statusCallbacks;
    private QualityCallbacks qualityCallbacks;
    private Playable playableCallbacks;

    public ProgramDetailBase(RecordingDataSource presenter, EpgRepository epgRepository, RecordingStore recordingRepository,
                             ProgramStore programStore, StringResolver stringProvider, ProgramInfoHelper dateFormatter,
                             ChannelsDataSource channelRepository, RecordingViewStateProvider stateProvider,
                             WatchManager service, ZapiExceptionFactory navigation, ChannelField titleFormatter,
                             LocalBroadcastProvider analytics, RecordingRepository menuProvider, CollectionCache programInfo,
                             PlaybackController playerController, ReminderRepository reminderRepository,
                             ProgramInfoFetcher programFormatter, SessionManager schedulerProvider,
                             BuildConfigProvider appConfig, AppSettings settings) {
        this.recordingStore = recordingRepository;
        this.programStore = programStore;
        this.channelRepository = channelRepository;
        this.stateProvider = stateProvider;
        // The RecordingRepository argument, named menuProvider, receives every record, cancel and
        // series request.
        this.recordingRepository = menuProvider;
        this.playerController = playerController;
        this.watchManager = service;
        this.stringResolver = stringProvider;
    }

    public void attach(V view) {
        // Only stores the view; attaching redraws nothing and starts no request.
        this.attachedView = view;
    }

    public void detach() {
        this.attachedView = null;
        // Clearing disposes the pending lookups and requests but, unlike dispose, lets this object
        // add new ones after a later attach; an answer that would have come later no longer
        // updates recordingStore or the state.
        disposables.clear();
    }

    @Override
    public void setProgramBaseInfo(ProgramBaseInfo programBaseInfo) {
        // The programme goes into programStore first because refreshState, getChannelId and the
        // request methods read it from there.
        programStore.setProgram(programBaseInfo);
        // Drops the previous programme's channel and last recording so they are neither shown for
        // this one nor make it clear the watch button.
        channel = null;
        lastRecordingInfo = null;
        // Picks up a recording already known for this programme id.
        recordingInfo = recordingStore.get(programBaseInfo.getProgramId());
        // Drawn at once, without waiting for the channel lookup.
        refreshState();
        if (programBaseInfo.getCid() == null) return; // a title on demand (VodEpisodeInfo) has no channel
        // Earlier lookups stay subscribed when the programme changes; the check in the callback
        // drops their answers instead.
        disposables.add(channelRepository.getChannelData(programBaseInfo.getCid())
                .subscribeOn(SchedulerProvider.ioScheduler())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(channelData -> {
                    // Example: programme A on channel x is set, then B on channel y before x
                    // answers; x's answer no longer matches getChannelId() and is ignored.
                    // getCid() is non-null here after the check above.
                    if (!programBaseInfo.getCid().equals(getChannelId())) return;
                    channel = channelData;
                    refreshState();
                }, throwable -> Logger.error(TAG, "channel lookup failed", throwable)));
    }

    @Override
    public void showScreen(String screenName) {
        this.screenName = screenName;
    }

    /** What the record button does in [actionType] for the programme [id] on [channelId]. */
    protected abstract void onRecordButtonClicked(RecordingViewState.ButtonState actionType, Long id, String channelId);

    /** Called with each new recording state of the programme. */
    protected void onRecordingStateChanged(RecordingViewState state) {
    }

    /**
     * With no programme set nothing is sent. On success the recording is stored and drawn before
     * onRecordingAdded; a failure goes to onRecordingFailed.
     */
    protected void recordProgram(String channelId) {
        ProgramBaseInfo program = programStore.getProgram();
        if (program == null) return;
        disposables.add(recordingRepository.recordProgram(program.getProgramId(), screenName)
                .subscribeOn(SchedulerProvider.ioScheduler())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(recording -> {
                    onRecorded(recording);
                    if (recordingCallbacks != null) recordingCallbacks.onRecordingAdded();
                }, this::onRecordingFailed));
    }

    protected void cancelRecording(String channelId) {
        // Captured so the answer removes the recording that was requested even if recordingInfo
        // changes meanwhile; with no recording nothing is sent.
        RecordingInfo recording = recordingInfo;
        if (recording == null) return;
        disposables.add(recordingRepository.removeRecordings(Collections.singletonList(recording.getId()), false)
                .subscribeOn(SchedulerProvider.ioScheduler())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(response -> {
                    recordingStore.remove(recording.getId());
                    // With recordingInfo null, refreshState draws the not-recorded state, and
                    // because lastRecordingInfo still holds this recording, showRecordingState
                    // clears the watch button.
                    recordingInfo = null;
                    refreshState();
                    if (recordingCallbacks != null) recordingCallbacks.onRecordingRemoved();
                }, this::onRecordingFailed));
    }

    protected void recordSeries(boolean dropRecordings, String channelId) {
        ProgramBaseInfo program = programStore.getProgram();
        if (program == null) return;
        disposables.add(recordingRepository.setSeriesByProgram(program.getProgramId(), dropRecordings, screenName)
                .subscribeOn(SchedulerProvider.ioScheduler())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(result -> {
                    // An answer without a recording leaves the state as it is; a failure here is
                    // only logged and reaches no recording callback.
                    if (result.getRecording() != null) onRecorded(result.getRecording());
                }, throwable -> Logger.error(TAG, "series recording failed", throwable)));
    }

    /** Stops the series recording of the recorded programme's series (the backend knows it by the series id). */
    protected void cancelSeries(int recordingId, String seriesChannelId, String channelId) {
        // Goes by the programme's series id, not by the recordingId argument; with no series
        // nothing is sent, and success only redraws, leaving recordingInfo unchanged.
        Long seriesId = getSeriesId();
        if (seriesId == null) return;
        disposables.add(recordingRepository.stopSeriesRecording(seriesId.intValue(), seriesChannelId, screenName)
                .subscribeOn(SchedulerProvider.ioScheduler())
                .observeOn(SchedulerProvider.mainThread())
                .subscribe(response -> refreshState(),
                        throwable -> Logger.error(TAG, "stopping the series recording failed", throwable)));
    }

    protected void restartPlayback() {
        playerController.restartPlayback();
    }

    /** The programme's series id; null when it belongs to no series. */
    protected Long getSeriesId() {
        ProgramBaseInfo program = programStore.getProgram();
        // A series id of zero or below counts as none: 0 gives null, 42 gives 42L.
        return program == null || program.getSeriesId() <= 0 ? null : (long) program.getSeriesId();
    }

    /** The id of the programme's recording; null when it isn't recorded. */
    protected Integer getRecordingId() {
        RecordingInfo recording = recordingInfo;
        return recording == null ? null : (int) recording.getId();
    }

    protected String getChannelId() {
        ProgramBaseInfo program = programStore.getProgram();
        return program == null ? null : program.getCid();
    }

    /** The programme's channel; null until it has been looked up. */
    protected ChannelData getChannel() {
        return channel;
    }

    protected String getProgramTitle() {
        ProgramBaseInfo program = programStore.getProgram();
        return program == null ? null : program.getTitle();
    }

    protected String getProgramSubtitle() {
        ProgramBaseInfo program = programStore.getProgram();
        return program == null ? null : program.getEpisodeTitle();
    }

    protected boolean isSeriesRecordingEnabled() {
        ProgramBaseInfo program = programStore.getProgram();
        return program != null && program.isSeriesRecordingEligible();
    }

    protected RecordingInfo getRecordingInfo() {
        return recordingInfo;
    }

    private void onRecorded(RecordingInfo recording) {
        // recordingStore and recordingInfo are updated before refreshState, which reads
        // recordingInfo to draw the recorded state.
        recordingStore.put(recording);
        recordingInfo = recording;
        refreshState();
    }

    /**
     * Failures of record and cancel requests are logged and, when recording callbacks are set,
     * reported through onRecordingError.
     */
    private void onRecordingFailed(Throwable throwable) {
        Logger.error(TAG, "recording request failed", throwable);
        if (recordingCallbacks != null) recordingCallbacks.onRecordingError();
    }

    public void setRecordingCallbacks(RecordingCallbacks recordingCallbacks) {
        this.recordingCallbacks = recordingCallbacks;
    }

    public void setButtonControls(RecordingButtonControls buttonControls) {
        this.buttonControls = buttonControls;
    }

    public void setStatusCallbacks(RecordingStatusCallbacks statusCallbacks) {
        this.statusCallbacks = statusCallbacks;
    }

    public void setQualityCallbacks(QualityCallbacks qualityCallbacks) {
        this.qualityCallbacks = qualityCallbacks;
    }

    public void setPlayableCallbacks(Playable playableCallbacks) {
        this.playableCallbacks = playableCallbacks;
    }

    /** The programme whose recording this is about, with its details as loaded. */
    public void setProgramInfo(ProgramInfo programInfo) {
        setProgramBaseInfo(programInfo);
    }

    /** The programme's recording now; null when it isn't recorded. */
    public RecordingInfo currentRecordingInfo() {
        return recordingInfo;
    }

    /** The last recording the programme had, kept after it is cancelled; null when it never had one. */
    public RecordingInfo lastRecordingInfo() {
        return lastRecordingInfo;
    }

    /** The record button was tapped on [screenName]: it does what its present state offers. */
    public void onRecordClicked(String screenName) {
        // Set first so the requests that onRecordButtonClicked starts carry this screen's name.
        showScreen(screenName);
        // What plays may have changed since the state was last drawn.
        refreshState();
        RecordingViewState state = recordingViewState;
        ProgramBaseInfo program = programStore.getProgram();
        // Nothing happens while no state has been computed, the state offers no button, or no
        // programme is set.
        if (state == null || state.getButtonState() == null || program == null) return;
        onRecordButtonClicked(state.getButtonState(), program.getProgramId(), program.getCid());
    }

    /** The screen is done with this recording logic. */
    public void destroy() {
        // The same as detach: the view is dropped and pending work disposed.
        detach();
    }

    /** Shows the record button and the recording status for [state] through the callbacks that are set. */
    private void showRecordingState(RecordingViewState state, RecordingInfo recording) {
        // Remembered so that a later state without a recording can tell one was shown and clear
        // its watch button.
        if (recording != null) lastRecordingInfo = recording;
        RecordingButtonControls controls = buttonControls;
        if (controls != null) {
            // The button hides when the state offers no action; its activation and label follow
            // whether a recording exists, not the button state.
            controls.setRecordingButtonVisibility(state.getButtonState() == null ? View.GONE : View.VISIBLE);
            controls.setRecordingButtonActivated(recording != null);
            controls.setRecordingButtonText(recording != null ? R.string.details_cancel_recording : R.string.details_record);
        }
        RecordingStatusCallbacks status = statusCallbacks;
        if (status != null) {
            boolean visible = state.getStatus().isVisible();
            // While hidden the status text keeps its last value; only its visibility changes.
            if (visible) status.setRecordingStatus(stringResolver.getString(state.getStatus().getIconResId()));
            status.setRecordingStatusVisibility(visible ? View.VISIBLE : View.GONE);
        }
        // Recordings carry no quality of their own here, so the quality label stays hidden.
        if (qualityCallbacks != null) qualityCallbacks.setQualityVisibility(View.GONE);
        // A recording that is gone takes the button that played it along.
        if (recording == null && lastRecordingInfo != null && playableCallbacks != null) {
            playableCallbacks.clearWatchButton();
        }
    }

    private void refreshState() {
        ProgramBaseInfo program = programStore.getProgram();
        // Without a programme nothing is computed or drawn, and recordingViewState keeps its
        // previous value.
        if (program == null) return;
        RecordingInfo recording = recordingInfo;
        // The recording id or null, the programme id, and the series id with zero or below passed
        // as null, go to stateProvider.
        RecordingParams params = new RecordingParams(recording == null ? null : recording.getId(), null,
                program.getProgramId(), program.getSeriesId() <= 0 ? null : program.getSeriesId(), true);
        // The recording that plays asks before it is cancelled.
        boolean isPlaying = recording != null && watchManager.currentPlayable() instanceof RecordingStream
                && ((RecordingStream) watchManager.currentPlayable()).getRecordingInfo().getId() == recording.getId();
        // Example: with recordingInfo 7, playing recording 7 makes isPlaying true; playing
        // recording 8, another kind of stream or nothing makes it false.
        RecordingViewState state = stateProvider.getViewState(params, program.getStartInMillis(), program.getEndInMillis(), isPlaying);
        // Stored before drawing so onRecordClicked acts on the state that is shown.
        recordingViewState = state;
        showRecordingState(state, recording);
        // The subclass hook runs after the callbacks have been updated.
        onRecordingStateChanged(state);
    }
}
