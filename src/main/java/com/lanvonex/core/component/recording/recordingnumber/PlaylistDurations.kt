/*
 * Holds the latest playlist's duration and the maximum one, as Joda durations.
 */
package com.lanvonex.core.component.recording.recordingnumber

import org.joda.time.Duration

data class PlaylistDurations(
    val lastPlaylistDuration: Duration,
    val maxPlaylistDuration: Duration
)
