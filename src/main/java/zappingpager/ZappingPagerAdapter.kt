package zappingpager

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import app.injection.ZapiImageUrlFactory
import channels.ChannelData
import com.facebook.drawee.view.SimpleDraweeView
import com.lanvonex.core.util.ImageSize
import com.lanvonex.mobile.views.zapping.ProgramBaseInfoMapper
import com.lanvonex.mobile.views.zapping.ZappingInfoProvider
import zapping.datasources.ZappingItem

/**
 * One page per item of the zapping list: the programme's image with its title and subtitle, shown
 * while the user swipes between channels. Pages are rebuilt whenever the list or the playing item
 * changes, after which the page-ready listener is told.
 */
class ZappingPagerAdapter(
    private val zappingInfoProvider: ZappingInfoProvider,
    private val programBaseInfoMapper: ProgramBaseInfoMapper,
    private val zapiImageUrlFactory: ZapiImageUrlFactory
) : PagerAdapter(), ZappingInfoProvider.Listener {

    private var onPageReadyListener: (() -> Unit)? = null

    init {
        zappingInfoProvider.addListener(this)
    }

    fun setOnPageReadyListener(listener: (() -> Unit)?) {
        onPageReadyListener = listener
    }

    fun getItem(position: Int): ZappingItem? = zappingInfoProvider.zappingList.getItem(position)

    /** The page of the playing item, -1 when it isn't in the list. */
    fun currentPosition(): Int = zappingInfoProvider.currentIndex

    fun positionOf(channelData: ChannelData?): Int = zappingInfoProvider.zappingList.indexOfChannelData(channelData)

    override fun onZappingInfoChanged() {
        notifyDataSetChanged()
        onPageReadyListener?.invoke()
    }

    override fun getCount(): Int = zappingInfoProvider.zappingList.count

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

    // Every page is rebuilt on a change, as any position may now hold another channel.
    override fun getItemPosition(`object`: Any): Int = POSITION_NONE

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val context = container.context
        val page = FrameLayout(context)
        val image = SimpleDraweeView(context)
        val title = TextView(context).apply {
            setTextColor(Color.WHITE)
            gravity = Gravity.CENTER
        }
        page.addView(image, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        page.addView(
            title,
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER)
        )
        getItem(position)?.let { item ->
            val info = programBaseInfoMapper.createStreamInfoViewState(item.programBaseInfo, false)
            title.text = listOfNotNull(info.title, info.subtitle).joinToString("\n")
            image.setImageURI(zapiImageUrlFactory.getImageUrl(item.programBaseInfo.logo, ImageSize.DETAIL_LOW))
        }
        container.addView(page)
        return page
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }
}
