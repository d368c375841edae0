/*
 * A TabLayout that serves as the view for a SubNavigationPresenter. setSubNavigationPresenter must
 * be called first, because it assigns the lateinit presenter and calls initialize(this). A load, a
 * tab tap or a detach before that throws. Control runs in a loop: selectSubNavigation asks the
 * presenter to load tabs, the presenter pushes them back through renderTabs, and a tap is mapped
 * back to its model through the tab tag and sent to selectTab. The presenter then reports the
 * chosen tab via onSubNavigationTabSelected, which forwards it to the optional listener.
 */
package com.lanvonex.mobile.components.hub.subnavigation

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.google.android.material.tabs.TabLayout
import com.lanvonex.core.component.hub.subnavigation.SubNavigationBaseView
import com.lanvonex.core.component.hub.subnavigation.SubNavigationPresenter
import com.lanvonex.core.component.hub.subnavigation.SubNavigationTabSelectionListener
import com.lanvonex.core.component.hub.subnavigation.SubNavigationTabState
import com.lanvonex.core.component.hub.subnavigation.SubNavigationView2
import com.lanvonex.core.model.HubItemSubNavigationTab

class SubNavigationView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : SubNavigationView2<HubItemSubNavigationTab>, TabLayout(context, attrs, defStyleAttr) {

    /**
     * Set only by setSubNavigationPresenter; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var hubItemSubNavigationViewPresenter: SubNavigationPresenter
    var subNavigationTabSelectionListener: SubNavigationTabSelectionListener<HubItemSubNavigationTab>? = null

    init {
        addOnTabSelectedListener(object : OnTabSelectedListener {
            override fun onTabSelected(tab: Tab) {
                // The tag holds the model set in renderTabs, so a tab without a model tag fails
                // the type check below and is ignored. addTab with setSelected true in renderTabs
                // also runs this callback for the initially selected tab.
                val tabId = tab.tag
                if (tabId is HubItemSubNavigationTab) {
                    hubItemSubNavigationViewPresenter.selectTab(tabId)
                }
            }

            override fun onTabUnselected(tab: Tab) {
            }

            override fun onTabReselected(tab: Tab) {
            }
        })
    }

    fun selectSubNavigation(subNavigationPublicId: String, shouldRefreshSelectedCollection: Boolean) {
        hubItemSubNavigationViewPresenter.loadSubNavigationTabs(subNavigationPublicId, shouldRefreshSelectedCollection)
    }

    /**
     * Called back by the presenter; with no listener set, the selection is dropped.
     */
    override fun onSubNavigationTabSelected(subNavigationTab: HubItemSubNavigationTab) {
        subNavigationTabSelectionListener?.onSubNavigationTabSelected(subNavigationTab)
    }

    /**
     * Rebuilds every tab on each call, so it never merges with earlier tabs. Example: tabs [A, B,
     * C] with selectedIndex 1 adds all three and selects only B. An index outside 0..2 selects
     * none of them here.
     */
    override fun renderTabs(subNavigationTabsState: SubNavigationTabState<HubItemSubNavigationTab>) {
        removeAllTabs()
        val navigationTabs = subNavigationTabsState.tabs
        // With an empty list the whole strip is hidden, yet the hidden trailing tab below is still
        // added.
        visibility = if (navigationTabs.isEmpty()) View.GONE else View.VISIBLE
        navigationTabs.forEachIndexed { index, navigationTab ->
            val tab = newTab().apply {
                text = navigationTab.title
                tag = navigationTab
            }
            addTab(tab, subNavigationTabsState.selectedIndex == index)
        }
        // This trailing tab has no text or tag and its view is hidden, so it is never shown and
        // selecting it could trigger nothing in the listener above.
        val trailingTab = newTab()
        addTab(trailingTab, false)
        trailingTab.view.visibility = View.GONE
    }

    /**
     * The listener is dropped on detach, so it must be set again if the same view is attached
     * later.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        hubItemSubNavigationViewPresenter.onDetach()
        subNavigationTabSelectionListener = null
    }

    /**
     * The field is assigned before initialize(this), so the presenter may call back into this view
     * during initialize.
     */
    fun setSubNavigationPresenter(hubItemSubNavigationViewPresenter: SubNavigationPresenter) {
        this.hubItemSubNavigationViewPresenter = hubItemSubNavigationViewPresenter
        hubItemSubNavigationViewPresenter.initialize(this)
    }
}
