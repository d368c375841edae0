/*
 * Builds a tab navigation view state from a page element, and a null result makes
 * HubViewStateFactory skip that element.
 */
package com.lanvonex.core.component.hub

import com.lanvonex.core.component.hub.item.TabNavigationViewState
import com.lanvonex.core.model.PageElement

interface TabNavigationViewStateFactory {
    fun createTabNavigationViewState(pageElement: PageElement): TabNavigationViewState?
}
