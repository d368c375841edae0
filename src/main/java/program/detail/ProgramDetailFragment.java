/*
 * Drives a program detail screen on top of ProgramDetailBase by turning record-button states and
 * bottom-sheet choices into record, cancel, series and favorite operations. While a view is
 * attached, a subscription keeps channels in step with channelRepository. updateFavorites reads
 * that list to rebuild and save the favorite order, then offers an undo. Each recording state
 * change hands the current recording info to recordingInfoSubject and rebuilds menuItems, which
 * showBottomSheet uses to build the one sheet it keeps in bottomSheet. Record, cancel and series
 * actions close that sheet through dismissBottomSheet.
 */
package program.detail;

import am.c_2;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import broadcast.LocalBroadcastProvider;

import cache.CollectionCache;

import channels.ChannelData;
import channels.ChannelField;
import channels.ChannelsDataSource;

import com.sak.player.R;
import com.lanvonex.core.component.channel.ChannelLogoUriFactory;
import com.lanvonex.core.epg.ProgramInfoFetcher;
import com.lanvonex.core.model.BaseProgramBottomSheet;
import com.lanvonex.core.model.LogoBackColor;
import com.lanvonex.core.model.RecordingInfo;
import com.lanvonex.core.service.ZapiService;
import com.lanvonex.core.service.retrofit.WatchManager;
import com.lanvonex.mobile.components.common.bottomsheet.ProgramBottomSheetDialogFragment;

import app.config2.AppSettings;

import controls.PlaybackController;

import data.EpgRepository;
import data.ProgramStore;
import data.RecordingStore;

import app.injection.ProgramInfoHelper;

import java.util.ArrayList;
import java.util.List;

import optional.Optional2;

import recording.ProgramDetailBase;
import recording.RecordingDataSource;
import recording.RecordingRepository;
import recording.RecordingViewState;
import recording.RecordingViewState.RecordingAction;
import recording.RecordingViewStateProvider;

import reminder.ReminderRepository;

import app.scheduler.SchedulerProvider;

import session.SessionManager;

import ads.ui.StringResolver;

import ui.ZapiExceptionFactory;

import util.BuildConfigProvider;
import util.Logger;

import xl.o_2;

public class ProgramDetailFragment extends ProgramDetailBase<ProgramDetailView> implements ProgramBottomSheetDialogFragment.Listener {

    /**
     * Written by the channel subscription and read by collectChannelIds; volatile makes a list
     * written on one thread visible to readers on others. It starts empty, so favorite lookups
     * give index -1 until the first list arrives.
     */
    private volatile List<ChannelData> channels = new ArrayList<>();
    private c_2 channelsSubscription;
    /**
     * Optional header-click contract, set by setDisposable and cleared by detach; whether it is
     * non-null is also passed into each new BaseProgramBottomSheet.
     */
    private MediaBottomSheetContract disposable;
    private ProgramBottomSheetDialogFragment bottomSheet;
    private final FragmentManager fragmentManager;
    private final StringResolver stringProvider;
    private final ChannelsDataSource channelRepository;
    private final ProgramBottomSheetDialogFragment.Creator bottomSheetFactory;
    private final ZapiService.FavoritesApi favoritesService;
    private final ChannelLogoUriFactory channelLogoUriFactory;
    private io.reactivex.subjects.b_2<Optional2<RecordingInfo>> recordingInfoSubject = io.reactivex.subjects.b_2.z0();
    private boolean favoriteActionEnabled;
    /**
     * Last actions from onRecordingStateChanged, with a favorite entry in front when allowed. A
     * sheet copies its items from here only when it is built, so a sheet already showing keeps its
     * old items.
     */
    private List<RecordingAction> menuItems = new ArrayList<>();
    private final ChannelField titleFormatter;

