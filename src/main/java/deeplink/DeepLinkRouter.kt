package deeplink

import android.os.Handler
import android.os.Looper
import com.lanvonex.core.epg.EpgRepository
import com.lanvonex.core.tracking.Tracking.TrackingObject
import schedulers.AppSchedulers

/** Opens what a parsed link points to on the main screen. */
class DeepLinkRouter {

    /** The main screen, which opens each kind of link. */
    interface Host {
        fun openStartPage()
        fun openPage(page: String)
        fun playChannel(cid: String, trackingReferenceLabel: TrackingObject)
        fun openProgram(cid: String, programId: Long, screen: TrackingObject)
    }

    /** Where a programme link's programme is looked up (its channel); without it the link opens the start page. */
    var epgRepository: EpgRepository? = null

    /**
     * A channel plays over the start page once the main screen that routes the link has started (its
     * player's view is attached by then); pages open at once.
     */
    fun route(deepLink: DeepLink, host: Host) {
        when (deepLink) {
            is DeepLink.Channel -> {
                host.openStartPage()
                mainThread.post { host.playChannel(deepLink.cid, TrackingObject(DEEP_LINK_LABEL)) }
            }
            is DeepLink.Page -> host.openPage(deepLink.pageId)
            DeepLink.StartPage -> host.openStartPage()
            // The start page first, the programme's details over it once the backend gave its channel.
            is DeepLink.Program -> {
                host.openStartPage()
                epgRepository?.findShow(deepLink.programId)
                    ?.subscribeOn(AppSchedulers.io())
                    ?.observeOn(AppSchedulers.mainThread())
                    ?.subscribe({ program -> program.cid?.let { host.openProgram(it, deepLink.programId, TrackingObject(DEEP_LINK_LABEL)) } }, { })
            }
        }
    }

    private val mainThread = Handler(Looper.getMainLooper())

    private companion object {
        const val DEEP_LINK_LABEL = "deeplink"
    }
}
