/*
 * Adapts the hub's list of view states into marquee, carousel and ad rows, picking a view type
 * from each item's class and creating holders through HubItemViewHolderFactory. Before each bind
 * it hands the holder the current tracking, config and teaser listeners, and it clears them again
 * when the holder is recycled. A map of saved page positions, filled by marquee page selections
 * and by recycling, lets a marquee reopen on its last page. One view pool, shared by every
 * carousel, lets nested teaser views be reused across rows.
 */
package com.lanvonex.mobile.components.hub

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.hub.listener.TrackingObjectFactory
import com.lanvonex.core.component.hub.HubItemListAdapter
import com.lanvonex.core.component.hub.item.AdViewState
import com.lanvonex.core.component.hub.item.CarouselViewState
import com.lanvonex.core.component.hub.item.HubItemViewState
import com.lanvonex.core.component.hub.item.MarqueeViewState
import com.lanvonex.core.component.hub.teaser.collection.TeaserCollectionView
import com.lanvonex.mobile.components.hub.carousel.CarouselViewHolder
import com.lanvonex.mobile.components.hub.marquee.MarqueeViewHolder
import adview.AdViewHolder
import hub.teaser.adapter.TeaserListAdapter.TeaserType
import viewholder.BaseHubViewHolder
import nm.o_2
import actions.TeaserActionListener

class HubAdapter(
    private val hubItemViewHolderFactory: HubItemViewHolderFactory,
) : HubItemListAdapter<BaseHubViewHolder>(), MarqueeViewHolder.MarqueePageSelectionListener {

    var listener: TrackingObjectFactory? = null
    var config: TeaserActionListener? = null
    var teaserListener: TeaserCollectionView.Listener? = null
    lateinit var carouselListener: CarouselViewHolder.CarouselListener
    lateinit var marqueeListener: MarqueeViewHolder.MarqueeListener
    /**
     * Saved page positions keyed by an id string; written by onViewRecycled and onPageSelected,
     * read in onBindViewHolder.
     */
    private val positions = HashMap<String, Int>()
    /**
     * Passed to every carousel holder, so teaser views scrolled out of one carousel can be reused
     * by another.
     */
    private val recycledViewPool = RecyclerView.RecycledViewPool()
    override fun getSupportedItemClasses(): List<Class<out HubItemViewState>> =
        listOf(
            MarqueeViewState::class.java,
            AdViewState::class.java,
            CarouselViewState::class.java,
        )

    /**
     * Caps the shared pool at 20 spare views for each view type equal to one of these TeaserType
     * ordinals.
     */
    init {
        recycledViewPool.setMaxRecycledViews(TeaserType.PROGRAM.ordinal, 20)
        recycledViewPool.setMaxRecycledViews(TeaserType.AVOD.ordinal, 20)
        recycledViewPool.setMaxRecycledViews(TeaserType.PROVIDER.ordinal, 20)
        recycledViewPool.setMaxRecycledViews(TeaserType.EDITORIAL_PAGE.ordinal, 20)
        recycledViewPool.setMaxRecycledViews(TeaserType.SERIES.ordinal, 20)
        recycledViewPool.setMaxRecycledViews(TeaserType.VOD_MOVIE.ordinal, 20)
        recycledViewPool.setMaxRecycledViews(TeaserType.VOD_SERIES.ordinal, 20)
        recycledViewPool.setMaxRecycledViews(TeaserType.EDITORIAL_COLLECTION.ordinal, 20)
        recycledViewPool.setMaxRecycledViews(TeaserType.DEFAULT.ordinal, 20)
    }

    /**
     * The three listeners are bound on every row type, then the row is bound by its holder class;
     * the item casts match because getItemViewType chose the holder from the same item class.
     */
    override fun onBindViewHolder(holder: BaseHubViewHolder, position: Int) {
        holder.bindTrackingObjectFactory(listener)
        holder.bindTeaserConfig(config)
        holder.bindActionListener(teaserListener)
        // Falls back to -1 when nothing is saved for this item id; only the marquee branch uses
        // the value.
        val previousPosition = positions[(currentList[position] as HubItemViewState).id] ?: -1

        if (holder is CarouselViewHolder) {
            val viewState = currentList[position] as CarouselViewState
            holder.bindCarousel(viewState, carouselListener, recycledViewPool)
        } else if (holder is MarqueeViewHolder) {
            val viewState = currentList[position] as MarqueeViewState
            // Registers the adapter as the marquee's page selection listener, so each page change
            // is written into positions through onPageSelected.
            holder.carouselHolder = this
            holder.bindMarquee(viewState, previousPosition, marqueeListener)
        } else if (holder is AdViewHolder) {
            holder.bind(currentList[position] as AdViewState)
        }
    }

    fun rebindMarqueeItems() {
        // Each marquee item is notified at its index in currentList, so onBindViewHolder runs
        // again and passes it the saved position.
        currentList.filterIsInstance<MarqueeViewState>().forEach { notifyItemChanged(currentList.indexOf(it)) }
    }

    /**
     * viewType is an ordinal produced by getItemViewType, so ViewType.values()[1] gives CAROUSEL;
     * the enum order and that method must stay in step.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseHubViewHolder =
        hubItemViewHolderFactory.createViewHolder(parent, ViewType.values()[viewType])

    /**
     * Listeners are cleared so a holder waiting in the pool keeps no references to them.
     */
    override fun onViewRecycled(holder: BaseHubViewHolder) {
        holder.bindTrackingObjectFactory(null)
        holder.bindTeaserConfig(null)
        holder.bindActionListener(null)
        // Saved before unbind, while the holder still has its container id and its page.
        positions[holder.containerCarouselId] = holder.getFirstVisiblePosition()
        holder.unbind()
    }

    override fun onPageSelected(id: String, position: Int) {
        positions[id] = position
    }

    /**
     * Any item that is not a marquee, ad or carousel state throws, so the list may hold only these
     * three classes.
     */
    override fun getItemViewType(position: Int): Int {
        val item = currentList[position]
        return when (item) {
            is MarqueeViewState -> ViewType.MARQUEE.ordinal
            is AdViewState -> ViewType.AD.ordinal
            is CarouselViewState -> ViewType.CAROUSEL.ordinal
            else -> throw o_2("View type not supported")
        }
    }

    /**
     * Enum ordinals serve as RecyclerView view types; reordering the entries changes which holder
     * each stored type maps to.
     */
    companion object ViewTypes {
        enum class ViewType { MARQUEE, CAROUSEL, AD }
    }
}
