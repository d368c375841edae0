/*
 * Three fixed volume levels, each carrying a factor from 0 to 1.
 */
package com.lanvonex.core.views

enum class VolumeLevel(val volume: Float) {
    FULL(1f), LOW(0.1f), MUTED(0f)
}
