package com.lanvonex.core.service.retrofit

import app.scheduler.SchedulerProvider
import com.lanvonex.core.model.RecordingInfo
import com.lanvonex.core.service.response.PlaylistResponse
import com.lanvonex.zsessionmanager.model.ZSessionInfo
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import session.SessionManager
import xl.w_2

/**
 * The ZAPI calls of the login flow, each keeping the session manager's session up to date, and the
 * user's playlist as last loaded.
 */
class ZapiClient(
    private val sessionService: ZapiSessionService,
    private val sessionManager: SessionManager,
    private val zapiInterface: ZapiInterface
) {

    private val playlistSubject = BehaviorSubject.create<PlaylistResponse>()

    /**
     * Loads the playlist; each loaded playlist is handed on to observePlaylist.
     */
    val playlist: w_2<PlaylistResponse>
        get() = w_2(zapiInterface.getPlaylist().doOnSuccess(playlistSubject::onNext))

    fun observePlaylist(): Observable<PlaylistResponse> = playlistSubject.hide()

    /**
     * Loads the playlist and answers its recordings.
     */
    val recordings: w_2<List<RecordingInfo>>
        get() = playlist.w { response -> response.recordings.map { it.toRecordingInfo() } }

    /**
     * Loads the playlist now and hands it to onUpdated, if given. A failed load leaves the last
     * playlist in place.
     */
    fun updatePlaylist(onUpdated: ((PlaylistResponse) -> Unit)?) {
        playlist
            .subscribeOn(SchedulerProvider.ioScheduler())
            .subscribe({ onUpdated?.invoke(it) }, { })
    }

    /**
     * Loads the playlist after the delay in milliseconds.
     */
    fun refreshPlaylist(delay: Long) {
        Single.timer(delay, TimeUnit.MILLISECONDS, SchedulerProvider.ioScheduler())
            .flatMap { playlist }
            .subscribe({ }, { })
    }

    fun login(token: String): Single<ZSessionInfo> =
        sessionService.tokenLogin(token)
            .doOnSuccess { sessionManager.updateSession(it) }

    /**
     * Makes sure there is a session to log in to, creating one if there is none yet.
     */
    fun prepareLogin(): Single<ZSessionInfo> =
        sessionManager.getCurrentSession()?.let { Single.just(it) } ?: renewSession()

    /**
     * Replaces the session with a new one from the backend, for the same region and device.
     */
    fun renewSession(): Single<ZSessionInfo> =
        sessionService.hello(sessionManager.getRegion(), sessionManager.getDeviceId())
            .doOnSuccess { sessionManager.updateSession(it) }
}
