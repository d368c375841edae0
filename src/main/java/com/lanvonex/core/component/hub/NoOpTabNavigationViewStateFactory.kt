/*
 * A tab navigation factory that always returns null, so HubViewStateFactory drops every tab
 * navigation element.
 */
package com.lanvonex.core.component.hub

import com.lanvonex.core.component.hub.item.TabNavigationViewState
import com.lanvonex.core.model.PageElement

class NoOpTabNavigationViewStateFactory : TabNavigationViewStateFactory {
    override fun createTabNavigationViewState(pageElement: PageElement): TabNavigationViewState? = null
}
