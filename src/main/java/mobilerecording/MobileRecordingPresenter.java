/*
 * Reuses the program detail presenter on the player. The constructor hands all 24 dependencies
 * directly to ProgramDetailFragment. setRecordingView attaches the player's controls as that
 * presenter's view, and setVideoControllerPresenter stores the controls' own presenter. The class
 * adds nothing else: the recording, favorite and reminder work comes entirely from the superclass.
 * Because of that, any change to how these actions behave on the player has to be made in
 * ProgramDetailFragment or in the objects passed in here, not in this class.
 */
package mobilerecording;

import androidx.fragment.app.FragmentManager;

import broadcast.LocalBroadcastProvider;

import cache.CollectionCache;

import channels.ChannelField;
import channels.ChannelsDataSource;

import com.lanvonex.core.component.channel.ChannelLogoUriFactory;
import com.lanvonex.core.epg.ProgramInfoFetcher;
import com.lanvonex.core.service.ZapiService;
import com.lanvonex.core.service.retrofit.WatchManager;
import com.lanvonex.mobile.components.common.bottomsheet.ProgramBottomSheetDialogFragment;
import com.lanvonex.mobile.components.mediaplayer.MobileVideoControllerPresenter;

import app.config2.AppSettings;
import app.injection.ProgramInfoHelper;

import controls.PlaybackController;

import data.EpgRepository;
import data.ProgramStore;
import data.RecordingStore;

import program.detail.ProgramDetailFragment;
import program.detail.ProgramDetailView;

import recording.RecordingDataSource;
import recording.RecordingRepository;
import recording.RecordingViewStateProvider;

import reminder.ReminderRepository;

import session.SessionManager;

import ads.ui.StringResolver;

import ui.ZapiExceptionFactory;

import util.BuildConfigProvider;

/**
 * The player's recording presenter: the programme's recording and favorite actions
 * ({@link ProgramDetailFragment}) shown on the player's controls, which are its view.
 */
public class MobileRecordingPresenter extends ProgramDetailFragment {

    /**
     * Stays null until setVideoControllerPresenter is called.
     */
    private MobileVideoControllerPresenter videoControllerPresenter;

    /**
     * Each parameter is passed to the superclass in the order declared here, so its type, not its
     * name, tells what it holds. For instance, programInfo is a CollectionCache and
     * schedulerProvider is a SessionManager.
     */
    public MobileRecordingPresenter(RecordingDataSource presenter,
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
        // This class keeps none of these dependencies itself, so every later use of them happens
        // inside the superclass.
        super(presenter, epgRepository, recordingRepository, programStore, fragmentManager, stringProvider,
                dateFormatter, channelRepository, bottomSheetFactory, favoritesService, programInfo, stateProvider,
                service, navigation, titleFormatter, analytics, menuProvider, channelLogoUriFactory, playerController,
                reminderRepository, programFormatter, schedulerProvider, appConfig, settings);
    }

    /** The player controls' presenter, whose programme the recording actions are for. */
    public void setVideoControllerPresenter(MobileVideoControllerPresenter videoControllerPresenter) {
        // Replaces any presenter set before; passing null clears it.
        this.videoControllerPresenter = videoControllerPresenter;
    }

    /** The player's controls show the recording actions. */
    public void setRecordingView(ProgramDetailView recordingView) {
        // Delegates to the superclass's attachView, so the player's controls take the place that a
        // detail screen's view would otherwise hold.
        attachView(recordingView);
    }
}
