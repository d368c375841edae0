/*
 * Shows the forgot-password form and relays it both ways: typing and the send button go to
 * ForgotPasswordPresenter, which answers through the ForgotPasswordView setters here, while cancel
 * and back go to the listener's onBackPressed. bindView must run before any other call, since
 * every view field is looked up there. Each showView resets the form through the presenter, and a
 * reset request hides any earlier error before it starts.
 */
package com.lanvonex.core.component.login;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sak.player.R;

import ads.ui.StringResolver;

/**
 * The forgot-password state: an email field, a send button that requests the reset, and a
 * cancel button (later "back to sign in") that returns to the login state.
 */
public class EmailForgotPasswordStateView extends BaseForgotPasswordStateView<ForgotPasswordPresenter>
        implements ForgotPasswordPresenter.ForgotPasswordView {

    /**
     * Null until bindView looks it up, like each view field below; the setters throw if they are
     * called first.
     */
    private TextView titleText;
    private EditText emailInput;
    private Button sendButton;
    private Button cancelButton;
    private View backButton;
    private ProgressBar progress;
    private TextView errorText;

    public EmailForgotPasswordStateView(ForgotPasswordPresenter presenter, StringResolver resources) {
        super(presenter, resources);
    }

    @Override
    public void bindView(View contentView) {
        titleText = contentView.findViewById(R.id.forgot_password_title);
        emailInput = contentView.findViewById(R.id.forgot_password_email);
        sendButton = contentView.findViewById(R.id.forgot_password_send);
        cancelButton = contentView.findViewById(R.id.forgot_password_cancel);
        backButton = contentView.findViewById(R.id.forgot_password_back);
        progress = contentView.findViewById(R.id.forgot_password_progress);
        errorText = contentView.findViewById(R.id.forgot_password_error);
        super.bindView(contentView);

        // Only onTextChanged does anything: each edit hands the whole current text to the
        // presenter.
        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                presenter.onEmailChanged(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Clears the last error before the request, then passes the field's text as a String; an
        // empty field is sent as an empty string.
        sendButton.setOnClickListener(v -> {
            errorText.setVisibility(View.GONE);
            presenter.requestPasswordReset(emailInput.getText().toString());
        });
        // Cancel and the toolbar back button take the same path.
        cancelButton.setOnClickListener(v -> goBack());
        backButton.setOnClickListener(v -> goBack());
        // The form starts with neither progress nor an error shown.
        progress.setVisibility(View.GONE);
        errorText.setVisibility(View.GONE);
    }

    /**
     * Ignores onBackPressed's result, and does nothing while no listener is set.
     */
    private void goBack() {
        if (getListener() != null) {
            getListener().onBackPressed();
        }
    }

    /**
     * Each time the state is shown it starts again from the empty form.
     */
    @Override
    public void showView() {
        super.showView();
        presenter.showInitialState();
    }

    @Override
    public void setSubmitEnabled(boolean isEnabled) {
        sendButton.setEnabled(isEnabled);
    }

    @Override
    public void setButtonText(CharSequence text) {
        // Sets the cancel button's label, not the send button's.
        cancelButton.setText(text);
    }

    @Override
    public void setTitle(CharSequence text) {
        titleText.setText(text);
    }

    @Override
    public void setEmailText(CharSequence text) {
        emailInput.setText(text);
    }

    @Override
    public void showProgress() {
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideLoading() {
        progress.setVisibility(View.GONE);
    }

    @Override
    public void showError(CharSequence message) {
        progress.setVisibility(View.GONE);
        errorText.setText(message);
        errorText.setVisibility(View.VISIBLE);
        // Hands the unchanged email text to the presenter again, as an edit would, so the
        // presenter runs its email handling once more after the failure.
        presenter.onEmailChanged(emailInput.getText());
    }

    @Override
    public void showResetSuccess() {
        // Only hides the progress; it touches no other view.
        progress.setVisibility(View.GONE);
    }

    @Override
    public void showEmailField() {
        emailInput.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideEmailField() {
        emailInput.setVisibility(View.GONE);
    }

    @Override
    public void hideResetMessage() {
        // Hides the same view that showError fills.
        errorText.setVisibility(View.GONE);
    }

    @Override
    public void showBackButton() {
        backButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideBackButton() {
        backButton.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.id.forgot_password_container;
    }

    @Override
    protected int getDefaultLayoutId() {
        return LoginState.NO_LAYOUT_ID;
    }

    @Override
    protected boolean shouldHideToolbar() {
        return false;
    }
}
