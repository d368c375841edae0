// Stand-in: Ktor's HttpResponse.status (h) and HttpStatusCode.OK (B) under the short names that the code uses.
package com.lanvonex.ztracker.elvavia.core.source.remote

import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpStatusCode

internal fun HttpResponse.h(): HttpStatusCode = status

internal fun HttpStatusCode.Companion.B(): HttpStatusCode = HttpStatusCode.OK
