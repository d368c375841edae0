package tracker

import zevent.ZEvent

/**
 * A tracker that the analytics events name (by its class): it takes each event as a [ZEvent] once
 * started.
 */
interface Tracker {
    fun log(zEvent: ZEvent)

    fun start()
}
