/*
 * Sends a tracking event as an HTTP request on a background dispatcher and falls back to the local
 * data source whenever building or running the request throws.
 */
package com.lanvonex.core.tracking.bridge.data

import ads.ui.ZapiUrlProvider
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import common.DispatcherProvider
import common.Logger
import trackingevents.TrackingEvent

class BridgeTrackerRepositoryImpl(
    private val okHttpClient: OkHttpClient,
    private val zapiUrlProvider: ZapiUrlProvider,
    private val localDataSource: BridgeTrackerLocalDataSource,
    private val dispatcher: CoroutineDispatcher = DispatcherProvider.io(),
) : BridgeTrackerRepository {

    override suspend fun sendTrackingEvent(event: TrackingEvent) {
        withContext(dispatcher) {
            try {
                val zapiUrl = zapiUrlProvider.defaultZapiUrl
                // Default URL and event path are joined with no separator; the builder defaults to
                // GET.
                val request = Request.Builder()
                    .url("$zapiUrl${event.path}")
                    .build()
                // Closing releases the response; its status is never read, so only a thrown
                // exception, not an error status, triggers the local save.
                okHttpClient.newCall(request).execute().close()
            } catch (e: Exception) {
                saveEventLocally(event)
                Logger.error("BridgeTrackerRepositoryImpl", "can't send the bridge tracking event: ${e.message}")
            }
        }
    }

    fun saveEventLocally(event: TrackingEvent) = localDataSource.save(event)
}
