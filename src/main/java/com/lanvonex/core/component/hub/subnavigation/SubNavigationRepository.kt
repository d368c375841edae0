/*
 * Fetches sub-navigation tabs for a public id from the remote source and passes the result through
 * the main-thread scheduler.
 */
package com.lanvonex.core.component.hub.subnavigation

import com.lanvonex.core.model.HubItemSubNavigationTab
import schedulers.RxSchedulers
import xl.l_2

class SubNavigationRepository(
    private val subPageZapiDataSource: SubNavigationZapiSource
) {

    private fun toSingleTabs(subNavigationTabs: List<HubItemSubNavigationTab>) = l_2.g(subNavigationTabs)

    fun loadSubNavigationTabs(subNavigationPublicId: String): l_2<List<HubItemSubNavigationTab>> = if (subNavigationPublicId.isEmpty()) {
        // An empty public id never reaches the remote source.
        l_2.e()
    } else {
        subPageZapiDataSource.fetchSubNavigationTabs(subNavigationPublicId)
            .r { subNavigationTabs ->  toSingleTabs(subNavigationTabs) }
            .i(RxSchedulers.mainThread())
    }
}
