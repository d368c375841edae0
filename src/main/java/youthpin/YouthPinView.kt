/*
 * Declares the calls that a PIN prompt view answers: showing and hiding the prompt, its loading
 * and keyboard, the PIN fields and their focus, and the blocked state with its progress.
 */
package youthpin

import android.widget.EditText

/** The youth-protection PIN prompt as YouthPinPresenter drives it. */
interface YouthPinView {
    fun setBlockedProgress(value: Int)
    fun setForgotPinViewVisible(visible: Boolean)
    fun setPinHeadingText(headingText: String)
    fun setContentText(contentText: String, hasInactiveDot: Boolean)
    fun showConfigurationError(configurationErrorText: String)
    fun onPinError()
    fun onPinUnlocked()
    fun setPinBlockedViewsVisible(visible: Boolean)
    fun setPinInputFieldsVisible(visible: Boolean)
    /**
     * The only query here; every other member is a command.
     */
    fun isShown(): Boolean
    fun setPinInputMode(inputType: Int)
    fun show()
    fun showLoading()
    fun hide()
    fun hideLoading()
    fun hideKeyboard()
    fun focusPinField(pinIndex: Int)
    fun showAlertDialog()
    fun showKeyboardFor(editText: EditText?)
    fun showSnackBar(message: String)
    fun clearPinFields()
}
