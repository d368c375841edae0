/*
 * Tracks media routes for remote playback on top of the androidx MediaRouter, keeps a cached route
 * list and the route it treats as chosen, and tells registered CastListener objects when either
 * changes. The router, selector and RouteCallback are created lazily by the first getRouter call;
 * every router event then flows through RouteCallback into updateRoutes, which refreshes the cache
 * and dispatches to listeners. Adding a listener starts an active scan that a 25 second timer
 * lowers to discovery, and removing the last listener unregisters the callback. The saved id and
 * name of the chosen remote route live in CastPrefs and drive the preferred-route lookups and
 * RouteFilter queries.
 */
package jalnenix

import android.content.Context
import androidx.mediarouter.media.MediaRouteSelector
import androidx.mediarouter.media.MediaRouter
import androidx.mediarouter.media.MediaRouter.RouteInfo
import app.jalnenix.ui.JalnenixDialogFragment
import com.lanvonex.android.coremodule.util.AndroidOs
import com.lanvonex.android.coremodule.util.SimpleTimer
import logging.Logger
import java.util.concurrent.CopyOnWriteArraySet

class CastManager(
    private val castPrefs: CastPrefs,
    private val context: Context,
    private val endActiveScan: SimpleTimer,
    private val androidOSProvider: AndroidOs,
    private val routeFilter: RouteFilter,
    private val mediaRouteFactory: MediaRouterProvider
) {

    /**
     * Stays null until the first getRouter call, and while null isRouteSelected returns false.
     */
    private var mediaRouter: MediaRouter? = null
    private var selector: MediaRouteSelector? = null
    /**
     * Only one callback is registered at a time, because setActiveScanning and unregisterCallback
     * remove the old one before replacing or clearing this field.
     */
    private var routeCallback: RouteCallback? = null

    /**
     * Route this class treats as chosen, set by selectPreferredRoute or by updateRoutes when the
     * router's current route differs from it.
     */
    private var selectedRoute: MediaRouter.RouteInfo? = null
    /**
     * Becomes null when refreshRoutes runs without a router, after which the route queries return
     * null or false.
     */
    private var routes: List<MediaRouter.RouteInfo>? = ArrayList()
    /**
     * Copy-on-write set, so a listener can add or remove itself while a dispatch loop iterates,
     * and adding the same listener twice keeps one entry.
     */
    private val listeners: MutableSet<CastListener> = CopyOnWriteArraySet()

    fun removeListener(listener: CastListener) {
        listeners.remove(listener)
        // Dropping the last listener stops route events, so the cache stays as it is until a
        // callback is registered again.
        if (listeners.isEmpty()) {
            unregisterCallback()
        }
    }

    fun saveSelectedRoute(routeInfo: RouteInfo) {
        // Local playback routes are skipped so the stored preference only ever names a remote
        // route.
        if (routeFilter.isLocalRoute(routeInfo)) {
            return // don't save local route
        }

        castPrefs.selectedRouteName = routeInfo.name
        castPrefs.selectedRouteId = routeInfo.id
    }

    fun setActiveScanning(scanning: Boolean) {
        Logger.d(
            "JalnenixManager",
            (if (scanning) "started" else "stopped") + " active scan for cast devices"
        )
        // Removing the current callback first keeps a single registration alive when switching
        // between scan modes.
        unregisterCallback()
        // Registers nothing until initialize has built the selector on the first getRouter call;
        // the callback field then stays null.
        selector?.let {
            routeCallback = RouteCallback()
            val mediaRouterFlag =
                if (scanning) MediaRouter.CALLBACK_FLAG_PERFORM_ACTIVE_SCAN else MediaRouter.CALLBACK_FLAG_REQUEST_DISCOVERY
            getRouter()?.addCallback(it, routeCallback!!, mediaRouterFlag)
        }
    }

    fun openCastDialog(context: Context) {
        JalnenixDialogFragment.newInstance().showJalnenixDialog(context)
    }

    fun selectPreferredRoute() {
        // Looks only in the cached list, so a saved id that the last update did not include leaves
        // the selection unchanged.
        val matchingRoute = findRouteById(routes, castPrefs.selectedRouteId) ?: return
        selectedRoute = matchingRoute
        getRouter()?.selectRoute(matchingRoute)
    }

    fun selectDefaultRouteIfNeeded() {
        if (isCurrentRouteDefault()) {
            // already on default route
            return
        }
        // Hands selection back to whatever the router reports as its default route.
        getRouter()?.let { it.selectRoute(it.defaultRoute) }
    }

    fun addListener(listener: CastListener) {
        setActiveScanning(true)
        // 25000 ms gives 25 seconds of active scanning before ScanTimeoutListener lowers it to
        // discovery; the timer starts before the listener is stored.
        endActiveScan.start(25000L, ScanTimeoutListener())
        listeners.add(listener)
    }

    fun hasAvailableRoutes(): Boolean {
        // A null cache means no routes; otherwise only enabled, non-default, non-local routes
        // count.
        val allRoutes = routes ?: return false
        return routeFilter.filterVisibleRoutes(allRoutes).isNotEmpty()
    }

    fun isPreferredRouteAvailable(): Boolean {
        // False when no id is saved or the cache lacks it.
        return hasRouteWithId(castPrefs.selectedRouteId)
    }

    fun getBestRoute(): RouteInfo? {
        val allRoutes = routes ?: return null
        return routeFilter.findDefaultRoute(allRoutes)
    }

    fun getRouteDescription(): String? {
        val allRoutes = routes ?: return null
        return routeFilter.getSelectedRouteDescription(allRoutes)
    }

    fun getSelectedRouteName(): String {
        val selectedRouteName = castPrefs.selectedRouteName
        // Falls back to a localized placeholder when no name, or an empty one, has been saved.
        return if (selectedRouteName.isNullOrEmpty()) context.resources.getString(R.string.device_name_unknown) else selectedRouteName
    }

    fun getRoutes(): List<RouteInfo>? {
        return routes
    }

    fun getCastableRoutes(): List<RouteInfo>? {
        val allRoutes = routes ?: return null
        return routeFilter.getCastDeviceRoutes(allRoutes)
    }

    fun refreshRoutes(): List<RouteInfo>? {
        // Reads straight from the router, creating it if needed, and replaces the cache without
        // notifying listeners.
        routes = getRouter()?.routes
        return routes
    }

    fun isRouteReady(): Boolean {
        // Ready means the tracked route is a selected group route that has finished connecting;
        // with no tracked route the answer is false.
        return selectedRoute?.let { route ->
            !route.isConnecting && route.isGroup && route.isSelected
        } ?: false
    }

    fun isSelectedRouteConnecting(): Boolean {
        return selectedRoute?.isConnecting ?: false
    }

    fun isCurrentRouteDefault(): Boolean {
        // With no router both ids are null, so this returns true.
        return getCurrentRoute()?.id == getRouter()?.defaultRoute?.id
    }

    fun isSupported(): Boolean {
        // Delegates to the OS level check with 21.
        return androidOSProvider.isAtLeast(21)
    }

    fun containsPreferredRoute(): Boolean {
        // Before any routes are cached this returns true, while isPreferredRouteAvailable would
        // return false.
        return routeFilter.containsSelectedRoute(routes)
    }

    fun refreshListeners() {
        dispatchRoutesUpdated()
    }

    private fun updateRoutes(router: MediaRouter) {
        // Every router event reaches here, so onRoutesAdded fires on each change and not only when
        // routes appear.
        routes = router.routes
        dispatchRoutesAdded()

        // Example: tracked route A, router now on B; isRouteSelected(A) is false, so B becomes
        // tracked and listeners get onRoutesUpdated after onRoutesAdded. If A is still current,
        // only onRoutesAdded is sent.
        if (selectedRoute == null || !isRouteSelected(
                selectedRoute!!.id
            )
        ) {
            selectedRoute = getCurrentRoute()
            dispatchRoutesUpdated()
        }
    }

    private fun onRouterChanged(router: MediaRouter) {
        updateRoutes(router)
    }

    private fun onRouteSelected() {
        dispatchRoutesUpdated()
    }

    private fun findRouteById(routeInfos: List<RouteInfo>?, id: String?): RouteInfo? {
        return routeInfos?.firstOrNull { it.id == id }
    }

    private fun getRouter(): MediaRouter? {
        if (mediaRouter == null) {
            initialize()
        }

        return mediaRouter
    }

    private fun getCurrentRoute(): RouteInfo? {
        // Null when there is no router or no selection; a default selection is answered with the
        // router's defaultRoute.
        return getRouter()?.selectedRoute?.let {
            if (!it.isDefault) it else getRouter()?.defaultRoute
        }
    }

    private fun initialize() {
        // The router comes first because the callback registration below needs it.
        if (mediaRouter == null) {
            mediaRouter = mediaRouteFactory.getMediaRouter()
        }

        if (selector == null) {
            selector = MediaRouteSelector.Builder()
                .addControlCategory("android.media.intent.category.REMOTE_PLAYBACK")
                .build()
        }

        if (routeCallback == null) {
            routeCallback = RouteCallback()
            // Registers with the raw flag value 4, whereas setActiveScanning passes named flags.
            mediaRouter?.addCallback(selector!!, routeCallback!!, 4)
        }
    }

    private fun hasRouteWithId(id: String?): Boolean {
        if (id.isNullOrEmpty()) return false

        return routes?.any { it.id == id } ?: false
    }

    private fun isRouteSelected(id: String?): Boolean {
        // Before the router exists nothing counts as selected, and this returns false without
        // creating it.
        if (mediaRouter == null) return false

        if (id.isNullOrEmpty()) return false

        return getCurrentRoute()?.id == id
    }

    private fun dispatchRoutesAdded() {
        for (listener in listeners) {
            // Each listener gets its own copy of the cache, so one listener's list cannot change
            // what another receives.
            listener.onRoutesAdded(routes?.toList())
        }
    }

    private fun dispatchRoutesUpdated() {
        for (listener in listeners) {
            listener.onRoutesUpdated(routes?.toList())
        }
    }

    private fun unregisterCallback() {
        val router = mediaRouter
        val callback = routeCallback

        // Nothing is removed when either is missing, and the field is cleared only after a
        // removal.
        if (router != null && callback != null) {
            router.removeCallback(callback)
            this.routeCallback = null
        }
    }

    /**
     * Every override forwards to onRouterChanged, so any provider, route, volume or selection
     * event triggers a full cache refresh and dispatch.
     */
    inner class RouteCallback : MediaRouter.Callback() {
        override fun onProviderAdded(router: MediaRouter, provider: MediaRouter.ProviderInfo?) {
            super.onProviderAdded(router, provider)
            onRouterChanged(router)
        }

        override fun onProviderRemoved(router: MediaRouter, provider: MediaRouter.ProviderInfo?) {
            super.onProviderRemoved(router, provider)
            onRouterChanged(router)
        }

        override fun onProviderChanged(router: MediaRouter, provider: MediaRouter.ProviderInfo?) {
            super.onProviderChanged(router, provider)
            onRouterChanged(router)
        }

        override fun onRouteAdded(router: MediaRouter, route: RouteInfo?) {
            super.onRouteAdded(router, route)
            onRouterChanged(router)
        }

        override fun onRouteSelected(router: MediaRouter, route: RouteInfo) {
            super.onRouteSelected(router, route)
            onRouterChanged(router)
            // A selected route gets an extra onRoutesUpdated after the refresh, so listeners can
            // see two updates for one selection.
            if (route.isSelected) {
                onRouteSelected()
            }
        }

        override fun onRouteRemoved(router: MediaRouter, route: RouteInfo?) {
            super.onRouteRemoved(router, route)
            onRouterChanged(router)
        }

        override fun onRouteChanged(router: MediaRouter, route: RouteInfo?) {
            super.onRouteChanged(router, route)
            onRouterChanged(router)
        }

        override fun onRouteVolumeChanged(router: MediaRouter, route: RouteInfo?) {
            super.onRouteVolumeChanged(router, route)
            onRouterChanged(router)
        }

        override fun onRouteUnselected(router: MediaRouter, route: RouteInfo?) {
            super.onRouteUnselected(router, route)
            onRouterChanged(router)
        }

        override fun onRouteUnselected(
            router: MediaRouter,
            route: RouteInfo?,
            reason: Int
        ) {
            super.onRouteUnselected(router, route, reason)
            onRouterChanged(router)
        }
    }

    interface CastListener {
        fun onRoutesAdded(routes: List<RouteInfo>?)

        fun onRoutesUpdated(routes: List<RouteInfo>?)
    }

    private inner class ScanTimeoutListener : SimpleTimer.TimeoutCallback {
        override fun onTimeout() {
            // With no listeners left nothing is registered again, so the unregistration done by
            // removeListener stays in place.
            if (listeners.isNotEmpty()) {
                setActiveScanning(false)
            }
        }
    }
}
