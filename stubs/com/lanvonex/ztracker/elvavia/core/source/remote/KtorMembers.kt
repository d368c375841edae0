// Stand-in: Ktor's HttpResponse.status (h) and the HttpStatusCode constants under the short names
// that the code uses. The constants' short names follow the alphabetical order of the companion's
// getters (a Accepted, b allStatusCodes, ... B OK, as the code's "status OK" log shows): d is
// BadRequest, T TooManyRequests.
package com.lanvonex.ztracker.elvavia.core.source.remote

import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

internal fun HttpResponse.h(): HttpStatusCode = status

internal fun HttpStatusCode.Companion.B(): HttpStatusCode = HttpStatusCode.OK

internal fun HttpStatusCode.Companion.d(): HttpStatusCode = HttpStatusCode.BadRequest

internal fun HttpStatusCode.Companion.T(): HttpStatusCode = HttpStatusCode.TooManyRequests
