package app.config2;

import androidx.annotation.Nullable;
import app.config.ConfigStore;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanvonex.core.model.SsoProvider;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * The app's settings: which features this build offers and how it reaches its backend's
 * services. Each getter is a default that a variant can override.
 */
public class AppSettings {

    /**
     * The tenant's stored config (VariantModule's), or null for the settings of the plain build.
     */
    @Nullable
    private final ConfigStore tenantsPrefs;

    public AppSettings() {
        this(null, null);
    }

    /**
     * The settings of the tenant whose config is stored; the preferences are the app's own.
     */
    public AppSettings(@Nullable AppPrefs appPrefs, @Nullable ConfigStore tenantsPrefs) {
        this.tenantsPrefs = tenantsPrefs;
    }

    /**
     * A developer's override of the tenant config; this build has no developer settings, so none.
     */
    @Nullable
    public String getOverrideConfig() {
        return null;
    }

    /**
     * A flag of the stored tenant config (its JSON object's boolean member), false where the
     * config or the member is missing.
     */
    private boolean tenantFlag(String name) {
        if (tenantsPrefs == null || !tenantsPrefs.hasConfig()) {
            return false;
        }
        JsonElement config = JsonParser.parseString(tenantsPrefs.getConfig());
        JsonElement flag = config.isJsonObject() ? ((JsonObject) config).get(name) : null;
        return flag != null && flag.isJsonPrimitive() && flag.getAsBoolean();
    }

    /**
     * The address that "contact support" writes to.
     */
    public String supportEmail() {
        return "support@example.com";
    }

    /**
     * Accounts are created on the provider's side, so the login screen offers no sign-up link.
     */
    public boolean isSignUpEnabled() {
        return false;
    }

    /**
     * Forgotten passwords are reset inside the app, through the backend, not on a web page.
     */
    public boolean isInAppPasswordResetEnabled() {
        return true;
    }

    /**
     * The login screen's layout is refreshed when it starts again while resumed.
     */
    public boolean isLayoutRefreshEnabled() {
        return true;
    }

    public boolean isToolbarHidden() {
        return false;
    }

    /**
     * Upgrades are not bought in the app; the upgrade dialog links to the website instead.
     */
    public boolean isIapEnabled() {
        return false;
    }

    /**
     * Films are rented and bought in the app (the VOD order flow with its prices and trailers),
     * not only watched when already owned.
     */
    public boolean isNewVodEnabled() {
        return true;
    }

    /**
     * The sign-in services the login screen offers; a new list on each call.
     */
    public List<SsoProvider> getSsoProviders() {
        return new ArrayList<>(Arrays.asList(SsoProvider.GOOGLE, SsoProvider.FACEBOOK, SsoProvider.AMAZON));
    }

    /**
     * The country the service is offered in, named in the error for users elsewhere.
     */
    public String getSupportedCountry() {
        return Locale.getDefault().getDisplayCountry();
    }

    public boolean isSsoContainerEnabled() {
        return true;
    }

    public boolean isEmailLoginEnabled() {
        return true;
    }

    public boolean isEmailFormHidden() {
        return false;
    }

    /**
     * The hub's recording number shows the playlist's use, not the local storage's.
     */
    public boolean isNewRecordingNumberEnabled() {
        return false;
    }

    /**
     * The divider between e-mail and SSO login shows only when both are offered.
     */
    public boolean isDividerEnabled() {
        return false;
    }

    public boolean isLegalTextEnabled() {
        return true;
    }

    /**
     * This build registers with no push service, so the Braze client is not started.
     */
    public boolean isPushNotificationSupported() {
        return false;
    }

    /**
     * Watch and recording events are handed to Braze (which stays off without push support).
     */
    public boolean isBrazeTrackingEnabled() {
        return true;
    }

    /**
     * Recordings are kept on the user's local recorder and their collections are filtered, sorted
     * and paged in the app: the tenant's config says so ("local_recording_variant").
     */
    public boolean isLocalRecordingVariant() {
        return tenantFlag("local_recording_variant");
    }

    /**
     * The brand shows its own logo (the tenant config's custom_logo flag) instead of the screens'
     * logo resources.
     */
    public boolean usesCustomLogo() {
        return tenantFlag("custom_logo");
    }

    /**
     * The targets an in-app message may open in this app, as the messaging backend names them.
     */
    public List<String> getSupportedTargets() {
        return new ArrayList<>(Arrays.asList("search", "settings", "guide", "favorites", "channel_list",
                "message_topics", "external_app", "vod_episode", "vod_series", "vod_movie",
                "tv_series", "tv_channel", "teaser_collection", "page", "none"));
    }

    /**
     * This build may play streams.
     */
    public boolean isPlaybackAllowed() {
        return true;
    }

    /**
     * The bool resource that says whether the player's swipe gestures are off in this build.
     */
    public int getGesturesDisabledKey() {
        return com.sak.player.R.bool.player_gestures_disabled;
    }

    /** The backend's id of this app, which names its default ZAPI host; none for this build. */
    public String getAppId() {
        return "";
    }

    /** This variant's id, which the trackers send as their app id. */
    public String getVariantId() {
        return "1";
    }

    /** Whether this variant reports its ad events. */
    public boolean isAdEnabled() {
        return true;
    }

    /** Whether this variant shows ads (AppModule.provideAdsProvider): as it reports their events. */
    public boolean isAdsEnabled() {
        return isAdEnabled();
    }

    /** Whether single sign-on is offered at all: as the login screen shows its sign-in container. */
    public boolean isSsoEnabled() {
        return isSsoContainerEnabled();
    }

    /** Whether this variant sends its logs to Crashlytics; it sends none. */
    public boolean isLoggingEnabled() {
        return false;
    }

    /** Whether this variant reports its playback events. */
    public boolean isPaEnabled() {
        return true;
    }

    /** Whether this variant may be sold under a partner's label; this build is the brand's own. */
    public boolean hasWhiteLabelOption() {
        return false;
    }

    /** Whether this variant is a partner's labelled build (only where it has that option). */
    public boolean isWhiteLabel() {
        return false;
    }

    /** The brand this build is made for, naming its backend tenant. */
    public String getBrand() {
        return "lanvonex";
    }

    /**
     * The release this build is made from (the project's version), as playback telemetry reports it.
     */
    public String getBaseVersionName() {
        return "1.0";
    }

    /**
     * The build's full version name; a variant that adds a suffix to the release overrides it.
     */
    public String getVersionName() {
        return getBaseVersionName();
    }
}
