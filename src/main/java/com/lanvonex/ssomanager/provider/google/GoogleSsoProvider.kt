/*
 * Runs Google Sign-In through an activity result and turns it into an SsoResult by fetching an
 * OAuth token. login registers this object on config.activity's lifecycle, builds a client,
 * launches the sign-in intent, then waits for the next ActivityResult pushed into the shared
 * subject by other code. handleSignInResult checks that result, and getToken then fetches a token
 * for the configured scopes off the main thread and maps it with responseMapper. onDestroy clears
 * config.activity, so login fails fast until an activity is set again.
 */
package com.lanvonex.ssomanager.provider.google

import ssoprovider.ActivityResult
import ssoprovider.ResponseMapper
import ssoprovider.SsoProvider

import android.app.Activity

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

import com.google.android.gms.auth.GoogleAuthUtil
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import com.lanvonex.ssomanager.SsoConfig
import com.lanvonex.ssomanager.provider.SsoException

import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Single
import io.reactivex.SingleEmitter
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

import ssomodel.SsoError
import ssomodel.SsoResult

class GoogleSsoProvider(private val config: SsoConfig,
												googleSignInOptions: GoogleSignInOptions,
												private val scopes: String,
												resultPublishSubject: PublishSubject<ActivityResult>,
												private val responseMapper: ResponseMapper<String, Exception>) : SsoProvider, DefaultLifecycleObserver {

    /**
     * Null until the first login; logout falls back to a fresh client built from config.context,
     * so it also works before any login.
     */
    private var signInClient: GoogleSignInClient? = null
    private val signInOptions: GoogleSignInOptions = googleSignInOptions
    private val resultSubject: PublishSubject<ActivityResult> = resultPublishSubject

   override fun login(): Single<SsoResult> {
       return if (config.activity != null) {
           config.activity?.lifecycle?.addObserver(this)
           val activity = config.activity!!
           initSignInClient(activity)
           startSignIn(activity)

           // A PublishSubject does not replay, so only a result emitted after the caller
           // subscribes is taken, and firstOrError stops after that single result.
           resultSubject
           .firstOrError()
           .flatMap {
               // A throw here becomes the Single's error, so a token is fetched only once the
               // account checks pass. The result comes on the main thread; the token is fetched off it.
               handleSignInResult(it)
               return@flatMap getToken().subscribeOn(Schedulers.io())
           }
      }
      else
          Single.error (SsoException.GoogleSsoException(SsoError("activity is not passed.", "GOOGLE_FRAGMENT_ACTIVITY_IS_NOT_SET")))

    }

    private fun initSignInClient(activity: Activity) {
        signInClient = GoogleSignIn.getClient(activity, signInOptions)
        // The revoke Task is started but not waited on before the sign-in intent launches.
        signInClient?.revokeAccess()
    }

    private fun startSignIn(activity: Activity) {
        activity.startActivityForResult(signInClient?.signInIntent, GOOGLE_REQUEST_CODE)
    }

   override fun logout(): Completable {
       return Completable.create {
           signOutAccount(it)
       }
   }

    private fun signOutAccount(emitter: CompletableEmitter) {
        // Using config.context rather than the activity lets sign-out run after onDestroy has
        // cleared config.activity.
        val task = (signInClient?: GoogleSignIn.getClient(config.context, signInOptions)).signOut()

        task.addOnCompleteListener { result ->
            if (!result.isSuccessful)
                // tryOnError, unlike onError, does not throw to the global handler when the
                // subscriber has already disposed.
                emitter.tryOnError(SsoException.GoogleSsoException(SsoError("Unable to sign out", "GOOGLE_UNABLE_TO_SIGN_OUT")))
            else
                emitter.onComplete()
        }
    }

    /**
     * Returns nothing and either passes or throws, so the caller's flatMap turns any failure into
     * the login error. It checks in order: RESULT_OK, a successful task, then a non-null Android
     * account.
     */
    fun handleSignInResult(zActivityResult: ActivityResult) {
        if (zActivityResult.resultCode == Activity.RESULT_OK) {
            val task = GoogleSignIn.getSignedInAccountFromIntent(zActivityResult.data)
            if (task.isSuccessful) {
                try {
                    val account = task.getResult(ApiException::class.java)
                    // Fails when the signed-in account carries no Android account
                    account?.account!!
                } catch (e: Exception) {
                    throw SsoException.GoogleSsoException(responseMapper.mapError(e))
                }
            } else {
                throw SsoException.GoogleSsoException(SsoError("Unable to get google account", "GOOGLE_UNABLE_TO_GET_ACCOUNT"))
            }
        } else {
            throw SsoException.GoogleSsoException(SsoError("User canceled sign in", "GOOGLE_UNABLE_TO_SIGN_OUT"))
        }
    }

    fun getToken(): Single<SsoResult> {
        return Single.create {
            fetchToken(it)
        }
    }

   /**
    * GoogleAuthUtil.getToken blocks on the network, so this must not run on the main thread; login
    * adds the io scheduler, but direct getToken callers must add their own.
    */
   private fun fetchToken(emitter: SingleEmitter<SsoResult>) {
        try {
            // Reads the last signed-in account from the shared sign-in state rather than the
            // account from the result intent.
            val googleAccount = GoogleSignIn.getLastSignedInAccount(config.context)
            val account = googleAccount?.account ?: throw IllegalStateException("No signed-in Google account")
            val token = GoogleAuthUtil.getToken(config.context, account, scopes)
            emitter.onSuccess(responseMapper.map(token))
        } catch (e: Exception) {
           val error = responseMapper.mapError(e)
           emitter.tryOnError(SsoException.GoogleSsoException(error))
        }

    }

    /**
     * Detaches from the lifecycle before clearing the activity, so later logins get the not-set
     * error instead of launching on a destroyed activity.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        config.activity?.lifecycle?.removeObserver(this)
        config.activity = null
        super.onDestroy(owner)
    }

    companion object {
        private const val GOOGLE_REQUEST_CODE = 54648
    }
}
