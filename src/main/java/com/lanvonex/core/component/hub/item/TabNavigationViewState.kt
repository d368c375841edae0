/*
 * A tab navigation row whose id is given directly by the caller.
 */
package com.lanvonex.core.component.hub.item

data class TabNavigationViewState(override val id: String) : HubItemViewState()
