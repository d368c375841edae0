package com.lanvonex.core.component.hub.subnavigation

interface SubNavigationBaseView<T> {
    fun onSubNavigationTabSelected(subNavigationTab: T)
}
