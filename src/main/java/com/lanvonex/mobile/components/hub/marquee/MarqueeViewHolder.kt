/*
 * Shows a paged marquee of teasers in a ViewPager2 backed by one MarqueeAdapter per holder.
 * bindMarquee keeps the existing presenter when the collection id is unchanged; otherwise it
 * detaches the old one, creates and seeds a new one, wires the click listener and page listener,
 * lays out the container and attaches. Page selections are written back to
 * presenter.currentPosition and reported to carouselHolder. The last applied orientation is
 * remembered so a rebind after rotation redoes the layout and restores the current page.
 */
package com.lanvonex.mobile.components.hub.marquee

import android.content.res.Configuration
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import androidx.viewpager2.widget.ViewPager2
import presenters.RecordingPresenter
import presenters.TimeProgressPresenter
import com.lanvonex.core.component.hub.item.MarqueeViewState
import com.lanvonex.core.tracking.Tracking
import com.lanvonex.core.tracking.TrackingContext
import com.lanvonex.core.util.ProgramDateFormatter
import com.lanvonex.mobile.components.hub.marquee.adapter.MarqueeAdapter
import com.lanvonex.mobile.components.hub.marquee.presenter.MarqueePresenter
import com.lanvonex.mobile.components.hub.marquee.presenter.MarqueePresenterFactory
import ic.BaseHubViewHolder
import mm.Provider
import oc.TeaserActionListener
import app.marquee.MarqueePageListener
import app.teaser.Teaser2
import ph.MarqueePageTransformer
import app.hub.listener.TrackingObjectProvider
import app.config2.R
import tracking.interaction.InteractionTrackingFactory

