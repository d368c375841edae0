package jalnenix

import android.content.Context

/**
 * The cast device that the user chose last (its MediaRouter route id and name), kept in the
 * app's preferences so that the next session can connect to it again.
 */
class CastPrefs(context: Context) {

    private val prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    var selectedRouteId: String?
        get() = prefs.getString(KEY_ROUTE_ID, null)
        set(value) = prefs.edit().putString(KEY_ROUTE_ID, value).apply()

    var selectedRouteName: String?
        get() = prefs.getString(KEY_ROUTE_NAME, null)
        set(value) = prefs.edit().putString(KEY_ROUTE_NAME, value).apply()

    private companion object {
        const val PREFS_NAME = "jalnenix_prefs"
        const val KEY_ROUTE_ID = "selected_route_id"
        const val KEY_ROUTE_NAME = "selected_route_name"
    }
}
