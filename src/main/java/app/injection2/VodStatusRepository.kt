package app.injection2

import com.lanvonex.core.model.TeasableType
import com.lanvonex.core.model.VodStatus
import com.lanvonex.core.model.VodStatusUpdateData
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import session.SessionManager
import xl.b_2

/**
 * Holds the user's VOD statuses: loaded from ZAPI on the first observation once a session
 * exists, and replaced title by title as playback reports new statuses.
 */
class VodStatusRepository(
    private val vodSource: VodSource,
    private val vodConfig: VodConfig,
    private val sessionManager: SessionManager
) {
    private val statuses = BehaviorSubject.create<List<VodStatus>>()

    @Volatile
    private var loading = false

    @Volatile
    private var loaded = false

    private val replacedBeforeLoad = mutableListOf<VodStatus>()

    /** All known statuses; emits an empty list without a session. */
    fun observeVodStatuses(): Observable<List<VodStatus>> {
        loadIfNeeded()
        return statuses.hide()
    }

    /** The statuses of one title, as they change. */
    fun observeStatuses(teasableId: String, teasableType: TeasableType): Observable<List<VodStatus>> =
        observeVodStatuses()
            .map { list -> list.filter { it.teasableId == teasableId && it.teasableType == teasableType } }
            .distinctUntilChanged()

    /**
     * The statuses of one title as ZAPI has them now (all statuses are asked for again: an order
     * may have been made or run out elsewhere; else the known ones), then as they change.
     */
    fun getVodStatus(teasableId: String, teasableType: TeasableType): Observable<List<VodStatus>> =
        refresh().andThen(observeStatuses(teasableId, teasableType))

    /** All statuses as ZAPI has them now (asked for again, else the known ones), then as they change. */
    fun observeVodStatusesAnew(): Observable<List<VodStatus>> = refresh().andThen(observeVodStatuses())

    /** Asks ZAPI for the statuses again and keeps them; without a session or on a failure the known ones stay. */
    private fun refresh(): Completable {
        if (sessionManager.sessionInfo == null) return Completable.complete()
        return vodSource.fetchVodStatuses()
            .doOnSuccess { statuses.onNext(it) }
            .ignoreElement()
            .onErrorComplete()
    }

    /** Reports a playback status and keeps the status ZAPI answers with. */
    fun updateVodStatus(data: VodStatusUpdateData): b_2 = b_2(
        vodSource.updateVodStatus(data)
            .doOnSuccess { status -> replace(status) }
            .ignoreElement()
    )

    private fun loadIfNeeded() {
        if (loaded || loading) return
        if (sessionManager.sessionInfo == null) {
            if (!statuses.hasValue()) statuses.onNext(emptyList())
            return
        }
        loading = true
        vodSource.fetchVodStatuses()
            .doFinally { loading = false }
            .subscribe({ list ->
                synchronized(replacedBeforeLoad) {
                    loaded = true
                    statuses.onNext(replacedBeforeLoad.fold(list) { acc, status -> withStatus(acc, status) })
                    replacedBeforeLoad.clear()
                }
            }, { if (!statuses.hasValue()) statuses.onNext(emptyList()) })
    }

    /** Keeps [status] in place of the title's earlier one, as after an order. */
    fun replace(status: VodStatus) {
        synchronized(replacedBeforeLoad) {
            if (!loaded) replacedBeforeLoad += status
            statuses.onNext(withStatus(statuses.value.orEmpty(), status))
        }
    }

    private fun withStatus(list: List<VodStatus>, status: VodStatus): List<VodStatus> =
        list.filterNot { it.teasableId == status.teasableId && it.teasableType == status.teasableType } + status
}
