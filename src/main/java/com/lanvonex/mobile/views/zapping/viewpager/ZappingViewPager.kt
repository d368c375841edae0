package com.lanvonex.mobile.views.zapping.viewpager

import android.content.Context
import android.util.AttributeSet
import androidx.viewpager.widget.ViewPager
import channels.ChannelData
import zappingpager.ZappingPagerAdapter

/**
 * The pager of channels the user swipes over the video to zap. It tells its listener when the
 * user starts a swipe and on which page a swipe settles; pages it is scrolled to in code are not
 * reported.
 */
class ZappingViewPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ViewPager(context, attrs) {

    interface Listener {
        fun onSwipeStarted()

        fun onPageSwiped(position: Int)
    }

    private var listener: Listener? = null
    private var userDragging = false

    init {
        addOnPageChangeListener(object : SimpleOnPageChangeListener() {
            override fun onPageScrollStateChanged(state: Int) {
                if (state == SCROLL_STATE_DRAGGING && !userDragging) {
                    userDragging = true
                    listener?.onSwipeStarted()
                } else if (state == SCROLL_STATE_IDLE && userDragging) {
                    userDragging = false
                    listener?.onPageSwiped(currentItem)
                }
            }
        })
    }

    fun setListener(listener: Listener?) {
        this.listener = listener
    }

    private val zappingAdapter: ZappingPagerAdapter?
        get() = adapter as? ZappingPagerAdapter

    /** Pages are rebuilt from the zapping list and the pager moves to the playing item. */
    fun refresh() {
        val pagerAdapter = zappingAdapter ?: return
        pagerAdapter.notifyDataSetChanged()
        resetPosition(false)
    }

    fun scrollToChannel(channelData: ChannelData?) {
        val position = zappingAdapter?.positionOf(channelData) ?: -1
        if (position >= 0) {
            setCurrentItem(position, true)
        }
    }

    /** Back to the page of the playing item, after a swipe that didn't zap. */
    fun resetPosition() {
        resetPosition(true)
    }

    private fun resetPosition(smoothScroll: Boolean) {
        val position = zappingAdapter?.currentPosition() ?: -1
        if (position >= 0 && position != currentItem) {
            setCurrentItem(position, smoothScroll)
        }
    }
}
