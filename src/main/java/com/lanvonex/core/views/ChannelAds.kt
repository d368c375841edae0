package com.lanvonex.core.views

/**
 * A channel's ad rules for a stream ([state], from the channel details) and where the ads of the
 * current playback stand. [adId] names the additional ad that an ad break plays (the channel's
 * "bcff" VAST URL); none without one.
 */
data class ChannelAds(
    val state: State,
    val adId: String? = null,
    val pauseAd: PauseAd,
    val isAdEnabled: Boolean = false,
    val isAdBreakPending: Boolean = false,
    val isAdBreakPlaying: Boolean = false,
    val isPrerollPlayed: Boolean = false
) {

    constructor(
        requiresOverlay: Boolean,
        allowFastForward: Boolean,
        allowAutoSkip: Boolean,
        bcffVastAdUrl: String,
        vastTimeSliceDuration: Int?,
        pauseAd: PauseAd,
        nonlinearAdsSupported: Boolean
    ) : this(
        state = State(
            requiresOverlay,
            allowFastForward,
            allowAutoSkip,
            bcffVastAdUrl,
            vastTimeSliceDuration,
            nonlinearAdsSupported
        ),
        pauseAd = pauseAd,
        adId = bcffVastAdUrl.takeIf { it.isNotBlank() }
    )

    val isForwardSeekingAllowed: Boolean
        get() = state.allowFastForward

    /** Whether the stream's ad markers (the channel's ad cues) are shown. */
    val enabled: Boolean
        get() = state.nonlinearAdsSupported

    /** The channel's ad rules. */
    data class State(
        val requiresOverlay: Boolean,
        val allowFastForward: Boolean,
        val allowAutoSkip: Boolean,
        val bcffVastAdUrl: String,
        val vastTimeSliceDuration: Int?,
        val nonlinearAdsSupported: Boolean
    )
}
