/*
 * Bundles the playable, its start position in milliseconds and the autoplay flag for one cast load
 * request.
 */
package app.cast3

import com.lanvonex.core.player.Playable

class MediaLoadParams(
    val playable: Playable,
    val startPositionMillis: Long,
    private val autoplay: Boolean
) {

    val isAutoplay: Boolean
        get() = autoplay
}