    public ProgramDetailFragment(
                                 RecordingDataSource presenter,
                                 EpgRepository epgRepository,
                                 RecordingStore recordingRepository,
                                 ProgramStore programStore,
                                 FragmentManager fragmentManager,
                                 StringResolver stringProvider,
                                 ProgramInfoHelper dateFormatter,
                                 ChannelsDataSource channelRepository,
                                 ProgramBottomSheetDialogFragment.Creator bottomSheetFactory,
                                 ZapiService.FavoritesApi favoritesService,
                                 CollectionCache programInfo,
                                 RecordingViewStateProvider stateProvider,
                                 WatchManager service,
                                 ZapiExceptionFactory navigation,
                                 ChannelField titleFormatter,
                                 LocalBroadcastProvider analytics,
                                 RecordingRepository menuProvider,
                                 ChannelLogoUriFactory channelLogoUriFactory,
                                 PlaybackController playerController,
                                 ReminderRepository reminderRepository,
                                 ProgramInfoFetcher programFormatter,
                                 SessionManager schedulerProvider,
                                 BuildConfigProvider appConfig,
                                 AppSettings settings) {
        // Twenty of the twenty-four arguments go to the base class in a different order from this
        // constructor, with programInfo placed after menuProvider. fragmentManager,
        // bottomSheetFactory, favoritesService and channelLogoUriFactory are kept only here.
        super(presenter, epgRepository, recordingRepository, programStore, stringProvider, dateFormatter, channelRepository,
                stateProvider, service, navigation, titleFormatter, analytics, menuProvider, programInfo, playerController,
                reminderRepository, programFormatter, schedulerProvider, appConfig, settings);
        this.fragmentManager = fragmentManager;
        this.stringProvider = stringProvider;
        this.channelRepository = channelRepository;
        this.bottomSheetFactory = bottomSheetFactory;
        this.favoritesService = favoritesService;
        this.channelLogoUriFactory = channelLogoUriFactory;
        this.titleFormatter = titleFormatter;
    }

    public void attachView(ProgramDetailView view) {
        // The base attach runs first. Then any earlier channel handle goes through D() before a
        // new one replaces it, so repeated attachView calls keep a single handle in the field.
        super.attach(view);
        c_2 disposable = this.channelsSubscription;
        if (disposable != null) {
            disposable.D();
        }
        this.channelsSubscription = new o_2<>(this.channelRepository.observeChannels()).n0(SchedulerProvider.ioScheduler()).Y(SchedulerProvider.computationScheduler()).k0(list -> {
            // Each emitted list replaces channels as a whole rather than being merged into it.
            this.channels = list;
        }, (Throwable throwable) -> {
            Logger.error(TAG, "channelsDataSource error", throwable);
        });
    }


    @Override
    public void onHeaderClicked() {
        MediaBottomSheetContract contract = this.disposable;
        if (contract == null) return;
        contract.onHeaderClicked();
    }

    @Override
    protected void onRecordButtonClicked(RecordingViewState.ButtonState actionType, Long id, String channelId) {
        ProgramDetailView view;
        // PLUS and CHECKMARK act at once. CHECKMARK_PLAYING first asks the view to confirm, then
        // cancels and restarts playback, and is skipped when no view is attached. The three
        // stacked states open the sheet so the user chooses an action there.
        switch (actionType) {
            case PLUS:
                recordProgram(channelId);
                break;
            case CHECKMARK:
                cancelRecording(channelId);
                break;
            case CHECKMARK_PLAYING:
                view = attachedView;
                if (view != null) {
                    view.confirmStopPlayback(() -> this.onPlayingChannelSelected(channelId));
                }
                break;
            case PLUS_STACKED:
            case CHECKMARK_STACKED:
            case CHECKMARK_STACKED_PLAYING:
                showBottomSheet(channelId);
                break;
        }
    }

    @Override
    public void onActionSelected(RecordingAction item, String channelId) {
        ProgramDetailView view;
        // Program and episode variants share one path each. The two _PLAYING cancels need
        // confirmation, like CHECKMARK_PLAYING, and the two DISABLED_REASON values only show a
        // message. Constants not listed here do nothing.
        switch (item) {
            case RECORD_PROGRAM:
            case RECORD_EPISODE:
                recordProgram(channelId);
                break;
            case CANCEL_RECORDING:
            case CANCEL_EPISODE:
                cancelRecording(channelId);
                break;
            case CANCEL_RECORDING_PLAYING:
            case CANCEL_EPISODE_PLAYING:
                view = attachedView;
                if (view != null) {
                    view.confirmStopPlayback(() -> this.onCancelPlaying(channelId));
                }
                break;
            case RECORD_SERIES:
                onRecordSeries(channelId);
                break;
            case CANCEL_SERIES:
                onCancelSeries(channelId);
                break;
            case RECORD_PROGRAM_DISABLED_REASON_TIMESHIFT:
                view = attachedView;
                if (view != null) {
                    view.showMessage(R.string.recording_button_disabled_reason_timeshift);
                }
                break;
            case RECORD_PROGRAM_DISABLED_REASON_LEGAL:
                view = attachedView;
                if (view != null) {
                    view.showMessage(R.string.recording_button_disabled_info_message);
                }
                break;
            case ADD_TO_FAVORITES:
                onFavoriteToggled(true);
                break;
            case REMOVE_FROM_FAVORITES:
                onFavoriteToggled(false);
                break;
        }
    }

