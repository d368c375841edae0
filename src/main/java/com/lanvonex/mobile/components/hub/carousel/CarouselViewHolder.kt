/*
 * Shows one horizontal carousel row of teasers in a hub list. bindCarousel creates a
 * TeaserCollectionPresenter for the row's collection and a fresh TeaserListAdapter, then attaches
 * this holder as the presenter's view. The presenter then drives the row through the
 * TeaserCollectionView callbacks: showTeaserCount installs paging that asks the presenter for more
 * pages, showTeasers fills the adapter, and showHubPage and showHubContent pass tracking events to
 * the CarouselListener. unbind destroys the presenter and drops the adapter and listener, so later
 * callbacks and clicks do nothing until the next bind.
 */
package com.lanvonex.mobile.components.hub.carousel

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import presenters.RecordingPresenter
import presenters.TimeProgressPresenter
import com.lanvonex.core.component.hub.HubPage
import com.lanvonex.core.component.hub.hubcontent.HubContent
import com.lanvonex.core.component.hub.item.CarouselViewState
import com.lanvonex.core.component.hub.options.OptionsViewState
import com.lanvonex.core.component.hub.teaser.collection.TeaserCollectionPresenter
import com.lanvonex.core.component.hub.teaser.collection.TeaserCollectionPresenterFactory
import com.lanvonex.core.component.hub.teaser.collection.TeaserCollectionView
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.core.tracking.TrackingContext
import com.lanvonex.core.util.ProgramDateFormatter
import com.lanvonex.mobile.components.hub.PagingScrollListener
import ic.BaseHubViewHolder
import jc.HubOptions
import mm.Provider
import app.teaser.Teaser2
import app.hub.listener.TrackingObjectProvider
import app.config2.R
import tracking.interaction.InteractionTrackingFactory
import hub.teaser.adapter.TeaserListAdapter
import app.injection.SpacingItemDecoration

