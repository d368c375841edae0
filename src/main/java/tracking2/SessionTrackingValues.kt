/*
 * Reads the current session and app preferences and returns plain strings for tracking. Missing
 * session info usually becomes an empty string rather than null, so callers can pass values
 * straight into labels or dimensions.
 */
package tracking2

import app.config2.AppPrefs
import session.SessionManager

internal class SessionTrackingValues(private val zSessionManager: SessionManager, private val appPrefs: AppPrefs) {

    /**
     * With no session info the result is "", which is distinct from both the enabled and the
     * disabled text.
     */
    fun adsStatus(): String =
        zSessionManager.getZSessionInfo()?.let { if (it.isAdsEnabled) "ads enabled" else "ads disabled" } ?: ""

    fun accountName(): String = zSessionManager.getZSessionInfo()?.accountName.orEmpty()

    /**
     * Calling this refreshes favorite channels in the preferences as a side effect, then returns a
     * constant label.
     */
    fun favoriteChannelsLabel(): String {
        appPrefs.refreshFavoriteChannels()
        return "Favorite Channels"
    }

    fun sessionIdentifier(): String? = zSessionManager.getZSessionInfo()?.sessionIdentifier

    fun sessionDisplayName(): String = zSessionManager.getZSessionInfo()?.displayName.orEmpty()

    fun loginStatus(): String = if (zSessionManager.isSessionLoggedIn()) "TRUE" else "FALSE"

    /**
     * Zero or negative values give an empty string, so 0 gives "" and 3 gives "3".
     */
    fun maxStreams(): String = zSessionManager.getZSessionInfo()?.let { it.maxStreams.takeIf { maxStreams -> maxStreams > 0 }?.toString() } ?: ""

    fun activeProfileName(): String = zSessionManager.getActiveProfile()?.getName().orEmpty()

    /**
     * This uses isLoggedIn, whereas loginStatus uses isSessionLoggedIn, so the two flags can
     * differ.
     */
    fun featureFlagStatus(): String = if (zSessionManager.isLoggedIn()) "TRUE" else "FALSE"

    fun sessionLocale(): String = zSessionManager.getZSessionInfo()?.locale.orEmpty()

    fun premiumStatus(): String =
        zSessionManager.getZSessionInfo()?.let { if (it.isPremium) "TRUE" else "FALSE" } ?: ""

    fun sessionRegion(): String = zSessionManager.getZSessionInfo()?.region.orEmpty()

    fun sessionProvider(): String = zSessionManager.getZSessionInfo()?.provider.orEmpty()

    fun sessionPlan(): String = zSessionManager.getZSessionInfo()?.plan.orEmpty()

    /**
     * Returns the environment enum's name, so it is never empty.
     */
    fun appEnvironment(): String = appPrefs.getEnvironment().name
}