    /**
     * Returns recordingInfoSubject itself, typed as o_2, not a new wrapper.
     */
    public o_2<Optional2<RecordingInfo>> observeRecordingInfo() {
        return this.recordingInfoSubject;
    }

    public void setDisposable(MediaBottomSheetContract disposable) {
        this.disposable = disposable;
    }

    public void showBottomSheet(String channelId) {
        // If the sheet is already added, the call returns so it is not shown twice; otherwise a
        // sheet is built from the current menuItems (one closed by its own Cancel may be stale).
        Fragment dialogFragment = this.bottomSheet;
        if (dialogFragment != null && dialogFragment.isAdded()) {
            return;
        }
        this.bottomSheet = this.bottomSheetFactory.create(this.menuItems);
        this.bottomSheet.setListener(this);
        ChannelData channelForId = getChannel();
        String backgroundImageUri = this.channelLogoUriFactory.getLogoUri(channelForId, ChannelData.PROGRAM_BACKGROUND_LOGO_FORMAT, LogoBackColor.WHITE);
        // The fourth argument is true only while a header-click contract is set.
        BaseProgramBottomSheet programBottomSheet = new BaseProgramBottomSheet(getProgramTitle(), getProgramSubtitle(), backgroundImageUri, this.disposable != null, channelId);
        this.bottomSheet.showSheet(this.fragmentManager, programBottomSheet);
    }

    public void setFavoriteActionEnabled(boolean enabled) {
        this.favoriteActionEnabled = enabled;
    }

    private void onRecordSeries(String channelId) {
        Long programId = getSeriesId();
        // Needs series recording to be enabled and a series id to be present; otherwise nothing is
        // recorded and the sheet stays open.
        if (!isSeriesRecordingEnabled() || programId == null) {
            return;
        }
        recordSeries(false, channelId);
        dismissBottomSheet();
    }

    private void onChannelPicked(String channelId) {
        // This is the overriding cancelRecording, so the sheet is dismissed before playback
        // restarts.
        cancelRecording(channelId);
        restartPlayback();
    }

    private void onCancelSeries(String channelId) {
        Integer recordingId = getRecordingId();
        String seriesId = getChannelId();
        // recordingId, the channel id held in seriesId, and the enabled flag must all be present
        // before cancelSeries runs; otherwise the sheet stays open.
        if (!isSeriesRecordingEnabled() || recordingId == null || seriesId == null) {
            return;
        }
        cancelSeries(recordingId, seriesId, channelId);
        dismissBottomSheet();
    }

    private void dismissBottomSheet() {
        ProgramBottomSheetDialogFragment programBottomSheetDialogFragment = this.bottomSheet;
        if (programBottomSheetDialogFragment == null) return;
        // The listener is cleared before dismissing, so the dismissed sheet no longer calls back
        // here. Nulling the field lets the next showBottomSheet build a fresh sheet.
        programBottomSheetDialogFragment.setListener(null);
        this.bottomSheet.dismissSheet();
        this.bottomSheet = null;
    }

