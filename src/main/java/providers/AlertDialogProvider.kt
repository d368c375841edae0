package providers

import app.config2.Refreshable
import android.content.DialogInterface

/**
 * The dialogs the player shows: playback errors, a channel that the account doesn't hold (with
 * the upgrade offer), and the question before leaving a replay or timeshift for live. The app's
 * DialogHelper is the one that shows them.
 */
interface AlertDialogProvider {

    fun showError(messageId: Int)

    fun showChannelNotAvailable(onUpgrade: Refreshable?)

    fun showChannelNotInstalled()

    fun showFeatureLocked()

    fun showLeaveReplayDialog(
        onAccept: DialogInterface.OnClickListener,
        onDismiss: DialogInterface.OnClickListener
    )

    fun showLeaveTimeshiftDialog(
        onAccept: DialogInterface.OnClickListener,
        onDismiss: DialogInterface.OnClickListener
    )
}
