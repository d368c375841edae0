package watchlist

import com.lanvonex.core.model.TeasableType
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import schedulers.RxSchedulers
import vod.VodApi

/**
 * The user's VOD watch list: loaded from ZAPI on the first observation, and changed by the adds
 * and removes ZAPI accepts. The ZAPI calls answer on the caller's thread, so they go on io.
 */
class VodWatchListRepository(private val vodApi: VodApi) {

    private val entries = BehaviorSubject.create<Set<Pair<String, TeasableType>>>()

    @Volatile
    private var loading = false

    /** Set once ZAPI has answered the list; after a failed load (shown as empty) the next observation asks again. */
    @Volatile
    private var loaded = false

    /** Whether the title is on the watch list, as it changes. */
    fun observeInWatchList(teasableId: String, teasableType: TeasableType): Observable<Boolean> {
        loadIfNeeded()
        return entries.map { (teasableId to teasableType) in it }.distinctUntilChanged()
    }

    fun add(teasableId: String, teasableType: TeasableType): Completable =
        vodApi.addToWatchList(teasableType.serialized, teasableId)
            .subscribeOn(RxSchedulers.io())
            .doOnSuccess { entries.onNext(entries.value.orEmpty() + (teasableId to teasableType)) }
            .ignoreElement()

    fun remove(teasableId: String, teasableType: TeasableType): Completable =
        vodApi.removeFromWatchList(teasableType.serialized, teasableId)
            .subscribeOn(RxSchedulers.io())
            .doOnSuccess { entries.onNext(entries.value.orEmpty() - (teasableId to teasableType)) }
            .ignoreElement()

    private fun loadIfNeeded() {
        if (loaded || loading) return
        loading = true
        vodApi.getWatchList()
            .subscribeOn(RxSchedulers.io())
            .doFinally { loading = false }
            .subscribe(
                { response -> loaded = true; entries.onNext(response.teasers.mapNotNull { t -> t.teasableType?.let { t.teasableId to it } }.toSet()) },
                { entries.onNext(emptySet()) }
            )
    }
}
