/*
 * Drives a season tab: it loads episodes through SeriesSeasonDataSource and pushes them to the
 * view, and it handles the sort option and multi-select removal of recordings. loadEpisodes is the
 * central path, called from initialize, applySort, a successful batch removal, and changes in the
 * series recording state. Every non-empty load shows episodes, scrolls, refreshes the ids
 * available for select-all and adopts the sort options from the response. It then re-arms the
 * recording-state watcher. Selection state lives in recordingSelection, and its total comes from
 * the options' recordingsCount. The active flag gates whether this presenter registers as the
 * view's options listener and shows sort options.
 */
package com.lanvonex.core.component.hub.series.season

import am.Disposable
import com.lanvonex.core.component.hub.options.BaseFilterAndSortOptionsDialog
import com.lanvonex.core.component.hub.options.OptionsAction
import com.lanvonex.core.component.hub.options.OptionsViewState
import com.lanvonex.core.component.hub.series.EpisodeViewState
import com.lanvonex.core.component.hub.series.SeriesConfig
import com.lanvonex.core.service.response.RecordingsBatchRemovalResponse
import com.lanvonex.core.tracking.Tracking.TrackingAction
import com.lanvonex.core.tracking.Tracking.TrackingScreens
import com.lanvonex.network_util.exceptions.ZapiException
import jc.FilterAndSort
import jc.HubOptions
import jc.HubOptionsAction
import jc.SeasonAnalytics
import kotlin.math.abs
import lc.SeasonTracker
import ld.IsSeriesRecordingActiveUseCase
import tracking2.TrackingDispatcher
import app.config2.ConfigObserver
import app.scheduler.SchedulerProvider
import xe.BasePresenter
import app.injection.subscribeOnNext
import app.injection.subscribeOnSuccess

