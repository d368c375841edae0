/*
 * Builds ProgramDetailFragment objects from twenty-four held providers, one for each constructor
 * parameter. create and the constructor only store the providers. get reads each provider once per
 * call, in constructor order, and passes the values to newInstance, which calls the
 * ProgramDetailFragment constructor. As a result, each get returns a new object. Field, parameter
 * and argument order must match that constructor position by position.
 */
package program.detail;

import broadcast.LocalBroadcastProvider;

import androidx.fragment.app.FragmentManager;

import cache.CollectionCache;

import channels.ChannelField;
import channels.ChannelsDataSource;

import com.lanvonex.core.component.channel.ChannelLogoUriFactory;
import com.lanvonex.core.epg.ProgramInfoFetcher;
import com.lanvonex.core.service.ZapiService;
import com.lanvonex.core.service.retrofit.WatchManager;
import com.lanvonex.mobile.components.common.bottomsheet.ProgramBottomSheetDialogFragment;

import app.config2.AppSettings;

import controls.PlaybackController;

import data.EpgRepository;
import data.ProgramStore;
import data.RecordingStore;

import app.injection.ProgramInfoHelper;

import mm.a_2;

import recording.RecordingDataSource;
import recording.RecordingRepository;
import recording.RecordingViewStateProvider;

import reminder.ReminderRepository;

import rk.d_2;

import session.SessionManager;

import ads.ui.StringResolver;

import ui.ZapiExceptionFactory;

import util.BuildConfigProvider;

public final class ProgramDetailFragmentFactory implements d_2<ProgramDetailFragment> {
    /**
     * Several provider names differ from the parameter they feed: recordingStateProvider feeds
     * stateProvider, channelLogoProvider feeds channelLogoUriFactory, reminderProvider feeds
     * reminderRepository, loggerProvider feeds appConfig, and dialogProvider feeds settings.
     * schedulerProvider holds a SessionManager. Match providers to parameters by position and
     * type, not by name.
     */
    private final a_2<RecordingDataSource> presenterProvider;
    private final a_2<EpgRepository> epgRepositoryProvider;
    private final a_2<RecordingStore> recordingRepositoryProvider;
    private final a_2<ProgramStore> programStoreProvider;
    /**
     * The FragmentManager read at get time is stored in the new object and is the one its bottom
     * sheet is later shown on.
     */
    private final a_2<FragmentManager> fragmentManagerProvider;
    private final a_2<StringResolver> stringProviderProvider;
    private final a_2<ProgramInfoHelper> dateFormatterProvider;
    private final a_2<ChannelsDataSource> channelRepositoryProvider;
    private final a_2<ProgramBottomSheetDialogFragment.Creator> bottomSheetFactoryProvider;
    private final a_2<ZapiService.FavoritesApi> favoritesServiceProvider;
    private final a_2<CollectionCache> programInfoProvider;
    private final a_2<RecordingViewStateProvider> recordingStateProvider;
    private final a_2<WatchManager> serviceProvider;
    private final a_2<ZapiExceptionFactory> navigationProvider;
    private final a_2<ChannelField> titleFormatterProvider;
    private final a_2<LocalBroadcastProvider> analyticsProvider;
    private final a_2<RecordingRepository> menuProvider;
    private final a_2<ChannelLogoUriFactory> channelLogoProvider;
    /**
     * Yields a PlaybackController, a different type from the PlayerController built by
     * PlayerControllerFactory.
     */
    private final a_2<PlaybackController> playerControllerProvider;
    private final a_2<ReminderRepository> reminderProvider;
    private final a_2<ProgramInfoFetcher> programFormatterProvider;
    private final a_2<SessionManager> schedulerProvider;
    private final a_2<BuildConfigProvider> loggerProvider;
    private final a_2<AppSettings> dialogProvider;

    /**
     * All twenty-four providers are stored as given and none is checked for null, so a null
     * provider fails only when get calls it.
     */
    public ProgramDetailFragmentFactory(a_2<RecordingDataSource> presenterProvider, a_2<EpgRepository> epgRepositoryProvider, a_2<RecordingStore> recordingRepositoryProvider, a_2<ProgramStore> programStoreProvider, a_2<FragmentManager> fragmentManagerProvider, a_2<StringResolver> stringProviderProvider, a_2<ProgramInfoHelper> dateFormatterProvider, a_2<ChannelsDataSource> channelRepositoryProvider, a_2<ProgramBottomSheetDialogFragment.Creator> bottomSheetFactoryProvider, a_2<ZapiService.FavoritesApi> favoritesServiceProvider, a_2<CollectionCache> programInfoProvider, a_2<RecordingViewStateProvider> recordingStateProvider, a_2<WatchManager> serviceProvider, a_2<ZapiExceptionFactory> navigationProvider, a_2<ChannelField> titleFormatterProvider, a_2<LocalBroadcastProvider> analyticsProvider, a_2<RecordingRepository> menuProvider, a_2<ChannelLogoUriFactory> channelLogoProvider, a_2<PlaybackController> playerControllerProvider, a_2<ReminderRepository> reminderProvider, a_2<ProgramInfoFetcher> programFormatterProvider, a_2<SessionManager> schedulerProvider, a_2<BuildConfigProvider> loggerProvider, a_2<AppSettings> dialogProvider) {
        this.presenterProvider = presenterProvider;
        this.epgRepositoryProvider = epgRepositoryProvider;
        this.recordingRepositoryProvider = recordingRepositoryProvider;
        this.programStoreProvider = programStoreProvider;
        this.fragmentManagerProvider = fragmentManagerProvider;
        this.stringProviderProvider = stringProviderProvider;
        this.dateFormatterProvider = dateFormatterProvider;
        this.channelRepositoryProvider = channelRepositoryProvider;
        this.bottomSheetFactoryProvider = bottomSheetFactoryProvider;
        this.favoritesServiceProvider = favoritesServiceProvider;
        this.programInfoProvider = programInfoProvider;
        this.recordingStateProvider = recordingStateProvider;
        this.serviceProvider = serviceProvider;
        this.navigationProvider = navigationProvider;
        this.titleFormatterProvider = titleFormatterProvider;
        this.analyticsProvider = analyticsProvider;
        this.menuProvider = menuProvider;
        this.channelLogoProvider = channelLogoProvider;
        this.playerControllerProvider = playerControllerProvider;
        this.reminderProvider = reminderProvider;
        this.programFormatterProvider = programFormatterProvider;
        this.schedulerProvider = schedulerProvider;
        this.loggerProvider = loggerProvider;
        this.dialogProvider = dialogProvider;
    }

