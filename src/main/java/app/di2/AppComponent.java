/*
 * Declares the application's dependency graph entry points, adding to whatever
 * ApplicationComponent already exposes. Methods with no argument each return one object of the
 * named type, covering EPG data, channels, casting, playback, recordings, PIN, connectivity and
 * player control. The void inject methods take an activity or fragment that already exists and
 * fill in that instance's injected members, so those members stay unset until the matching inject
 * call has run on it.
 */
package app.di2;

import com.lanvonex.android.coremodule.util.AndroidOs;
import com.lanvonex.android.coremodule.util.DeviceFeatures;
import com.lanvonex.core.epg.EpgDataSource;
import com.lanvonex.core.epg.EpgProvider;
import com.lanvonex.mobile.MobileActivity;
import com.lanvonex.mobile.components.common.bottomsheet.BottomSheetFragment;
import com.lanvonex.mobile.components.common.bottomsheet.ProgramBottomSheetDialogFragment;
import com.lanvonex.mobile.components.detail.DetailsActivity;
import com.lanvonex.mobile.components.login.OnboardingActivity;
import com.lanvonex.mobile.fragments.NavigationDrawerFragment;

import ads.ui.CookieStore;
import ads.ui.SnackbarHelper;
import ads.ui.StringResolver;
import ads.ui.PictureInPictureController;
import channels.ChannelField;
import channels.ChannelInfoProvider;
import channels.ChannelsDataProvider;
import jalnenix.CastCoordinator;
import jalnenix.CastManager;
import lpvr.LpvrStorageManager;
import player.controller.PlayerController;

/**
 * Callers holding this type reach both these entry points and the ones inherited from
 * ApplicationComponent.
 */
public interface AppComponent extends ApplicationComponent {
    navigation.NavigationEnabled navigationEnabled();

    /**
     * Works on the argument and returns nothing, so it can only run once the activity object has
     * been created.
     */
    void injectMobileActivity(MobileActivity activity);

    void injectBottomSheetFragment(BottomSheetFragment fragment);

    EpgDataSource epgDataSource();

    /**
     * Hands out a builder rather than a finished dialog; the caller configures it and builds the
     * fragment itself.
     */
    ProgramBottomSheetDialogFragment.Builder programBottomSheetBuilder();

    jalnenix.AppPrefs castPrefs();

    EpgProvider epgProvider();

    PictureInPictureController pictureInPictureController();

    ChannelsDataProvider channelsDataProvider();

    ChannelInfoProvider channelInfoProvider();

    ChannelField channelField();

    config.ConfigProvider configProvider();

    com.lanvonex.ssomanager.SsoManager ssoManager();

    StringResolver stringResolver();

    CastManager castManager();

    CastCoordinator castCoordinator();

    playback.PlaybackSession playbackSession();

    recordings.RecordingRepository recordingRepository();

    LpvrStorageManager lpvrStorageManager();

    void injectOnboardingActivity(OnboardingActivity activity);

    void injectDetailsActivity(DetailsActivity activity);

    void injectExternalAppDialogFragment(externalapp.ExternalAppDialogFragment fragment);

    void injectProgramBottomSheetDialogFragment(ProgramBottomSheetDialogFragment fragment);

    void injectNavigationDrawerFragment(NavigationDrawerFragment fragment);

    void injectFullCastControllerDialogFragment(com.lanvonex.mobile.views.fullcastcontroller.FullCastControllerDialogFragment dialogFragment);


    /**
     * Returns the factory, not a view state, so callers build view states on demand.
     */
    com.lanvonex.mobile.views.zapping.StreamInfoViewStateFactory streamInfoViewStateFactory();

    SnackbarHelper snackbarHelper();

    com.lanvonex.core.pin.PinRepository pinRepository();

    network.ConnectivityMonitor connectivityMonitor();

    com.lanvonex.mobile.views.zapping.ZappingStateProvider zappingStateProvider();

    ads.AdView adView();

    com.lanvonex.mobile.components.mediaplayer.MobileVideoControllerPresenter mobileVideoControllerPresenter();

    CookieStore cookieStore();

    ui.UiController uiController();

    DeviceFeatures deviceFeatures();

    AndroidOs androidOs();

    /**
     * Exposes the player controller next to the mobile video controller presenter above, so
     * callers needing both fetch them separately.
     */
    PlayerController playerController();
}
