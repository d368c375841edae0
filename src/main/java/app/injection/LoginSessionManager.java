/*
 * Each call first checks that AppSettings lists at least one SSO provider. With no provider, each
 * call returns without getting the lazy SsoManager.
 */
package app.injection;

import app.config2.AppSettings;
import com.lanvonex.ssomanager.SsoManager;
import dagger.Lazy;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.internal.functions.Functions;

/**
 * Ends the single sign-on side of a login. The SsoManager is only created when a provider is
 * configured; sign-out failures are ignored.
 */
public class LoginSessionManager {
    private final AppSettings appSettings;
    private final Lazy<SsoManager> ssoManager;
    /**
     * Holds the sign-out and revoke subscriptions until release disposes them.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public LoginSessionManager(AppSettings appSettings, Lazy<SsoManager> ssoManager) {
        this.appSettings = appSettings;
        this.ssoManager = ssoManager;
    }

    public void signOut() {
        if (isSsoConfigured()) {
            // The empty callbacks swallow both completion and error, so a failed sign-out leaves
            // no trace for the caller.
            disposables.add(ssoManager.get().signOut().subscribe(Functions.EMPTY_ACTION, Functions.emptyConsumer()));
        }
    }

    public void revokeAccess() {
        if (isSsoConfigured()) {
            disposables.add(ssoManager.get().revokeAccess().subscribe(Functions.EMPTY_ACTION, Functions.emptyConsumer()));
        }
    }

    public void clearSession() {
        if (isSsoConfigured()) {
            // This is a direct call with no subscription, so release has nothing of it to dispose.
            ssoManager.get().clearSession();
        }
    }

    public void release() {
        // clear disposes pending calls but leaves the composite usable, so signOut and
        // revokeAccess still work after release.
        disposables.clear();
    }

    private boolean isSsoConfigured() {
        return !appSettings.getSsoProviders().isEmpty();
    }
}
