/*
 * Lists the display operations the in-app message presenter drives: content setters, hiding the
 * action button and footer, alignment, a body line limit, and the action type set on click.
 */
package inapp.view

import android.text.Spanned
import com.lanvonex.in_app_messaging.data.model.InAppMessageActionType

interface InAppMessageView {
    fun setImageUrl(imageUrl: String)
    fun setMaxLines(maxLines: Int)
    fun setAlignment(alignment: Int)
    fun setTitle(title: String)
    fun setBody(body: Spanned)
    fun setActionText(actionText: String)
    fun hideActionButton()
    fun setFooterText(footerText: String)
    fun hideFooter()
    fun onShown()
    fun setActionType(action: InAppMessageActionType)
}
