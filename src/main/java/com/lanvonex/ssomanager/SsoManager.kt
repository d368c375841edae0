package com.lanvonex.ssomanager

import com.lanvonex.ssomanager.provider.standin.StandInSsoProvider
import io.reactivex.Completable
import ssomodel.SsoResult
import ssoprovider.SsoProvider
import xl.w_2

/**
 * Signs in through the provider registered for each type; a type with none is handed to the
 * stand-in sign-in service. Remembers which provider signed in last, for signOut.
 */
class SsoManager @JvmOverloads constructor(
    private val providers: Map<SsoProviderType, SsoProvider> = emptyMap()
) {
    @Volatile
    private var signedIn: SsoProviderType? = null

    /** The manager as AppModule.provideSsoManager makes it: the stand-in sign-in for each provider. */
    constructor(context: android.content.Context, config: SsoManagerConfig) : this(emptyMap())

    /** Starts with nobody signed in through it. */
    fun initialize() {
        signedIn = null
    }

    fun signIn(type: SsoProviderType): w_2<SsoResult> =
        w_2(provider(type).login().doOnSuccess { signedIn = type })

    /**
     * Signs out of the provider that signed in last; nothing to do when none did.
     */
    fun signOut(): Completable = signedIn?.let { provider(it).logout() } ?: Completable.complete()

    /**
     * Signs out of every provider, so the next sign-in asks the user again.
     */
    fun revokeAccess(): Completable =
        Completable.mergeDelayError(SsoProviderType.values().map { provider(it).logout() })

    fun clearSession() {
        signedIn = null
    }

    private fun provider(type: SsoProviderType): SsoProvider = providers[type] ?: StandInSsoProvider(type)
}
