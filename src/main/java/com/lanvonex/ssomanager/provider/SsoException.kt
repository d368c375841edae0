package com.lanvonex.ssomanager.provider

import ssomodel.SsoError

/**
 * A failed sign-in or sign-out, one subclass per provider, carrying the provider's SsoError.
 */
sealed class SsoException(val error: SsoError) : Exception(error.message, error.cause) {
    class AmazonSsoException(error: SsoError) : SsoException(error)

    class FacebookSsoException(error: SsoError) : SsoException(error)

    class GoogleSsoException(error: SsoError) : SsoException(error)

    class GoogleOneTapSsoException(error: SsoError) : SsoException(error)
}
