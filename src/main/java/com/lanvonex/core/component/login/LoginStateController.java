/*
 * Coordinates three login sub-states (login form, progress and forgot password) within one host,
 * and answers their listener callbacks. switchState shows the section for the requested type,
 * hides the other two, records the shown one as currentState, then passes its header id and state
 * type to the attached host. Calls that need the host go through the LoginStateHost given to
 * attachPresenter, so they return null or do nothing until one is attached. bindState and
 * unbindState attach or release each state's content view and register or clear this controller as
 * its listener.
 */
package com.lanvonex.core.component.login;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.f_2;

import app.config2.AppSettings;
import ads.ui.DialogHelper;
import ads.ui.StringResolver;

public abstract class LoginStateController implements BaseLoginStateView.LoginStateListener,
                                                      BaseForgotPasswordStateView.ForgotPasswordStateListener {
    /**
     * Null until the first switchState. canLogin and the host update in switchState both treat
     * null as meaning no state.
     */
    private LoginState currentState = null;
    private final BaseLoginStateView loginStateView;
    private final ProgressLoginState progressState;
    private final BaseForgotPasswordStateView forgotPasswordStateView;
    final StringResolver resources;
    private final DialogHelper navigator;
    private final AppSettings config;

    public interface LoginStateHost {
        boolean isResumed();
        void setHeaderRes(int headerRes);
        void onViewDestroyed();
        void setState(LoginState.StateType state, boolean shouldAnimate);
        f_2 getSupportFragmentManager();
        Fragment getCurrentFragment();
        void refreshLayout();
    }

    /**
     * Holds the host screen despite its name. It can be null, and each use checks for that.
     */
    private LoginStateHost forgotPasswordPresenter;


    protected LoginStateController(StringResolver resources, BaseLoginStateView loginStateView,
                                 ProgressLoginState progressState,
                                 BaseForgotPasswordStateView forgotPasswordStateView,
                                 DialogHelper navigator, AppSettings config) {
        this.resources = resources;
        this.loginStateView = loginStateView;
        this.progressState = progressState;
        this.forgotPasswordStateView = forgotPasswordStateView;
        this.navigator = navigator;
        this.config = config;
    }

    @Override
    public void onLoginClicked(CharSequence hash) {
        switchState(LoginState.StateType.LOGIN, false);
    }

    @Override
    public void onForgotPasswordClicked(CharSequence hash) {
        switchState(LoginState.StateType.FORGOT_PASSWORD, false);
    }

    /**
     * Back is always consumed: the controller returns to the login state with the
     * reverse-animation flag set.
     */
    @Override
    public boolean onBackPressed() {
        switchState(LoginState.StateType.LOGIN, true);
        return true;
    }

    @Override
    public void onDestroy() {
        if (forgotPasswordPresenter != null) {
            forgotPasswordPresenter.onViewDestroyed();
        }
    }

    @Override
    public void showInProgress() {
        switchState(LoginState.StateType.IN_PROGRESS, false);
    }

    @Override
    public void onLoginInProgress() {
        switchState(LoginState.StateType.IN_PROGRESS, false);
    }

    @Override
    public void showLogin() {
        switchState(LoginState.StateType.LOGIN, false);
    }

    @Override
    public f_2 getFragmentManager() {
        return forgotPasswordPresenter != null
                ? forgotPasswordPresenter.getSupportFragmentManager()
                : null;
    }

    /**
     * The typed text is passed to the dialog helper's try-again dialog. The email must not be
     * null, since toString is called on it.
     */
    @Override
    public void onEmailTextChanged(CharSequence email) {
        navigator.showTryAgainDialog(email.toString());
    }

    @Override
    public void showForgotPassword() {
        switchState(LoginState.StateType.FORGOT_PASSWORD, true);
    }

    @Override
    public void onStart() {
        if (config.isLayoutRefreshEnabled()) {
            if (forgotPasswordPresenter != null && forgotPasswordPresenter.isResumed()) {
                forgotPasswordPresenter.refreshLayout();
            }
        }
    }

    /**
     * With in-app reset enabled, this switches to the forgot-password state. Otherwise it opens a
     * fixed reset address in a browser through the host fragment, and falls back to the
     * reset-password dialog when there is no fragment.
     */
    @Override
    public void onHelpClicked() {
        if (config.isInAppPasswordResetEnabled()) {
            switchState(LoginState.StateType.FORGOT_PASSWORD, false);
        } else {
            if (getHostFragment() != null && !resources.isEmptyText("http://password.provider.example")) {
                final Uri passwordResetUri = Uri.parse("http://password.provider.example");
                final Intent launchBrowser = new Intent(
                        Intent.ACTION_VIEW, passwordResetUri
                );
                getHostFragment().startActivity(launchBrowser);
            } else {
                navigator.showResetPasswordDialog();
            }
        }
    }

    public void attachPresenter(LoginStateHost presenter) {
        this.forgotPasswordPresenter = presenter;
    }

    public void bindState(LoginState.StateType state, View contentView) {
        if (LoginState.StateType.LOGIN.equals(state)) {
            loginStateView.bindView(contentView);
            loginStateView.setListener(this);
        } else if (LoginState.StateType.IN_PROGRESS.equals(state)) {
            progressState.bindView(contentView);
        } else if (LoginState.StateType.FORGOT_PASSWORD.equals(state)) {
            forgotPasswordStateView.bindView(contentView);
            forgotPasswordStateView.setListener(this);
        }
    }

    protected BaseLoginStateView getLoginStateView() {
        return loginStateView;
    }

    public LoginState getCurrentState() {
        return currentState;
    }

    public Fragment getHostFragment() {
        if (forgotPasswordPresenter != null) {
            return forgotPasswordPresenter.getCurrentFragment();
        }
        return null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        loginStateView.getPresenter().onActivityResult(requestCode, resultCode, data);
    }

    /**
     * A hidden-toolbar setting allows login in any state. Otherwise the current state decides: the
     * progress state returns true, and having no state yet returns false.
     */
    public boolean canLogin() {
        if (config.isToolbarHidden()) {
            return true;
        }
        return currentState != null && currentState.shouldHideToolbar();
    }

    /**
     * Each of the three blocks either shows its state and sets currentState, or hides it, so for
     * any StateType exactly one showView call is made. Leaving login sets SSO visibility to GONE,
     * and returning to login restores it through updateSsoVisibility. For example, FORGOT_PASSWORD
     * hides login and progress, then shows the forgot section and makes it currentState.
     */
    public void switchState(LoginState.StateType state, boolean shouldReverseAnimation) {
        if (state.equals(LoginState.StateType.LOGIN)) {
            currentState = loginStateView;
            loginStateView.showView();
            loginStateView.getPresenter().updateSsoVisibility();
        } else {
            loginStateView.hideView();
        }

        if (state.equals(LoginState.StateType.IN_PROGRESS)) {
            currentState = progressState;
            progressState.showView();
            loginStateView.setSsoVisibility(View.GONE);
        } else {
            progressState.hideView();
        }

        if (state.equals(LoginState.StateType.FORGOT_PASSWORD)) {
            currentState = forgotPasswordStateView;
            forgotPasswordStateView.showView();
            loginStateView.setSsoVisibility(View.GONE);
        } else {
            forgotPasswordStateView.hideView();
        }

        // The host update is skipped without a host, but currentState is still recorded, so later
        // calls to getCurrentState and canLogin see it.
        if (forgotPasswordPresenter != null && currentState != null) {
            forgotPasswordPresenter.setHeaderRes(currentState.getDefaultLayoutId());
            forgotPasswordPresenter.setState(currentState.getStateType(), shouldReverseAnimation);
        }
    }

    /**
     * The listener is cleared along with the unbind, so a released view no longer reaches this
     * controller through it.
     */
    public void unbindState(LoginState.StateType state) {
        if (LoginState.StateType.LOGIN.equals(state)) {
            loginStateView.unbindView();
            loginStateView.setListener(null);
        } else if (LoginState.StateType.IN_PROGRESS.equals(state)) {
            progressState.unbindView();
        } else if (LoginState.StateType.FORGOT_PASSWORD.equals(state)) {
            forgotPasswordStateView.unbindView();
            forgotPasswordStateView.setListener(null);
        }
    }
}
