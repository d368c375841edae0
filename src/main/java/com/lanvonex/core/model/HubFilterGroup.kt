package com.lanvonex.core.model

/**
 * A group of filter values that ZAPI offers for a teaser collection, sent under [param].
 */
data class HubFilterGroup(
    val param: String = "",
    val values: List<Value> = emptyList()
) {
    /** One value of the group with its label. */
    data class Value(
        val label: String = "",
        val value: String = ""
    )
}
