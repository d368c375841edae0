package app.vod.orderoptions

import com.lanvonex.core.view.PauseAdView

/**
 * The graph behind the pause ad view, which the application builds on request.
 */
interface PauseAdComponent {
    fun inject(view: PauseAdView)
}
