package view

import androidx.annotation.StringRes

/**
 * What every screen's view offers its presenter: an error message by its string resource, and
 * leaving the screen. A view that can't be left keeps the empty default.
 */
interface BaseView {
    fun showErrorDialog(@StringRes errorMessage: Int)

    fun dismiss() {
    }
}