class MarqueeViewHolder(
    itemView: View,
    liveProgressTimeViewPresenterProvider: Provider<TimeProgressPresenter>,
    recordingStatusLiveIconViewPresenterProvider: Provider<RecordingPresenter>,
    dateFormatHelper: ProgramDateFormatter,
    private val marqueePresenterFactory: MarqueePresenterFactory
) :
    BaseHubViewHolder(itemView), MarqueeView, TrackingObjectProvider {
    private var listener: MarqueeListener? = null
    /**
     * Kept across binds of the same collection, so its currentPosition survives rebinding.
     */
    private var presenter: MarqueePresenter? = null

    val viewPager: ViewPager2 = itemView.findViewById(R.id.marquee_view_pager2)

    private val container = itemView.findViewById<RelativeLayout>(R.id.marquee_container)
    /**
     * Starts as portrait and is updated only by updateLayoutForOrientation.
     */
    private var lastOrientation: Int = Configuration.ORIENTATION_PORTRAIT

    /**
     * Created once at construction and reused for every bind; only its click listener changes.
     */
    private val marqueeAdapter: MarqueeAdapter = MarqueeAdapter(
        dateFormatHelper,
        liveProgressTimeViewPresenterProvider,
        recordingStatusLiveIconViewPresenterProvider,
        this
    )

    /**
     * Set by the owner and cleared in unbind; receives the collection id and each selected
     * position.
     */
    var carouselHolder: MarqueePageSelectionListener? = null
    /**
     * Assigned only in registerPageListener, so unbind must not run before a first bindMarquee, or
     * reading it throws UninitializedPropertyAccessException.
     */
    private lateinit var marqueePageListener: MarqueePageListener

    init {
        viewPager.adapter = marqueeAdapter
    }

    private fun registerPageListener() {
        // The first callback moves the pager to a position without animation; the second takes a
        // selected position, stores it in the presenter and reports it with the collection id.
        marqueePageListener = MarqueePageListener(
            this,
            { toPosition -> viewPager.setCurrentItem(toPosition, false) }
        ) { position ->
            presenter?.currentPosition = position
            carouselHolder?.onPageSelected(collectionId, position)
        }

        // Each call registers a new callback, so callers unregister the previous one first, as
        // bindMarquee does.
        viewPager.registerOnPageChangeCallback(marqueePageListener)
    }

    private fun updateLayoutForOrientation(orientation: Int) {
        lastOrientation = orientation

        // A dimension of 0 px selects WRAP_CONTENT; any other value fixes the container height to
        // it.
        val h = itemView.resources.getDimensionPixelSize(com.sak.player.R.dimen.marquee_height)
        container.layoutParams = if (h != 0) {
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, h)
        } else {
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        }
        // After the layout change, the presenter's stored position is restored with a smooth
        // scroll.
        presenter?.let {
            setCurrentPage(it.currentPosition, true)
        }
    }

    override fun showTeasers(teasers: List<Teaser2>) {
        marqueeAdapter.submitList(teasers)
        // Clipping is off and one page is kept on each side, so neighbouring pages stay laid out
        // and can be drawn outside the pager's bounds.
        viewPager.clipChildren = false
        viewPager.clipToPadding = false
        viewPager.offscreenPageLimit = 1
        viewPager.setPageTransformer(
            MarqueePageTransformer()
        )
    }

    override fun setCurrentPage(itemIndex: Int, smoothScroll: Boolean) {
        // Posted to the pager's message queue, so the move runs after current work, such as a list
        // just submitted, instead of immediately.
        viewPager.post {
            viewPager.setCurrentItem(itemIndex, smoothScroll)
        }
    }

    override fun getFirstVisiblePosition(): Int = viewPager.currentItem

    override val collectionId: String
        get() = presenter?.teaserCollectionId.orEmpty()

    override fun unbind() {
        // Nulling the presenter forces the next bindMarquee to build a new one, whatever its
        // collection id.
        presenter?.detach()
        presenter = null
        marqueeAdapter.clickListener = null
        carouselHolder = null
        viewPager.unregisterOnPageChangeCallback(marqueePageListener)
    }

    override fun getTrackingObject(position: Int): Tracking.TrackingObject {
        val interactionTrackingData = InteractionTrackingFactory
            .buildInteractionTrackingData(collectionId, position, marqueeAdapter.currentList)
        return trackingObjectFactory?.createTrackingObjectWithData(
            collectionId,
            TrackingContext.MARQUEE,
            interactionTrackingData
        ) ?: Tracking.EMPTY
    }

    fun bindMarquee(
        marqueeViewState: MarqueeViewState,
        position: Int,
        listener: MarqueeListener
    ) {
        val orientation = itemView.resources.configuration.orientation

        this.listener = listener

        // Example: rebinding with the same collection id keeps presenter and page; a different id
        // first detaches the old presenter and unregisters its page callback, so only one callback
        // is ever registered.
        if (presenter == null || presenter?.teaserCollectionId != marqueeViewState.teaserCollectionId) {
            presenter?.let {
                it.detach()
                viewPager.unregisterOnPageChangeCallback(marqueePageListener)
            }
            presenter = marqueePresenterFactory.create().apply {
                teaserCollectionId = marqueeViewState.teaserCollectionId
                initialIndex = marqueeViewState.initialIndex
                // Seeded with the position passed to bindMarquee, which is also restored by the
                // layout step below.
                currentPosition = position
            }

            marqueeAdapter.clickListener = teaserListener
            registerPageListener()
            // Runs before attach and records the orientation, so the check below does not redo the
            // layout for a new presenter.
            updateLayoutForOrientation(orientation)

            presenter?.attach(this)
        }

        // Handles rotation when the presenter was kept: relays out and restores the current page.
        if (orientation != lastOrientation) {
            updateLayoutForOrientation(orientation)
        }
    }

    /**
     * Teaser action callbacks only; adds no members of its own.
     */
    interface MarqueeListener : TeaserActionListener

    /**
     * Told which page of which marquee is selected.
     */
    interface MarqueePageSelectionListener {
        fun onPageSelected(marqueeId: String, position: Int)
    }
}
