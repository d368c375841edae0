// Stand-in: the Google, Facebook and Amazon sign-in services; signs nobody in unless a test gives a result.
package com.lanvonex.ssomanager.provider.standin

import com.lanvonex.ssomanager.SsoProviderType
import com.lanvonex.ssomanager.provider.SsoException
import io.reactivex.Completable
import io.reactivex.Single
import ssomodel.SsoError
import ssomodel.SsoResult
import ssoprovider.SsoProvider
import java.util.concurrent.ConcurrentHashMap

class StandInSsoProvider(private val type: SsoProviderType) : SsoProvider {

    override fun login(): Single<SsoResult> = Single.defer {
        results[type]?.let { Single.just(it) } ?: Single.error(cancelled())
    }

    override fun logout(): Completable = Completable.complete()

    // Without a result the user is taken to have backed out, with the provider's cancel code.
    private fun cancelled(): SsoException = when (type) {
        SsoProviderType.Amazon -> SsoException.AmazonSsoException(SsoError("User cancelled", "AMAZON_USER_CANCELLED"))
        SsoProviderType.Facebook -> SsoException.FacebookSsoException(SsoError("User canceled sign in", "FACEBOOK_USER_CANCELED_SIGN_IN"))
        SsoProviderType.Google -> SsoException.GoogleSsoException(SsoError("User canceled sign in", "GOOGLE_UNABLE_TO_SIGN_OUT"))
        SsoProviderType.GoogleOneTap -> SsoException.GoogleOneTapSsoException(SsoError("User canceled sign in", "GOOGLE_ONE_TAP_USER_CANCELED_SIGN_IN"))
    }

    companion object {
        /** The result each provider's sign-in gives; a test puts one here to sign someone in. */
        @JvmField
        val results: MutableMap<SsoProviderType, SsoResult> = ConcurrentHashMap()
    }
}
