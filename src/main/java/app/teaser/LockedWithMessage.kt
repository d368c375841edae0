package app.teaser

/** Content with a ribbon message shown instead of the lock. */
data class LockedWithMessage(val message: String?) : Badge()