    /**
     * Static helper equivalent to calling the constructor, with no caching or checks added.
     */
    public static ProgramDetailFragmentFactory create(a_2<RecordingDataSource> presenterProvider, a_2<EpgRepository> epgRepositoryProvider, a_2<RecordingStore> recordingRepositoryProvider, a_2<ProgramStore> programStoreProvider, a_2<FragmentManager> fragmentManagerProvider, a_2<StringResolver> stringProviderProvider, a_2<ProgramInfoHelper> dateFormatterProvider, a_2<ChannelsDataSource> channelRepositoryProvider, a_2<ProgramBottomSheetDialogFragment.Creator> bottomSheetFactoryProvider, a_2<ZapiService.FavoritesApi> favoritesServiceProvider, a_2<CollectionCache> programInfoProvider, a_2<RecordingViewStateProvider> recordingStateProvider, a_2<WatchManager> serviceProvider, a_2<ZapiExceptionFactory> navigationProvider, a_2<ChannelField> titleFormatterProvider, a_2<LocalBroadcastProvider> analyticsProvider, a_2<RecordingRepository> menuProvider, a_2<ChannelLogoUriFactory> channelLogoProvider, a_2<PlaybackController> playerControllerProvider, a_2<ReminderRepository> reminderProvider, a_2<ProgramInfoFetcher> programFormatterProvider, a_2<SessionManager> schedulerProvider, a_2<BuildConfigProvider> loggerProvider, a_2<AppSettings> dialogProvider) {
        return new ProgramDetailFragmentFactory(presenterProvider, epgRepositoryProvider, recordingRepositoryProvider, programStoreProvider, fragmentManagerProvider, stringProviderProvider, dateFormatterProvider, channelRepositoryProvider, bottomSheetFactoryProvider, favoritesServiceProvider, programInfoProvider, recordingStateProvider, serviceProvider, navigationProvider, titleFormatterProvider, analyticsProvider, menuProvider, channelLogoProvider, playerControllerProvider, reminderProvider, programFormatterProvider, schedulerProvider, loggerProvider, dialogProvider);
    }

    /**
     * Argument order follows the ProgramDetailFragment constructor, not its base class. All the
     * parameter types have different names, so swapping two arguments fails to compile unless one
     * type is assignable to the other.
     */
    public static ProgramDetailFragment newInstance(RecordingDataSource presenter, EpgRepository epgRepository, RecordingStore recordingRepository, ProgramStore programStore, FragmentManager fragmentManager, StringResolver stringProvider, ProgramInfoHelper dateFormatter, ChannelsDataSource channelRepository, ProgramBottomSheetDialogFragment.Creator bottomSheetFactory, ZapiService.FavoritesApi favoritesService, CollectionCache programInfo, RecordingViewStateProvider stateProvider, WatchManager service, ZapiExceptionFactory navigation, ChannelField titleFormatter, LocalBroadcastProvider analytics, RecordingRepository menuProvider, ChannelLogoUriFactory channelLogoUriFactory, PlaybackController playerController, ReminderRepository reminderRepository, ProgramInfoFetcher programFormatter, SessionManager schedulerProvider, BuildConfigProvider appConfig, AppSettings settings) {
        return new ProgramDetailFragment(presenter, epgRepository, recordingRepository, programStore, fragmentManager, stringProvider, dateFormatter, channelRepository, bottomSheetFactory, favoritesService, programInfo, stateProvider, service, navigation, titleFormatter, analytics, menuProvider, channelLogoUriFactory, playerController, reminderRepository, programFormatter, schedulerProvider, appConfig, settings);
    }

    /**
     * Nothing is cached: each call asks every provider again and builds a separate object, so two
     * calls never share one ProgramDetailFragment, even if the providers return shared
     * dependencies.
     */
    @Override
    public ProgramDetailFragment get() {
        // Java evaluates these arguments left to right, so the providers' get methods run in the
        // listed order on every call.
        return newInstance(presenterProvider.get(), epgRepositoryProvider.get(), recordingRepositoryProvider.get(), programStoreProvider.get(), fragmentManagerProvider.get(), stringProviderProvider.get(), dateFormatterProvider.get(), channelRepositoryProvider.get(), bottomSheetFactoryProvider.get(), favoritesServiceProvider.get(), programInfoProvider.get(), recordingStateProvider.get(), serviceProvider.get(), navigationProvider.get(), titleFormatterProvider.get(), analyticsProvider.get(), menuProvider.get(), channelLogoProvider.get(), playerControllerProvider.get(), reminderProvider.get(), programFormatterProvider.get(), schedulerProvider.get(), loggerProvider.get(), dialogProvider.get());
    }
}
