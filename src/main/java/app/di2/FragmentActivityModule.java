/*
 * Supplies objects tied to one FragmentActivity: the activity itself (also bound as Context), its
 * fragment manager, inflater and package manager, plus Google sign-in and in-app messaging pieces.
 * Each provider method is called through a matching Provide…Factory class, which feeds it the
 * dependencies it names. Several outputs feed later inputs: the sign-in options go into the
 * GoogleApiClient, and the messaging config and action-type provider go into the messaging
 * manager. Because every Context handed out here is the activity, objects built from these
 * bindings must not outlive that activity.
 */
package app.di2;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.lanvonex.android.coremodule.util.DeviceFeatures;
import com.lanvonex.core.model.SsoProvider;
import com.lanvonex.in_app_messaging.data.ActionTypeProvider;
import com.lanvonex.in_app_messaging.data.InAppMessageConfig;
import com.lanvonex.in_app_messaging.manager.InAppMessagingManager;
import com.lanvonex.in_app_messaging.manager.InAppMessagingManagerImpl;

import ads.AdView;
import app.injection.DevSettingsHelper;
import bridge.BridgeTracker;
import common.Logger;
import messaging.AccountActionTypeProvider;
import app.config2.AppSettings;
import tracking.EventTracker;

public class FragmentActivityModule {

    /**
     * Log tag for the connection-failure message in provideGoogleApiClient.
     */
    public static final String TAG = "i";

    /**
     * The single activity behind every binding here; provideActivity and provideContext both
     * return this same object.
     */
    private FragmentActivity activity;

    public FragmentActivityModule(FragmentActivity activity) {
        this.activity = activity;
    }

    /**
     * Reads a static field instead of building anything from the activity.
     */
    w6.a_2 provideTracker() {
        return t6.a_2.f;
    }

    Activity provideActivity() {
        return activity;
    }

    Context provideContext() {
        return activity;
    }

    /**
     * getSupportFragmentManager exists on FragmentActivity, which is why the field holds that type
     * and not a plain Activity.
     */
    FragmentManager provideFragmentManager() {
        return activity.getSupportFragmentManager();
    }

    // Returns null when Google sign-in is not offered or the device does not support it.
    GoogleApiClient provideGoogleApiClient(
            GoogleSignInOptions googleSignInOptions,
            AppSettings account,
            DeviceFeatures deviceFeatures
    ) {
        // Play Services is only checked when GOOGLE is among the account's SSO providers; failing
        // either check yields null.
        if (!account.getSsoProviders().contains(SsoProvider.GOOGLE)) return null;
        if (!deviceFeatures.hasGooglePlayServices()) return null;

        // enableAutoManage lets the client connect and disconnect with the activity's start and
        // stop, tying the client's life to this activity.
        return new GoogleApiClient.Builder(activity)
                .enableAutoManage(activity, new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult connectionResult) {
                        // A failed connection is only logged; the client is still returned and no
                        // retry is made here.
                        Logger.d(TAG, "Google Login Connection Failed");
                    }
                })
                .addApi(t6.a_2.e, googleSignInOptions)
                .build();
    }

    /**
     * Starts from the default sign-in configuration and additionally requests the user's email
     * address.
     */
    GoogleSignInOptions provideGoogleSignInOptions() {
        return new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
    }

    InAppMessageConfig provideInAppMessagingSettings(DevSettingsHelper devSettingsHelper) {
        Integer inAppImpressionPeriod = devSettingsHelper.getInAppImpressionPeriod();
        // A null period from the dev settings means no override, so the no-argument config is
        // used; any other value, for example 5, goes to the one-argument constructor.
        if (inAppImpressionPeriod == null) {
            return new InAppMessageConfig();
        }
        return new InAppMessageConfig(inAppImpressionPeriod);
    }

    /**
     * Wraps the account settings in the provider that provideInAppMessagingManager takes as its
     * action trigger source.
     */
    ActionTypeProvider provideInAppMessagingData(AppSettings appSettings) {
        return new AccountActionTypeProvider(appSettings);
    }

    InAppMessagingManager provideInAppMessagingManager(
            Context context,
            ActionTypeProvider actionTriggerProvider,
            EventTracker tracker,
            InAppMessageConfig inAppMessageConfig,
            BridgeTracker bridgeTracker
    ) {
        // The manager reports through a ZTracker on the given tracker and runs on the main thread.
        return new InAppMessagingManagerImpl(
                context,
                actionTriggerProvider,
                new tracking.ZTracker(tracker),
                inAppMessageConfig,
                bridgeTracker,
                kotlinx.coroutines.Dispatchers.getMain()
        );
    }

    /**
     * getSystemService returns Object, hence the cast; with the activity as context the inflater
     * follows the activity's theme.
     */
    LayoutInflater provideLayoutInflater(Context context) {
        return (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    PackageManager providePackageManager(Context context) {
        return context.getPackageManager();
    }

    /**
     * Builds a new AdView on every call, bound to the given context.
     */
    AdView provideOverlayHelper(Context context) {
        return new AdView(context);
    }
}
