/*
 * Builds and shows AlertDialogs, each on a builder obtained for that dialog, with texts taken from
 * string resources through StringResolver. The two leave-confirmation dialogs send button presses
 * through DialogClickListener, which records accepted, rejected or ignored with EventTracker
 * before calling the caller's listener. They also turn a cancel into a neutral click that is
 * recorded as declined. Several dialogs move focus to one button once shown, and the
 * AlertDialogProvider methods at the end map player requests onto these dialogs.
 */
package ads.ui;

import android.content.DialogInterface;
import android.text.method.LinkMovementMethod;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import analytics.events.ConfirmationViewEvent;
import app.config2.AppSettings;
import app.config2.Refreshable;
import com.sak.player.R;
import mm.a_2;
import providers.AlertDialogProvider;
import tracking.EventTracker;

public class DialogHelper implements AlertDialogProvider {
    /**
     * Read only by showUpgradeDialog, where isIapEnabled chooses between the purchase dialog and
     * the link dialog.
     */
    private final AppSettings appConfig;
    /**
     * get() is called once for each dialog, and the dialog is built on the builder it returns.
     */
    private final a_2<AlertDialog.Builder> dialogBuilderProvider;
    private final StringResolver stringResolver;
    private final EventTracker eventTracker;

    public DialogHelper(AppSettings appConfig, a_2<AlertDialog.Builder> dialogBuilderProvider,
                        StringResolver stringResolver, EventTracker eventTracker) {
        this.appConfig = appConfig;
        this.dialogBuilderProvider = dialogBuilderProvider;
        this.stringResolver = stringResolver;
        this.eventTracker = eventTracker;
    }

    /**
     * Focus has to wait for the show listener because an AlertDialog creates its buttons when it
     * is shown, so getButton returns null before show(). A dialog holds a single show listener, so
     * this replaces any that was set earlier.
     */
    private static void setButtonFocusOnShow(final int button, AlertDialog dialog) {
        dialog.setOnShowListener(dialogInterface -> focusButton(button, dialogInterface));
    }

    /**
     * Makes the button focusable in both key and touch mode so that requestFocus takes effect even
     * in touch mode, then flags the dialog window as locally focused.
     */
    private static void focusButton(int button, DialogInterface dialogInterface) {
        // The listener receives a DialogInterface, and only an AlertDialog offers getButton and
        // getWindow.
        if (!(dialogInterface instanceof AlertDialog)) {
            // nothing to do
            return;
        }

        AlertDialog alertDialog = (AlertDialog) dialogInterface;
        Button buttonToFocus = alertDialog.getButton(button);
        // getButton returns null for a slot with no button set, e.g. the neutral slot on a dialog
        // that has only positive and negative buttons.
        if (buttonToFocus != null) {
            buttonToFocus.setFocusable(true);
            buttonToFocus.setFocusableInTouchMode(true);
            buttonToFocus.requestFocus();
        }

        Window window = alertDialog.getWindow();
        if (window != null) {
            window.setLocalFocus(true, true);
        }
    }

    /**
     * Wraps the caller's listener so that each press is recorded before the caller sees it. As an
     * inner class it uses the outer stringResolver and eventTracker.
     */
    private class DialogClickListener implements DialogInterface.OnClickListener {
        private final DialogInterface.OnClickListener delegate;
        /**
         * Resolved to its text only at click time, and that text is what the tracked event
         * carries.
         */
        private final int messageId;

        public DialogClickListener(DialogInterface.OnClickListener delegate, int messageId) {
            this.delegate = delegate;
            this.messageId = messageId;
        }

        private void trackClick(int which) {
            String message = stringResolver.getString(messageId);
            // Positive maps to accepted, negative to rejected and neutral to ignored; any other
            // which value is not tracked.
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    eventTracker.track(new ConfirmationViewEvent.ConfirmationAccepted(message));
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    eventTracker.track(new ConfirmationViewEvent.ConfirmationRejected(message));
                    break;
                case DialogInterface.BUTTON_NEUTRAL:
                    eventTracker.track(new ConfirmationViewEvent.ConfirmationIgnored(message));
                    break;
            }
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // Tracking comes first, so the event is recorded even when delegate is null.
            trackClick(which);

