package app.config2

import android.content.Context
import android.content.SharedPreferences
import com.lanvonex.core.component.hub.hubcontent.HubContentViewType
import com.lanvonex.core.service.response.PlaylistDurationResponse
import org.joda.time.Duration
import xl.Observable

/**
 * The app's stored preferences.
 */
class AppPrefs(context: Context) {

    private val prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    fun getString(key: String): String? = prefs.getString(key, null)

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

    private fun lastPlaylistDuration(): Duration =
        Duration.standardMinutes(prefs.getInt(KEY_LAST_PLAYLIST_DURATION_MINUTES, 0).toLong())

    private companion object {
        const val KEY_SELECTED_HUB_VIEW_TYPE = "selected_hub_view_type"
        const val KEY_LAST_PLAYLIST_DURATION_MINUTES = "last_playlist_duration_minutes"
    }
}
