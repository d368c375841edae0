package com.lanvonex.core.model

/**
 * One filter choice of a hub: its label, the group parameter it is sent under and the value.
 */
data class HubFilter(
    val label: String,
    val filterGroup: String,
    val filterValue: String
)
