/*
 * Runs sign-in for the login form, either by email and password or through SSO providers, and
 * reports the outcome to a LoginView. attachView sets the provider buttons, email form, divider
 * and footer from AppSettings. loginWithProvider and startGoogleOneTap get a provider result from
 * SsoManager; token results go to loginWithSsoToken, which records the provider and calls the API
 * with the shared sessionCallback. Credential login checks its input and connectivity, and on
 * error code 3 renews the session and tries again. Success and failure are both tracked before
 * onLoginSuccess or showLoginError runs, and error paths sign out of SSO sessions before showing a
 * message.
 */
package com.lanvonex.core.component.login;

import android.text.Spanned;
import android.view.View;

import com.sak.player.R;
import com.lanvonex.android.coremodule.util.AppLogger;
import com.lanvonex.android.coremodule.util.DeviceFeatures;
import com.lanvonex.core.model.SsoProvider;
import com.lanvonex.core.service.retrofit.ApiService;
import com.lanvonex.core.service.retrofit.ZapiCallback;
import com.lanvonex.network_util.exceptions.ZapiException;
import com.lanvonex.ssomanager.SsoManager;
import com.lanvonex.ssomanager.SsoProviderType;
import com.lanvonex.ssomanager.provider.SsoException;
import com.lanvonex.zsessionmanager.model.ZSessionInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import analytics.events.LoginEvent;
import app.config2.AppSettings;
import app.injection.LoginSessionManager;
import app.scheduler.SchedulerProvider;
import ads.ui.HtmlTextFormatter;
import ads.ui.NetworkState;
import ads.ui.StringResolver;
import logging.Logger;
import mvp.BasePresenter;
import session.SessionManager;
import sso.CredentialsSsoResult;
import sso.SsoError;
import sso.SsoResult;
import sso.ZAuthSsoResult;
import tracking.ZTracker;
import tracking2.TrackingDispatcher;

public class SsoLoginPresenter extends BasePresenter<SsoLoginPresenter.LoginView> {
    private static final String TAG = SsoLoginPresenter.class.getSimpleName();

    /**
     * Provider error codes treated as a user cancel. showSsoError shows the cancelled state for
     * these codes and the system error for any other.
     */
    private static final List<String> cancelledErrors = Collections.unmodifiableList(
            Arrays.asList(
                    "GOOGLE_UNABLE_TO_SIGN_OUT",
                    "AMAZON_USER_CANCELLED",
                    "FACEBOOK_USER_CANCELED_SIGN_IN"
    ));

    private final LoginSessionManager sessionStore;
    private final StringResolver resources;
    private final SessionManager sessionRepository;
    private final ApiService loginService;
    private final NetworkState networkStatus;
    private final AppSettings providerConfig;
    private final DeviceFeatures oneTapAvailability;
    private final HtmlTextFormatter htmlFormatter;
    private final AppLogger appLogger;
    private final qk.a_2<SsoManager> ssoClientProvider;
    private final ZTracker loginTracker;
    private final TrackingDispatcher trackingDispatcher;
    /** The provider of the SSO login under way, for the reporters. */
    private SsoProvider ssoProvider;
    /**
     * The SSO visibility computed in attachView. It is kept so that updateSsoVisibility can
     * restore it after switchState has set the SSO views to GONE.
     */
    private int ssoVisibility;
    private final am.b_2 disposables = new am.b_2();

    public interface LoginView {

        void showProgress();

        void showError(CharSequence errorMessage);

        void showCancelled();

        void showLoginSuccess();

        void setProviderEnabled(SsoProvider ssoProvider, boolean enabled);

        void setEmailFormVisibility(int visibility);

        void setSsoVisibility(int visibility);

        void setDividerVisibility(int visibility);

        void setFooterVisibility(int visibility);

        void setSsoContainerVisibility(int visibility);

        void setFooterText(Spanned footerText);

    }

