/*
 * Turns an HTML string into styled Spanned text with the one-argument Html.fromHtml.
 */
package ads.ui

import android.text.Html
import android.text.Spanned

class HtmlTextFormatter {

    @Suppress("DEPRECATION")
    fun formatHtml(string: String): Spanned {
        return Html.fromHtml(string)
    }
}
