package com.lanvonex.core.component.hub.subnavigation

/** Receives the sub-navigation tab the user selected. */
interface SubNavigationBaseView<T> {
    fun onSubNavigationTabSelected(subNavigationTab: T)
}
