/*
 * Runs One Tap sign-in and turns the returned credential into an SsoResult. login starts
 * beginSignIn, launches its pending intent on success, then races the next ActivityResult from the
 * shared subject against a beginSignIn failure. handleSignInResult maps either a Google ID token
 * or a username and password pair and stores it in cachedCredential, and getToken only emits that
 * stored value. logout clears the stored value once sign-out succeeds, and onDestroy detaches and
 * clears config.activity as the plain Google provider does.
 */
package com.lanvonex.ssomanager.provider.google.onetap

import ssoprovider.ActivityResult
import ssoprovider.ResponseMapper
import ssoprovider.SsoProvider

import android.app.Activity

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.google.android.gms.auth.api.identity.BeginSignInRequest
import com.google.android.gms.auth.api.identity.BeginSignInResult
import com.google.android.gms.auth.api.identity.SignInClient

import com.lanvonex.ssomanager.SsoConfig
import com.lanvonex.ssomanager.provider.SsoException

import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.subjects.PublishSubject

import ssomodel.SsoError
import ssomodel.SsoResult

class GoogleOneTapSsoProvider(private val config: SsoConfig,
                              private val signInClient: SignInClient,
                              private val beginSignInRequest: BeginSignInRequest,
                              private val tokenResponseMapper: ResponseMapper<String, Exception>,
                              private val credentialsResponseMapper: ResponseMapper<Pair<String, String>, Exception>,
                              resultPublishSubject: PublishSubject<ActivityResult>): SsoProvider, DefaultLifecycleObserver {
    private val resultSubject: PublishSubject<ActivityResult> = resultPublishSubject
    /**
     * Written only by handleSignInResult and reset only by a successful sign-out; getToken fails
     * while it is null.
     */
    private var cachedCredential: SsoResult? = null

    override fun logout(): Completable {
        return Completable.create {
            signOutClient(it)
        }
    }

    override fun login(): Single<SsoResult> {
        return if (config.activity != null) {
            config.activity?.lifecycle?.addObserver(this)
            // beginSignIn starts as soon as login is called, not when the returned Single is
            // subscribed.
            val beginSignInTask = signInClient.beginSignIn(beginSignInRequest).addOnSuccessListener {
                launchOneTap(it)
            }
            // A failed beginSignIn fails the login Single, since no result will ever arrive.
            val beginSignInFailure = Single.create<ActivityResult> { emitter ->
                beginSignInTask.addOnFailureListener { emitter.tryOnError(it) }
            }

            // ambWith keeps whichever source signals first and disposes the other; if beginSignIn
            // fails before any result arrives, login errors with that failure.
            resultSubject
                .firstOrError()
                .ambWith(beginSignInFailure)
                .flatMap {
                    handleSignInResult(it)
                    return@flatMap getToken()
                }
        }
        else
            Single.error (SsoException.GoogleOneTapSsoException(SsoError("activity is not passed.", "GOOGLE_FRAGMENT_ACTIVITY_IS_NOT_SET")))
    }

    private fun launchOneTap(result: BeginSignInResult) {
        // If config.activity was cleared by onDestroy before beginSignIn succeeds, the safe call
        // launches nothing.
        config.activity?.startIntentSenderForResult(result.pendingIntent.intentSender, GOOGLE_ONE_TAP_REQUEST_CODE, null, 0, 0, 0, null)
    }

    fun handleSignInResult(zActivityResult: ActivityResult) {
        if (zActivityResult.resultCode == Activity.RESULT_OK) {
            val credential = signInClient.getSignInCredentialFromIntent(zActivityResult.data)
            val idToken = credential.googleIdToken
            val username = credential.id
            val password = credential.password
            // An ID token wins over a password: a credential with both an ID token and a password
            // maps through tokenResponseMapper, and only a credential with no token but both an id
            // and a password uses credentialsResponseMapper.
            cachedCredential = when {
                idToken != null -> tokenResponseMapper.map(idToken)
                username != null && password != null -> credentialsResponseMapper.map(Pair(username, password))
                else -> throw SsoException.GoogleOneTapSsoException(SsoError("Unable to get token or credentials", "GOOGLE_ONE_TAP_UNABLE_TO_GET_TOKEN"))
            }
        } else
            throw SsoException.GoogleOneTapSsoException(SsoError("User canceled sign in", "GOOGLE_ONE_TAP_USER_CANCELED_SIGN_IN"))
    }

    /**
     * Emits the stored credential rather than fetching anything, so it only succeeds after
     * handleSignInResult has run.
     */
    fun getToken(): Single<SsoResult> {
        return Single.create {
            loadCachedCredential(it)
        }
    }

    private fun loadCachedCredential(emitter: SingleEmitter<SsoResult>) {
        val credential = cachedCredential
        if (credential != null)
            emitter.onSuccess(credential)
        else
            emitter.tryOnError(SsoException.GoogleOneTapSsoException(SsoError("User need to sign in first", "GOOGLE_ONE_TAP_USER_DID_NOT_SIGNIN")))
    }

    private fun signOutClient(emitter: CompletableEmitter) {
        val task = signInClient.signOut()
        // With no Task to wait on, the cache is cleared and completion is reported at once.
        if (task == null) {
            cachedCredential = null
            emitter.onComplete()
        } else task.addOnCompleteListener {
            // On a failed sign-out the cached credential stays in place, so getToken still returns
            // it.
            if (!it.isSuccessful) {
                emitter.onError(SsoException.GoogleOneTapSsoException(SsoError("Unable to sign out", "GOOGLE_ONE_TAP_UNABLE_TO_SIGN_OUT")))
            } else {
                cachedCredential = null
                emitter.onComplete()
            }
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        config.activity?.lifecycle?.removeObserver(this)
        config.activity = null
        super.onDestroy(owner)
    }

    companion object {
        private const val GOOGLE_ONE_TAP_REQUEST_CODE = 10516
    }
}
