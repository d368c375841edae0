/*
 * The single MutableStateFlow sessionState holds the current session, and every query, such as
 * token, user id, validity or timeout, reads its value. Backend calls go through load, which
 * blocks on the Retrofit Single inside the IO scope and hands the answer to updateSession.
 * updateSession writes the session to preferences and then to the flow, so observers see every
 * change. The Rx observers bridge the flow by starting one collector per subscriber. init must run
 * first, because isReady stays false until it has restored the stored session.
 */
package sessionmanager

import android.content.Context
import auth.Provider
import auth.SessionTimeout
import com.lanvonex.core.service.retrofit.ZapiSessionService
import com.google.gson.Gson
import com.lanvonex.zsessionmanager.model.ZSessionInfo
import session.info.SessionInfoParser
import session.info.SessionInfoResult
import io.reactivex.Observable
import io.reactivex.Single
import java.util.UUID
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import reactive.Deferred
import reactive.EventStream
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import session.FeatureFlag
import session.SessionManager
import sessionstatus.SessionStatus
import state.SessionState
import xl.o_2
import zapi.ZapiBaseUrl

/**
 * The session manager that talks to the ZAPI session endpoints: it creates the session, logs in to
 * it and keeps the current one. The region and the device id are kept in shared preferences; the
 * session is kept there too, as JSON, and read back by init().
 */
