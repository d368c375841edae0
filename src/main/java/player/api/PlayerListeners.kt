/*
 * Static entry points for attaching and detaching playback listeners; both take the listener and
 * do nothing with it.
 */
package player.api

class PlayerListeners {
    companion object {

        // Intentionally no-op.
        @JvmStatic
        fun attachListener(listener: PlaybackListener) {
        }

        // Intentionally no-op.
        @JvmStatic
        fun detachListener(listener: PlaybackListener) {
        }
    }
}
