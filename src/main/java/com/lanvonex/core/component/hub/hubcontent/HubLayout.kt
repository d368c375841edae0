/*
 * HubLayout is another name for HubContentViewType, with the same GRID and LIST values.
 */
package com.lanvonex.core.component.hub.hubcontent

typealias HubLayout = HubContentViewType
