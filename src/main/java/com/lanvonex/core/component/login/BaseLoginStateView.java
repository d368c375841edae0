package com.lanvonex.core.component.login;

import android.content.Intent;

import androidx.fragment.app.f_2;

import ads.ui.StringResolver;
import mvp.BasePresenter;

/**
 * The login state: the email form and the SSO buttons. What the user does here is reported to the
 * listener, which switches between the login, progress and forgot-password states.
 */
public abstract class BaseLoginStateView extends LoginState<BaseLoginStateView.LoginStatePresenter> {

    /**
     * Receives the login state's navigation: the help and forgot-password links, the start of a
     * login, and the screen's lifecycle.
     */
    public interface LoginStateListener {
        void onForgotPasswordClicked(CharSequence hash);

        void onHelpClicked();

        void onLoginInProgress();

        void showLogin();

        void showForgotPassword();

        void onStart();

        void onDestroy();

        /**
         * The fragment manager that the SSO sign-in screens are shown with; null without a host.
         */
        f_2 getFragmentManager();
    }

    /**
     * The presenter behind the login state. SSO visibility is reapplied each time the state is
     * shown again, and sign-in results coming back to the host are handed on to it.
     */
    public abstract static class LoginStatePresenter<View> extends BasePresenter<View> {
        public abstract void updateSsoVisibility();

        public abstract void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    private LoginStateListener listener;

    public BaseLoginStateView(LoginStatePresenter presenter, StringResolver resources) {
        super(presenter, resources);
    }

    /**
     * Null clears the listener, so nothing is reported while the state is unbound.
     */
    public void setListener(LoginStateListener listener) {
        this.listener = listener;
    }

    protected LoginStateListener getListener() {
        return listener;
    }

    /**
     * Shows or hides the SSO buttons (View.VISIBLE or View.GONE).
     */
    public abstract void setSsoVisibility(int visibility);

    @Override
    public StateType getStateType() {
        return StateType.LOGIN;
    }
}
