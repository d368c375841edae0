/*
 * Answers each AppComponent entry in one of three ways: with an object from the core graph (core),
 * with one from the fragment graph that the fragments lambda returns, or with a new object made on
 * the spot. Entries that have no object throw through missing. The fragments lambda is invoked on
 * each use and never at construction, so fragment-backed entries and injections reach whatever
 * component it yields at that moment. Core fields that may be null go through checkNotNull, and
 * two entries cast core objects to the types the interface wants.
 */
package com.lanvonex.mobile

import android.view.LayoutInflater
import app.di2.AppComponent
import app.di2.MobileModule
import app.di2.ProvideProgramBottomSheetBuilderFactory
import com.lanvonex.core.dagger.application.DaggerAppComponent
import com.lanvonex.mobile.components.common.bottomsheet.BottomSheetFragment
import com.lanvonex.mobile.components.common.bottomsheet.ProgramBottomSheetDialogFragment
import com.lanvonex.mobile.components.detail.DetailsActivity
import com.lanvonex.mobile.components.detail.DetailsFragmentFactory
import com.lanvonex.mobile.components.login.OnboardingActivity
import com.lanvonex.mobile.fragments.NavigationDrawerFragment
import com.lanvonex.mobile.views.fullcastcontroller.FullCastControllerDialogFragment
import externalapp.ExternalAppDialogFragment

/**
 * The app graph (app.di2.AppComponent) as the app builds it until the generated
 * DaggerApplicationComponent builds: one per app, made by [AppInjection.appComponent] and handed out
 * by [MobileApp.getComponent]. Its objects are the core graph's and the fragment graph's; the
 * entries whose objects nothing in the app creates yet say so when called.
 */
