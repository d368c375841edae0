/*
 * Holds the drawable resource ids of the cast notification's buttons and its small icon, read as
 * plain Int values.
 */
package cast

import com.sak.player.R

/** The cast notification's icons. */
object CastResources {
    val stopIcon = R.drawable.cast_notification_stop
    val pauseIcon = R.drawable.cast_notification_pause
    val playIcon = R.drawable.cast_notification_play
    val disconnectIcon = R.drawable.cast_notification_disconnect
    /**
     * Forward and rewind go with the notification's skip buttons.
     */
    val forwardIcon = R.drawable.cast_notification_forward
    val rewindIcon = R.drawable.cast_notification_rewind
    val smallIcon = R.drawable.cast_notification_small
}
