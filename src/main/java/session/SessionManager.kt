package session

import android.content.Context
import auth.Provider
import auth.SessionTimeout
import com.lanvonex.zsessionmanager.model.ZSessionInfo
import okhttp3.OkHttpClient
import reactive.Deferred
import reactive.EventStream
import sessionmanager.DefaultSessionManager
import sessionstatus.SessionStatus
import state.SessionState
import xl.Observable
import zapi.ZapiBaseUrl

/**
 * Interface defining the session management operations
 * This interface abstracts the session provider implementation,
 * allowing for easy swapping between different implementations
 */
interface SessionManager {
    /**
     * Gets the current session information
     */
    val sessionInfo: ZSessionInfo?

    /**
     * Creates a new session for the specified region
     */
    fun createSession(region: String): Deferred<ZSessionInfo>

    /**
     * Checks if there is an active session
     */
    fun hasSession(): Boolean

    /**
     * Checks if a session is valid
     */
    fun isSessionValid(): Boolean

    /**
     * Checks whether the session is active
     */
    val isSessionActive: Boolean

    val privacyPolicyUrl: String?

    val termsAndConditionsUrl: String?

    /**
     * Updates the current session information
     */
    fun updateSession(sessionInfo: ZSessionInfo)

    /**
     * Clears the current session
     */
    fun clearSession()

    /**
     * Ends the session on the backend and clears it here, also when the backend can't be reached
     */
    fun logout(): Deferred<Unit>

    /**
     * Checks if a user is logged in
     */
    fun isLoggedIn(): Boolean

    /**
     * Logs in with username and password
     */
    fun login(username: String, password: String): Deferred<ZSessionInfo>

    /**
     * Logs in with a specific provider
     */
    fun loginWithProvider(provider: Provider, hasRecaptcha: Boolean): Deferred<ZSessionInfo>

    /**
     * Logs in with credentials including region
     */
    fun loginWithCredentials(username: String, password: String): Deferred<ZSessionInfo>

    /**
     * Gets the current session state as a flow
     */
    fun observeSessionState(): EventStream<SessionState>

    /**
     * Observes whether a user is logged in
     */
    fun observeLoggedIn(): EventStream<Boolean>

    /**
     * Observes whether the session is active, starting with the current status
     */
    fun getSessionStatus(): Observable<SessionStatus>

    /**
     * Observes the session state, starting with the current one
     */
    fun observeSession(): Observable<SessionState>

    /**
     * Gets the geographical region for the session
     */
    fun getRegion(): String

    /**
     * Gets the current user ID
     */
    fun getUserId(): String

    /**
     * Checks if a token is available and valid
     */
    fun isAuthenticated(): Boolean

    /**
     * Gets the current session token
     */
    fun getToken(): String

    /**
     * Gets the current device ID
     */
    fun getDeviceId(): String

    /**
     * Gets the session timeout
     */
    fun getTimeout(): SessionTimeout

    /**
     * Checks whether service is ready and working
     */
    fun isReady(): Boolean

    /**
     * Refreshes the current session
     */
    fun refreshSession(): Deferred<ZSessionInfo>

    /**
     * Gets current session state
     */
    fun getCurrentSession(): ZSessionInfo?

    /**
     * Gets the current session information, as [sessionInfo] does
     */
    fun getZSessionInfo(): ZSessionInfo? = sessionInfo

    /** The session as last stored. */
    fun getSavedSession(): ZSessionInfo? = sessionInfo

    /** The current session information, as [sessionInfo] holds it. */
    fun sessionInfo(): ZSessionInfo? = sessionInfo

    /**
     * Whether the current session allows ads
     */
    fun isAdsAllowed(): Boolean = getCurrentSession()?.shouldShowAds() == true

    /** Whether a user is logged in to a session that is still active. */
    fun isSessionLoggedIn(): Boolean = isSessionActive && isLoggedIn()

    /** The signed-in account's profile, named by the session's display label; none while logged out. */
    fun getActiveProfile(): Profile? = getCurrentSession()?.takeIf { it.isLoggedIn() }?.let { Profile(it.displayLabel.orEmpty()) }

    /** The session information as it is now (the PA tracker's public id). */
    val currentSessionInfo: ZSessionInfo? get() = sessionInfo

    /** Whether the session is active, and which one, as [getSessionStatus] emits it. */
    val sessionStatusObservable: Observable<SessionStatus> get() = getSessionStatus()

    /**
     * Initializes the session manager
     */
    fun init()

    /**
     * Factory responsible for creating session provider instances
     *
     * This factory provides a centralized way to create SessionManager instances
     * with the required dependencies
     */
    companion object Factory {
        // Because the companion is named Factory, Kotlin callers can also write
        // SessionManager.create(...). Each call builds a new instance, so callers must keep their
        // own reference if they want one shared session.
        fun create(
            context: Context,
            config: FeatureFlag,
            zapiBaseUrl: ZapiBaseUrl,
            okHttpClient: OkHttpClient
        ): SessionManager {
            // Callers see only the interface type. The named arguments keep the four dependencies
            // from being passed in the wrong order. init() is not called here, so constructing the
            // manager does not initialize it.
            return DefaultSessionManager(
                context = context,
                config = config,
                zapiBaseUrl = zapiBaseUrl,
                okHttpClient = okHttpClient
            )
        }
    }
}