    /**
     * Shared by every SSO token login. It reads the ssoProvider field when the response arrives,
     * so tracking reports the provider most recently passed to loginWithSsoToken.
     */
    private final ZapiCallback<ZSessionInfo> sessionCallback = new ZapiCallback<ZSessionInfo>() {
        @Override
        public void onSuccess(ZSessionInfo data) {
            loginTracker.track(LoginEvent.SsoLoginSuccess.instance);
            trackingDispatcher.dispatchLogin(ssoProvider, true);

            onLoginSuccess();
        }

        @Override
        public void onError(ZapiException exception) {
            // The numeric error code is turned into text by concatenating it with an empty string.
            loginTracker.track(new LoginEvent.SsoLoginFailure("" + exception.getErrorCode()));
            trackingDispatcher.dispatchLogin(ssoProvider, false);
            showLoginError(exception);
        }
    };

    public SsoLoginPresenter(LoginSessionManager sessionStore,
                             StringResolver resources,
                             SessionManager sessionRepository,
                             ApiService loginService,
                             NetworkState networkStatus,
                             AppSettings providerConfig,
                             DeviceFeatures oneTapAvailability,
                             HtmlTextFormatter htmlFormatter,
                             AppLogger appLogger,
                             qk.a_2<SsoManager> ssoClientProvider,
                             ZTracker loginTracker,
                             TrackingDispatcher trackingDispatcher) {
        this.sessionStore = sessionStore;
        this.resources = resources;
        this.sessionRepository = sessionRepository;
        this.loginService = loginService;
        this.networkStatus = networkStatus;
        this.providerConfig = providerConfig;
        this.oneTapAvailability = oneTapAvailability;
        this.htmlFormatter = htmlFormatter;
        this.appLogger = appLogger;
        this.ssoClientProvider = ssoClientProvider;
        this.loginTracker = loginTracker;
        this.trackingDispatcher = trackingDispatcher;
    }

    /**
     * Only ZAuth token results lead to an API login. Any other result type is only logged, with
     * its class name.
     */
    private void loginWithSsoResult(SsoProvider ssoProvider, SsoResult ssoResult) throws Exception {
        if (ssoResult instanceof ZAuthSsoResult) {
            ZAuthSsoResult zAuthSsoResult = (ZAuthSsoResult) ssoResult;
            loginWithSsoToken(ssoProvider, zAuthSsoResult.getToken());
        } else {
            Logger.d(TAG, "ssoLogin -> ZAuth not supported" + ssoResult.getClass().getName());
        }
    }

    /**
     * The error is shown first, then Amazon storage errors are logged. The class argument decides
     * whether the throwable is treated as that provider's SSO error.
     */
    private void handleSsoFailure(Class ssoException, Throwable throwable) throws Exception {
        handleSsoError(throwable, ssoException);
        reportAmazonStorageError(throwable);
    }

    private void loginWithAmazon() {
        subscribeSso(SsoProviderType.Amazon, SsoProvider.AMAZON,
                SsoException.AmazonSsoException.class);
    }

    private void loginWithFacebook() {
        subscribeSso(SsoProviderType.Facebook, SsoProvider.FACEBOOK,
                SsoException.FacebookSsoException.class);
    }

    private void loginWithGoogle() {
        subscribeSso(SsoProviderType.Google, SsoProvider.GOOGLE,
                SsoException.GoogleSsoException.class);
    }

    /**
     * SSO sessions are cleared before the view check, so they are cleared whether or not a view is
     * attached.
     */
    private void showLoginError(ZapiException zapiException) {
        logoutSsoSessions();

        LoginView view = getView();
        if (view == null) {
            return;
        }

        CharSequence errorMessage = getErrorMessage(zapiException);
        view.showError(errorMessage);
    }

