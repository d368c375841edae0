package com.lanvonex.mobile.components.hub

import hub.submenu.HubSubMenuFragment

/**
 * The hub screen's subcomponent of the fragment graph, built from a [HubModule].
 */
interface HubComponent {
    fun inject(hubFragment: HubFragment)
    fun inject(hubSubMenuFragment: HubSubMenuFragment)
}
