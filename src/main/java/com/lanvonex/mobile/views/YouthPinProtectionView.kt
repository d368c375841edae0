/*
 * Shows a four-field PIN entry and relays keys, finished entries, forgot-PIN clicks and visibility
 * changes to a YouthPinPresenter. It carries out the display commands the presenter sends back
 * through YouthPinView. Assigning youthPinPresenter attaches this view to it. Attaching to a
 * window re-attaches it, while detaching from the window detaches and clears it, so a presenter
 * must be assigned again after the view is re-added. Toasts, snackbars and dialogs go through
 * optional helpers and are skipped when those are unset.
 */
package com.lanvonex.mobile.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.isVisible
import com.github.lzyzsd.circleprogress.DonutProgress
import com.sak.player.R
import com.lanvonex.android.coremodule.util.lazyFindView
import extensions.afterTextChanged
import ads.ui.DialogHelper
import ads.ui.SnackbarHelper
import providers.ToastProvider
import youthpin.YouthPinPresenter
import youthpin.YouthPinView

class YouthPinProtectionView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), YouthPinView {

    private val inputFields: View by lazyFindView(R.id.youth_pin_input_fields)
    private val pinBlockedViews: View by lazyFindView(R.id.youth_pin_input_blocked_views)
    private val headingTextView: TextView by lazyFindView(R.id.youth_pin_heading_text_view)
    private val contentTextView: TextView by lazyFindView(R.id.youth_pin_content_text_view)
    private val forgotPinView: TextView by lazyFindView(R.id.forgot_pin_view)
    private val pinField1: EditText by lazyFindView(R.id.youth_pin_input_field_1)
    private val pinField2: EditText by lazyFindView(R.id.youth_pin_input_field_2)
    private val pinField3: EditText by lazyFindView(R.id.youth_pin_input_field_3)
    private val pinField4: EditText by lazyFindView(R.id.youth_pin_input_field_4)
    private val blockedProgress: DonutProgress by lazyFindView(R.id.youth_pin_input_blocked_progress)

    /**
     * Each key is passed on with the field's position from pinIndex. Without a presenter, this
     * returns false so the key is handled normally.
     */
    private val keyListener = View.OnKeyListener { v, keyCode, event ->
        youthPinPresenter?.onPinKey(v, v.pinIndex, keyCode, event) ?: false
    }

    var toastProvider: ToastProvider? = null
    var snackBarProvider: SnackbarHelper? = null
    var alertDialogProvider: DialogHelper? = null

    var youthPinPresenter: YouthPinPresenter? = null
        set(value) {
            // Assigning null only stores it and hides the keyboard; it does not detach any
            // previous presenter.
            field = value
            value?.attachView(this)
            hideKeyboard()
        }

    override fun setBlockedProgress(value: Int) = blockedProgress.setProgress(value)
    override fun setForgotPinViewVisible(visible: Boolean) {
        forgotPinView.isVisible = visible
    }

    override fun setPinHeadingText(headingText: String) {
        headingTextView.text = headingText
    }

    // position of the pin field within the four input fields
    private val View.pinIndex: Int
        get() = when (id) {
            // Any other id, including the first field, maps to 0.
            R.id.youth_pin_input_field_2 -> 1
            R.id.youth_pin_input_field_3 -> 2
            R.id.youth_pin_input_field_4 -> 3
            else -> 0
        }

    /**
     * A null field is ignored. Otherwise the field is emptied and then focused.
     */
    private fun clearField(editText: EditText?) {
        editText?.setText("")
        editText?.requestFocus()
    }

    /**
     * Only ACTION_DOWN is consumed: it opens the keyboard for that field and performs a click.
     * Other actions return false.
     */
    private fun createTouchListener(editText: EditText) =
        View.OnTouchListener { v, event ->
            if (event.action != MotionEvent.ACTION_DOWN) {
                return@OnTouchListener false
            }
            showKeyboardFor(editText)
            v.performClick()
            true
        }

    /**
     * Inflation must come before setUpPinFields, which reads the field views from this layout.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.view_youth_pin_input, this)
        setUpPinFields()
    }

    override fun setContentText(contentText: String, hasInactiveDot: Boolean) {
        contentTextView.text = contentText
        // hasInactiveDot drives the text view's activated state.
        contentTextView.isActivated = hasInactiveDot
    }

    override fun showConfigurationError(configurationErrorText: String) {
        toastProvider?.showToast(configurationErrorText, Toast.LENGTH_LONG)
    }

    /**
     * Clearing the fields also returns focus to the first field.
     */
    override fun onPinError() {
        snackBarProvider?.dismiss()
        clearPinFields()
    }