class AppActivityComponent(
    private val core: DaggerAppComponent,
    private val fragments: () -> AppFragmentComponent
) : AppComponent {

    /**
     * One module instance serves every programBottomSheetBuilder call below.
     */
    private val mobileModule = MobileModule()

    /**
     * Declared to return Nothing, so it fits any entry's return type; such an entry always throws,
     * for example epgProvider() fails with "The app graph has no EpgProvider yet".
     */
    private fun missing(what: String): Nothing =
        throw UnsupportedOperationException("The app graph has no $what yet")

    // The activities and fragments that the graph injects.

    override fun injectMobileActivity(activity: MobileActivity) = AppInjection.inject(activity)

    /**
     * Fills the activity from core objects and gives it a new DetailsFragmentFactory on every
     * injection.
     */
    override fun injectDetailsActivity(activity: DetailsActivity) {
        activity.viewModel = core.networkState
        activity.preferences = core.coreModuleUtil
        activity.detailsFragmentFactory = DetailsFragmentFactory()
    }

    override fun injectOnboardingActivity(activity: OnboardingActivity) {}

    override fun injectNavigationDrawerFragment(fragment: NavigationDrawerFragment) {}

    /**
     * fragments() is invoked here at call time, and the component it yields fills the fragment;
     * the other fragment-graph entries work the same way.
     */
    override fun injectBottomSheetFragment(fragment: BottomSheetFragment) = fragments().inject(fragment)

    override fun injectExternalAppDialogFragment(fragment: ExternalAppDialogFragment) = fragments().inject(fragment)

    override fun injectProgramBottomSheetDialogFragment(fragment: ProgramBottomSheetDialogFragment) {}

    override fun injectFullCastControllerDialogFragment(dialogFragment: FullCastControllerDialogFragment) =
        fragments().inject(dialogFragment)

    // The app graph's own entries.

    override fun navigationEnabled() = core.navigationEnabled
    override fun epgDataSource() = core.epgRepository
    /**
     * Goes through the module factory with the shared mobileModule on every call.
     */
    override fun programBottomSheetBuilder(): ProgramBottomSheetDialogFragment.Builder =
        ProvideProgramBottomSheetBuilderFactory.provideProgramBottomSheetBuilder(mobileModule)
    override fun castPrefs() = core.castPrefs
    override fun epgProvider() = missing("EpgProvider")
    override fun pictureInPictureController() = missing("PictureInPictureController")
    /**
     * A new ChannelsDataProvider over the core channelListStore on each call, so callers never
     * share one.
     */
    override fun channelsDataProvider() = channels.ChannelsDataProvider(core.channelListStore)
    override fun channelInfoProvider() = core.channelInfoProvider
    /**
     * checkNotNull throws IllegalStateException when the core graph holds null here;
     * streamInfoViewStateFactory, cookieStore and appLogger follow the same rule.
     */
    override fun channelField() = checkNotNull(core.channelField)
    override fun configProvider() = missing("ConfigProvider")
    override fun ssoManager() = core.ssoManager
    override fun stringResolver() = core.stringResolver
    override fun castManager() = core.castManager
    override fun castCoordinator() = core.castCoordinator
    override fun playbackSession() = missing("PlaybackSession")
    /**
     * The as cast throws ClassCastException if the core repository is not a
     * recordings.RecordingRepository.
     */
    override fun recordingRepository() = core.recordingRepository as recordings.RecordingRepository
    override fun lpvrStorageManager() = core.lpvrStorageManager
    override fun streamInfoViewStateFactory() = checkNotNull(core.zappingComponent)
    /**
     * Reads a getter on the fragment graph that builds a new SnackbarHelper from the shown
     * activity on every read.
     */
    override fun snackbarHelper() = fragments().snackbarHelper
    override fun pinRepository() = missing("PinRepository")
    override fun connectivityMonitor() = missing("ConnectivityMonitor")
    override fun zappingStateProvider() = missing("ZappingStateProvider")
    override fun adView() = missing("AdView")
    override fun mobileVideoControllerPresenter() = missing("MobileVideoControllerPresenter")
    override fun cookieStore() = checkNotNull(core.cookieStore)
    override fun uiController() = missing("UiController")
    override fun deviceFeatures() = core.deviceFeatures
    override fun androidOs() = core.coreModuleUtil
    override fun playerController() = core.playerController

    // ApplicationComponent: the application-wide objects.

    override fun appPrefs() = core.appPrefs
    override fun collectionCache() = core.watchSettings
    override fun appSettings() = core.variant
    /**
     * Made from the application context rather than from an activity.
     */
    override fun layoutInflater(): LayoutInflater = LayoutInflater.from(core.application)
    override fun programDateFormatter() = core.coreUtils
    override fun localeFormatter() = core.localeProvider
    override fun packageManager() = core.application.packageManager
    override fun languageHelper() = missing("LanguageHelper")
    override fun recordingViewStateProvider() = core.recordingViewStateProvider
    override fun application() = core.application
    override fun adMarkerCheck() = core.adMarkerCheck
    override fun watchService() = core.watchService
    override fun resources() = core.resources
    override fun channelRepository() = missing("ChannelRepository")
    override fun loginSessionManager() = core.loginSessionManager
    override fun recordingDataSource() = core.recordingDataSource
    override fun drmManager() = missing("DrmManager")
    override fun vodZapiApi() = core.vodZapiApi
    override fun castWrapper() = core.castWrapper
    override fun programInfoHelper() = core.programInfoHelper
    override fun watchManager() = core.watchManager
    override fun zapiInterface() = core.retrofitService
    /**
     * Reads a getter on the fragment graph: each read gives a new DialogHelper, whose dialog
     * builder takes the activity only when it runs.
     */
    override fun dialogHelper() = fragments().dialogHelper
    override fun favoritesRepository() = missing("FavoritesRepository")
    override fun localBroadcastProvider() = core.localBroadcastProvider
    override fun downloadDataSource() = core.downloadDataSource
    override fun progressRepository() = core.progressRepository
    override fun toastProvider() = core.toastProvider
    override fun zapiClient() = core.zapiClient
    override fun vodStatusRepository() = core.vodStatusRepository
    override fun playbackConfigProvider() = core.playbackConfigProvider
    override fun trackingBatcher() = core.trackingBatcher
    /**
     * Casts the application to app.config2.App; any other Application subclass makes this entry
     * throw ClassCastException.
     */
    override fun appConfig() = (core.application as app.config2.App).getAppConfig()
    override fun playerControl() = core.playerControl
    override fun networkState() = core.networkState
    override fun trackingDispatcher() = core.trackingDispatcher
    override fun workManager() = androidx.work.x_2.d(core.application)
    override fun epgRepository() = core.epgDataRepository
    override fun appLogger() = checkNotNull(core.appLogger)
    /**
     * This entry, eventTracker and externalAppLauncher return a new object on every call.
     */
    override fun reminderRepository() = reminder.ReminderRepository()
    override fun appInfoProvider() = missing("AppInfoProvider")
    override fun contentResolver() = core.contentResolver
    override fun eventTracker() = tracking.EventTracker()
    override fun externalAppLauncher() = externalcontent.ExternalAppLauncher(core.application)
    override fun pinInputStateProvider() = core.pinInputStateProvider
    override fun sessionManager() = core.sessionManager
    override fun context() = core.application
    /**
     * Each call goes to ApiClientFactory.newInstance with the core zapi client, prefs, tracking
     * dispatcher and application.
     */
    override fun playable() = app.injection.ApiClientFactory.newInstance(core.zapiClient, core.appPrefs, core.trackingDispatcher, core.application)
    override fun adIdHolder() = core.adIdHolder
    override fun buildConfigProvider() = core.buildConfigProvider
}
