package castwrapper

import com.lanvonex.core.service.retrofit.WatchManager

/** The watch session as the cast notification's buttons see it. */
class CastWatchManagerWrapper(private val watchManager: WatchManager) {

    fun stopWatching() {
        watchManager.stopWatching()
    }

    /** Skipping forward is allowed only where the stream allows forward seeking. */
    fun canSeekForward(): Boolean = watchManager.currentPlayable?.streamInfo?.isForwardSeekingAllowed ?: false
}