class DefaultSessionManager(
    private val context: Context,
    private val config: FeatureFlag,
    zapiBaseUrl: ZapiBaseUrl,
    okHttpClient: OkHttpClient
) : SessionManager {

    private val sessionService: ZapiSessionService = Retrofit.Builder()
        .baseUrl(zapiBaseUrl.url.let { if (it.endsWith("/")) it else "$it/" })
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(ZapiSessionService::class.java)

    /**
     * The SupervisorJob keeps one failed load or logout from cancelling the scope and its other
     * jobs, and the IO dispatcher suits the blockingGet calls made inside it.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    private val gson = Gson()

    /**
     * This flow is the only place the session lives at runtime; the preferences copy is read back
     * only by init.
     */
    private val sessionState = MutableStateFlow<SessionState>(SessionState.NoSession)

    @Volatile
    private var initialized = false

    /**
     * The preferences are looked up again on every access rather than held.
     */
    private val prefs
        get() = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    override fun init() {
        // This creates and stores the device id on first run, before any session call can need it.
        getDeviceId()
        prefs.getString(KEY_SESSION, null)?.let {
            // A session stored in the older single-letter form is read by SessionInfoParser.
            val stored = (SessionInfoParser(gson).parse(it) as? SessionInfoResult.Success)?.sessionInfo
            // When the parser gives no Success, plain Gson reads the stored JSON as a
            // ZSessionInfo; if Gson throws, init leaves before initialized is set.
            sessionState.value = SessionState.Loaded(stored ?: gson.fromJson(it, ZSessionInfo::class.java))
        }
        // This is set last, so isReady turns true only after any stored session is loaded.
        initialized = true
    }

    override val sessionInfo: ZSessionInfo?
        get() = getCurrentSession()

    override fun createSession(region: String): Deferred<ZSessionInfo> {
        // The region is stored before the call, so getRegion returns it even when hello fails.
        prefs.edit().putString(KEY_REGION, region).apply()
        return load(sessionService.hello(region, getDeviceId()))
    }

    override fun hasSession(): Boolean = getCurrentSession() != null

    /**
     * A missing session counts as not valid.
     */
    override fun isSessionValid(): Boolean = getCurrentSession()?.valid == true

    override val isSessionActive: Boolean
        get() = getCurrentSession()?.isActive() == true

    // The session as the backend hands it out carries no legal URLs.
    override val privacyPolicyUrl: String? = null

    override val termsAndConditionsUrl: String? = null

    override fun updateSession(sessionInfo: ZSessionInfo) {
        // The session goes to preferences before the flow; apply writes to disk asynchronously.
        prefs.edit().putString(KEY_SESSION, gson.toJson(sessionInfo)).apply()
        sessionState.value = SessionState.Loaded(sessionInfo)
    }

    override fun clearSession() {
        prefs.edit().remove(KEY_SESSION).apply()
        // Setting NoSession makes observeLoggedIn emit false and getSessionStatus emit Inactive.
        sessionState.value = SessionState.NoSession
    }

    override fun logout(): Deferred<Unit> = scope.async {
        try {
            // A failure here is only logged, so the local session is cleared whether or not the
            // backend ended it.
            sessionService.logout().blockingGet()
        } catch (e: Exception) {
            logging.Logger.error("DefaultSessionManager", "The backend did not end the session: ${e.message}")
        }
        clearSession()
    }

    override fun isLoggedIn(): Boolean = getCurrentSession()?.isLoggedIn() == true

    override fun login(username: String, password: String): Deferred<ZSessionInfo> =
        load(sessionService.login(username, password))

    override fun loginWithProvider(provider: Provider, hasRecaptcha: Boolean): Deferred<ZSessionInfo> =
        load(sessionService.ssoLogin(provider.id, hasRecaptcha))

    /**
     * Creates a session for the stored region first when there is none, then logs in to it.
     */
    override fun loginWithCredentials(username: String, password: String): Deferred<ZSessionInfo> =
        scope.async {
            // Logging in needs a session, so one is created first; when no region was ever stored,
            // the region sent is the empty string.
            if (!hasSession()) createSession(getRegion()).await()
            login(username, password).await()
        }

    override fun observeSessionState(): EventStream<SessionState> = sessionState

    /**
     * The user counts as logged in when the loaded session has an ownerId; distinctUntilChanged
     * drops repeats, so two loaded sessions in a row that both have owners emit true only once.
     */
    override fun observeLoggedIn(): EventStream<Boolean> =
        sessionState.map { (it as? SessionState.Loaded)?.sessionInfo?.ownerId != null }
            .distinctUntilChanged()

    override fun getSessionStatus(): o_2<SessionStatus> = o_2(
        Observable.create<SessionStatus> { emitter ->
            val job = scope.launch {
                // A StateFlow sends its current value first and never completes, so every
                // subscriber gets the present status at once and the Observable never completes.
                sessionState.collect { state ->
                    val sessionInfo = (state as? SessionState.Loaded)?.sessionInfo
                    emitter.onNext(
                        if (sessionInfo != null && sessionInfo.isActive()) {
                            SessionStatus.Active(sessionInfo)
                        } else {
                            SessionStatus.Inactive
                        }
                    )
                }
            }
            // Disposing the subscription cancels its collector job; without this, the collector
            // would keep running in the scope.
            emitter.setCancellable { job.cancel() }
        }
    )

    override fun observeSession(): o_2<SessionState> = o_2(
        Observable.create<SessionState> { emitter ->
            val job = scope.launch { sessionState.collect { emitter.onNext(it) } }
            emitter.setCancellable { job.cancel() }
        }
    )

    /**
     * This returns the empty string when no region is stored.
     */
    override fun getRegion(): String = prefs.getString(KEY_REGION, null).orEmpty()

    override fun getUserId(): String = getCurrentSession()?.ownerId.orEmpty()

    /**
     * Both a non-empty ticket and an active session are needed.
     */
    override fun isAuthenticated(): Boolean = getToken().isNotEmpty() && isSessionActive

    override fun getToken(): String = getCurrentSession()?.ticket.orEmpty()

    /**
     * The id this device sends when it creates a session, made once and kept.
     */
    override fun getDeviceId(): String {
        // After the first call, the stored id is always returned, so the id stays the same across
        // sessions.
        prefs.getString(KEY_DEVICE_ID, null)?.let { return it }
        val deviceId = UUID.randomUUID().toString()
        prefs.edit().putString(KEY_DEVICE_ID, deviceId).apply()
        return deviceId
    }

    override fun getTimeout(): SessionTimeout {
        val session = getCurrentSession()
        // The timeout is the session's span, for example a start of 1000 and an end of 4600 give
        // 3600; an end at or before the start, or no session, gives 0.
        return if (session != null && session.endTime > session.startTime) {
            SessionTimeout(session.endTime - session.startTime)
        } else {
            SessionTimeout(0L)
        }
    }

    /**
     * Both init and the feature flag are required.
     */
    override fun isReady(): Boolean = initialized && config.enabled

    override fun refreshSession(): Deferred<ZSessionInfo> = load(sessionService.session())

    /**
     * This is null unless the state is Loaded.
     */
    override fun getCurrentSession(): ZSessionInfo? = (sessionState.value as? SessionState.Loaded)?.sessionInfo

    /**
     * Runs the call off the main thread and makes its answer the current session.
     */
    private fun load(call: Single<ZSessionInfo>): Deferred<ZSessionInfo> =
        scope.async { call.blockingGet().also { updateSession(it) } }

    /**
     * Renaming the file or any key would leave the stored region, device id and session unread.
     */
    private companion object {
        const val PREFS_NAME = "session_manager"
        const val KEY_REGION = "region"
        const val KEY_DEVICE_ID = "device_id"
        const val KEY_SESSION = "session"
    }
}
