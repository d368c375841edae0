/*
 * Shows a long-duration Snackbar on the activity's content view, tints it, and pulls it in from
 * the bottom or right edge with margins when that view is larger than the display. The current
 * snackbar lives in one field that a dismissal callback clears, so dismiss() reaches only the
 * latest one. The retry and undo variants differ only in the action label. The undelete hint's
 * undo action sends an undelete request through ApiClient, with onUndeleteSuccess and
 * onUndeleteFailure each showing a short toast.
 */
package ads.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Point;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;
import app.scheduler.SchedulerProvider;
import com.google.android.material.snackbar.Snackbar;
import com.sak.player.R;
import com.lanvonex.core.model.RecordingInfo;
import com.lanvonex.core.service.retrofit.ApiClient;
import com.lanvonex.core.service.response.RecordingResponse;
import toast.ToastProvider;

public class SnackbarHelper implements providers.SnackBarProvider {

    /**
     * Holds the last snackbar made here, or null once it has been dismissed; dismiss() acts on
     * this one only.
     */
    @Nullable
    private Snackbar snackbar;

    private final Activity activity;
    private final Resources resources;
    private final StringResolver stringResolver;
    /**
     * Taken once in the constructor, so the activity's content view must already be set at that
     * point; Snackbar.make needs a non-null view.
     */
    private final View rootView;

    private final ApiClient recordingsService;
    private final ToastProvider messenger;

    SnackbarHelper(Activity activity, StringResolver stringResolver, Resources resources,
                   ApiClient recordingsService, ToastProvider messenger) {
        this.activity = activity;
        this.resources = resources;
        this.stringResolver = stringResolver;

        rootView = activity.findViewById(android.R.id.content);

        this.recordingsService = recordingsService;
        this.messenger = messenger;
    }

    /**
     * Height is checked first, so at most one margin is set. For example, a 1080x2200 content view
     * on a 1080x2100 display gets a bottom margin of 100. If neither side exceeds the display, the
     * layout params stay as they are.
     */
    private void adjustSnackbarPosition(View view) {
        int height = rootView.getHeight();
        int width = rootView.getWidth();
        Point size = getDisplaySize(activity);
        int displayHeight = size.y;
        int displayWidth = size.x;

        if (height > displayHeight) {
            setMargins(view, 0, height - displayHeight);
        } else if (width > displayWidth) {
            setMargins(view, width - displayWidth, 0);
        }
    }

    private Point getDisplaySize(Activity activity) {
        WindowManager windowManager = activity.getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    @SuppressWarnings("squid:S1172") // Used in lambda expressions.
    private void onUndeleteSuccess(RecordingResponse recordingResponse) throws Exception {
        messenger.show(stringResolver.getString(R.string.undelete_recording_success), Toast.LENGTH_SHORT);
    }

    @SuppressWarnings("squid:S1172") // Used in lambda expressions.
    private void onUndeleteFailure(Throwable throwable) throws Exception {
        messenger.show(stringResolver.getString(R.string.undelete_recording_failed), Toast.LENGTH_SHORT);
    }

    /**
     * Sends the recording's id to the service, then passes the io and computation schedulers and
     * the two handler methods to the chained calls on the result.
     */
    private void undeleteRecording(RecordingInfo recordingInfo, View view) {
        recordingsService.undeleteRecording(recordingInfo.getId())
                .H(SchedulerProvider.ioScheduler())
                .x(SchedulerProvider.computationScheduler())
                .F(this::onUndeleteSuccess, this::onUndeleteFailure);
    }

    /**
     * Makes new FrameLayout params that keep only width and height, so any earlier gravity and
     * margins are replaced by bottom gravity and the given right and bottom margins. The view's
     * params must be FrameLayout params, or the cast throws ClassCastException.
     */
    private void setMargins(View view, int marginRight, int marginBottom) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
        FrameLayout.LayoutParams newParams =
            new FrameLayout.LayoutParams(layoutParams.width, layoutParams.height);

        newParams.gravity = Gravity.BOTTOM;
        newParams.setMargins(0, 0, marginRight, marginBottom);
        view.setLayoutParams(newParams);
    }

    /**
     * Must run after the field is assigned; when the field is null it does nothing.
     */
    private void configureSnackbar() {
        if (snackbar == null) {
            return;
        }

        View snackbarView = snackbar.getView();
        snackbarView.setBackgroundColor(resources.getColor(R.color.snackbar_background));
        adjustSnackbarPosition(snackbarView);
        // The callback clears the field once the snackbar is dismissed, if it is still the current
        // one, so a later dismiss() does nothing.
        snackbar.addCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar transientBottomBar, int event) {
                if (snackbar == transientBottomBar) {
                    snackbar = null;
                }
            }
        });
    }

    /**
     * Overwrites the field without dismissing the previous snackbar, whose callback then finds it
     * is no longer current and leaves the field alone. With a null listener no action is added and
     * the button text goes unused.
     */
    private void showSnackbar(CharSequence title, CharSequence button, View.OnClickListener listener) {
        snackbar = Snackbar.make(rootView, title, Snackbar.LENGTH_LONG);

        configureSnackbar();

        if (listener != null) {
            snackbar.setAction(button, listener);
        }

        snackbar.show();
    }

    /**
     * Once the dismissal callback has cleared the field, this does nothing.
     */
    public void dismiss() {
        if (snackbar != null) {
            snackbar.dismiss();
        }
    }

    public void showRetrySnackbar(CharSequence title, View.OnClickListener listener) {
        showSnackbar(title, stringResolver.getString(R.string.retry), listener);
    }

    public void showUndoSnackbar(CharSequence title, View.OnClickListener listener) {
        showSnackbar(title, stringResolver.getString(R.string.undo), listener);
    }

    public void showUndeleteHint(RecordingInfo recordingInfo) {
        // A null recording, or an id of zero or below, shows no hint.
        if (recordingInfo == null || recordingInfo.getId() <= 0) {
            return;
        }

        showUndoSnackbar(
            stringResolver.getStringWithArgs(R.string.undelete_recording_hint, recordingInfo.getTitle()),
                view -> undeleteRecording(recordingInfo, view));
    }

    /**
     * Follows the same steps as showSnackbar with the undo label, except that the message is
     * formatted from a resource with one argument.
     */
    public void showFormattedUndoSnackbar(int messageStringRes, String arg, View.OnClickListener listener) {
        snackbar = Snackbar.make(rootView,
                stringResolver.getStringWithArgs(messageStringRes, arg),
                Snackbar.LENGTH_LONG);
        configureSnackbar();
        if (listener != null) {
            snackbar.setAction(stringResolver.getString(R.string.undo), listener);
        }
        snackbar.show();
    }
}
