/*
 * Loads pages of a teaser collection and turns each page into Teaser2 models. For the local
 * recording variant, a page can instead be filtered, sorted and paged on the client from playable
 * local recordings. Each teaser is enriched by combining live channel, recording, series
 * recording, local recording, VOD status and progress streams. Each successful load folds that
 * page's stream into an accumulated combineLatest chain held in currentTeaserDataObservable, then
 * resubscribes, so earlier pages keep updating alongside new ones. Title, options, sub navigation
 * and the description flag go out through separate subjects read via getters. Call resetTeasers
 * before reloading from page zero, or new pages are appended after the old ones.
 */
package com.lanvonex.core.component.hub.teaser.collection

import android.os.Build
import channels.ChannelsDataSource
import com.lanvonex.core.lpvr.localrecording.data.OfflineLocalRecording
import com.lanvonex.core.model.HubFilter
import com.lanvonex.core.model.HubFilterGroup
import com.lanvonex.core.model.Teaser
import com.lanvonex.core.model.programinfo.ProgramInfoResponse
import com.lanvonex.core.service.response.TeaserCollectionResponse
import factory.ProviderTeaserFactory
import factory.TeaserModelFactory
import hub.HubOptions
import hub.SelectedHubFilters
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.rxkotlin.addTo
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import kotlin.math.min
import localrecording.CollectionCache
import model.ContentTeaser
import app.teaser.ProgramTeaser
import app.teaser.Teaser2
import progress.ProgressRepository
import app.scheduler.SchedulerProvider
import app.config2.AppSettings
import util.isTimePlayable
import util.subscribeNext
import util.subscribeSuccess
import app.injection2.VodStatusRepository

/**
 * Takes a [Teaser] list from [TeaserCollectionZapiDataSource], fetches corresponding model objects from
 * different data sources and composes the [Teaser2] list.
 *
 * If [providerTeasersEnabled] is set, a provider teaser from [ProviderTeaserFactory] is put in front of
 * the first teasers of the collection.
 *
 * [teaserDescriptionHidden] is published as the flag that hides the teaser descriptions.
 */
