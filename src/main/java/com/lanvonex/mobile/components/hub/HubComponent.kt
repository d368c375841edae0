package com.lanvonex.mobile.components.hub

/**
 * The hub screen's subcomponent of the fragment graph, built from a [HubModule].
 */
interface HubComponent {
    fun inject(hubFragment: HubFragment)
}
