/*
 * Loads, shows and tracks a non-linear image ad for paused playback, reporting to the attached
 * View. loadPauseAd needs a view from attachView. After the ad's offset delay,
 * getDelayedVastResponse sets the Originaldatetime query value of the ad URL to the paused moment
 * and requests it. The body is parsed on the io scheduler, and handleNonLinearAd then shows the
 * image and starts analytics and tracking pings on the main thread. The view, the pending closed
 * event and one CompositeDisposable are shared state; clearClosedEvent sends the stored closed
 * ping and cancels pending work, and it runs on each new load and on detachView.
 */
package com.lanvonex.core.views.gt12

import ads.ui.AdIdHolder
import analytics.events.AdPauseEvent
import analytics.events.AdRequestEvent
import analytics.events.AdResponseEvent
import android.net.UrlQuerySanitizer
import com.lanvonex.core.model.rap.AdTrackingEvent
import com.lanvonex.core.model.rap.NonLinearAd
import com.lanvonex.core.prefs.AdTrackingPrefs
import com.lanvonex.core.service.retrofit.TrackingEventFactory
import com.lanvonex.core.views.PauseAd
import disposables.CompositeDisposable
import extensions.logErrorAndSwallow
import extensions.subscribeOnNext
import logging.Logger
import okhttp3.ResponseBody
import rx.Single
import rxkotlin.addTo
import rxkotlin.subscribeBy
import schedulers.RxSchedulers
import tracking.ZTracker
import utils.isBlankUrl
import java.net.URLEncoder
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class PauseAdPresenter(
    private val rapInterface: TrackingEventFactory,
    private val gt12VastParser: NonLinearAdParser,
    val zTracker: ZTracker,
    val adIdProvider: AdIdHolder,
    private val adTrackingPrefs: AdTrackingPrefs
) {

    /**
     * Null while detached; loadPauseAd returns early then, and the safe calls in handleNonLinearAd
     * skip the view.
     */
    private var view: View? = null
    /**
     * Closed tracking event of the ad currently shown; clearClosedEvent sends it once and then
     * resets it.
     */
    private var closedEvent: AdTrackingEvent.Closed? = null
    /**
     * Holds the ad request, the 10-second timer and the timed-display pings so that
     * clearClosedEvent can cancel them together.
     */
    private val compositeDisposable = CompositeDisposable()

    fun attachView(view: View) {
        this.view = view
    }

    fun detachView() {
        this.view = null
        // Detaching also sends the closed ping of a shown ad and cancels pending work, so nothing
        // reaches a view that is gone.
        clearClosedEvent()
    }

    fun loadPauseAd(pauseAd: PauseAd, channelId: String, programId: Long, showStartInMillis: Long, currentTimeInMillis: Long) {
        if (view == null || pauseAd.url.isEmpty()) {
            return
        }

        // Ends any previous ad first: its closed ping goes out and its pending requests and timers
        // are disposed, so they cannot show or track against this load. trackAdEvent skips events
        // already stored for the current ad id with the pause type, so the prefs are cleared as
        // well.
        clearClosedEvent()
        adTrackingPrefs.clear()

        // The request and the parsing, including reading the body with string(), run on io, and
        // handling runs on the main thread. A failed request or parse is reported through
        // trackPauseAdEvent with the error message, and nothing is shown.
        getDelayedVastResponse(pauseAd, channelId, programId, showStartInMillis, currentTimeInMillis)
            .subscribeOn(RxSchedulers.io())
            .map { response -> gt12VastParser.parse(response.string()) }
            .observeOn(RxSchedulers.mainThread())
            .subscribeBy(
                onError = { error -> trackPauseAdEvent(programId, channelId, "internal code ${error.message}") },
                onSuccess = { handleNonLinearAd(it, channelId, programId) }
            )
            .addTo(compositeDisposable)
    }

    private fun handleNonLinearAd(ad: NonLinearAd, channelId: String, programId: Long) {
        // A blank image URL ends handling here: nothing is shown, tracked or scheduled, and no
        // closed event is stored.
        if (ad.adsImage.url.isBlankUrl()) {
            return
        }
        // The image is set before the view is made visible.
        view?.showAdImage(ad.adsImage.url)
        view?.showAdView()

        // A null error marks a successful response event; like the error path, it is sent at most
        // once per stored ad id.
        trackAdEvent(programId, channelId, null)
        trackAdView(programId, channelId)
        scheduleTrackingTimer(programId, channelId)

        // Each timed-display URL is pinged after its own delay unless clearing cancels it first.
        ad.trackingEvents.filterIsInstance<AdTrackingEvent.TimedDisplay>()
            .forEach { scheduleTimedDisplay(it) }

        // Only the first closed event is kept.
        closedEvent = ad.trackingEvents.filterIsInstance<AdTrackingEvent.Closed>().firstOrNull()
    }

    fun getDelayedVastResponse(
        pauseAd: PauseAd,
        channelId: String,
        programId: Long,
        showStartInMillis: Long,
        currentTimeInMillis: Long
    ): Single<ResponseBody> = Single.timer(pauseAd.offset.toLong(), TimeUnit.SECONDS)
        .subscribeOn(RxSchedulers.io())
        .flatMap {
            // Impression and request events are tracked when the offset timer fires, before the
            // HTTP request, so they are sent even if the request fails.
            trackAdImpression(programId, channelId)
            trackPauseAdStart(programId, channelId)

            // The query value is read decoded and then re-encoded with URLEncoder so it can be
            // matched as text in the raw URL. replace then swaps every occurrence of that encoded
            // text for the encoded new timestamp.
            val urlQuerySanitizer = UrlQuerySanitizer(pauseAd.url)
            val originalDateTime = urlQuerySanitizer.getValue("Originaldatetime")
            val pauseAdUrl = pauseAd.url

            val encodedOriginalDateTime = URLEncoder.encode(originalDateTime, "utf-8")
            val encodedUpdatedDateTime = URLEncoder.encode(formatUpdatedDateTime(showStartInMillis, currentTimeInMillis), "utf-8")

            val updatedUrl = pauseAdUrl.replace(encodedOriginalDateTime, encodedUpdatedDateTime)
            rapInterface.doGetRequest(updatedUrl)
        }

    /**
     * Adds the playback position to the show start to get the paused moment and formats it in UTC
     * with a literal Z. A new SimpleDateFormat is created per call, so no instance is shared
     * across threads. Any formatting error is logged, and an empty string is returned.
     */
    private fun formatUpdatedDateTime(showStartInMillis: Long, currentTimeInMillis: Long): String {
        val updatedDateInMillis = showStartInMillis + currentTimeInMillis
        return try {
            val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
            simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
            simpleDateFormat.format(updatedDateInMillis)
        } catch (e: Exception) {
            Logger.error(TAG, e.message)
            ""
        }
    }

    private fun trackPauseAdEvent(programId: Long, channelId: String, error: String?) {
        trackAdEvent(programId, channelId, error)
    }

    private fun trackPauseAdStart(programId: Long, channelId: String) {
        zTracker.track(AdRequestEvent(programId.toString(), channelId, adIdProvider.adId, EVENT_TYPE_PAUSE))
    }

    private fun trackAdEvent(programId: Long?, channelId: String, error: String?) {
        val currentAdUuid = adIdProvider.adId
        // Skips tracking when the prefs already hold the current ad id with the pause type, and
        // stores that pair after tracking, so repeated responses for one ad id give one event.
        if (adTrackingPrefs.storedAdId == currentAdUuid && adTrackingPrefs.storedEventType == EVENT_TYPE_PAUSE) {
            return
        }
        zTracker.track(
            AdResponseEvent(
                programId?.toString(),
                channelId,
                adIdProvider.adId,
                EVENT_TYPE_PAUSE,
                responseError = error
            )
        )
        adTrackingPrefs.saveAdEvent(currentAdUuid, EVENT_TYPE_PAUSE)
    }

    private fun trackAdImpression(programId: Long, channelId: String) {
        zTracker.track(AdPauseEvent.ContentPauseEvent(programId, channelId))
    }

    private fun scheduleTrackingTimer(programId: Long, channelId: String) {
        // The 10-second display event is tracked only if the ad is not cleared within 10 seconds,
        // because clearClosedEvent disposes this timer.
        Single.timer(10, TimeUnit.SECONDS)
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .subscribeOnNext {
                zTracker.track(AdPauseEvent.AdPause10SecEvent(programId, channelId, adIdProvider.adId))
            }
            .addTo(compositeDisposable)
    }

    private fun trackAdView(programId: Long, channelId: String) {
        zTracker.track(AdPauseEvent.AdPauseDisplayEvent(programId, channelId, adIdProvider.adId))
    }

    private fun fireClosedEvent(closedEvent: AdTrackingEvent.Closed) {
        // This request is kept out of compositeDisposable, so the clear() that follows in
        // clearClosedEvent does not cancel it.
        rapInterface.doGetRequest(closedEvent.url)
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .ignoreElement()
            .logErrorAndSwallow()
    }

    private fun scheduleTimedDisplay(timedDisplay: AdTrackingEvent.TimedDisplay) {
        Single.timer(timedDisplay.seconds, TimeUnit.SECONDS)
            .flatMap { rapInterface.doGetRequest(timedDisplay.url) }
            .subscribeOn(RxSchedulers.io())
            .observeOn(RxSchedulers.mainThread())
            .ignoreElement()
            .logErrorAndSwallow()
            .addTo(compositeDisposable)
    }

    /**
     * Sends the ping before nulling the field so that it goes out only once, then disposes every
     * pending request and timer. If no ad was shown, only the disposal happens.
     */
    fun clearClosedEvent() {
        closedEvent?.let {
            fireClosedEvent(it)
        }
        closedEvent = null
        compositeDisposable.clear()
    }

    /**
     * Called only from handleNonLinearAd, which runs on the main thread.
     */
    interface View {
        fun showAdView()
        fun showAdImage(imageUrl: String)
    }

    companion object {
        private const val TAG = "PauseAdPresenter"
        /**
         * Sent as the event type in request and response events and stored with the ad id for the
         * duplicate check.
         */
        private const val EVENT_TYPE_PAUSE = "pause"
    }
}