    /**
     * The session is refreshed only when the stored session is logged in and active; success is
     * shown either way. Without an attached view, neither the refresh nor the success view
     * happens.
     */
    private void onLoginSuccess() {
        LoginView view = getView();
        if (view == null) {
            return;
        }

        ZSessionInfo session = sessionRepository.getSessionInfo();
        if (session != null && session.isLoggedIn() && session.isActive()) {
            loginService.refreshSession();
        }
        view.showLoginSuccess();
    }

    private void loginWithSsoToken(SsoProvider ssoProvider, String token) {
        this.ssoProvider = ssoProvider;
        loginService.loginWithSso(ssoProvider, token, sessionCallback);
    }

    /**
     * The provider type picks the SsoManager sign-in. Results go to loginWithSsoResult with the
     * given SsoProvider, and errors go to handleSsoFailure with the given exception class, which
     * keeps each provider's errors apart.
     */
    private <E extends SsoException> void subscribeSso(SsoProviderType type, SsoProvider provider, Class<E> exceptionClass) {
        disposables.a(ssoClientProvider.get().signIn(type)
                .H(SchedulerProvider.ioScheduler())
                .x(SchedulerProvider.computationScheduler())
                .F(result -> loginWithSsoResult(provider, result),
                        throwable -> handleSsoFailure(exceptionClass, throwable)));
    }

    /**
     * Signs out, revokes access and clears the session, in that sequence, on the login session
     * manager.
     */
    private void logoutSsoSessions() {
        Logger.d(TAG, "ssoLogout");

        sessionStore.signOut();
        sessionStore.revokeAccess();
        sessionStore.clearSession();
    }

    /**
     * Only Amazon errors whose code is ERROR_DATA_STORAGE reach appLogger. A null code is skipped.
     */
    private void reportAmazonStorageError(Throwable e) {
        if (e instanceof SsoException.AmazonSsoException) {
            String errorType = ((SsoException.AmazonSsoException) e).getError().getCode();
            if (errorType != null && errorType.equals("ERROR_DATA_STORAGE")) {
                appLogger.logException(e);
            }
        }
    }

    private void showSystemError() {
        logoutSsoSessions();

        LoginView view = getView();
        if (view == null) {
            return;
        }

        // Unlike getErrorMessage, this appends a fixed parenthesised code rather than a server
        // error code.
        view.showError(resources.getString(R.string.login_activity_system_error) + "(9015)");
    }

    /**
     * A connection error takes precedence over any status code. Otherwise the code picks the
     * message; for example, 214 gives the too-many-attempts text. Code 203 returns the server's
     * "login" field error when it is non-empty and otherwise falls into default, so an unknown
     * code such as 500 gives the system error plus " (500)".
     */
    private CharSequence getErrorMessage(ZapiException zapiException) {
        if (zapiException.isConnectionError()) {
            return resources.getString(R.string.no_internet_connection);
        } else {
            final int statusCode = zapiException.getErrorCode();

            switch (statusCode) {
                case 12:
                    // Fills the app name and the configured supported country into the
                    // locale-support template.
                    return resources.formatString(resources.getString(R.string.login_activity_system_error_locale_support), resources.getString(R.string.app_name), providerConfig.getSupportedCountry());
                case 200:
                    return resources.getString(R.string.sign_in_error);
                case 210:
                    return resources.getString(R.string.sso_no_email);
                case 214:
                    return resources.getString(R.string.too_many_login_attempts_error);
                case 422:
                    return resources.getString(R.string.error_422_subscription_required);
                case 203: {
                    final String error = zapiException.getFieldError("login");
                    if (!resources.isEmptyText(error)) {
                        return error;
                    }
                }
                // without a login error text, 203 falls back to the generic message
                default:
                    return resources.getString(R.string.login_activity_system_error) + resources.formatString(
                            " (%d)", zapiException.getErrorCode()
                    );
            }
        }
    }

