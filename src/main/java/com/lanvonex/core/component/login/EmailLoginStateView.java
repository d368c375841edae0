/*
 * Binds the email form and the Google, Facebook and Amazon buttons to EmailLoginStatePresenter,
 * which passes each sign-in on to SsoLoginPresenter; that presenter answers through the LoginView
 * methods here. Progress, errors and cancellation become state switches on the listener, while a
 * finished login goes to the separate LoginSuccessListener. Either listener may be null, and each
 * call through it is skipped then.
 */
package com.lanvonex.core.component.login;

import android.content.Intent;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.EnumMap;
import java.util.Map;

import com.sak.player.R;
import com.lanvonex.core.model.SsoProvider;

import ads.ui.StringResolver;

/**
 * The login state with the email and password form and a button per single sign-on provider. The
 * sign-in itself is SsoLoginPresenter's.
 */
public class EmailLoginStateView extends BaseLoginStateView implements SsoLoginPresenter.LoginView {

    /**
     * Told once the presenter reports a finished login.
     */
    public interface LoginSuccessListener {
        void onLoginSuccess();
    }

    /**
     * Hands the state's attach, detach and sign-in on to the SsoLoginPresenter that does the
     * login work.
     */
    public static class EmailLoginStatePresenter
            extends BaseLoginStateView.LoginStatePresenter<SsoLoginPresenter.LoginView> {
        /**
         * The presenter that does the work; it is attached after this one and detached before it,
         * so it holds the view only while this presenter does.
         */
        private final SsoLoginPresenter loginPresenter;

        public EmailLoginStatePresenter(SsoLoginPresenter loginPresenter) {
            this.loginPresenter = loginPresenter;
        }

        @Override
        public void attachView(SsoLoginPresenter.LoginView view) {
            super.attachView(view);
            loginPresenter.attachView(view);
        }

        @Override
        public void detachView() {
            loginPresenter.detachView();
            super.detachView();
        }

        /**
         * Package-private, reached from the view by casting getPresenter().
         */
        void login(String email, String password) {
            loginPresenter.loginWithCredentials(email, password);
        }

        void loginWithProvider(SsoProvider ssoProvider) {
            loginPresenter.loginWithProvider(ssoProvider);
        }

        @Override
        public void updateSsoVisibility() {
            loginPresenter.updateSsoVisibility();
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // No SSO provider screen is started from this state, so no result comes back.
        }
    }

    private LoginSuccessListener loginSuccessListener;
    private View emailForm;
    private EditText emailInput;
    private EditText passwordInput;
    private TextView errorText;
    private View ssoContainer;
    /**
     * Filled by bindProvider for the three bound providers; setProviderEnabled ignores any other
     * provider.
     */
    private final Map<SsoProvider, View> ssoButtons = new EnumMap<>(SsoProvider.class);
    private TextView footerText;

    /**
     * Takes only EmailLoginStatePresenter, the type that the casts in bindProvider and signIn
     * expect.
     */
    public EmailLoginStateView(EmailLoginStatePresenter presenter, StringResolver resources) {
        super(presenter, resources);
    }

    public void setLoginSuccessListener(LoginSuccessListener loginSuccessListener) {
        this.loginSuccessListener = loginSuccessListener;
    }

    @Override
    public void bindView(View contentView) {
        emailForm = contentView.findViewById(R.id.login_email_form);
        emailInput = contentView.findViewById(R.id.login_email);
        passwordInput = contentView.findViewById(R.id.login_password);
        errorText = contentView.findViewById(R.id.login_error);
        footerText = contentView.findViewById(R.id.login_footer);
        Button signInButton = contentView.findViewById(R.id.login_sign_in);
        signInButton.setOnClickListener(v -> signIn());
        // Hands the email field's current text to the listener with the click.
        contentView.findViewById(R.id.login_forgot_password).setOnClickListener(v -> {
            if (getListener() != null) {
                getListener().onForgotPasswordClicked(emailInput.getText());
            }
        });
        ssoContainer = contentView.findViewById(R.id.login_sso_container);
        bindProvider(contentView, R.id.login_sso_google, SsoProvider.GOOGLE);
        bindProvider(contentView, R.id.login_sso_facebook, SsoProvider.FACEBOOK);
        bindProvider(contentView, R.id.login_sso_amazon, SsoProvider.AMAZON);
        // Hides any error left from before; the base bind comes last, after every view is looked
        // up.
        errorText.setVisibility(View.GONE);
        super.bindView(contentView);
    }

    private void bindProvider(View contentView, int buttonId, SsoProvider ssoProvider) {
        View button = contentView.findViewById(buttonId);
        ssoButtons.put(ssoProvider, button);
        // Like signIn, clears the last error before starting the provider's sign-in.
        button.setOnClickListener(v -> {
            errorText.setVisibility(View.GONE);
            ((EmailLoginStatePresenter) getPresenter()).loginWithProvider(ssoProvider);
        });
    }

    /**
     * Reads both fields as strings with no check here, so empty fields are passed on as empty
     * strings.
     */
    private void signIn() {
        errorText.setVisibility(View.GONE);
        ((EmailLoginStatePresenter) getPresenter()).login(
                emailInput.getText().toString(), passwordInput.getText().toString());
    }

    @Override
    public void showProgress() {
        // Progress is not shown in this view; the listener switches to the progress state.
        if (getListener() != null) {
            getListener().onLoginInProgress();
        }
    }

    @Override
    public void showError(CharSequence errorMessage) {
        // Switches back to the login state first, then shows the message; the message is shown
        // even when no listener is set.
        if (getListener() != null) {
            getListener().showLogin();
        }
        errorText.setText(errorMessage);
        errorText.setVisibility(View.VISIBLE);
    }

    @Override
    public void showCancelled() {
        // Returns to the login state with no message.
        if (getListener() != null) {
            getListener().showLogin();
        }
    }

    @Override
    public void showLoginSuccess() {
        if (loginSuccessListener != null) {
            loginSuccessListener.onLoginSuccess();
        }
    }

    @Override
    public void setProviderEnabled(SsoProvider ssoProvider, boolean enabled) {
        View button = ssoButtons.get(ssoProvider);
        if (button != null) {
            // Enabled means VISIBLE and disabled GONE, so a disabled provider takes no space.
            button.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void setEmailFormVisibility(int visibility) {
        emailForm.setVisibility(visibility);
    }

    @Override
    public void setSsoVisibility(int visibility) {
        // Sets the same container as setSsoContainerVisibility, so the base class's call and the
        // presenter's act on one view.
        ssoContainer.setVisibility(visibility);
    }

    @Override
    public void setDividerVisibility(int visibility) {
        // This layout has no divider.
    }

    @Override
    public void setFooterVisibility(int visibility) {
        footerText.setVisibility(visibility);
    }

    @Override
    public void setSsoContainerVisibility(int visibility) {
        ssoContainer.setVisibility(visibility);
    }

    @Override
    public void setFooterText(Spanned text) {
        // The footer takes styled text (Spanned) and shows it as given.
        footerText.setText(text);
    }

    @Override
    protected int getLayoutId() {
        return R.id.login_container;
    }

    @Override
    protected int getDefaultLayoutId() {
        return LoginState.NO_LAYOUT_ID;
    }

    @Override
    public boolean isBackEnabled() {
        // Unlike the forgot-password state, back is not enabled here.
        return false;
    }

    @Override
    protected boolean shouldHideToolbar() {
        return false;
    }
}
