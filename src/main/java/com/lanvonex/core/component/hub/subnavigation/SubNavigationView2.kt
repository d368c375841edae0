/*
 * Extends the base sub-navigation view with rendering of the whole tab state.
 */
package com.lanvonex.core.component.hub.subnavigation

interface SubNavigationView2<T> : SubNavigationBaseView<T> {
    fun renderTabs(state: SubNavigationTabState<T>)
}
