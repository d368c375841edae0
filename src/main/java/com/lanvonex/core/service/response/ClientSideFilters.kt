package com.lanvonex.core.service.response

/**
 * The filters that the app applies itself to a collection it builds on the device.
 */
data class ClientSideFilters(
    val filters: List<ClientSideFilter> = emptyList()
)
