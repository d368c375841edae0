package app.teaser

/** Content that needs a subscription the user does not hold. */
object LockedState : Badge()