    /**
     * isAssignableFrom also accepts subclasses of the provider's exception class. A null throwable
     * or an exception of another type shows the system error.
     */
    private <E extends SsoException> void handleSsoError(Throwable throwable, Class<E> exceptionClass) {
        if (throwable != null && exceptionClass.isAssignableFrom(throwable.getClass())) {
            showSsoError(((SsoException) throwable).getError());
        } else {
            showSystemError();
        }
    }

    private void showSsoError(SsoError error) {
        final LoginView view = getView();
        if (view == null) {
            return;
        }
        // Codes other than cancel codes show the system error, which also signs out SSO sessions;
        // cancel codes leave the sessions alone. Without a view, the method returns before
        // logging.
        if (isCancelledError(error.getCode())) {
            view.showCancelled();
        } else {
            showSystemError();
        }
        Logger.d(TAG, error.getCode() + ": " + error.getMessage());
    }

    private boolean isCancelledError(String errorCode) {
        return cancelledErrors.contains(errorCode);
    }

    private void onSessionInfoReceived(ZSessionInfo sessionInfo) {
        loginTracker.track(LoginEvent.UsernameLoginSuccess.instance);
        trackingDispatcher.dispatchLogin(null, true);

        onLoginSuccess();
    }

    /**
     * The renewed session info is ignored. The retry re-runs the whole credential path, including
     * the empty-field and connectivity checks.
     */
    private void retryLogin(String userName, String password, ZSessionInfo ignore) {
        loginWithCredentials(userName, password);
    }

    private void handleLoginError(String userName, String password, ZapiException zapiException) {
        // Code 3 goes to session renewal and a retry, and is neither tracked nor shown. Any other
        // code is tracked as a username failure, dispatched without a provider, and shown.
        if (zapiException.getErrorCode() == 3) {
            // renew the session, then retry with the same credentials
            loginService.renewSession((sessionInfo) -> retryLogin(userName, password, sessionInfo));
        } else {
            loginTracker.track(new LoginEvent.UsernameLoginFailure("" + zapiException.getErrorCode()));
            trackingDispatcher.dispatchLogin(null, false);
            showLoginError(zapiException);
        }
    }

    /**
     * One Tap can return a token, which is logged in as GOOGLE_JWT, or saved credentials, which go
     * through loginWithCredentials. Any other result is only logged.
     */
    private void handleGoogleOneTapAuth(SsoResult ssoResult) throws Exception {
        if (ssoResult instanceof ZAuthSsoResult) {
            ZAuthSsoResult zAuthSsoResult = (ZAuthSsoResult) ssoResult;
            loginWithSsoToken(SsoProvider.GOOGLE_JWT, zAuthSsoResult.getToken());
        } else if (ssoResult instanceof CredentialsSsoResult) {
            CredentialsSsoResult credentials = (CredentialsSsoResult) ssoResult;
            loginWithCredentials(credentials.getUsername(), credentials.getPassword());
        } else {
            Logger.d(TAG, "login onFailure -> ZAuth not supported" + ssoResult.getClass().getName());
        }
    }

    /**
     * One Tap failures are only logged; the view is not told about them.
     */
    private static void logGoogleOneTapError(Throwable throwable) throws Exception {
        Logger.d(TAG, "login onFailure -> " + throwable.getMessage());
    }

