/*
 * Abstract holder of tracker settings whose open properties subclasses may override; the timestamp
 * provider stays private.
 */
package com.lanvonex.ztracker.elvavia.core

import app.util.core.Logger
import app.util.core.Timestamp

abstract class TrackerConfig(
    open val isDebug: Boolean,
    open val logger: Logger,
    private val timestampProvider: Timestamp,
    open val userAgent: String,
    open val endpoint: String
) {
}
