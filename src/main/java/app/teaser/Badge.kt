package app.teaser

/** Lock state of a VOD teaser. */
sealed class Badge
