package com.lanvonex.zsessionmanager.model

/**
 * The session as the backend hands it out and as it is stored; SessionInfoParser builds one from
 * the stored JSON with the constructor arguments in this order.
 */
class ZSessionInfo(
    val valid: Boolean,
    val adult: Boolean,
    val title: String?,
    val subtitle: String?,
    val description: String?,
    val imageUrl: String?,
    val catchup: Boolean,
    val startover: Boolean,
    val qualityLevel: Int,
    val ageRating: Int?,
    val timeshift: Boolean,
    val pinRequired: Boolean,
    val hd: Boolean,
    val durationSeconds: Int,
    val channelName: String?,
    val channelId: String?,
    val programId: String?,
    val seriesId: String?,
    // Not kept in the stored JSON, so a stored session reads it back as null.
    val seasonId: String?,
    val episodeTitle: String?,
    val genre: String?,
    val category: String?,
    // The stored session's nested metadata (session id, token, replay window).
    val sessionMetadata: Any?,
    val assetId: String?,
    val assetType: String?,
    val tags: List<String>?,
    val provider: String?,
    val ticket: String?,
    val ownerId: String?,
    val deviceId: String?,
    val live: Boolean,
    val recording: Boolean,
    val replayAvailability: ZReplayAvailability?,
    val startTime: Long,
    val endTime: Long,
    val playable: Boolean,
    val drm: Boolean,
    val sessionDisplayName: String?,
    val displayLabel: String?,
    val highlightsPageId: String? = null,
    val vodPageId: String? = null,
    val recordingsPageId: String? = null,
    val powerGuideHash: String? = null,
    // How many recordings the playlist may hold; 0 or less means no limit.
    val maxPlaylistCount: Int = 0,
    val maxPlaylistDurationInMinutes: Long? = null,
    val sessionId: String? = null,
    // Whether the account's hubs show ad banners.
    val adsEnabled: Boolean = false,
    // The address of the operator's shop page.
    val shopUrl: String? = null,
    // The account's name, stream limit, language, premium state, country and plan as the backend
    // sends them (the trackers' session values); absent ones read as empty.
    val accountName: String? = null,
    val maxStreams: Int = 0,
    val locale: String? = null,
    val isPremium: Boolean = false,
    val region: String? = null,
    val plan: String? = null
) {
    /**
     * Whether a user is logged in to this session.
     */
    fun isLoggedIn(): Boolean = ownerId != null

    /** The signed-in account's id, as diagnostics report it. */
    val userId: String?
        get() = ownerId

    fun shouldShowAds(): Boolean = adsEnabled

    /** Whether the account's hubs show ads, as the trackers report it. */
    val isAdsEnabled: Boolean
        get() = adsEnabled

    /** The session's id, as the trackers report it. */
    val sessionIdentifier: String?
        get() = sessionId

    /** The session's display name, as the trackers report it. */
    val displayName: String?
        get() = sessionDisplayName

    /** The session's id, as playback telemetry reports it. */
    val id: String?
        get() = sessionId

    /** Whether the backend marked this session valid. */
    val isValid: Boolean
        get() = valid

    /**
     * Whether the session is valid and has not ended (an end time of 0 means it has none).
     */
    fun isActive(): Boolean = valid && (endTime == 0L || System.currentTimeMillis() < endTime)

    fun replayAvailability(): ZReplayAvailability? = replayAvailability

    enum class ZReplayAvailability {
        AVAILABLE,
        NOT_AVAILABLE
    }
}
