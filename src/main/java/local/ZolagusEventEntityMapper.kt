/*
 * Builds the stored row for a tracked event. The row joins the event's own id, name and metadata
 * with the tracker-wide parameters and a time stamp and offset taken when toEntity runs.
 */
package local

import parser.ZolagusClock
import storage.EventEntity
import tracking.TimestampProvider
import tracking.TrackerDependencyProvider
import zevent.ZEvent

/** A tracked [ZEvent] as the PA tracker stores it: with the tracker's parameters and the time it was taken. */
class ZolagusEventEntityMapper(
    private val timestampProvider: TimestampProvider,
    private val clock: ZolagusClock,
    private val parametersProvider: TrackerDependencyProvider
) {
    fun toEntity(zEvent: ZEvent): EventEntity {
        // The parameters are read once per event, so all six tracker fields in the row come from
        // the same object.
        val params = parametersProvider.paParameters
        return EventEntity(
            eventId = zEvent.id,
            eventName = zEvent.eventName,
            timestampIso = timestampProvider.format(),
            timezoneOffset = timestampProvider.offsetMinutes(),
            appId = params.appId,
            publicId = params.publicId,
            version = params.version,
            client = params.client,
            userAgent = params.userAgent,
            uuid = params.uuid,
            parameters = clock.toJson(zEvent.metadata)
        )
    }
}
