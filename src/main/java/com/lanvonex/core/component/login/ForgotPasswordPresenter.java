/*
 * Drives a password-reset screen through the ForgotPasswordView interface. showInitialState fills
 * in the prompt, onEmailChanged turns the submit control on or off, and requestPasswordReset
 * checks the address and connectivity before calling ApiService.resetPassword. The resetPending
 * flag is shared by these methods: requestPasswordReset sets it when a request starts and both
 * callbacks clear it, so onEmailChanged keeps submit disabled while a request is in flight. Each
 * entry point reads the view from getView and returns early when none is attached.
 */
package com.lanvonex.core.component.login;

import com.sak.player.R;
import com.lanvonex.core.service.retrofit.ApiService;
import com.lanvonex.core.service.retrofit.ZapiCallback;
import com.lanvonex.network_util.exceptions.ZapiException;
import com.lanvonex.network_util.response.ZapiSuccessResponse;

import ads.ui.NetworkState;
import ads.ui.StringResolver;
import mvp.BasePresenter;

public class ForgotPasswordPresenter extends BasePresenter<ForgotPasswordPresenter.ForgotPasswordView> {

    private final StringResolver resources;
    private final ApiService accountService;
    private  final NetworkState networkStatus;
    /**
     * Set when a reset request is sent and cleared in either callback. While it is true,
     * onEmailChanged keeps submit disabled whatever the email text is.
     */
    private boolean resetPending;

    /**
     * The contract the presenter drives. Each method is one UI instruction, and the success
     * callback calls several of them in sequence to turn the prompt into a confirmation.
     */
    interface ForgotPasswordView {

        void setSubmitEnabled(boolean isEnabled);

        void setButtonText(CharSequence text);

        void setTitle(CharSequence text);

        void setEmailText(CharSequence text);

        void showProgress();

        void hideLoading();

        void showError(CharSequence message);

        void showResetSuccess();

        void showEmailField();

        void hideEmailField();

        void hideResetMessage();

        void showBackButton();

        void hideBackButton();
    }


    public ForgotPasswordPresenter(StringResolver resources,
                                   NetworkState networkStatus, ApiService accountService) {
        this.resources = resources;
        this.networkStatus = networkStatus;
        this.accountService = accountService;
    }

    void onEmailChanged(CharSequence email) {
        ForgotPasswordView presenter = getView();
        if (presenter == null) {
            return;
        }
        // Submit is enabled only while no reset is pending and the resolver reports the email as
        // non-empty.
        presenter.setSubmitEnabled(!resetPending && !resources.isEmptyText(email));
    }

    /**
     * The checks run in order: empty email first, then connectivity. Either failure shows its
     * message and leaves resetPending and the submit state untouched. For example, an empty email
     * with no network shows only the no-email message.
     */
    void requestPasswordReset(final String email) {
        final ForgotPasswordView view = getView();
        if (view == null) {
            return;
        }

        if (resources.isEmptyText(email)) {
            view.showError(resources.getString(R.string.no_email_address));
            return;
        }

        if (!networkStatus.isConnected()) {
            view.showError(resources.getString(R.string.no_internet_connection));
            return;
        }

        // Submit is disabled before the call so a second tap cannot send a duplicate request.
        // Because resetPending is also set, onEmailChanged will not re-enable it during the wait.
        view.setSubmitEnabled(false);
        view.showProgress();
        resetPending = true;

        // The callbacks use the view attached when the response arrives, and do nothing if none
        // is attached.
        accountService.resetPassword(email, new ZapiCallback<ZapiSuccessResponse>() {
            @Override
            public void onSuccess(ZapiSuccessResponse data) {
                // The flag is cleared before the view check, so it is reset even when no view is
                // attached at the time the response arrives.
                resetPending = false;
                final ForgotPasswordView view = getView();
                if (view == null) {
                    return;
                }
                view.hideResetMessage();

                // The confirmation is built from the email captured by requestPasswordReset, not
                // from whatever text the field holds now.
                final String message = resources.getStringWithArgs(R.string.sign_in_reset_password_confirmation, email);
                view.setEmailText(email);
                view.setTitle(message);
                // After success, submit stays disabled and the button text becomes the
                // back-to-sign-in label. The back button is hidden, which leaves that button as
                // the way out.
                view.setSubmitEnabled(false);
                view.setButtonText(resources.getString(R.string.back_to_sign_in));
                view.hideEmailField();
                view.showResetSuccess();
                view.hideBackButton();
            }

            @Override
            public void onError(ZapiException exception) {
                resetPending = false;
                final ForgotPasswordView view = getView();
                if (view == null) {
                    return;
                }
                // The exception is not inspected: every failure shows the same reset-error string.
                // Submit is not re-enabled here; that happens on the next onEmailChanged.
                view.showError(resources.getString(R.string.sign_in_reset_password_error));
            }
        });
    }

    /**
     * Only hides loading. It does not clear resetPending, so a request already sent still reaches
     * its callbacks and updates the view.
     */
    void onCancel() {
        final ForgotPasswordView view = getView();
        if (view == null) {
            return;
        }
        view.hideLoading();
    }

    /**
     * Resets the screen to the prompt: hint title, cancel label, empty email, and both the back
     * button and the email field shown. Neither resetPending nor the submit state is changed.
     */
    void showInitialState() {
        final ForgotPasswordView view = getView();
        if (view == null) {
            return;
        }
        view.setTitle(resources.getString(R.string.sign_in_reset_password_hint));
        view.setButtonText(resources.getString(R.string.cancel));
        view.setEmailText("");
        view.showBackButton();
        view.showEmailField();
    }
}
