package deeplink

import com.lanvonex.core.tracking.Tracking.TrackingObject

/** Opens what a parsed link points to on the main screen. */
class DeepLinkRouter {

    /** The main screen, which opens each kind of link. */
    interface Host {
        fun openStartPage()
        fun openPage(page: String)
        fun playChannel(cid: String, trackingReferenceLabel: TrackingObject)
    }

    fun route(deepLink: DeepLink, host: Host) = when (deepLink) {
        is DeepLink.Channel -> host.playChannel(deepLink.cid, TrackingObject(DEEP_LINK_LABEL))
        is DeepLink.Page -> host.openPage(deepLink.pageId)
        DeepLink.StartPage -> host.openStartPage()
    }

    private companion object {
        const val DEEP_LINK_LABEL = "deeplink"
    }
}
