package ssoprovider

import com.lanvonex.ssomanager.provider.SsoException
import ssomodel.SsoError

/**
 * A provider's error for a sign-in that can't go on (defaultError), and how its errors become
 * that provider's SsoException.
 */
abstract class SsoErrorHandler(val defaultError: SsoError) {
    abstract fun toSsoException(zError: SsoError): SsoException
}
