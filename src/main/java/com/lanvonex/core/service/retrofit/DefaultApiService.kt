/*
 * Wraps each ZapiSessionService call in one RxJava chain. Calls that return a session first pass
 * through updatingSession, so the session manager stores the new session before any listener hears
 * of it. They then go through run, which does the work on the IO scheduler and answers on the main
 * thread. Any failure is turned into a ZapiException by the factory. resetPassword skips the
 * session step because its answer holds no session.
 */
package com.lanvonex.core.service.retrofit

import com.lanvonex.core.model.SsoProvider
import com.lanvonex.network_util.exceptions.ZapiException
import com.lanvonex.network_util.response.ZapiSuccessResponse
import com.lanvonex.zsessionmanager.model.ZSessionInfo
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import session.SessionManager
import ui.ZapiExceptionFactory

/**
 * Runs the calls on ZapiSessionService off the main thread and answers on it. Each session that
 * a call returns becomes the session manager's session; failures reach the callbacks as
 * ZapiExceptions.
 */
class DefaultApiService(
    private val sessionService: ZapiSessionService,
    private val sessionManager: SessionManager,
    private val exceptionFactory: ZapiExceptionFactory
) : ApiService {

    override fun login(
        username: String,
        password: String,
        onSuccess: ApiService.SessionListener,
        onError: ApiService.ErrorListener
    ) {
        run(updatingSession(sessionService.login(username, password)),
            { onSuccess.onSession(it) }, { onError.onError(it) })
    }

    override fun loginWithSso(provider: SsoProvider, token: String, callback: ZapiCallback<ZSessionInfo>) {
        run(updatingSession(sessionService.ssoTokenLogin(provider.id, token)),
            { callback.onSuccess(it) }, { callback.onError(it) })
    }

    override fun renewSession(onSuccess: ApiService.SessionListener) {
        // Region and device id are read from the session manager when the call is made, so the new
        // session keeps the current ones.
        run(updatingSession(sessionService.hello(sessionManager.getRegion(), sessionManager.getDeviceId())),
            { onSuccess.onSession(it) }, {})
    }

    override fun refreshSession() {
        // Both handlers are empty, so the only effect is the stored session.
        run(updatingSession(sessionService.session()), {}, {})
    }

    override fun getSessionInfo(onSuccess: ApiService.SessionListener) {
        run(updatingSession(sessionService.session()), { onSuccess.onSession(it) }, {})
    }

    override fun getSession(callback: ZapiCallback<ZSessionInfo>) {
        run(updatingSession(sessionService.session()), { callback.onSuccess(it) }, { callback.onError(it) })
    }

    override fun resetPassword(email: String, callback: ZapiCallback<ZapiSuccessResponse>) {
        run(sessionService.resetPassword(email), { callback.onSuccess(it) }, { callback.onError(it) })
    }

    /**
     * doOnSuccess runs upstream of observeOn, on the IO thread, so the session is stored before
     * the main-thread handler runs; a failed call leaves the stored session unchanged.
     */
    private fun updatingSession(call: Single<ZSessionInfo>): Single<ZSessionInfo> =
        call.doOnSuccess { sessionManager.updateSession(it) }

    private fun <T : Any> run(
        call: Single<T>,
        onSuccess: (T) -> Unit,
        onError: (ZapiException) -> Unit
    ) {
        // Every Throwable, not only backend errors, goes through exceptionFactory.create, so
        // handlers always receive a ZapiException.
        call.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ onSuccess(it) }, { onError(exceptionFactory.create(it)) })
    }
}
