/*
 * Runs as a WorkManager worker that posts an already serialized JSON batch to a URL passed in its
 * input data. doWork first injects the OkHttpClient, then reads the URL and payload and sends them
 * synchronously. A 2xx response gives success. An HTTP error or ZapiException goes through
 * failOrRetry, which allows a limited number of retries. Missing input or any other exception
 * fails at once, without retry.
 */
package com.lanvonex.core.player.telemetry

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import app.config2.App
import com.lanvonex.network_util.exceptions.ZapiException
import java.io.IOException
import javax.inject.Inject
import logging.Logger
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

class TelemetryUploadWorker(context: Context, private val workerParameters: WorkerParameters) : Worker(context, workerParameters) {

    @Inject
    lateinit var httpClient: OkHttpClient

    private val jsonMediaType = "application/json; charset=utf-8".toMediaType()
    private val tag = TelemetryUploadWorker::class.java.simpleName

    /**
     * Injection has to run before sendTelemetry, because httpClient is lateinit and reading it
     * earlier would throw; it also needs the application context to be an App.
     */
    override fun doWork(): Result {
        TelemetryUploadWorkerInjector
                .builder()
                .setApplicationComponent((applicationContext as App).applicationComponent)
                .build()
                .inject(this)
        val trackingUrl: String? = inputData.getString("tracking_url")
        val eventsSerialized: String? = inputData.getString("events_data_serialized")
        // Missing input cannot be fixed by running again, so this returns failure instead of
        // retry.
        if (trackingUrl.isNullOrEmpty() || eventsSerialized.isNullOrEmpty()) {
            Logger.error(tag, "Telemetry data not sent: trackingUrl or eventsData empty")
            return Result.failure()
        }
        return try {
            // use closes the response body on every path through the when block.
            sendTelemetry(eventsSerialized, trackingUrl).use { response ->
            when {
                response.isSuccessful -> {
                    Logger.info(tag, "Telemetry data sent successfully. Code: ${response.code}x-trace-id: ${response.headers["x-trace-id"]}")
                    Result.success()
                }
                else -> {
                    Logger.warn(tag, "Error sending playback telemetry data. HttpCode: ${response.code}")
                    failOrRetry()
                }
            }
            }
        } catch (e: ZapiException) {
            Logger.warn(tag, "Error sending playback telemetry data. HttpCode: ${e.httpCode}")
            failOrRetry()
        } catch (e: Exception) {
            Logger.errorWithCause(tag, "Telemetry data not sent. Error: " + e.message, e)
            Result.failure()
        }
    }

    private fun failOrRetry(): Result {
        // runAttemptCount is 0 on the first run, so runs 0 to 3 return retry and the fifth run
        // (count 4) gives up.
        return if (workerParameters.runAttemptCount > 3) {
            Logger.error(tag, "Telemetry data couldn't be sent.")
            Result.failure()
        } else {
            Logger.warn(tag, "Telemetry data not sent. Retrying... ")
            Result.retry()
        }
    }

    @Throws(IOException::class)
    private fun sendTelemetry(eventsSerialized: String, trackingUrl: String): Response {
        Logger.debug(tag, "sending telemetry data: $eventsSerialized")
        val requestBody = eventsSerialized.toRequestBody(jsonMediaType)
        val telemetryRequest = Request.Builder().url(trackingUrl).post(requestBody).build()
        // execute blocks until the response arrives, which is acceptable here because doWork runs
        // on a background thread.
        return httpClient.newCall(telemetryRequest).execute()
    }

}
