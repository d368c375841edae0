package app.config2

import android.content.Context
import com.lanvonex.core.component.hub.hubcontent.HubContentViewType

/**
 * The app's stored preferences.
 */
class AppPrefs(context: Context) {

    private val prefs = context.getSharedPreferences("app_prefs", Context.MODE_PRIVATE)

    fun getString(key: String): String? = prefs.getString(key, null)

    /** How hub content is laid out (grid or list); grid until another is stored. */
    val selectedHubViewType: HubContentViewType
        get() = HubContentViewType.fromInt(prefs.getInt(KEY_SELECTED_HUB_VIEW_TYPE, HubContentViewType.GRID.viewType))

    private companion object {
        const val KEY_SELECTED_HUB_VIEW_TYPE = "selected_hub_view_type"
    }
}
