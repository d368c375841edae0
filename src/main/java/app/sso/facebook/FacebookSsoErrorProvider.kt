/*
 * Supplies a fixed error message and code for disabled Facebook SSO to the base handler, and wraps
 * any given error in the Facebook-specific SsoException.
 */
package app.sso.facebook

import com.lanvonex.ssomanager.provider.SsoException
import ssoerror.SsoError
import ssoprovider.SsoErrorHandler

class FacebookSsoErrorProvider :
    SsoErrorHandler(SsoError("Facebook SSO is disabled.", "FACEBOOK_SSO_DISABLED")) {
    override fun toSsoException(zError: SsoError): SsoException = SsoException.FacebookSsoException(zError)
}
