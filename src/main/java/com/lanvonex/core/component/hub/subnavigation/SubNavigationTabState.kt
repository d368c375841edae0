package com.lanvonex.core.component.hub.subnavigation

/**
 * The tabs of a sub navigation and the index of the selected one (-1 when none is selected).
 */
data class SubNavigationTabState<T>(val tabs: List<T>, val selectedIndex: Int)