class SeriesSeasonPresenter(
    private val seriesPage: SeriesConfig,
    private val seriesSeasonRepository: SeriesSeasonDataSource,
    private val trackingHelper: TrackingDispatcher,
    private val seriesRecordingActiveUseCase: IsSeriesRecordingActiveUseCase,
    private val batchRecordingRemovalUseCase: SeasonTracker,
    private val recordingSelection: SeasonAnalytics
) : BasePresenter<SeriesSeasonView>(), BaseFilterAndSortOptionsDialog.OptionsListener,
    FilterAndSort.FilterAndSortListener, HubOptionsAction {

    /**
     * Each handle is disposed before being replaced and all three are disposed in release.
     */
    private var recordingActiveSubscription: Disposable? = null
    private var batchRemovalSubscription: Disposable? = null
    private var seasonSubscription: Disposable? = null

    /**
     * -1 makes the data source request the whole series instead of one season.
     */
    override var seasonNumber: Int = -1

    /**
     * Replaced by the options from each loaded response; its sortParam is the sort sent on the
     * next load.
     */
    private var filterSortOptions = HubOptions()

    private var active: Boolean = false
    private var swipeThreshold: Int = 0

    /**
     * Recording ids of the loaded episodes, which selectAllEpisodes hands to recordingSelection.
     */
    private var selectedRecordingIds: List<Long> = emptyList()

    /**
     * Scrolled to after each non-empty load unless it is -1.
     */
    private var selectedEpisodeIndex: Int = -1
    private var restoring: Boolean = false

    override fun isItemSelected(recordingId: Long?): Boolean {
        return recordingId != null && recordingSelection.selectedIds().contains(recordingId)
    }

    override fun selectedCount(): Int {
        return recordingSelection.selectedIds().size
    }

    override fun openFilterAndSortOptions() {
        view?.showFilterAndSortOptions(filterSortOptions)
    }

    fun selectAllEpisodes() {
        recordingSelection.selectAll(selectedRecordingIds)
        view?.refreshSelection(this)
        view?.setSelectAllAction(OptionsAction.UNSELECT_ALL)
    }

    fun unselectAllEpisodes() {
        recordingSelection.clearSelection()
        view?.refreshSelection(this)
        view?.setSelectAllAction(OptionsAction.SELECT_ALL)
    }

    override fun applyFilter(filterParam: String, filterValue: String, keepSelected: Boolean) {
        // NA
    }

    /**
     * Re-applying the current sort returns early, so no reload or tracking event happens;
     * sortParam must be set before loadEpisodes because the load reads it.
     */
    override fun applySort(sort: String) {
        if (filterSortOptions.sortParam == sort) {
            return
        }
        filterSortOptions.sortParam = sort
        loadEpisodes()
        trackingHelper.trackEvent(null, null, TrackingScreens.SEASON, TrackingAction.SORT, sort)
        view?.onSortApplied()
    }

    fun setSwipeThreshold(threshold: Int) {
        this.swipeThreshold = threshold
    }

    /**
     * Loading starts before the loading indicator is shown; the indicator is replaced once the
     * season arrives or an error code is handled.
     */
    override fun initialize() {
        ConfigObserver.register(this)
        loadEpisodes()
        view?.showLoading()
    }

    fun setRestoring(restoring: Boolean) {
        this.restoring = restoring
    }

    override fun revert() {
        view?.onRevert()
    }

    /**
     * The listener is registered only while active; setActive repeats the registration when the
     * tab becomes active later.
     */
    override fun attachView(view: SeriesSeasonView) {
        super.attachView(view)
        registerOptionsListener()
    }

    override fun release() {
        ConfigObserver.unregister(this)
        recordingActiveSubscription?.dispose()
        batchRemovalSubscription?.dispose()
        seasonSubscription?.dispose()
    }

    override fun cancelSelection() {
        view?.resetSelectionMode()
    }

    override fun requestRemoval() {
        view?.showRemovalConfirmation(selectedCount())
    }

    private fun loadEpisodes() {
        // Disposing the previous load means only the newest season request can update the view.
        seasonSubscription?.dispose()
        seasonSubscription = seriesSeasonRepository.loadSeason(seasonNumber, filterSortOptions.sortParam)
            .n0(SchedulerProvider.trampolineOrIoScheduler())
            .Y(SchedulerProvider.trampolineOrComputationScheduler())
            .doOnError(::handleLoadError)
            .subscribeOnNext {
                // An empty season only shows the empty state and skips scrolling, the selection
                // ids, the options update and the recording-state watcher.
                if (it.episodes.isEmpty()) {
                    view?.showEmptyState()
                } else {
                    view?.showEpisodes(it.episodes)
                    scrollToFirstSelected(it.episodes)
                    restoreScrollPosition()
                    updateSelectedIds(it.episodes)
                    applyFilterOptions(it.filterSortOptions)
                    observeRecordingActive()
                }
            }
    }

    /**
     * Only ZapiException codes 450 and 451 change the view; other codes and other error types
     * leave it as it is.
     */
    private fun handleLoadError(error: Throwable) {
        if (error is ZapiException) {
            when (error.errorCode) {
                450 -> view?.showUnavailable()
                451 -> view?.showEmptyState()
                else -> Unit
            }
        }
    }

    private fun showSortOptions() {
        if (active) {
            view?.setOptionsViewState(filterSortOptions.optionsViewState)
        }
    }

    private fun registerOptionsListener() {
        if (active) {
            view?.setOptionsListener(this)
        }
    }

    /**
     * A null options value keeps the current options but still refreshes the displayed sort
     * options.
     */
    private fun applyFilterOptions(filterOptions: HubOptions?) {
        if (filterOptions != null) {
            this.filterSortOptions = filterOptions
            recordingSelection.setTotalCount(filterOptions.recordingsCount)
        }
        showSortOptions()
    }

    private fun updateSelectedIds(items: List<EpisodeViewState>) {
        // Episodes without a recording id are dropped, so select-all covers only recorded
        // episodes.
        selectedRecordingIds = items.mapNotNull { it.recordingId?.toLong() }
    }

    fun onSelectionComplete() {

        recordingSelection.reset()
    }

    /**
     * Sends the currently selected ids with the removal flag; on success the returned lambda
     * reports how many ids were removed and reloads the season.
     */
    private fun removeRecordings(preventRemoval: Boolean) {
        batchRemovalSubscription = batchRecordingRemovalUseCase.execute(
            SeasonTracker.Request.BatchRemovalRequest(recordingSelection.selectedIds(), preventRemoval)
        )
            .x(SchedulerProvider.trampolineOrComputationScheduler())
            .m(::onRecordingsRemoved)
            .subscribeOnSuccess(hideLoadingIcon())
    }

    /**
     * Leaves selection mode and clears the selection held by recordingSelection.
     */
    private fun onRecordingsRemoved(recordingsBatchRemovalResponse: RecordingsBatchRemovalResponse) {
        view?.resetSelectionMode()
        recordingSelection.reset()
    }

    private fun hideLoadingIcon(): (RecordingsBatchRemovalResponse) -> Unit {
        return {
            view?.showRecordingsDeleted(it.getRecordingIds().size)
            loadEpisodes()
        }
    }

    /**
     * Skipped while restoring or inactive; scrolls to the first highlighted episode, e.g. index 2
     * if the third is highlighted, or to 0 when none is.
     */
    private fun scrollToFirstSelected(episodes: List<EpisodeViewState>) {
        if (restoring || !active) {
            return
        }

        val index = episodes.indexOfFirst { it.isHighlighted }
        if (index != -1) {
            view?.scrollToEpisode(index)
        } else {
            view?.scrollToEpisode(0)
        }
    }

    private fun restoreScrollPosition() {
        if (selectedEpisodeIndex != -1) {
            view?.scrollToEpisode(selectedEpisodeIndex)
        }
    }

    /**
     * True when the selected count equals the total set from recordingsCount, e.g. 5 of 5.
     */
    private fun areAllSelected(): Boolean {
        return selectedCount() == recordingSelection.totalCount()
    }

    private fun observeRecordingActive() {
        // reload the season whenever the series recording state changes
        recordingActiveSubscription?.dispose()
        // Each emission that passes the chain reloads the season, and each non-empty reload
        // rebuilds this subscription after disposing the old one.
        recordingActiveSubscription = seriesRecordingActiveUseCase
            .observe(seriesPage.cid, seriesPage.seriesId)
            .n0(SchedulerProvider.trampolineOrIoScheduler())
            .Y(SchedulerProvider.trampolineOrComputationScheduler())
            .g0(1)
            .distinctUntilChanged()
            .subscribeOnNext {
                loadEpisodes()
            }
    }

    /**
     * Clicks on episodes without a recording id do nothing; otherwise the id is toggled and the
     * select-all action is switched to match whether all are now selected.
     */
    fun onItemClicked(episodeViewState: EpisodeViewState) {
        val recordingId = episodeViewState.recordingId?.toLong()
        recordingId?.also {
            recordingSelection.toggle(it)
            view?.refreshSelection(this)

            if (areAllSelected()) {
                view?.setSelectAllAction(OptionsAction.UNSELECT_ALL)
            } else {
                view?.setSelectAllAction(OptionsAction.SELECT_ALL)
            }
        }
    }

    fun deleteSelected() {
        removeRecordings(true)
    }

    /**
     * Uses the absolute distance, so with a threshold of 20 both 10 and -10 are ignored, 30 hides
     * the options and -30 shows the sort options if active.
     */
    fun onSwipe(swipe: Int) {
        if (abs(swipe) < swipeThreshold) {
            return
        }

        if (swipe > 0) {
            view?.setOptionsViewState(OptionsViewState.NONE)
        } else {
            showSortOptions()
        }
    }

    /**
     * Any change of the active state leaves selection mode before re-registering the listener and
     * showing options.
     */
    fun setActive(active: Boolean) {
        this.active = active
        view?.resetSelectionMode()
        registerOptionsListener()
        showSortOptions()
    }
}
