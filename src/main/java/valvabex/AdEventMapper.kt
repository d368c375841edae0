/*
 * Turns a ZEvent into a TeldaBexEventEntity for storage.
 */
package valvabex

import admapper.ParametersProvider
import app.teldabex.TeldaBexEventEntity
import app.util.core.Timestamp
import parsing.ZolagusClock
import zevent.ZEvent

class AdEventMapper(
    private val timestampProvider: Timestamp,
    private val jsonParser: ZolagusClock,
    private val adParameterProvider: ParametersProvider
) {
    /**
     * The app id, timestamp and timezone offset are taken from the providers when this is called,
     * not from the event, and the event metadata is stored as JSON.
     */
    fun toEntity(zEvent: ZEvent): TeldaBexEventEntity {
        val adParameters = adParameterProvider.provide()
        return TeldaBexEventEntity(
            id = zEvent.id,
            type = zEvent.eventName,
            appId = adParameters.appId,
            timestamp_iso = timestampProvider.format(),
            timezoneOffset = timestampProvider.offsetMinutes(),
            params = jsonParser.toJson(zEvent.metadata)
        )
    }
}
