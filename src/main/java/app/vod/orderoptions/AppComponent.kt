package app.vod.orderoptions

import com.lanvonex.core.view.PauseAdView
import com.lanvonex.core.views.gt12.NonLinearAdParser
import com.lanvonex.core.views.gt12.PauseAdPresenter
import com.lanvonex.core.service.retrofit.TrackingEventFactory
import com.lanvonex.core.prefs.AdTrackingPrefs
import com.lanvonex.mobile.AppInjection
import com.lanvonex.core.dagger.application.CoreComponent
import android.content.Context
import com.lanvonex.core.dagger.application.NetworkComponent
import com.lanvonex.core.dagger.application.SessionComponent

/**
 * The graph that the application builds on request from its core, session and network
 * components and the application context; it serves as the [PauseAdComponent]: the pause ad's
 * presenter takes the core graph's ad id and the app's tracker.
 */
class AppComponent private constructor(
    val coreComponent: Any?,
    val sessionComponent: SessionComponent,
    val networkComponent: NetworkComponent,
    val context: Context
) : PauseAdComponent {

    class Builder {
        private var coreComponent: Any? = null
        private var sessionComponent: SessionComponent? = null
        private var networkComponent: NetworkComponent? = null
        private var context: Context? = null

        fun coreComponent(coreComponent: Any) = apply { this.coreComponent = coreComponent }

        fun sessionComponent(sessionComponent: SessionComponent) = apply { this.sessionComponent = sessionComponent }

        fun networkComponent(networkComponent: NetworkComponent) = apply { this.networkComponent = networkComponent }

        fun context(context: Context) = apply { this.context = context }

        /** Throws IllegalStateException if the session, network or context part was not set. */
        fun build() = AppComponent(
            coreComponent, checkNotNull(sessionComponent), checkNotNull(networkComponent),
            checkNotNull(context)
        )
    }

    /**
     * The pause ad's presenter: the ad server called through the session's HTTP client, the ad id
     * of the core graph (the one the watch intents renew), the app's tracker.
     */
    override fun inject(view: PauseAdView) {
        view.pauseAdPresenter = PauseAdPresenter(
            sessionComponent.retrofit.create(TrackingEventFactory::class.java),
            NonLinearAdParser(),
            AppInjection.zTracker(),
            (coreComponent as CoreComponent).adIdHolder,
            AdTrackingPrefs(context)
        )
    }

    companion object {
        @JvmStatic
        fun builder() = Builder()
    }
}