    override fun onPinUnlocked() {
    }

    override fun setPinBlockedViewsVisible(visible: Boolean) {
        pinBlockedViews.isVisible = visible
    }

    override fun setPinInputFieldsVisible(visible: Boolean) {
        inputFields.isVisible = visible
    }

    /**
     * This checks only this view's own flag, unlike View.isShown, which also checks ancestors.
     */
    override fun isShown(): Boolean = isVisible

    override fun setPinInputMode(inputType: Int) {
    }

    override fun show() {
        // This goes through setVisibility, so the presenter hears of the change.
        isVisible = true
    }

    override fun showLoading() {
    }

    override fun hide() {
        isVisible = false
    }

    override fun hideLoading() {
    }

    /**
     * Uses the first field's window token with no flags.
     */
    override fun hideKeyboard() {
        val inputMethodManager =
                context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        inputMethodManager.hideSoftInputFromWindow(pinField1.windowToken, 0)
    }

    /**
     * Indices outside 0 to 3 do nothing.
     */
    override fun focusPinField(pinIndex: Int) {
        when (pinIndex) {
            0 -> clearField(pinField1)
            1 -> clearField(pinField2)
            2 -> clearField(pinField3)
            3 -> clearField(pinField4)
        }
    }

    override fun showAlertDialog() {
        alertDialogProvider?.showPinForgotDialog()
    }

    override fun showKeyboardFor(editText: EditText?) {
        val inputMethodManager =
            context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

        // A null argument falls back to the first field.
        val et = editText ?: pinField1

        et.setSelectAllOnFocus(true)
        // Clearing focus first forces a fresh focus gain, so select-all on focus applies even if
        // the field was already focused.
        et.clearFocus()
        et.requestFocus()

        inputMethodManager.showSoftInput(et, InputMethodManager.SHOW_IMPLICIT)
    }

    override fun showSnackBar(message: String) {
        // The retry action is forwarded to the presenter.
        snackBarProvider?.showRetrySnackbar(message) {
            youthPinPresenter?.onSnackBarAction()
        }
    }

    override fun clearPinFields() {
        // Setting empty text does fire afterTextChanged, but the listeners neither advance focus
        // nor submit on empty text.
        pinField4.setText("")
        pinField3.setText("")
        pinField2.setText("")
        pinField1.setText("")

        pinField1.requestFocus()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        youthPinPresenter?.attachView(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Setting the field to null also runs the setter, which hides the keyboard.
        youthPinPresenter?.detachView()
        youthPinPresenter = null
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Every visibility change, including those from show and hide, is reported to the
        // presenter.
        youthPinPresenter?.onVisibilityChanged(visibility == View.VISIBLE)
    }

    private fun setUpPinFields() {
        // A single transformation instance is shared by all four fields.
        val swapTransformation = PinTransformationMethod()
        val pinFields = listOf(pinField1, pinField2, pinField3, pinField4)

        for (pinField in pinFields) {
            pinField.setOnKeyListener(keyListener)
            pinField.transformationMethod = swapTransformation
            pinField.setOnTouchListener(createTouchListener(pinField))
        }

        // Typing into fields 1 to 3 moves focus onward. For example, "1", "2", "3" move focus from
        // field 1 through to field 4.
        pinField1.afterTextChanged {
            if (it.isNullOrEmpty().not()) {
                pinField2.requestFocus()
            }
        }
        pinField2.afterTextChanged {
            if (it.isNullOrEmpty().not()) {
                pinField3.requestFocus()
            }
        }
        pinField3.afterTextChanged {
            if (it.isNullOrEmpty().not()) {
                pinField4.requestFocus()
            }
        }
        pinField4.afterTextChanged {
            // Blank text in the fourth field does not submit. Any other text sends all four texts
            // as they stand, even if earlier fields are empty.
            if (it.isNullOrBlank().not()) {
                youthPinPresenter?.onPinEntered(
                    pinField1.text.toString(),
                    pinField2.text.toString(),
                    pinField3.text.toString(),
                    pinField4.text.toString()
                )
            }
        }

        // Forgot-PIN taps are forwarded to the presenter.
        forgotPinView.setOnClickListener {
            youthPinPresenter?.onForgotPinClicked()
        }
    }
}
