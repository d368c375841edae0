package com.lanvonex.mobile.views.zapping.viewpager

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.viewpager.widget.ViewPager
import channels.ChannelData
import zappingpager.ZappingPagerAdapter

/**
 * The pager of channels the user swipes over the video to zap. It tells its listener when the
 * user starts a swipe and on which page a swipe settles; pages it is scrolled to in code are not
 * reported. It lies over the video: a touch that doesn't become a swipe goes on to the video too
 * (its taps and gestures), and one that does is cancelled there.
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

    /** The video under the pager. */
    var videoView: View? = null

    init {
        addOnPageChangeListener(object : SimpleOnPageChangeListener() {
            override fun onPageScrollStateChanged(state: Int) {
                if (state == SCROLL_STATE_DRAGGING && !userDragging) {
                    userDragging = true
                    videoView?.dispatchTouchEvent(MotionEvent.obtain(0L, 0L, MotionEvent.ACTION_CANCEL, 0f, 0f, 0))
                    listener?.onSwipeStarted()
                } else if (state == SCROLL_STATE_IDLE && userDragging) {
                    userDragging = false
                    listener?.onPageSwiped(currentItem)
                }
            }
        })
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val handled = super.onTouchEvent(ev)
        if (handled && !userDragging) videoView?.dispatchTouchEvent(ev)
        return handled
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
