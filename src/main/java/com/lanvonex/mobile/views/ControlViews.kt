package com.lanvonex.mobile.views

import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes

/** Shows an icon-font glyph (a string resource) on [textView]. */
fun setIcon(textView: TextView, @StringRes icon: Int) {
    textView.setText(icon)
}

/** Sets what accessibility reads out for [view] from a string resource; 0 clears it. */
fun setLabel(view: View, @StringRes label: Int) {
    view.contentDescription = if (label == 0) null else view.resources.getString(label)
}
