/*
 * Builds a marquee's teaser list from one teaser collection: execute creates the collection,
 * starts loading its first page once subscribed, disposes it when the stream ends, and rotates
 * each emitted list so the initial teaser comes first.
 */
package usecase

import app.teaser.Teaser2
import com.lanvonex.core.component.hub.teaser.collection.TeaserCollectionFactory
import io.reactivex.Observable

/**
 * Loads the teasers of a marquee's collection, starting with the teaser at the initial index and
 * continuing round the collection.
 */
class LoadMarqueeTeaserViewStateUseCase(private val teaserCollectionFactory: TeaserCollectionFactory) {

    data class LoadMarqueeTeaserViewStateParams(val teaserCollectionId: String, val initialIndex: Int)

    fun execute(params: LoadMarqueeTeaserViewStateParams): Observable<List<Teaser2>> {
        val teaserCollection = teaserCollectionFactory.createTeaserCollection(
            params.teaserCollectionId,
            PAGE_SIZE,
            providerTeasersEnabled = false
        )
        /**
         * Loading starts in doOnSubscribe so nothing loads before a subscriber listens; doFinally
         * disposes on completion, error or disposal alike.
         */
        return teaserCollection.getTeasers()
            .doOnSubscribe { teaserCollection.loadTeasers(0, null, null) }
            .doFinally { teaserCollection.dispose() }
            .map { teasers -> startAt(teasers, params.initialIndex) }
    }

    private fun startAt(teasers: List<Teaser2>, initialIndex: Int): List<Teaser2> =
        if (initialIndex in 1 until teasers.size) {
            // Example: teasers A, B, C, D, E with index 2 give C, D, E, A, B.
            teasers.drop(initialIndex) + teasers.take(initialIndex)
        } else {
            // Index 0, a negative index or one past the end keeps the order.
            teasers
        }

    private companion object {
        const val PAGE_SIZE = 20
    }
}