            if (delegate != null) {
                delegate.onClick(dialog, which);
            }
        }
    }

    /**
     * The dialog and button index are ignored. With a null listener the press only closes the
     * dialog.
     */
    private static void onUpgradeClicked(Refreshable onUpdateListener, DialogInterface dialogInterface, int i) {
        if (onUpdateListener != null) {
            onUpdateListener.refresh();
        }
    }

    /**
     * Runs on cancel rather than on a button press, and the dismiss listener receives it as a
     * neutral click. The declined event is tracked only when that listener is non-null, so with
     * null a cancel records nothing.
     */
    private void onDialogCancelled(DialogInterface.OnClickListener onDismissListener,
                                   int resourceId,
                                   DialogInterface dialog) {
        if (onDismissListener != null) {
            onDismissListener.onClick(dialog, DialogInterface.BUTTON_NEUTRAL);
            eventTracker.track(new ConfirmationViewEvent.ConfirmationDeclined(stringResolver.getString(resourceId)));
        }
    }

    /**
     * Leave sits on the positive button and keep watching on the negative one. Both presses go
     * through DialogClickListener and are tracked as accepted and rejected, while a cancel is
     * tracked as declined. Focus goes to keep watching.
     */
    private void showLeaveConfirmation(
            int messageId,
            DialogInterface.OnClickListener onAccept,
            DialogInterface.OnClickListener onDismiss) {

        AlertDialog dialog = dialogBuilderProvider.get()
                .setMessage(messageId)
                .setPositiveButton(R.string.alert_dialog_leave, new DialogClickListener(onAccept, messageId))
                .setNegativeButton(R.string.alert_dialog_keep_watching, new DialogClickListener(onDismiss, messageId))
                .setOnCancelListener(dialogInterface -> onDialogCancelled(onDismiss, messageId, dialogInterface)).create();

        // Must come before show(), because the show listener fires only when the dialog is shown.
        setButtonFocusOnShow(DialogInterface.BUTTON_NEGATIVE, dialog);
        dialog.show();
    }

    /**
     * count is passed twice: once to select the plural form and once as the first format argument,
     * with seriesName as the second. For example, a count of 3 picks the English other form and
     * fills 3 into it. Cancel has no listener, so it only closes the dialog.
     */
    public void showAddToRecordingsDialog(int count, String seriesName, DialogInterface.OnClickListener onConfirmLister) {
        dialogBuilderProvider.get()
                .setTitle(R.string.add_to_recordings)
                .setMessage(stringResolver.getQuantityString(R.plurals.series_recording_to_many_episodes_plurals, count, count, seriesName))
                .setPositiveButton(R.string.add_all, onConfirmLister)
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    public void showTvodExpiredDialog() {
        dialogBuilderProvider.get()
                .setMessage(R.string.tvod_expired_rental)
                .setCancelable(true)
                .setNeutralButton(R.string.ok, null)
                .show();
    }

    /**
     * Returns an unshown builder so callers can compose a dialog not covered here;
     * createDialogBuilder returns the same.
     */
    public AlertDialog.Builder getBuilder() {
        return dialogBuilderProvider.get();
    }

    public AlertDialog.Builder createDialogBuilder() {
        return getBuilder();
    }

    /**
     * The count is a plain format argument, not a plural selector, so one text form serves every
     * number.
     */
    public void showBatchRemovalWarning(int synchronizedRecordingsCount, DialogInterface.OnClickListener onConfirmListener) {
        dialogBuilderProvider.get()
                .setTitle(R.string.batch_recording_removal_warning_title)
                .setMessage(stringResolver.getStringWithArgs(R.string.batch_recording_removal_warning, synchronizedRecordingsCount))
                .setPositiveButton(R.string.remove_from_playlist, onConfirmListener)
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    public void showRemoveCurrentlyPlayingDialog(DialogInterface.OnClickListener onConfirmListener) {
        dialogBuilderProvider.get()
                .setMessage(R.string.dialog_remove_currently_playing_recording)
                .setPositiveButton(R.string.ok, onConfirmListener)
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    /**
     * Each button is added only when its listener is non-null. Because the dialog is not
     * cancelable, passing null for all three leaves a dialog that the back key cannot close; the
     * caller can still dismiss the returned AlertDialog.
     */
    public AlertDialog showConsentDialog(String title, String bodyText,
                               DialogInterface.OnClickListener onConfirmListener,
                               DialogInterface.OnClickListener onCancelListener,
                               DialogInterface.OnClickListener onMoreInfoListener,
                               DialogInterface.OnDismissListener onDismissListener
    ) {
        AlertDialog.Builder builder = dialogBuilderProvider.get()
                .setMessage(bodyText)
                .setTitle(title)
                .setOnDismissListener(onDismissListener)
                .setCancelable(false);

        if (onConfirmListener != null) {
            builder.setPositiveButton(R.string.dialog_consent_button_agree, onConfirmListener);
        }

        if (onCancelListener != null) {
            builder.setNegativeButton(R.string.dialog_consent_button_disagree, onCancelListener);
        }

        if (onMoreInfoListener != null) {
            // The neutral label is passed as a resolved string while the other two pass resource
            // ids; either way the builder shows the resource text.
            builder.setNeutralButton(stringResolver.getString(R.string.dialog_consent_button_more), onMoreInfoListener);
        }

        return builder.show();
    }

    /**
     * Resolving first means an unknown id throws Resources.NotFoundException before any dialog is
     * built.
     */
    public void showMessage(int stringId) {
        showMessageText(stringResolver.getString(stringId));
    }

    public void showMessageText(String message) {
        dialogBuilderProvider.get()
                .setMessage(message)
                .setCancelable(true)
                .setNeutralButton(R.string.ok, null)
                .show();
    }

    public void showUpgradeDialog(Refreshable onUpdateListener) {
        AlertDialog.Builder builder = dialogBuilderProvider.get();

        // With IAP enabled, the positive button calls onUpdateListener.refresh() through
        // onUpgradeClicked. Otherwise the dialog shows only a message and an OK button.
        if (appConfig.isIapEnabled()) {
            builder
                    .setMessage(R.string.upgrade_dialog_message)
                    .setPositiveButton(R.string.upgrade_button_iap, (dialogInterface, i) -> onUpgradeClicked(onUpdateListener, dialogInterface, i))
                    .setNeutralButton(R.string.cancel, null)
                    .show();
        } else {
            AlertDialog dialog = builder.setMessage(R.string.upgrade_hiq_needed_link_to_website)
                    .setNeutralButton(R.string.ok, null)
                    .create();

            dialog.show();

            // The message TextView exists only once the dialog is shown, so this must follow
            // show(). LinkMovementMethod makes link spans in the message respond to taps.
            if (dialog.findViewById(android.R.id.message) instanceof TextView) {
                ((TextView)dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
            }
        }
    }

    public void showInternalNetworkDialog() {
        AlertDialog dialog = dialogBuilderProvider.get()
                .setMessage(R.string.internal_network_required)
                .setNeutralButton(R.string.ok, null)
                .create();

        setButtonFocusOnShow(DialogInterface.BUTTON_NEUTRAL, dialog);
        dialog.show();

        if (dialog.findViewById(android.R.id.message) instanceof TextView) {
            ((TextView)dialog.findViewById(android.R.id.message)).setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    public void showWifiRequiredDialog() {
        dialogBuilderProvider.get()
                .setMessage(R.string.wifi_required)
                .setCancelable(true)
                .setNeutralButton(R.string.cancel, null)
                .show();
    }

    /**
     * The button has no listener, so pressing it only closes the dialog; the button is focused
     * once the dialog is shown.
     */
    public void showDialogWithButton(int messageId, int buttonTextId) {
        AlertDialog dialog = dialogBuilderProvider.get()
                .setMessage(messageId)
                .setPositiveButton(buttonTextId, null)
                .create();

        setButtonFocusOnShow(DialogInterface.BUTTON_POSITIVE, dialog);
        dialog.show();
    }

    /**
     * The button carries no listener, so pressing it only closes the dialog and starts nothing.
     */
    public void showTryAgainDialog(String message) {
        dialogBuilderProvider.get()
                .setMessage(message)
                .setCancelable(true)
                .setPositiveButton(R.string.try_again, null)
                .show();
    }

    /**
     * The message resource receives a fixed URL as its format argument.
     */
    public void showResetPasswordDialog() {
        AlertDialog dialog = dialogBuilderProvider.get()
                .setTitle(R.string.reset_password_dialog_title)
                .setMessage(stringResolver.getStringWithArgs(R.string.reset_password_dialog_message, "http://password.example"))
                .setPositiveButton(R.string.ok, null)
                .create();

        setButtonFocusOnShow(DialogInterface.BUTTON_POSITIVE, dialog);
        dialog.show();
    }

    public void showPinForgotDialog() {
        dialogBuilderProvider.get()
                .setMessage(R.string.pin_forgot_pin_modal)
                .setPositiveButton(R.string.ok, null)
                .show();
    }


    public void showLeaveRecallDialog(
            DialogInterface.OnClickListener onAccept,
            DialogInterface.OnClickListener onDismiss) {
        showLeaveConfirmation(R.string.leave_recall_show_dialog_message, onAccept, onDismiss);
    }

    public void showExitTimeshiftDialog(
        DialogInterface.OnClickListener onAccept,
        DialogInterface.OnClickListener onDismiss) {
        showLeaveConfirmation(R.string.exit_from_timeshift_dialog_message, onAccept, onDismiss);
    }

    /**
     * Cancel is on the positive slot and try again on the negative one. As a result,
     * cancelOnClickListener receives BUTTON_POSITIVE and tryAgainOnClickListener receives
     * BUTTON_NEGATIVE as their which value.
     */
    public void showPurchaseFailedDialog(
            DialogInterface.OnClickListener tryAgainOnClickListener,
            DialogInterface.OnClickListener cancelOnClickListener) {

        dialogBuilderProvider.get()
                .setTitle(R.string.how_to_upgrade_error)
                .setMessage(R.string.purchase_failed_message)
                .setPositiveButton(R.string.cancel, cancelOnClickListener)
                .setNegativeButton(R.string.try_again, tryAgainOnClickListener)
                .show();
    }

    // AlertDialogProvider: the player's dialogs.

    @Override
    public void showError(int messageId) {
        showMessage(messageId);
    }

    @Override
    public void showChannelNotAvailable(Refreshable onUpgrade) {
        // Reuses the upgrade dialog, so onUpgrade can run only on the IAP path, from that dialog's
        // positive button.
        showUpgradeDialog(onUpgrade);
    }

    @Override
    public void showChannelNotInstalled() {
        showMessage(R.string.player_channel_not_installed);
    }

    @Override
    public void showFeatureLocked() {
        showMessage(R.string.player_feature_locked);
    }

    @Override
    public void showLeaveReplayDialog(DialogInterface.OnClickListener onAccept,
                                      DialogInterface.OnClickListener onDismiss) {
        showLeaveRecallDialog(onAccept, onDismiss);
    }

    @Override
    public void showLeaveTimeshiftDialog(DialogInterface.OnClickListener onAccept,
                                         DialogInterface.OnClickListener onDismiss) {
        showExitTimeshiftDialog(onAccept, onDismiss);
    }
}
