/*
 * Lists the screen operations the login presenter calls: setting the title, showing or hiding
 * fields, buttons and progress, scrolling, and starting an activity from a prepared intent.
 */
package com.lanvonex.mobile.components.login

import android.content.Intent

interface LoginView {
	fun showSendResetButton()
	fun hideErrors()
	fun setSubmitEnabled(enable: Boolean)
	fun showBackToLogin()
	fun showResetEmailSent()
	fun showProgress()
	fun scrollDown()
	fun setTitle(title: String)
	fun startActivity(context: Intent)
	fun showLoginForm()
	fun showLoginProgress()
	fun showLoginOptions()
	fun showPasswordField()
	fun showEmailField()
	fun showSignUpLink()
	fun hideSignUpLink()
	fun showSubmitButton()
	fun showForgotPasswordPrompt()
	fun hideForgotPasswordForm()
	fun showSupportOption()
	fun hideProgress()
}
