package markdown

import android.text.Html
import android.text.Spanned
import android.text.TextUtils

/**
 * Turns a message's Markdown text into styled text: **bold**, *italic*, [links](url) and line
 * breaks; everything else is shown as written.
 */
class MarkdownProcessor {
    fun process(text: String): Spanned {
        val html = TextUtils.htmlEncode(text)
            .replace(BOLD, "<b>$1</b>")
            .replace(ITALIC, "<i>$1</i>")
            .replace(LINK, "<a href=\"$2\">$1</a>")
            .replace("\n", "<br>")
        return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
    }

    private companion object {
        val BOLD = Regex("""\*\*(.+?)\*\*""")
        val ITALIC = Regex("""\*(.+?)\*""")
        val LINK = Regex("""\[(.+?)]\((.+?)\)""")
    }
}
