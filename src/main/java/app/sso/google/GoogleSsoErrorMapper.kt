/*
 * Hands an SsoError to the Google-specific SsoException variant when the SsoErrorHandler base asks
 * for one.
 */
package app.sso.google

import com.lanvonex.ssomanager.provider.SsoException
import ssoprovider.SsoErrorHandler
import ssoresult.SsoError

class GoogleSsoErrorMapper(zError: SsoError) : SsoErrorHandler(zError) {
    override fun toSsoException(zError: SsoError): SsoException {
        return SsoException.GoogleSsoException(zError)
    }
}
