/*
 * HubViewType is the same type as HubContentViewType, so values pass between them without
 * conversion.
 */
package com.lanvonex.core.component.hub.hubcontent

typealias HubViewType = HubContentViewType
