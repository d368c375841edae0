/*
 * Runs the login screen through a LoginStateController. onAttach builds the controller, the email
 * login state view and the presenter, and registers a back callback that starts out disabled.
 * onViewCreated attaches them and binds every state type to the inflated view before switching to
 * LOGIN; onDestroyView undoes this in reverse order. Each state change arrives in setState, which
 * decides from the controller's current state whether back presses go to the controller. A
 * successful email login arrives in onLoginSuccess and leaves through Callbacks.
 */
package com.lanvonex.mobile.components.login

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ScrollView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.f_2
import com.sak.player.R
import com.lanvonex.core.component.login.EmailForgotPasswordStateView
import com.lanvonex.core.component.login.EmailLoginStateView
import com.lanvonex.core.component.login.LoginState
import com.lanvonex.core.component.login.LoginStateController
import com.lanvonex.core.component.login.MobileLoginStateController
import com.lanvonex.core.component.login.ProgressLoginState
import com.lanvonex.mobile.AppInjection
import ads.ui.DialogHelper
import ads.ui.IntentFactoryProvider
import ads.ui.UriFactoryProvider

/**
 * The login screen: one container per state (login, progress, forgot password), switched by the
 * state controller. A finished login is reported through callbacks.
 */
class LoginFragment : Fragment(), LoginView, LoginStateController.LoginStateHost,
    EmailLoginStateView.LoginSuccessListener {

    /**
     * How the fragment reports a finished login to its activity.
     */
    class Callbacks {
        /**
         * Stays null until the host sets it; while it is null, a finished login is silently
         * dropped.
         */
        var onLoginFinished: (() -> Unit)? = null

        /**
         * Reads the lambda when called, not when created, so the host can set or replace it at any
         * time before login finishes.
         */
        fun loginFinished() {
            onLoginFinished?.invoke()
        }
    }

    /**
     * Replacing the whole Callbacks object drops any handler that was set on the previous one.
     */
    var callbacks = Callbacks()

    /**
     * These three are assigned in onAttach; reading them before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var controller: LoginStateController
    private lateinit var loginStateView: EmailLoginStateView
    private lateinit var presenter: LoginPresenter
    /**
     * These views are held only between onViewCreated and onDestroyView, so the fragment does not
     * keep a destroyed view hierarchy alive.
     */
    private var title: TextView? = null
    private var scrollView: ScrollView? = null

    /**
     * Starts disabled, so back presses go to other handlers until setState enables it for a state
     * that allows back.
     */
    private val backCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            controller.onBackPressed()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val session = AppInjection.sessionComponent()
        val resources = session.stringResolver
        // The lambda calls requireContext() only when it runs, so it must run while the fragment
        // is attached, or it throws.
        val dialogHelper = DialogHelper(session.appSettings, mm.a_2 { AlertDialog.Builder(requireContext()) },
            resources, AppInjection.zTracker())
        // The same instance goes to the controller and stays in a field, so onViewCreated and
        // onDestroyView can set and clear its success listener.
        loginStateView = EmailLoginStateView(
            EmailLoginStateView.EmailLoginStatePresenter(session.ssoLoginPresenter()), resources)
        controller = MobileLoginStateController(resources, loginStateView, ProgressLoginState(resources),
            EmailForgotPasswordStateView(session.forgotPasswordPresenter(), resources), dialogHelper,
            session.appSettings)
        presenter = LoginPresenter(resources, IntentFactoryProvider.provideInstance(UriFactoryProvider.createUriFactory()),
            UriFactoryProvider.createUriFactory(), session.appSettings)
        // Passing the fragment as lifecycle owner means the callback only fires while the fragment
        // is started and is removed when it is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, backCallback)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_login, container, false)

    /**
     * Attaches the presenter, host and success listener and binds every state before the first
     * switch to LOGIN, so that switch finds all of them in place.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        title = view.findViewById(R.id.login_title)
        scrollView = view.findViewById(R.id.login_scroll)
        presenter.setView(this)
        controller.attachPresenter(this)
        loginStateView.setLoginSuccessListener(this)
        // Binds every StateType, not only LOGIN, so later switches find their containers already
        // bound.
        for (state in LoginState.StateType.values()) {
            controller.bindState(state, view)
        }
        controller.switchState(LoginState.StateType.LOGIN, false)
    }

    override fun onStart() {
        super.onStart()
        controller.onStart()
    }

    /**
     * Unbinds and detaches in reverse order of onViewCreated before super.onDestroyView, and nulls
     * the view fields so nothing points at the old views.
     */
    override fun onDestroyView() {
        for (state in LoginState.StateType.values()) {
            controller.unbindState(state)
        }
        loginStateView.setLoginSuccessListener(null)
        controller.attachPresenter(null)
        presenter.detach()
        title = null
        scrollView = null
        super.onDestroyView()
    }

    override fun onLoginSuccess() {
        callbacks.loginFinished()
    }

    // LoginStateHost

    override fun setHeaderRes(headerRes: Int) {
        // No state of this screen has a header layout.
    }

    override fun onViewDestroyed() {
    }

    /**
     * Back handling is on only when there is a current state and its isBackEnabled is true; a null
     * current state turns it off. shouldAnimate is not passed on, because the presenter always
     * gets false.
     */
    override fun setState(state: LoginState.StateType, shouldAnimate: Boolean) {
        backCallback.isEnabled = controller.currentState?.isBackEnabled ?: false
        presenter.showAuthState(state, false)
    }

    /**
     * The SSO screens are shown with this; the fragment's own managers are not the stand-in type
     * and this screen has no SSO buttons, so there is none.
     */
    override fun getSupportFragmentManager(): f_2? = null

    override fun getCurrentFragment(): Fragment = this

    /**
     * Does nothing when the view is not created yet or already destroyed.
     */
    override fun refreshLayout() {
        view?.requestLayout()
    }

    // LoginView: the state views own the form fields, so only the screen's title and scrolling
    // are the fragment's.

    override fun setTitle(title: String) {
        // A no-op outside the view's lifetime, because the title view is null then.
        this.title?.text = title
    }

    override fun scrollDown() {
        // FOCUS_DOWN moves the scroll view to its bottom edge.
        scrollView?.fullScroll(View.FOCUS_DOWN)
    }

    override fun showSendResetButton() {}
    override fun hideErrors() {}
    override fun setSubmitEnabled(enable: Boolean) {}
    override fun showBackToLogin() {}
    override fun showResetEmailSent() {}
    override fun showProgress() {}
    override fun showLoginForm() {}
    override fun showLoginProgress() {}
    override fun showLoginOptions() {}
    override fun showPasswordField() {}
    override fun showEmailField() {}
    override fun showSignUpLink() {}
    override fun hideSignUpLink() {}
    override fun showSubmitButton() {}
    override fun showForgotPasswordPrompt() {}
    override fun hideForgotPasswordForm() {}
    override fun showSupportOption() {}
    override fun hideProgress() {}
}
