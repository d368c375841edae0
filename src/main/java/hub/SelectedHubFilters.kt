package hub

/**
 * The filters applied to a teaser collection: each filter parameter with its chosen value.
 */
data class SelectedHubFilters(val filters: Map<String, String> = emptyMap())
