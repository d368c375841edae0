package app.config2

import android.content.Context
import android.content.SharedPreferences
import prefs.BooleanPrefsDelegate
import prefs.StringPrefsDelegate
import com.lanvonex.core.component.hub.hubcontent.HubContentViewType
import com.lanvonex.core.epg.CacheParams
import com.lanvonex.core.service.response.PlaylistDurationResponse
import org.joda.time.Duration
import xl.Observable

/**
 * The app's stored preferences.
 */
class AppPrefs(private val prefs: SharedPreferences) {

    constructor(context: Context) : this(context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE))

    /** The preferences as AppModule.provideAppPreferences makes them, on the preferences file it gives. */
    constructor(
        sharedPreferences: SharedPreferences,
        stringPrefsDelegate: StringPrefsDelegate,
        booleanPrefsDelegate: BooleanPrefsDelegate,
        appInfoProvider: session.AppInfoProvider,
        devSettingsHelper: app.injection.DevSettingsHelper
    ) : this(sharedPreferences)

    fun getString(key: String): String? = prefs.getString(key, null)

    /** Whether this installation's id has been made yet. */
    fun hasUuidStored(): Boolean = prefs.contains(KEY_UUID)

    /** This installation's id, made and stored on first read. */
    val uuid: String
        get() = prefs.getString(KEY_UUID, null)
            ?: java.util.UUID.randomUUID().toString().also { prefs.edit().putString(KEY_UUID, it).apply() }

    /** Whether the developer settings turned debugging on; off until they do. */
    fun isDebugEnabled(): Boolean = prefs.getBoolean(KEY_DEBUG_ENABLED, false)

    /** Whether the user lets the player go on in picture-in-picture; on until the user turns it off. */
    fun isPipEnabledByUser(): Boolean = prefs.getBoolean(KEY_PIP_ENABLED_BY_USER, true)

    fun setPipEnabledByUser(enabled: Boolean) {
        prefs.edit().putBoolean(KEY_PIP_ENABLED_BY_USER, enabled).apply()
    }

    /** The channel last watched or chosen, which the player comes back to. */
    fun saveLastChannelId(cid: String) {
        prefs.edit().putString(KEY_LAST_CHANNEL_ID, cid).apply()
    }

    /** The backend environment chosen in the developer settings; production until another is stored. */
    fun getApiEnvironment(): environment.ApiEnvironment =
        prefs.getString(KEY_API_ENVIRONMENT, null)?.let { runCatching { environment.ApiEnvironment.valueOf(it) }.getOrNull() }
            ?: environment.ApiEnvironment.PRODUCTION

    /** The ZAPI base URL that the setting `zapi_base_url` points the app at, if one is set; it comes before the environment's. */
    fun getZapiBaseUrl(): String? = prefs.getString(KEY_ZAPI_BASE_URL, null)

    /** The shop's user id that the last shop login stored, if any. */
    fun getPzuid(): String? = prefs.getString(KEY_PZUID, null)

    /** The app installation's id, as the session cleaner restores it from the stored session. */
    fun setInstallId(installId: java.util.UUID) {
        prefs.edit().putString(KEY_INSTALL_ID, installId.toString()).apply()
    }

    /** How hub content is laid out (grid or list); grid until another is stored. */
    val selectedHubViewType: HubContentViewType
        get() = HubContentViewType.fromInt(prefs.getInt(KEY_SELECTED_HUB_VIEW_TYPE, HubContentViewType.GRID.viewType))

    /** Keeps the playlist duration a playlist change answered with; an answer without one changes nothing. */
    fun updateFromResponse(response: PlaylistDurationResponse) {
        response.playlistDurationInMinutes?.let {
            prefs.edit().putInt(KEY_LAST_PLAYLIST_DURATION_MINUTES, it).apply()
        }
    }

    /** The last stored playlist duration, then each new one; none stored reads as zero. */
    fun observeLastPlaylistDuration(): Observable<Duration> = Observable(
        io.reactivex.Observable.create<Duration> { emitter ->
            val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
                if (key == KEY_LAST_PLAYLIST_DURATION_MINUTES) emitter.onNext(lastPlaylistDuration())
            }
            emitter.onNext(lastPlaylistDuration())
            prefs.registerOnSharedPreferenceChangeListener(listener)
            emitter.setCancellable { prefs.unregisterOnSharedPreferenceChangeListener(listener) }
        }
    )

    /** Whether only the favourite channels are zapped through: the stored choice, then each change. */
    val channelFavoritesActiveObservable: Observable<Boolean>
        get() = Observable(
            io.reactivex.Observable.create<Boolean> { emitter ->
                val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
                    if (key == KEY_CHANNEL_FAVORITES_ACTIVE) emitter.onNext(prefs.getBoolean(KEY_CHANNEL_FAVORITES_ACTIVE, false))
                }
                emitter.onNext(prefs.getBoolean(KEY_CHANNEL_FAVORITES_ACTIVE, false))
                prefs.registerOnSharedPreferenceChangeListener(listener)
                emitter.setCancellable { prefs.unregisterOnSharedPreferenceChangeListener(listener) }
            }
        )

    /** The backend environment, as the trackers report it ([getApiEnvironment]). */
    fun getEnvironment(): environment.ApiEnvironment = getApiEnvironment()

    /** Writes the favourite-channels choice that is held through to storage. */
    fun refreshFavoriteChannels() {
        prefs.edit().putBoolean(KEY_CHANNEL_FAVORITES_ACTIVE, prefs.getBoolean(KEY_CHANNEL_FAVORITES_ACTIVE, false)).apply()
    }

    /** The key of the video scaling mode (fit or fill) the user chose in full screen; null if none. */
    /** Whether the user turned the player's watch telemetry off. */
    fun isTelemetryDisabled(): Boolean = prefs.getBoolean(KEY_TELEMETRY_DISABLED, false)

    /** Whether telemetry is reported even for sessions whose watch response does not enable it. */
    fun isTelemetryForced(): Boolean = prefs.getBoolean(KEY_TELEMETRY_FORCED, false)

    fun getScaleModeKey(): String? = prefs.getString(KEY_SCALE_MODE, null)

    fun setScaleModeKey(key: String) {
        prefs.edit().putString(KEY_SCALE_MODE, key).apply()
    }

    private fun lastPlaylistDuration(): Duration =
        Duration.standardMinutes(prefs.getInt(KEY_LAST_PLAYLIST_DURATION_MINUTES, 0).toLong())

    /** Whether guide cache spans are still stored in the old format. */
    fun hasOldGuideCache(): Boolean = prefs.contains(KEY_OLD_GUIDE_CACHE)

    /** The old-format guide cache spans as start and end millis; a part that doesn't read as a number is null. */
    fun getOldGuideCache(): List<Pair<Long?, Long?>> =
        readSpans(KEY_OLD_GUIDE_CACHE).map { (start, end) -> Pair(start?.toLongOrNull(), end?.toLongOrNull()) }

    fun clearOldGuideCache() {
        prefs.edit().remove(KEY_OLD_GUIDE_CACHE).apply()
    }

    /** The stored guide cache spans; entries that don't read back are skipped. */
    fun getCacheParams(): List<CacheParams> = readSpans(KEY_GUIDE_CACHE_PARAMS).mapNotNull { (start, end) ->
        val startMillis = start?.toLongOrNull()
        val endMillis = end?.toLongOrNull()
        if (startMillis != null && endMillis != null) CacheParams(startMillis, endMillis) else null
    }

    fun setCacheParams(cacheParams: List<CacheParams>) {
        prefs.edit()
            .putString(KEY_GUIDE_CACHE_PARAMS, cacheParams.joinToString(SPAN_SEPARATOR) { "${it.startMillis}$BOUND_SEPARATOR${it.endMillis}" })
            .apply()
    }

    /** Spans are stored as "start:end" entries separated by ";". */
    private fun readSpans(key: String): List<Pair<String?, String?>> =
        prefs.getString(key, null).orEmpty().split(SPAN_SEPARATOR).filter { it.isNotEmpty() }.map {
            val bounds = it.split(BOUND_SEPARATOR)
            Pair(bounds.getOrNull(0), bounds.getOrNull(1))
        }

    private companion object {
        const val KEY_UUID = "uuid"
        const val KEY_PIP_ENABLED_BY_USER = "pip_enabled_by_user"
        const val KEY_DEBUG_ENABLED = "debug_enabled"
        const val KEY_LAST_CHANNEL_ID = "last_channel_id"
        const val KEY_SELECTED_HUB_VIEW_TYPE = "selected_hub_view_type"
        const val KEY_API_ENVIRONMENT = "api_environment"
        const val KEY_ZAPI_BASE_URL = "zapi_base_url"
        const val KEY_PZUID = "pzuid"
        const val KEY_INSTALL_ID = "install_id"
        const val KEY_LAST_PLAYLIST_DURATION_MINUTES = "last_playlist_duration_minutes"
        const val KEY_OLD_GUIDE_CACHE = "guide_cache"
        const val KEY_CHANNEL_FAVORITES_ACTIVE = "channel_favorites_active"
        const val KEY_SCALE_MODE = "scale_mode"
        const val KEY_TELEMETRY_DISABLED = "telemetry_disabled"
        const val KEY_TELEMETRY_FORCED = "telemetry_forced"
        const val KEY_GUIDE_CACHE_PARAMS = "guide_cache_params"
        const val SPAN_SEPARATOR = ";"
        const val BOUND_SEPARATOR = ":"
    }
}
