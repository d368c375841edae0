package com.lanvonex.mobile.components.hub.marquee.presenter

import am.c_2
import androidx.recyclerview.widget.RecyclerView
import com.lanvonex.mobile.components.hub.marquee.MarqueeView
import rx.subscribeBy
import teaser.Teaser
import usecase.LoadMarqueeTeaserViewStateUseCase

class MarqueePresenter(private val loadMarqueeTeaserViewStateUseCase: LoadMarqueeTeaserViewStateUseCase) {

    lateinit var teaserCollectionId: String
    private var view: MarqueeView? = null
    private var subscription: c_2? = null
    var initialIndex = 0

    /**
     * Stays NO_POSITION until set from outside, which makes the carousel open on index 2.
     */
    var currentPosition = RecyclerView.NO_POSITION

    fun attach(view: MarqueeView) {
        this.view = view
        // Disposes any earlier subscription so that repeated attach calls never leave two streams
        // writing to the view.
        subscription?.D()

        subscription = loadMarqueeTeaserViewStateUseCase.execute(
            LoadMarqueeTeaserViewStateUseCase.LoadMarqueeTeaserViewStateParams(teaserCollectionId, initialIndex),
        ).subscribeBy {
            // Runs before the list is replaced; showTeasers scrolls again once the new items are
            // in place.
            scrollToCurrentPosition()
            showTeasers(it)
        }
    }

    fun detach() {
        subscription?.D()
        view = null
    }

    private fun showTeasers(nonClonedTeasers: List<Teaser>) {
        val teasers = arrayListOf<Teaser>()

        teasers.clear()
        teasers.addAll(nonClonedTeasers)

        // More than 2 teasers => display clones for infinite scroll
        if (nonClonedTeasers.size > 2) {
            // Cloning teasers for endless scrolling
            teasers.add(0, teasers[teasers.size - 1])
            // Indices refer to the list as it grows. A,B,C,D becomes C,D,A,B,C,D,A,B, so real
            // items start at index 2.
            teasers.add(0, teasers[teasers.size - 2])
            teasers.add(teasers[2])
            teasers.add(teasers[3])
        }

        view?.showTeasers(teasers)

        // For endless scrolling there will be always one teaser in the first half of
        // the list (if there are at least three teasers). So you always have the teaser
        // on the left and right of the one which is shown (except if you have less than three teasers).
        if (nonClonedTeasers.size > 2) {
            scrollToCurrentPosition()
        } else {
            // With two or fewer teasers there are no clones, so the first real teaser sits at
            // index 0.
            view?.setCurrentPage(0, false)
        }
    }

    private fun scrollToCurrentPosition() {
        // Positions 0 to 2 all map to 2, so a leading clone is never the starting page.
        if (currentPosition == RecyclerView.NO_POSITION) {
            // start at the first teaser after the two leading clones
            view?.setCurrentPage(2, false)
        } else {
            // Scroll carousel only if the selected teaser is beyond the first displayed one
            if (currentPosition > 2) {
                view?.setCurrentPage(currentPosition, false)
            } else {
                // start at the first teaser after the two leading clones
                view?.setCurrentPage(2, false)
            }
        }
    }
}