internal class TeaserCollectionPresenter2(
    private val teaserCollectionId: String,
    private val pageSize: Int,
    private val teaserCollectionZapiDataSource: TeaserCollectionZapiDataSource,
    private val teaserModelFactory: TeaserModelFactory,
    private val channelsDataSource: ChannelsDataSource,
    private val isRecordingPlayingDataSource: IsRecordingPlayingDataSource,
    private val isSeriesRecordingActiveDataSource: IsSeriesRecordingActiveDataSource,
    private val vodStatusRepository: VodStatusRepository,
    private val progressRepository: ProgressRepository,
    private val providerTeasersEnabled: Boolean,
    private val teaserDescriptionHidden: Boolean,
    private val localRecordingRepository: CollectionCache,
    private val localRecordingTeaserFactory: LocalRecordingTeaserMapper,
    private val providerTeaserFactory: ProviderTeaserFactory,
    private val variant: AppSettings,
) {
    /**
     * A plain subject keeps no last value, so a subscriber only sees states published after it
     * subscribes.
     */
    private val titleAndSizePublishSubject = PublishSubject.create<TeaserCollectionTitleViewState>()

    /**
     * Receives the whole accumulated list, including provider teasers, each time any source of any
     * loaded page emits.
     */
    private val teasersPublishSubject = PublishSubject.create<List<Teaser2>>()

    private val teaserHideDescriptionFlag = PublishSubject.create<Boolean>()

    private val subNavigationPublicIdPublishSubject = PublishSubject.create<String>()

    private val optionsPublishSubject = PublishSubject.create<HubOptions>()

    private val disposables = CompositeDisposable()

    /**
     * Kept outside disposables so observeTeasers can replace it without clearing the load
     * subscriptions.
     */
    private var pendingRequest: Disposable? = null

    /**
     * Starts as a single empty list so the first combineLatest in mergeTeasers has a left side
     * that emits at once.
     */
    private var currentTeaserDataObservable: Observable<List<Teaser2>> =
        Observable.just(emptyList())

    /**
     *  Loads a page of the collection and publishes its teasers, title and size, description visibility,
     *  sub navigation and options.
     *
     *  The request runs on the io scheduler; the results are handled on the main thread.
     */
    fun loadTeasers(page: Int, filters: Map<String, String>?, sort: String?) {
        // The end offset is exclusive: page 2 with pageSize 20 requests offsets 40 to 60.
        val teasers =
            teaserCollectionZapiDataSource.fetchTeaserCollection(teaserCollectionId, page * pageSize, (page + 1) * pageSize, sort, filters)
                .flatMap {
                    // Either passes the response through unchanged or swaps its teasers and total
                    // for client-paged local recordings.
                    applyClientFilters(
                        response = it,
                        page = page,
                        pageSize = pageSize,
                    )
                }

        teasers.subscribeOn(SchedulerProvider.io())
            .observeOn(SchedulerProvider.mainThread())
            .subscribeSuccess {
                // mergeTeasers must extend the accumulated observable before observeTeasers
                // resubscribes to it, or this page would not appear until a later load.
                mergeTeasers(it)
                observeTeasers()
                publishTitleAndSize(it)
                publishDescriptionVisibility()
                // Nothing is published when the response has no sub navigation id, so subscribers
                // keep the previous one.
                it.subNavigationPublicId?.let(subNavigationPublicIdPublishSubject::onNext)
                publishOptions(it)
            }
            .addTo(disposables)
    }

    /**
     * Resets the accumulated teaser data so that the next load starts from an empty list.
     */
    fun resetTeasers() {
        // pendingRequest is not disposed here, so the old list stays subscribed until the next
        // loadTeasers calls observeTeasers.
        currentTeaserDataObservable = Observable.just(emptyList())
    }

    fun dispose() {
        // clear disposes the load subscriptions but leaves the composite usable for later loads;
        // pendingRequest is disposed separately because it was never added.
        disposables.clear()
        pendingRequest?.dispose()
    }

    fun getOptions(): Observable<HubOptions> {
        return optionsPublishSubject.distinctUntilChanged()
    }

    fun getPageSize(): Int = pageSize

    fun getSubNavigationPublicId(): Observable<String> {
        return subNavigationPublicIdPublishSubject.distinctUntilChanged()
    }

    fun getCollectionId(): String = teaserCollectionId

    fun getTeaserHideDescription(): Observable<Boolean> {
        return teaserHideDescriptionFlag.distinctUntilChanged()
    }

    /**
     * Unlike the other getters, no distinctUntilChanged is applied, so every recomputed list
     * reaches subscribers.
     */
    fun getTeasers(): Observable<List<Teaser2>> = teasersPublishSubject

    fun getTitleAndSize(): Observable<TeaserCollectionTitleViewState> {
        return titleAndSizePublishSubject.distinctUntilChanged()
    }

    private fun buildTeasers(teasers: List<Teaser>): Observable<List<Teaser2>> {
        // Teasers without a cid add nothing to the channel request.
        val cids = teasers.mapNotNull(Teaser::getCid)
        val channelRequest = channelsDataSource.observeChannels(cids).startWithEmpty()
        val recordingRequest = isRecordingPlayingDataSource.observeRecordingItems().startWithEmpty()
        val seriesRecordingRequest =
            isSeriesRecordingActiveDataSource.observeSeriesRecordingActive(teasers).startWithEmpty()
        val localRecordingsRequest = isRecordingPlayingDataSource.observeLocalRecordings().startWithEmpty()
        val vodStatusRequest =
            vodStatusRepository.observeVodStatuses().startWithEmpty()
        val progressRequest = progressRepository.observeProgress().startWithEmpty()

        // Each source starts with an empty list, so the combiner runs at once with partial data
        // and rebuilds all models whenever any single source emits.
        return Observables.combineLatest(
            channelRequest,
            recordingRequest,
            seriesRecordingRequest,
            localRecordingsRequest,
            vodStatusRequest,
            progressRequest,
        ) { channels, recordings, series, localRecordings, vodStatuses, progress ->
            teasers.mapNotNull { teaser ->
                val channel = channels.firstOrNull { it.cid == teaser.cid }
                // For a teasable that is not a ProgramInfoResponse the right side is null, so it
                // matches only a recording whose program id is also null.
                val recording = recordings.firstOrNull { it.program.programId == (teaser.teasable as? ProgramInfoResponse)?.programId }
                val seriesRecording = series.firstOrNull { it.teasableId == teaser.teasableId }
                // Matches on program id whether the teasable is an offline local recording or
                // program info; for any other teasable type the predicate is false.
                val localRecord = localRecordings.firstOrNull { recording ->
                    (teaser.teasable as? OfflineLocalRecording)?.let { it.getProgramId() == recording.getProgramId() }
                        ?: (teaser.teasable as? ProgramInfoResponse)?.let { it.programId == recording.getProgramId() } == true
                }
                // A VOD status matches only when both the teasable id and the teasable type are
                // equal.
                val vodStatus =
                    vodStatuses.firstOrNull { it.teasableId == teaser.teasableId && it.teasableType == teaser.teasableType }
                val progressStatus =
                    progress.firstOrNull { it.programId == (teaser.teasable as? ProgramInfoResponse)?.programId }

                // mapNotNull drops teasers the factory returns null for, and filterTeasers then
                // removes incomplete ones.
                teaserModelFactory.create(
                    teaser,
                    channel,
                    recording,
                    seriesRecording,
                    localRecord,
                    vodStatus,
                    progressStatus,
                )
            }.filterTeasers()
        }
    }

    /**
     * For the local recording variant the teasers are built from the playable local recordings,
     * filtered, sorted and paged on the client.
     */
    private fun applyClientFilters(
        response: TeaserCollectionResponse,
        page: Int,
        pageSize: Int,
    ): Single<TeaserCollectionResponse> {
        // Both conditions must hold; otherwise the server response is used as it is.
        return if (variant.isLocalRecordingVariant() && response.clientSideFilters != null) {
            // firstOrError reads one snapshot, so later changes to local recordings do not re-run
            // this page.
            localRecordingRepository.observeLocalRecordings()
                .firstOrError()
                .map { recordings ->
                    recordings.filterIsInstance<OfflineLocalRecording>()
                        .filter { recording -> isTimePlayable(recording.utcTime) }
                }
                .map {
                    with(response) {
                        val filters = response.clientSideFilters.filters
                        // The sort is found by matching currentSorting against each sorting's
                        // param; a null or unmatched value leaves the list unsorted.
                        val sort = currentSorting?.let { sorting ->
                            sortings.firstOrNull { it.param == sorting }
                        }
                        val filteredRecordings =
                            LocalRecordingFilter.filterRecordings(recordings = it, filters)
                        val localRecordings = sort?.getComparator(Build.VERSION.SDK_INT)
                            ?.let { comparator -> filteredRecordings.sortedWith(comparator) }
                            ?: filteredRecordings

                        // With 45 recordings and pageSize 20: page 1 gives indices 20 until 40,
                        // page 2 gives 40 until 45, and page 3 (offset 60) gives an empty list.
                        val currentOffset = page * pageSize

                        // takeIf stops subList from being called with a start index past the end.
                        // Every recording is mapped before the page is sliced.
                        val subList = localRecordings
                            .takeIf { collection ->
                                currentOffset < collection.size
                            }
                            ?.map(localRecordingTeaserFactory::toTeaser)
                            ?.subList(currentOffset, min(currentOffset + pageSize, localRecordings.size))
                            ?: emptyList()

                        // The total becomes the filtered count, not the server's teaserTotal, so
                        // title and options show the client-side size.
                        copy(
                            teasers = subList,
                            teaserTotal = localRecordings.size,
                        )
                    }
                }
        } else {
            Single.just(response)
        }
    }

    // Emits an empty list first so that combineLatest does not wait for every source.
    private fun <T> Observable<List<T>>.startWithEmpty(): Observable<List<T>> {
        return startWith(emptyList<T>())
    }

    private fun observeTeasers() {
        // Disposing first keeps only one accumulated chain publishing, so a stale chain cannot
        // overwrite the newer list.
        pendingRequest?.dispose()
        // Every emission of the accumulated list is held back by 100 ms before it is published on
        // the main thread.
        pendingRequest = currentTeaserDataObservable
            .subscribeOn(SchedulerProvider.io())
            .delay(100, TimeUnit.MILLISECONDS)
            .observeOn(SchedulerProvider.mainThread())
            .subscribeNext { teasers ->
                teasersPublishSubject.onNext(teasers)
            }
    }

    private fun publishOptions(response: TeaserCollectionResponse) {
        // The edit button needs the response to request it and is never shown in the local
        // recording variant.
        val shouldDisplayFilters = response.displayEditButton && variant.isLocalRecordingVariant().not()
        val options =
            HubOptions(
                availableFilters = response.filterings.toHubFilters(),
                currentFilters = SelectedHubFilters(response.currentFilterings.orEmpty()),
                sortings = response.sortings,
                currentSorting = response.currentSorting,
                editButtonVisibility = shouldDisplayFilters,
                teaserTotal = response.teaserTotal,
            )
        optionsPublishSubject.onNext(options)
    }

    // Provider teasers go in front of the first non-empty teasers.
    private fun mergeTeasers(response: TeaserCollectionResponse) {
        val observable = buildTeasers(response.teasers)
        // Each load nests one more combineLatest level, so an emission from any earlier page
        // recombines the whole list.
        currentTeaserDataObservable = Observables.combineLatest(
            currentTeaserDataObservable,
            observable,
        ) { currentTeasers, newTeasers ->
            if (currentTeasers.isEmptyToNonEmpty(newTeasers)) {
                response.createProviderTeasers() + newTeasers
            } else {
                currentTeasers + newTeasers
            }
        }
    }

    private fun publishDescriptionVisibility() {
        teaserHideDescriptionFlag.onNext(teaserDescriptionHidden)
    }

    private fun publishTitleAndSize(response: TeaserCollectionResponse) {
        titleAndSizePublishSubject.onNext(
            TeaserCollectionTitleViewState(
                title = response.title.orEmpty(),
                collectionPublicId = teaserCollectionId,
                iconToken = response.pagePublicId,
                teaserTotalSize = response.teaserTotal,
            ),
        )
    }

    /**
     * A recording program teaser is kept only when a matching recording or local recording was
     * found; a content teaser needs content. All other teasers are kept.
     */
    private fun List<Teaser2>.filterTeasers(): List<Teaser2> {
        return filter { teaser ->
            when (teaser) {
                is ProgramTeaser -> {
                    if (!teaser.isRecording) {
                        true
                    } else teaser.recording != null || teaser.localRecording != null
                }

                is ContentTeaser -> {
                    teaser.content != null
                }

                else -> {
                    true
                }
            }
        }
    }

    private fun List<Teaser2>.isEmptyToNonEmpty(
        newTeasers: List<Teaser2>,
    ): Boolean {
        // True only when this list is empty and the new list is not; two empty lists give false.
        return isEmpty() && newTeasers.isEmpty().not()
    }

    private fun List<HubFilterGroup>.toHubFilters(): List<HubFilter> {
        // Flattens groups into single filters: a group with param genre and two values yields two
        // HubFilters, each with filterGroup genre.
        return flatMap { group ->
            group.values.map { value ->
                HubFilter(
                    label = value.label,
                    filterGroup = group.param,
                    filterValue = value.value,
                )
            }
        }
    }

    private fun TeaserCollectionResponse.createProviderTeasers(): List<Teaser2> {
        return buildList {
            // Returns an empty list unless provider teasers are enabled and the response has one,
            // so merging adds nothing in that case.
            if (providerTeasersEnabled && hasProviderTeaser()) {
                add(
                    providerTeaserFactory.create(
                        iconToken = logoToken,
                        collectionTitle = title.orEmpty(),
                        teaserTotalSize = teaserTotal.toString(),
                        pagePublicId = pagePublicId,
                        collectionPublicId = publicId,
                    ),
                )
            }
        }
    }
}
