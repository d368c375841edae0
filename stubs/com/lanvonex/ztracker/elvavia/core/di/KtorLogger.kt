// Stand-in: Ktor's Logger.SIMPLE, which the code reaches through the project's Logger name.
package com.lanvonex.ztracker.elvavia.core.di

import io.ktor.client.features.logging.Logger
import io.ktor.client.features.logging.SIMPLE

internal val app.util.core.Logger.Companion.SIMPLE: Logger
    get() = Logger.SIMPLE
