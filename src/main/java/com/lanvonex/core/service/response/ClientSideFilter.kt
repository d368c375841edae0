package com.lanvonex.core.service.response

/**
 * One client-side filter: the attribute it looks at and the values that pass.
 */
data class ClientSideFilter(
    val attribute: FilterAttribute? = null,
    val values: List<String>? = null
)
