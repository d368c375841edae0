/*
 * Builds a CastComponent from app settings and two listener adapters, then hands out the objects
 * that component provides. createJalneNixComponent fills a JalneNixConfig from AppSettings values
 * plus the MobileActivity class name. It attaches a CastCallbacks that forwards cast events and
 * queries to CastPrefs, and a WatchManagerCallbacks that forwards to WatchManager, before
 * building. Each getter returns one object from a component built this way.
 */
package app.cast

import com.lanvonex.core.service.retrofit.WatchManager
import com.lanvonex.mobile.MobileActivity
import jalnenix.di.CastComponent
import casthelper.CastPrefs
import jalnenix.AppPrefs
import jalnenix.CastCoordinator
import jalnenix.CastManager
import jalnenix.CastRemote
import jalnenix.CastSettings
import jalnenix.JalneNixConfig
import jalnenix.player.CastPlayerBridge
import jalnenix.callbacks.CastListener
import jalnenix.callbacks.WatchListener
import app.config2.AppSettings
import inject.Provider

class CastModule {

    private fun createCastCallbacks(castPrefs: Provider<CastPrefs>): CastCallbacks {
        return CastCallbacks(castPrefs)
    }

    private fun createWatchCallbacks(watchManager: WatchManager): WatchManagerCallbacks {
        return WatchManagerCallbacks(watchManager)
    }

    /**
     * Four of the five config values are read from variant; the activity is passed as its class
     * name string rather than as a class reference.
     */
    fun createJalneNixComponent(
        builder: CastComponent.Builder,
        variant: AppSettings,
        castHelper: Provider<CastPrefs>,
        watchManager: WatchManager
    ): CastComponent {
        return builder
            .config(
                JalneNixConfig(
                    variant.isCastEnabled(),
                    variant.isCastAvailable(),
                    MobileActivity::class.java.name,
                    variant.castAppId(),
                    variant.isCastLoggingEnabled()
                )
            )
            .castListener(createCastCallbacks(castHelper))
            .watchListener(createWatchCallbacks(watchManager))
            .build()
    }

    fun getJalneNixControls(jalneNixComponent: CastComponent): CastCoordinator {
        return jalneNixComponent.castCoordinator()
    }

    fun getCastRemote(castComponent: CastComponent): CastRemote {
        return castComponent.castRemote()
    }

    fun getCastSettings(castComponent: CastComponent): CastSettings {
        return castComponent.castSettings()
    }

    fun getCastDiscovery(castComponent: CastComponent): AppPrefs {
        return castComponent.appPrefs()
    }

    fun getCastAnalytics(castComponent: CastComponent): CastManager {
        return castComponent.castManager()
    }

    fun getCastPlayerBridge(castComponent: CastComponent): CastPlayerBridge {
        return castComponent.castPlayerBridge()
    }

    /**
     * Each call resolves CastPrefs through the provider at that moment instead of holding one
     * instance from construction, so nothing is resolved when the listener is built.
     */
    class CastCallbacks(
        private val castPrefs: Provider<CastPrefs>
    ) : CastListener {
        override fun onCastStarted() {
            castPrefs.get().onCastStarted()
        }

        override fun isCastAllowed(): Boolean {
            return castPrefs.get().isCastAllowed()
        }

        override fun isCasting(): Boolean {
            return castPrefs.get().isCasting()
        }

        override fun onCastStopped() {
            castPrefs.get().onCastStopped()
        }

        override fun onCastSessionResumed() {
            castPrefs.get().onCastSessionResumed()
        }

        override fun isCastConnected(): Boolean {
            return castPrefs.get().isCastConnected()
        }
    }

    class WatchManagerCallbacks(
        private val watchManager: WatchManager
    ) : WatchListener {

        override fun stopWatching() {
            watchManager.stopWatching()
        }

        /**
         * Returns false when there is no current playable, it has no streamInfo, or the flag
         * itself is null; only an explicit true allows forward seeking.
         */
        override fun isForwardSeekingAllowed(): Boolean {
            return watchManager.currentPlayable?.streamInfo?.isForwardSeekingAllowed ?: false
        }
    }
}
