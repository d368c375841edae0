package zappingpager

import channels.ChannelData
import com.lanvonex.android.coremodule.util.SimpleTimer
import com.lanvonex.mobile.views.zapping.ZappingInfoProvider
import com.lanvonex.mobile.views.zapping.viewpager.ZappingViewPager

/**
 * Turns swipes on the zapping pager into channel selections: a swipe that settles on another
 * channel selects it after a short pause (a further swipe in that pause replaces it), in the
 * direction of the swipe; a new swipe first cancels a zap still pending.
 */
class ZappingPresenter(
    private val zappingPagerAdapter: ZappingPagerAdapter,
    private val zappingInfoProvider: ZappingInfoProvider,
    private val timer: SimpleTimer
) : ZappingViewPager.Listener {

    interface ZappingListener {
        fun onChannelSelected(channelData: ChannelData, navigationDirection: ZapDirection)

        fun cancelPendingZap()
    }

    private var listener: ZappingListener? = null
    private var currentChannel: ChannelData? = null

    fun setListener(listener: ZappingListener?) {
        this.listener = listener
        if (listener == null) {
            timer.cancel()
        }
    }

    fun setCurrentChannel(channelData: ChannelData?) {
        currentChannel = channelData
    }

    override fun onSwipeStarted() {
        timer.cancel()
        listener?.cancelPendingZap()
    }

    override fun onPageSwiped(position: Int) {
        val list = zappingInfoProvider.zappingList
        val channelData = list.getChannelData(position) ?: return
        val currentPosition = zappingPagerAdapter.currentPosition().takeIf { it >= 0 }
            ?: currentChannel?.let { list.indexOfChannelData(it) } ?: -1
        if (position == currentPosition) {
            return
        }
        val direction = if (position > currentPosition) ZapDirection.Forward else ZapDirection.Backward
        timer.cancel()
        timer.schedule(ZAP_DELAY_MS) {
            listener?.onChannelSelected(channelData, direction)
        }
    }

    companion object {
        private const val ZAP_DELAY_MS = 500L
    }
}