    /**
     * Example: with channels A,B,C,D and favorite C, channelOrder is A,B,C,D, channelIndex is 2,
     * and removal leaves A,B,D. A removal call (false, -1) saves A,B,D and offers undo with index
     * 2. The undo calls (true, 2); if C is now absent, channelIndex is -1, nothing is removed, 2
     * lies within 0..3, and C is inserted to give A,B,C,D. Adding a channel that is not in the
     * list with index -1 appends it.
     */
    private void updateFavorites(boolean add, int atIndex) {
        if (attachedView == null) {
            return;
        }
        List<String> channelOrder = new ArrayList<>();
        String favoriteChannelId = getChannelId(); // program favorite channel id
        int channelIndex = collectChannelIds(channelOrder, favoriteChannelId);
        ChannelData favoriteChannelData = getChannel();

        if (channelIndex != -1) {
            //remove existing
            channelOrder.remove(channelIndex);
        }
        if (atIndex == -1) {
            //no argument index
            atIndex = channelIndex;
        }
        // The upper bound uses <= because inserting at size() appends to the end.
        boolean isValidIndex = atIndex != -1 && atIndex >= 0 && atIndex <= channelOrder.size();
        if (add && isValidIndex) {
            //if add, put in the right position
            channelOrder.add(atIndex, favoriteChannelId);
        } else if (add) {
            //put in the end
            channelOrder.add(favoriteChannelId);
        }
        this.favoritesService.saveFavorites(channelOrder);
        dismissBottomSheet();
        // attachedView is read again after saving, so a view detached in between gets no undo
        // offer even though the new order was saved.
        ProgramDetailView view = attachedView;
        if (view == null) return;
        if (!add && favoriteChannelData != null) {
            // channel was removed, let user undo this
            view.showUndo(this.stringProvider.getString(R.string.undo_favorites_removed, titleFormatter.getTitle(favoriteChannelData)),
                    () -> this.undoFavoriteRemoval(channelIndex)
            );
        }
    }

    private void updateMenuItems(List<RecordingAction> menuItems) {
        ChannelData channel = getChannel();
        // The favorite toggle goes first and offers the opposite of the channel's current state.
        // The given list is changed in place, so the list from state.getActions() gains this entry
        // too.
        if (channel != null && favoriteActionEnabled) {
            menuItems.add(0, channel.isFavorite() ? RecordingAction.REMOVE_FROM_FAVORITES : RecordingAction.ADD_TO_FAVORITES);
        }
        this.menuItems = menuItems;
    }

    /**
     * Fills channelOrder with every channel id in list order and returns the index of channelId.
     * If the id appears twice, the last index wins; a null channelId or an empty list gives -1.
     */
    private int collectChannelIds(List<String> channelOrder, String channelId) {
        int index = -1;
        List<ChannelData> channels = this.channels;
        int channelCount = channels.size();
        for (int i = 0; i < channelCount; i++) {
            String id = channels.get(i).getId();
            if (channelId != null && channelId.equals(id)) {
                index = i;
            }
            channelOrder.add(id);
        }
        return index;
    }

    @Override
    protected void cancelRecording(String channelId) {
        // This override and recordProgram both close the sheet after the base work, so the button
        // path and the menu path end the same way.
        super.cancelRecording(channelId);
        dismissBottomSheet();
    }

    @Override
    protected void onRecordingStateChanged(RecordingViewState state) {
        // getRecordingInfo is read only after the base has handled the new state; then menu items
        // are rebuilt from that state's actions.
        super.onRecordingStateChanged(state);
        this.recordingInfoSubject.d(Optional2.of(getRecordingInfo()));
        updateMenuItems(state.getActions());
    }

    @Override
    protected void recordProgram(String channelId) {
        super.recordProgram(channelId);
        dismissBottomSheet();
    }

    @Override
    public void detach() {
        super.detach();
        // Clearing the contract makes later header clicks a no-op and the next sheet's flag false.
        // The channel handle is nulled after D() so attachView starts without one.
        this.disposable = null;
        c_2 disposable = this.channelsSubscription;
        if (disposable != null) {
            disposable.D();
            this.channelsSubscription = null;
        }
    }

    private void onFavoriteToggled(boolean add) {
        updateFavorites(add, -1);
    }

    /**
     * Runs from the undo action offered in updateFavorites and re-adds the channel at its earlier
     * position.
     */
    private nm.b0_2 undoFavoriteRemoval(int atIndex) {
        updateFavorites(true, atIndex);
        return nm.b0_2.a;
    }

    private nm.b0_2 onCancelPlaying(String channelId) {
        // Both confirmation callbacks take the same path: cancel the recording, close the sheet,
        // restart playback.
        onChannelPicked(channelId);
        return nm.b0_2.a;
    }

    private nm.b0_2 onPlayingChannelSelected(String channelId) {
        onChannelPicked(channelId);
        return nm.b0_2.a;
    }
}
