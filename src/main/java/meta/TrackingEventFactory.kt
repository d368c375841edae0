package meta

/**
 * A stored session's own metadata (its nested "v" object): the session's id and token, whether
 * replay is allowed, and its start, end and length; kept in ZSessionInfo.sessionMetadata.
 */
data class TrackingEventFactory(
    val sessionId: String?,
    val sessionToken: String?,
    val replayAllowed: Boolean,
    val startTime: Long?,
    val endTime: Long?,
    val duration: Long?
)
