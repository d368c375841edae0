package deeplink

import android.os.Handler
import android.os.Looper
import com.lanvonex.core.tracking.Tracking.TrackingObject

/** Opens what a parsed link points to on the main screen. */
class DeepLinkRouter {

    /** The main screen, which opens each kind of link. */
    interface Host {
        fun openStartPage()
        fun openPage(page: String)
        fun playChannel(cid: String, trackingReferenceLabel: TrackingObject)
    }

    /**
     * A channel plays once the main screen that routes the link has started (its player's view is
     * attached by then); pages open at once.
     */
    fun route(deepLink: DeepLink, host: Host) {
        when (deepLink) {
            is DeepLink.Channel -> mainThread.post { host.playChannel(deepLink.cid, TrackingObject(DEEP_LINK_LABEL)) }
            is DeepLink.Page -> host.openPage(deepLink.pageId)
            DeepLink.StartPage -> host.openStartPage()
        }
    }

    private val mainThread = Handler(Looper.getMainLooper())

    private companion object {
        const val DEEP_LINK_LABEL = "deeplink"
    }
}
