/*
 * Sends one batch of events as a single JSON POST to the configured endpoint with the configured
 * user agent. The HttpClient's installed JSON serializer turns the body into JSON.
 */
package com.lanvonex.ztracker.elvavia.core.source.remote

import io.ktor.client.HttpClient
import io.ktor.client.request.post
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.takeFrom
import io.ktor.http.userAgent
import app.util.core.Logger

internal class ElvaviaApiImpl(
    private val httpClient: HttpClient,
    private val logger: Logger,
    private val userAgent: String,
    private val endpoint: String
) : ElvaviaApi {
    override suspend fun postEvents(body: ElvaviaRequestBody): HttpResponse {
        // Logs the whole body through the data class's toString, including every event.
        logger.log("ElvaviaApiImpl[postEvents] request body $body")

        return httpClient.post {
            url.takeFrom(endpoint)
            contentType(ContentType.Application.Json)
            userAgent(userAgent)
            this.body = body
        }
    }
}
