/*
 * Answers route questions for CastManager from a list of MediaRouter routes and the saved route id
 * in CastPrefs: which routes are visible, which can be offered for casting, which one looks
 * active, and whether the saved route is present.
 */
package jalnenix

import android.annotation.SuppressLint
import android.content.IntentFilter
import androidx.mediarouter.media.MediaRouter.RouteInfo

class RouteFilter(private val jalneNixPrefs: CastPrefs) {

    fun getCastDeviceRoutes(allRoutes: List<RouteInfo>): List<RouteInfo> {
        val selectedRouteId = jalneNixPrefs.selectedRouteId

        // Offers only routes the user could switch to: usable, idle, unselected single devices
        // with the cast category, excluding the saved route even when it is not selected.
        return allRoutes.filter {
            isUsableRoute(it) &&
                    !it.isConnecting &&
                    !it.isSelected &&
                    !it.isGroup &&
                    it.id != selectedRouteId &&
                    hasCastCategory(it.controlFilters)
        }
    }

    fun filterVisibleRoutes(allRoutes: List<RouteInfo>): List<RouteInfo> {
        return allRoutes.filter { isUsableRoute(it) }
    }

    fun findDefaultRoute(routes: List<RouteInfo>?): RouteInfo? {
        routes ?: return null

        var candidate: RouteInfo? = null

        // A connecting route is remembered but the scan goes on; the first non-default route that
        // is selected or a group wins at once. Example: [connecting X, selected Y] gives Y, while
        // [connecting X, idle Z] gives X.
        for (route in routes) {
            if (route.isConnecting) {
                candidate = route
            }

            if (!route.isDefault && (route.isSelected || route.isGroup)) {
                candidate = route
                break
            }
        }

        return candidate
    }

    fun getSelectedRouteDescription(routes: List<RouteInfo>): String {
        if (!containsSelectedRoute(routes)) {
            return ""
        }
        val selectedRouteId = jalneNixPrefs.selectedRouteId

        // Also returns an empty string when the matching route has no description.
        return routes.firstOrNull { it.id == selectedRouteId }?.description ?: ""
    }

    // A missing route list counts as containing the selected route.
    fun containsSelectedRoute(routes: List<RouteInfo>?): Boolean {
        val routeId = jalneNixPrefs.selectedRouteId
        // Without a saved id the answer is false, even for a null list.
        if (routeId.isNullOrEmpty()) return false

        return routes?.any { it.id == routeId } ?: true
    }

    @SuppressLint("RestrictedApi")
    fun isLocalRoute(route: RouteInfo?): Boolean {
        // A null route is never local.
        return route?.playbackType == RouteInfo.PLAYBACK_TYPE_LOCAL
    }

    private fun hasCastCategory(filters: List<IntentFilter>): Boolean {
        return filters.any { it.hasCategory("com.google.android.gms.cast.CATEGORY_CAST") }
    }

    private fun isUsableRoute(route: RouteInfo): Boolean {
        return !isLocalRoute(route) && !route.isDefault && route.isEnabled
    }
}
