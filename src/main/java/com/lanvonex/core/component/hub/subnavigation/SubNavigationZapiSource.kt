/*
 * Requests a sub-navigation response for a public id through the Zapi interface and maps it, via
 * w, to the response's tab list.
 */
package com.lanvonex.core.component.hub.subnavigation

import com.lanvonex.core.model.SubNavigationResponse
import com.lanvonex.core.service.retrofit.ZapiInterface

class SubNavigationZapiSource(
    private val zapiInterface: ZapiInterface
) {

    private fun extractTabs(response: SubNavigationResponse) = response.subNavigationTabs

    fun fetchSubNavigationTabs(publicId: String) =
        zapiInterface.getSubNavigation(publicId).w {
            extractTabs(it)
        }
}
