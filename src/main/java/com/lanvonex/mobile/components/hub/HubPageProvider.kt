/*
 * Builds the page repository for one hub, always using that hub's pageId, so callers supply only
 * the data source, mapper and exception factory. The tab navigation factory it returns is always
 * the no-op variant.
 */
package com.lanvonex.mobile.components.hub

import com.lanvonex.core.component.hub.Hub
import com.lanvonex.core.component.hub.HubPageMapper
import com.lanvonex.core.component.hub.HubPageRepository
import com.lanvonex.core.component.hub.NoOpTabNavigationViewStateFactory
import com.lanvonex.core.component.hub.PageZapiDataSource
import com.lanvonex.core.component.hub.TabNavigationViewStateFactory
import zapi.ZapiExceptionFactory

class HubPageProvider(private val hub: Hub) {

    fun createHubPage(pageZapiDataSource: PageZapiDataSource, hubPageFactory: HubPageMapper, zapiExceptionFactory: ZapiExceptionFactory): HubPageRepository =
        HubPageRepository(hub.pageId, pageZapiDataSource, hubPageFactory, zapiExceptionFactory)

    fun createPageStore(): TabNavigationViewStateFactory = NoOpTabNavigationViewStateFactory()
}
