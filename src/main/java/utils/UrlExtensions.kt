package utils

/** No URL to call: null, empty or only blanks. */
fun String?.isBlankUrl(): Boolean = isNullOrBlank()
