/*
 * Drives a login screen through the LoginView interface, which is attached with setView and
 * released with detach; calls to the view use safe calls, so they do nothing while no view is
 * attached. showAuthState maps a state type and a used flag to a fixed sequence of view calls.
 * sendSupportEmail builds a mailto send intent, and scrollToBottom schedules a delayed scroll on a
 * main-dispatcher scope. detach cancels the pending scroll before clearing the view.
 */
package com.lanvonex.mobile.components.login

import android.content.ActivityNotFoundException
import android.content.Intent
import com.sak.player.R
import com.lanvonex.core.component.login.LoginState
import common.DispatcherProvider
import common.Logger
import app.config2.AppSettings
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import ads.ui.IntentFactory
import ads.ui.StringResolver
import ads.ui.UriFactory

class LoginPresenter(private val stringProvider: StringResolver,
                     private val intentProvider: IntentFactory,
                     private val uriProvider: UriFactory,
                     private val variant: AppSettings) {
    /**
     * Holds only the latest scroll job, because each scrollToBottom call overwrites it without
     * cancelling the earlier one.
     */
    private var scrollJob: Job? = null
    private val scope = CoroutineScope(DispatcherProvider.main())

    private var view: LoginView? = null

    fun setView(view: LoginView) {
        this.view = view
    }

    fun detach() {
        // Cancels the pending delayed scroll so it cannot reach a view after detach.
        scrollJob?.cancel()
        this.view = null
    }

    fun sendSupportEmail() {
        val intent = intentProvider.createActionIntent(Intent.ACTION_SENDTO)
        intent.type = "text/plain"
        // The recipient comes from the app settings, and the mailto scheme makes SENDTO target
        // email handlers.
        intent.data = uriProvider.newUriBuilderFrom("mailto:" + variant.supportEmail()).build()
        intent.putExtra(Intent.EXTRA_SUBJECT, stringProvider.getString(R.string.customer_support_email_subject))
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            // If no app can handle the intent, the ActivityNotFoundException is logged rather than
            // propagated to the caller.
            view?.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger.error(TAG, "Problem starting intent", e)
        }
    }

    fun scrollToBottom() {
        scrollJob = scope.launch {
            // Waits 600 ms on the main dispatcher before scrolling, so calling detach within that
            // window stops the scroll.
            delay(600)
            view?.scrollDown()
        }
    }

    fun contactSupport() {
        view?.showSupportOption()
    }

    fun showAuthState(type: LoginState.StateType, used: Boolean) {
        // Returns early when no view is attached, so no strings are resolved for nothing.
        if (view == null) {
            return
        }

        // Only LOGIN and FORGOT_PASSWORD change the view; any other type leaves it as it is.
        when (type) {
            LoginState.StateType.LOGIN  -> {
                view?.setTitle(stringProvider.getString(R.string.login))
                view?.showLoginForm()
                view?.showSubmitButton()
                view?.showPasswordField()
                view?.showLoginOptions()
                view?.setSubmitEnabled(true)
                view?.showLoginProgress()

                // Whether the sign-up link is visible follows the app settings, so both branches
                // must set it explicitly.
                if (variant.isSignUpEnabled()) {
                    view?.showSignUpLink()
                } else {
                    view?.hideSignUpLink()
                }
            }

            LoginState.StateType.FORGOT_PASSWORD       -> {
                view?.showProgress()
                view?.hideErrors()

                // View resent email
                if (used) {
                    // When used is true, submit is disabled, the form is hidden and only the way
                    // back to login stays available.
                    view?.setTitle(stringProvider.getString(R.string.sign_in_email_sent))
                    view?.showResetEmailSent()
                    view?.hideProgress()
                    view?.showBackToLogin()
                    view?.setSubmitEnabled(false)
                    view?.hideForgotPasswordForm()
                }

                // View send reset pass
                if (!used) {
                    view?.setTitle(stringProvider.getString(R.string.sign_in_button_forgot_password))

                    view?.showSendResetButton()
                    view?.showSubmitButton()
                    view?.hideProgress()
                    view?.showEmailField()
                    view?.setSubmitEnabled(true)
                    view?.showForgotPasswordPrompt()
                }
            }

            else -> {
            }
        }
    }

    companion object {
        private const val TAG = "LoginPresenter"
    }
}