    /**
     * Google also needs Play Services. SSO is visible when at least one of the three providers is
     * enabled. The divider shows for email login together with visible SSO, or when it is enabled
     * in config; for example, email login with no providers shows it only if isDividerEnabled. The
     * footer needs both the legal-text setting and non-empty legal text.
     */
    @Override
    public void attachView(LoginView presenter) {
        super.attachView(presenter);

        final boolean isFacebookEnabled = providerConfig.getSsoProviders().contains(
                SsoProvider.FACEBOOK);
        presenter.setProviderEnabled(SsoProvider.FACEBOOK, isFacebookEnabled);

        final boolean isAmazonEnabled = providerConfig.getSsoProviders().contains(SsoProvider.AMAZON);
        presenter.setProviderEnabled(SsoProvider.AMAZON, isAmazonEnabled);

        final boolean isGoogleEnabled = providerConfig.getSsoProviders().contains(SsoProvider.GOOGLE) && oneTapAvailability.hasGooglePlayServices();
        presenter.setProviderEnabled(SsoProvider.GOOGLE, isGoogleEnabled);

        ssoVisibility = isFacebookEnabled || isGoogleEnabled || isAmazonEnabled ? View.VISIBLE : View.GONE;
        presenter.setSsoVisibility(ssoVisibility);
        presenter.setSsoContainerVisibility(providerConfig.isSsoContainerEnabled() ? View.VISIBLE : View.GONE);

        if (providerConfig.isEmailLoginEnabled() && !providerConfig.isEmailFormHidden()) {
            presenter.setEmailFormVisibility(View.VISIBLE);
        } else {
            presenter.setEmailFormVisibility(View.GONE);
        }

        boolean showDivider = (providerConfig.isEmailLoginEnabled() && ssoVisibility == View.VISIBLE) || providerConfig.isDividerEnabled();

        presenter.setDividerVisibility(showDivider ? View.VISIBLE : View.GONE);

        final String legalText = resources.getLegalText();
        if (providerConfig.isLegalTextEnabled() && !resources.isEmptyText(legalText)) {
            presenter.setFooterVisibility(View.VISIBLE);
            presenter.setFooterText(htmlFormatter.formatHtml(legalText));
        } else {
            presenter.setFooterVisibility(View.GONE);
        }
    }

    @Override
    public void detachView() {
        disposables.d();
        sessionStore.release();

        super.detachView();
    }

    /**
     * The checks run in order: empty user name, then empty password, then no network. The first
     * one that fails shows its message and nothing is sent; for example, an empty name and
     * password shows only the invalid-email message.
     */
    void loginWithCredentials(String userName, String password) {
        final LoginView view = getView();
        if (view == null) {
            return;
        }

        if (resources.isEmptyText(userName)) {
            view.showError(resources.getString(R.string.register_activity_invalid_email));
        } else if (resources.isEmptyText(password)) {
            view.showError(resources.getString(R.string.register_activity_invalid_password));
        } else if (!networkStatus.isConnected()) {
            view.showError(resources.getString(R.string.no_internet_connection));
        } else {
            view.showProgress();
            loginService.login(userName, password,
                    (sessionInfo) -> onSessionInfoReceived(sessionInfo),
                    (e) -> handleLoginError(userName, password, e));

        }
    }

    /**
     * Progress is shown after the provider's sign-in has been started. The outcome arrives later
     * through the handlers set in subscribeSso.
     */
    public void loginWithProvider(SsoProvider ssoProvider) {
        final LoginView view = getView();
        if (view == null) {
            return;
        }
        if (SsoProvider.FACEBOOK.equals(ssoProvider)) {
            loginWithFacebook();
        } else if (SsoProvider.GOOGLE.equals(ssoProvider)) {
            loginWithGoogle();
        } else if (SsoProvider.AMAZON.equals(ssoProvider)) {
            loginWithAmazon();
        }
        view.showProgress();
    }

    /**
     * Uses the same scheduler chain as subscribeSso, but with One Tap handlers, which accept
     * either a token or credentials.
     */
    public void startGoogleOneTap() {
        disposables.a(ssoClientProvider.get().signIn(SsoProviderType.GoogleOneTap)
                .H(SchedulerProvider.ioScheduler())
                .x(SchedulerProvider.computationScheduler())
                .F(this::handleGoogleOneTapAuth,
                        SsoLoginPresenter::logGoogleOneTapError));
    }

    /**
     * Reapplies the value computed in attachView, without re-reading the configuration.
     */
    public void updateSsoVisibility() {
        final LoginView view = getView();
        if (view == null) {
            return;
        }

        view.setSsoVisibility(ssoVisibility);
    }
}
