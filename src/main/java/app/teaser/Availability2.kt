package app.teaser

/** Ribbon text of a VOD teaser and where it comes from. */
data class Availability2(
    val text: String?,
    val type: Type
) {
    enum class Type {
        Released,
        Ribbon
    }
}