class CarouselViewHolder(
    itemView: View,
    private val liveProgressTimeViewPresenterProvider: Provider<TimeProgressPresenter>,
    private val recordingStatusLiveIconViewPresenterProvider: Provider<RecordingPresenter>,
    private val dateFormatHelper: ProgramDateFormatter,
    private val teaserCollectionPresenterFactory: TeaserCollectionPresenterFactory
) : BaseHubViewHolder(itemView), TeaserCollectionView, TrackingObjectProvider {

    /**
     * Set in bindCarousel and cleared in unbind; while null, tracking events from the presenter
     * are dropped.
     */
    private var listener: CarouselListener? = null
    /**
     * A new presenter is created on every bind; the null-safe calls make paging, header clicks and
     * id lookups no-ops after unbind.
     */
    private var presenter: TeaserCollectionPresenter? = null
    private var adapter: TeaserListAdapter? = null

    /**
     * Falls back to an empty string when no presenter is bound, which is what tracking then
     * receives as the id.
     */
    override val collectionId: String
        get() = presenter?.collectionId.orEmpty()

    /**
     * Resolved lazily on first read, which happens in the init block through itemPadding.
     */
    private val itemPaddingPx: Int by lazy {
        itemView.resources.getDimensionPixelSize(com.sak.player.R.dimen.mobile_highlights_carrousel_item_padding)
    }

    private val carouselRecyclerView =
        itemView.findViewById<RecyclerView>(R.id.carousel_recyclerview)
    private val headerTextView =
        itemView.findViewById<TextView>(R.id.carousel_header_text_view)
    private val headerContainer =
        itemView.findViewById<LinearLayout>(R.id.carousel_header_container)

    private var scrollListener: PagingScrollListener? = null

    init {
        // Decoration and layout manager are installed once per holder, not per bind, so rebinding
        // does not stack extra spacing decorations.
        carouselRecyclerView.addItemDecoration(
            SpacingItemDecoration(
                itemPadding,
                true
            )
        )
        carouselRecyclerView.layoutManager = LinearLayoutManager(
            carouselRecyclerView.context,
            LinearLayoutManager.HORIZONTAL,
            false
        )
    }

    /**
     * A getter with no backing field, so the init block can call it even though it is declared
     * further down.
     */
    private val itemPadding
        get() = itemPaddingPx

    val trackingSource: TrackingContext
        get() = TrackingContext.CAROUSEL

    /**
     * Returns Tracking.EMPTY when the inherited trackingObjectFactory is null.
     */
    private fun buildTrackingObject(): Tracking.TrackingObject =
        trackingObjectFactory?.createTrackingObject(collectionId, trackingSource)
            ?: Tracking.EMPTY

    override fun showTeaserCount(teaserCount: Int) {
        // Removes the previous paging listener first, so repeated calls do not leave several
        // listeners each triggering loadPage.
        scrollListener?.let { carouselRecyclerView.removeOnScrollListener(it) }

        // The callback hands the listener's value to presenter.loadPage; once unbind has nulled
        // the presenter, paging requests are ignored.
        scrollListener = PagingScrollListener(
            8,
            teaserCount,
        ) { presenter?.loadPage(it) }

        // The non-null assertion holds because the field was assigned in the previous statement.
        carouselRecyclerView.addOnScrollListener(scrollListener!!)
    }

    override fun showTeasers(teasers: List<Teaser2>) {
        adapter?.submitList(teasers)
    }

    override fun showHubPage(hubPage: HubPage) {
        listener?.onPageTracked(hubPage, buildTrackingObject())
    }

    override fun showEmptyState() {
        // Notifies the inherited teaserCollectionListener with this holder; nothing happens if
        // that listener is null.
        teaserCollectionListener?.onViewAttached(this)
    }

    override fun showHubContent(hubContent: HubContent) {
        listener?.onHubContentTracked(hubContent, buildTrackingObject())
    }

    override fun getFirstVisiblePosition(): Int {
        // Returns -1 when the layout manager is missing or is not a LinearLayoutManager.
        val layoutManager = carouselRecyclerView.layoutManager as? LinearLayoutManager
        return layoutManager?.a2() ?: -1
    }

    override fun showTitleAndCount(title: String, count: Int) {
        headerTextView.text = title
        // Each call replaces the previous click listener; clicks after unbind reach no presenter.
        headerContainer.setOnClickListener {
            presenter?.openContent()
        }
    }

    override fun unbind() {
        // The presenter is destroyed before the reference is dropped, and the adapter's teaser
        // listener is cleared before the adapter is released. The scroll listener stays
        // registered, but its callback reaches no presenter until showTeasers' counterpart
        // showTeaserCount replaces it.
        presenter?.onDestroy()
        presenter = null
        adapter?.setTeaserListener(null)
        adapter = null
        headerTextView.text = ""
        listener = null
    }

    override fun getTrackingObject(position: Int): Tracking.TrackingObject {
        // With no adapter bound, interaction data is built from an empty list.
        val interactionTrackingData = InteractionTrackingFactory
            .buildInteractionTrackingData(collectionId, position, adapter?.currentList ?: emptyList())
        return trackingObjectFactory?.createTrackingObjectWithData(
            collectionId,
            trackingSource,
            interactionTrackingData
        ) ?: Tracking.EMPTY
    }

    /**
     * attachView is called last, so the listener, adapter and view pool are already in place for
     * any callback the presenter makes on attach.
     */
    fun bindCarousel(
        carouselViewState: CarouselViewState,
        listener: CarouselListener,
        viewPool: RecyclerView.RecycledViewPool
    ) {
        this.listener = listener
        presenter = teaserCollectionPresenterFactory.create(
            carouselViewState.teaserCollectionId,
            carouselViewState.perPage,
            carouselViewState.shouldHideDescriptions
        )
        adapter = TeaserListAdapter(
            this,
            liveProgressTimeViewPresenterProvider,
            recordingStatusLiveIconViewPresenterProvider,
            dateFormatHelper
        ).apply {
            setTeaserListener(teaserListener)
        }
        // The pool comes from the caller, so several carousels can share recycled item views.
        carouselRecyclerView.setRecycledViewPool(viewPool)
        carouselRecyclerView.adapter = adapter
        presenter?.attachView(this)
    }

    /**
     * The remaining view callbacks have no effect in a carousel row.
     */
    override fun showSortOptions(optionsViewState: OptionsViewState) {
    }

    override fun hideProgress() {
    }

    override fun showTitle(subNavigationId: String) {
    }

    override fun showFilterSheet(hubOptions: HubOptions) {
    }

    override fun showFilterCount(visibility: Int, count: Int) {
    }

    override fun notifyRefreshed() {
    }

    /**
     * Receives tracking events together with the tracking object built for this carousel.
     */
    interface CarouselListener {
        fun onPageTracked(hubPage: HubPage, trackingObject: Tracking.TrackingObject)
        fun onHubContentTracked(hubContent: HubContent, trackingObject: Tracking.TrackingObject)
    }
}
