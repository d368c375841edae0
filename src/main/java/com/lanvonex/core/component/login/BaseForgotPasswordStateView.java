package com.lanvonex.core.component.login;

import ads.ui.StringResolver;
import mvp.BasePresenter;

/**
 * The forgot-password state: the email field that a reset link is sent to. What the user does
 * here is reported to the listener, which switches between the states.
 */
public abstract class BaseForgotPasswordStateView<ViewPresenter extends BasePresenter>
        extends LoginState<ViewPresenter> {

    /**
     * Receives the forgot-password state's navigation: back to the login, the reset request in
     * progress, and the email as it is typed.
     */
    public interface ForgotPasswordStateListener {
        void onLoginClicked(CharSequence hash);

        boolean onBackPressed();

        void showInProgress();

        void showLogin();

        void onEmailTextChanged(CharSequence email);
    }

    private ForgotPasswordStateListener listener;

    public BaseForgotPasswordStateView(ViewPresenter presenter, StringResolver resources) {
        super(presenter, resources);
    }

    /**
     * Null clears the listener, so nothing is reported while the state is unbound.
     */
    public void setListener(ForgotPasswordStateListener listener) {
        this.listener = listener;
    }

    protected ForgotPasswordStateListener getListener() {
        return listener;
    }

    @Override
    public StateType getStateType() {
        return StateType.FORGOT_PASSWORD;
    }

    @Override
    public boolean isBackEnabled() {
        return true;
    }
}
