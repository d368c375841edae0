/*
 * Drives a SubmenuView from hub data. When a view attaches, the presenter either shows the
 * remembered tab again or loads the default hub page. Selecting a tab leads to one of two paths,
 * chosen by the tab's teasable type: an editorial page load, or building teaser collection content
 * from the factory. Hub pages come in through an Rx source. On success, the handler clears
 * loading, renders a title or an error, and replaces hubContent with the new hubPage. Every load
 * disposes the previous subscription first. Every call to the view is skipped while no view is
 * attached.
 */
package com.lanvonex.core.component.hub.submenu

import am.c_2
import com.lanvonex.core.component.hub.HubPage
import com.lanvonex.core.component.hub.batchrecordingremoval.BatchRecordingRemovalModeData
import com.lanvonex.core.component.hub.hubcontent.HubContent
import com.lanvonex.core.model.HubItemSubNavigationTab
import com.lanvonex.core.model.TeasableType
import hubfactory.HubContentFactory
import hubusecase.LoadHubUseCase
import logging.Logger
import rxextensions.subscribeToSuccess
import schedulers.RxSchedulers
import xl.l_2

class SubmenuPresenter(
    private val loadHubUseCase: LoadHubUseCase,
    private val hubContentFactory: HubContentFactory
) {

    private var view: SubmenuView? = null
    private var hubPage: HubPage? = null
    private var hubContent: HubContent? = null
    /**
     * Holds the active hub page subscription. Each load disposes it before subscribing again, and
     * detachView disposes it too.
     */
    private var disposable: c_2? = null

    private var currentTab: HubItemSubNavigationTab? = null
    /**
     * Set by startLoading and cleared only when a hub page arrives. refreshLoadingState replays
     * this flag to the view.
     */
    private var loading: Boolean = false

    fun attachView(view: SubmenuView) {
        this.view = view
        // Passes force as false, and the tab here is currentTab itself. So a teaser collection tab
        // always hits the same-contentId early return, while an editorial page tab reloads.
        currentTab?.also { tab -> showTab(tab, false) }
            ?: loadDefaultHub()
    }

    fun detachView() {
        view = null
        disposable?.D()
    }

    fun onRetry() {
        if (hubContent != null) {
            view?.showContent()
        }
        refreshLoadingState()
        // Checked again after refreshLoadingState, which leaves hubContent unchanged. The empty
        // state therefore appears whenever no teaser content is held.
        if (hubContent == null) {
            view?.showEmptyState()
        }
    }

    fun onRemoveBatchRecordings() {
        val tab: HubItemSubNavigationTab? = currentTab
        val currentView: SubmenuView? = view

        if (tab != null && currentView != null) {
            currentView.showBatchRecordingRemoval(
                BatchRecordingRemovalModeData(title = tab.title)
            )
            currentView.showRemovalControls()
            currentView.hideLoading()
        } else {
            Logger.error(SubmenuLog.tag, "current Navigation tab is null")
        }
    }

    fun selectTab(subNavigationTab: HubItemSubNavigationTab) {
        // currentTab is stored before showTab runs with force defaulting to true. Otherwise the
        // contentId comparison in loadTeaserCollection would always match and skip the load.
        currentTab = subNavigationTab
        showTab(subNavigationTab)
    }

    private fun loadDefaultHub() {
        disposable?.D()
        subscribeToHub(loadHubUseCase.execute(LoadHubUseCase.Request.Default))
    }

    private fun loadEditorialPage(contentId: String) {
        disposable?.D()
        subscribeToHub(loadHubUseCase.execute(LoadHubUseCase.Request.EditorialPage(contentId)))
    }

    private fun loadTeaserCollection(
        tab: HubItemSubNavigationTab,
        force: Boolean
    ) {
        val contentId: String = tab.contentId
        // Skips a rebuild when the tab's contentId equals the current tab's and force is false.
        // Example: currentTab has contentId "a", the tab has "a", force is false, so the method
        // returns.
        if (contentId == currentTab?.contentId && !force) return

        disposable?.D()

        val content = hubContentFactory.create(
            tab,
            hubPage?.displayEmptyState ?: false
        )

        // This path subscribes to nothing. loading stays true and the view keeps showing loading
        // until a later hub page success calls resetLoadingState.
        startLoading()
        view?.showHubContent(content)
        hubContent = content
    }

    private fun startLoading() {
        view?.showLoading()
        loading = true
    }

    private fun refreshLoadingState() {
        if (loading) {
            view?.showLoading()
        } else {
            view?.hideLoading()
        }
    }

    private fun resetLoadingState() {
        view?.hideLoading()
        loading = false
    }

    private fun subscribeToHub(hubPageSource: l_2<HubPage>) {
        disposable = hubPageSource.i(
            RxSchedulers.mainThread()
        ).subscribeToSuccess {
            resetLoadingState()
            view?.showHubPage(it)
            renderHubPage(it)
            // hubContent is cleared after a page load, so a following onRetry skips showContent
            // and shows the empty state.
            hubContent = null
            hubPage = it
        }
    }

    private fun showTab(
        tab: HubItemSubNavigationTab,
        force: Boolean = true
    ) {
        when (tab.teasableType) {
            TeasableType.EDITORIAL_PAGE -> loadEditorialPage(tab.contentId)
            TeasableType.EDITORIAL_TEASER_COLLECTION -> loadTeaserCollection(tab, force)
            else -> Unit
        }
    }

    private fun renderHubPage(page: HubPage) {
        // subNavigationPublicId serves as the title. The second argument is true when the page has
        // no item view states, for example 0 items gives true. A page with no
        // subNavigationPublicId shows the error instead of the title and content.
        page.subNavigationPublicId?.let { title ->
            val empty = page.hubItemViewStates.isEmpty()
            view?.showTitle(title, empty)
            view?.showContent()
        } ?: view?.showError()
    }
}
