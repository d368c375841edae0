package ssoprovider

import io.reactivex.Completable
import io.reactivex.Single
import ssomodel.SsoResult

/**
 * One single sign-on provider: login gives the provider's result or fails with its SsoException.
 */
interface SsoProvider {
    fun login(): Single<SsoResult>

    fun logout(): Completable
}
