/*
 * Operations the shop presenter calls on its screen: loading pages, web history, external links,
 * sign-in hand-offs, and reading the host activity and pzuid.
 */
package shop

import android.app.Activity
import com.lanvonex.core.model.SsoProvider

interface ShopView {

    fun loadUrl(url: String)

    fun showMessage(message: CharSequence)

    fun showSignup(signupUrl: String)

    fun finish()

    fun onShopClosed()

    fun openExternalLink(action: String, uri: String)

    fun getPzuid(): String

    fun startSsoLogin(ssoProvider: SsoProvider)

    fun getHostActivity(): Activity

    fun canGoBack(): Boolean

    fun goBack()

}
