/*
 * Wraps the events with the fixed value 1 in an ElvaviaRequestBody, posts it through the api, and
 * compares response.h() with HttpStatusCode.B() to choose success. Only that single status counts
 * as success, and the full events list is logged only then. Every other status goes through
 * toErrorCode.
 */
package com.lanvonex.ztracker.elvavia.core.source.remote

import app.util.core.Logger
import com.lanvonex.ztracker.elvavia.core.ElvaviaEvent
import io.ktor.http.HttpStatusCode
import kotlinx.serialization.SerializationException
import kotlin.coroutines.cancellation.CancellationException

/**
 * Maps each post outcome to a PostResult and lets no exception but cancellation escape. Error codes: -100
 * generic failure, -300 serialization failure, -200 to -202 for an unmatched status.
 */
internal class ElvaviaEventsRemoteSource(private val api: ElvaviaApi, private val logger: Logger) {

    suspend fun post(events: List<ElvaviaEvent>): PostResult {
        return try {
            // The list is passed as given, so an empty list is still posted.
            val response = api.postEvents(ElvaviaRequestBody(1, events))
            if (response.h() == HttpStatusCode.B()) {
                logger.log("ElvaviaEventsRemoteSource[post] posted events $events")
                logger.log("ElvaviaEventsRemoteSource[post] status OK")
                PostResult.Success
            } else {
                val errorCode = response.h().toErrorCode()
                logger.log("ElvaviaEventsRemoteSource[post] Unsuccessful request Error[$errorCode]")
                PostResult.Error(errorCode)
            }
        } catch (ex: SerializationException) {
            // This clause must stay ahead of the Throwable clause, which would otherwise also
            // catch serialization failures and report -100 instead of -300.
            val errorCode = -300
            logger.log("ElvaviaEventsRemoteSource[post] Serialization Error[$errorCode], ${ex.message}")
            PostResult.Error(errorCode)
        } catch (ex: Throwable) {
            // Rethrowing keeps coroutine cancellation working; returning an Error here would turn
            // a cancelled post into an ordinary result.
            if (ex is CancellationException) throw ex
            val errorCode = -100
            logger.log("ElvaviaEventsRemoteSource[post] Generic Error[$errorCode], ${ex.message}")
            PostResult.Error(errorCode)
        }
    }

    /**
     * This is a member extension, so it is callable only where this class is in scope. For
     * example, a status matching neither T() nor d() yields -200.
     */
    fun HttpStatusCode.toErrorCode(): Int = when (this) {
        HttpStatusCode.T() -> -201
        HttpStatusCode.d() -> -202
        else -> -200
    }
}
