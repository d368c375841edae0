package providers

import ads.ui.DialogHelper
import ads.ui.StringResolver
import app.config2.Refreshable
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.sak.player.R
import mm.a_2

/**
 * The dialogs the player shows: playback errors, a channel that the account doesn't hold (with
 * the upgrade offer), and the question before leaving a replay or timeshift for live.
 */
open class AlertDialogProvider(
    appConfig: app.config2.AppSettings,
    dialogBuilderProvider: a_2<AlertDialog.Builder>,
    stringResolver: StringResolver,
    eventTracker: tracking.EventTracker
) : DialogHelper(appConfig, dialogBuilderProvider, stringResolver, eventTracker) {

    fun showError(messageId: Int) {
        showMessage(messageId)
    }

    fun showChannelNotAvailable(onUpgrade: Refreshable?) {
        showUpgradeDialog(onUpgrade)
    }

    fun showChannelNotInstalled() {
        showMessage(R.string.player_channel_not_installed)
    }

    fun showFeatureLocked() {
        showMessage(R.string.player_feature_locked)
    }

    fun showLeaveReplayDialog(
        onAccept: DialogInterface.OnClickListener,
        onDismiss: DialogInterface.OnClickListener
    ) {
        showLeaveRecallDialog(onAccept, onDismiss)
    }

    fun showLeaveTimeshiftDialog(
        onAccept: DialogInterface.OnClickListener,
        onDismiss: DialogInterface.OnClickListener
    ) {
        showExitTimeshiftDialog(onAccept, onDismiss)
    }
}
