/*
 * Declares a suspending upload that posts a request body and returns the raw HTTP response.
 */
package com.lanvonex.ztracker.elvavia.core.source.remote

import io.ktor.client.statement.HttpResponse

/** The trackers' upload endpoint. */
internal interface ElvaviaApi {
    suspend fun postEvents(body: ElvaviaRequestBody): HttpResponse
}
