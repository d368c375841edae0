/*
 * Builds a copy of a replay or recording playable whose ad state is replaced by a ChannelAds made
 * from the given flags, ad id and pause ad, keeping only the old state value. Other playable types
 * come back unchanged, and the result is wrapped in UpdatedPlayable.
 */
package com.lanvonex.core.views.gt12

import app.stream.RecordingStream
import app.stream.ReplayStream
import com.lanvonex.core.player.Playable
import com.lanvonex.core.views.ChannelAds
import com.lanvonex.core.views.PauseAd

class AdPlayableUpdater {
    class UpdateParams(
        val playable: Playable,
        val isAdBreakPending: Boolean,
        val isAdBreakPlaying: Boolean,
        val isPrerollPlayed: Boolean,
        val adId: String?,
        val pauseAd: PauseAd,
        val isAdEnabled: Boolean
    )

    class UpdatedPlayable(val playable: Playable)


    fun buildUpdatedPlayable(params: UpdateParams): UpdatedPlayable {
        val playable = params.playable

        val updatedPlayable = when (playable) {

            is ReplayStream -> {
                // Every field except state comes from params, so a caller passing stale or default
                // values overwrites the playable's current ad settings.
                playable.copyWithState(
                    ChannelAds(
                        state = playable.gt12State.state,
                        adId = params.adId,
                        pauseAd = params.pauseAd,
                        isAdEnabled = params.isAdEnabled,
                        isAdBreakPending = params.isAdBreakPending,
                        isAdBreakPlaying = params.isAdBreakPlaying,
                        isPrerollPlayed = params.isPrerollPlayed
                    )
                )
            }

            is RecordingStream -> {
                // Recordings get their ChannelAds built the same way as replays.
                playable.copyWithState(
                    ChannelAds(
                        state = playable.gt12State.state,
                        adId = params.adId,
                        pauseAd = params.pauseAd,
                        isAdEnabled = params.isAdEnabled,
                        isAdBreakPending = params.isAdBreakPending,
                        isAdBreakPlaying = params.isAdBreakPlaying,
                        isPrerollPlayed = params.isPrerollPlayed
                    )
                )
            }

            else -> playable
        }

        return UpdatedPlayable(updatedPlayable)
    }
}
