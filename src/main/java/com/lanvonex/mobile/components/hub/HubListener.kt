/*
 * Callbacks that hand a hub sub-menu or hub fragment to their implementer.
 */
package com.lanvonex.mobile.components.hub

import com.lanvonex.mobile.components.hub.HubFragment

interface HubListener {
    fun onTeaserAction(hubMenuFragment: HubSubMenuFragment)
    fun onItemSelected(hubMenuFragment: HubFragment)
}
