/*
 * Holds ad cue positions for the player, either as cue spans or as plain floats.
 */
package com.lanvonex.core.views

sealed class NormalizedCues {
    class CueEntries(val normalizedCues: List<AdCueSpan> = emptyList()) : NormalizedCues()
    class FloatEntries(val normalizedCues: List<Float> = emptyList()) : NormalizedCues()
}
