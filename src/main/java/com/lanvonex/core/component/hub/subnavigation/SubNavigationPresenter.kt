/*
 * Loads the tabs for a sub-navigation public id from the repository and tracks the load. It then
 * stores the tabs in tabState and either selects the first tab or only marks index 0 as selected.
 * selectTab updates the selected index, tracks a switch away from an existing tab, and notifies
 * the bound view through the timer. destroy cancels both the timer and the load subscription.
 */
package com.lanvonex.core.component.hub.subnavigation

import am.c_2
import com.lanvonex.android.coremodule.util.SimpleTimer
import com.lanvonex.core.model.HubItemSubNavigationTab
import com.lanvonex.core.tracking.Tracking
import rxextensions.subscribeToSuccess
import schedulers.RxSchedulers
import tracking.TrackingHelper

/*

    Actions:
    - load tabs for a subnav
    - set current tab
    - set/notify selected tab
    - set/notify tabs data
 */
class SubNavigationPresenter(
    private val subNavigationRepository: SubNavigationRepository,
    private val delaySelectionTimer: SimpleTimer,
    private val trackingHelper: TrackingHelper
) : BaseSubNavigationPresenter<HubItemSubNavigationTab>() {

    /**
     * Set before the request finishes, so a repeat call with the same id is skipped even while the
     * first load is still pending.
     */
    private var loadedPublicId: String? = null
    private var disposable: c_2? = null

    override fun destroy() {
        super.destroy()
        delaySelectionTimer.cancel()
        disposable?.D()
    }

    fun loadSubNavigationTabs(
        subNavigationPublicId: String,
        selectFirstNavigationTabOnLoad: Boolean
    ) {
        if (subNavigationPublicId == loadedPublicId) return

        loadedPublicId = subNavigationPublicId

        disposable?.D()

        disposable = subNavigationRepository.loadSubNavigationTabs(subNavigationPublicId)
            .o(RxSchedulers.io())
            .i(RxSchedulers.mainThread())
            .d {
                trackingHelper.trackEvent(
                    null,
                    null,
                    Tracking.Category.SUB_NAVIGATION,
                    Tracking.Action.LOAD,
                    subNavigationPublicId
                )
            }
            .subscribeToSuccess { subNavigationTabs ->
                if (selectFirstNavigationTabOnLoad) {
                    // Index -1 first makes selectTab find no current tab, because getOrNull(-1) is
                    // null. So the equality check passes, SELECT tracking is skipped, index 0 is
                    // set and the view is notified.
                    setTabs(subNavigationTabs, -1)
                    subNavigationTabs.firstOrNull()
                        ?.also { item -> selectTab(item) }
                } else {
                    // Gives 0 for a non-empty list and -1 for an empty one.
                    val indexOfFirstTab = subNavigationTabs.firstOrNull()
                        ?.let { subNavigationTabs.indexOf(it) } ?: -1

                    setTabs(subNavigationTabs, indexOfFirstTab)
                }
            }
    }

    fun selectTab(selectedSubNavigationTab: HubItemSubNavigationTab) {
        val tabState = tabState
        val tabs: List<HubItemSubNavigationTab> = tabState.tabs

        val currentTab = tabs.getOrNull(tabState.selectedIndex)
        if (currentTab == selectedSubNavigationTab) return

        // SELECT is tracked only when a tab was already selected, so the first selection after a
        // load is not counted.
        currentTab?.also {
            trackingHelper.trackEvent(
                null,
                null,
                Tracking.Category.SUB_NAVIGATION,
                Tracking.Action.SELECT,
                selectedSubNavigationTab.contentId
            )
        }
        // indexOf returns -1 when the tab is not in the list. That leaves nothing selected, but
        // the view is still notified.
        setTabs(tabs, tabs.indexOf(selectedSubNavigationTab))

        // The view is looked up when the timer fires, so the callback is dropped if no view is
        // bound by then.
        delaySelectionTimer.schedule(0) { boundView()?.onSubNavigationTabSelected(selectedSubNavigationTab) }
    }

    fun setTabs(
        subNavigationTabs: List<HubItemSubNavigationTab>,
        indexOfFirstTab: Int
    ) {
        val newTabState = SubNavigationTabState(subNavigationTabs, indexOfFirstTab)

        // Skips re-rendering when the new state equals the current one.
        if (newTabState == tabState) return

        tabState = newTabState

        boundView()?.renderTabs(tabState)
    }
}
