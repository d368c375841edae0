/*
 * Keeps the tab state for a sub-navigation view, starting with no tabs and index -1. The state is
 * rendered onto a view as soon as it is bound.
 */
package com.lanvonex.core.component.hub.subnavigation

import presenter.BasePresenter

open class BaseSubNavigationPresenter<T> : BasePresenter<SubNavigationView2<T>>() {
    var tabState: SubNavigationTabState<T> = SubNavigationTabState(emptyList(), -1)

    override fun bindView(view: SubNavigationView2<T>) {
        super.bindView(view)
        view.renderTabs(tabState)
    }

    fun initialize(view: SubNavigationView2<T>) = bindView(view)
}
