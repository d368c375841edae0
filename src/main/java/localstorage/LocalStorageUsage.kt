package localstorage

/**
 * How much of the attached local recording storage is used: the text shown for it and the used
 * share in percent.
 */
data class LocalStorageUsage(
    val label: String,
    val fraction: Float
)
