package app.teaser

/**
 * Status label of a VOD item (release date, rental period, purchase, price). semiActive marks an
 * upcoming release.
 */
data class ContentCertificate(
    val text: String?,
    val semiActive: Boolean,
    val badgeType: BadgeType? = null
) {
    val isUpcoming: Boolean
        get() = semiActive

    enum class BadgeType {
        INFO,
        ALERT,
        PURCHASED
    }
}
