package mapper

import app.teldabex.TeldaBexEventEntity
import app.util.core.Timestamp
import com.lanvonex.ztracker.elvavia.ad.internal.TeldaBexEvent
import parser.ZolagusClock
import zevent.ZEvent

/**
 * The ad tracker's mapper: a tracked [ZEvent], or a stored row, to the [TeldaBexEvent] that is
 * uploaded.
 */
class EventMapper(
    private val timestampProvider: Timestamp,
    private val clock: ZolagusClock,
    private val parametersProvider: ParametersProvider
) : ZolagusEventMapper {

    /**
     * appId is read from the service locator on every call, and the call throws
     * IllegalArgumentException if the parameters are not registered there.
     */
    override fun map(zEvent: ZEvent): TeldaBexEvent = TeldaBexEvent(
        id = zEvent.id,
        type = zEvent.eventName,
        appId = parametersProvider.provide().appId,
        timestampIso = timestampProvider.format(),
        timezoneOffset = timestampProvider.offsetMinutes(),
        params = zEvent.metadata
    )

    /**
     * Only params needs converting, through the clock's parser; the other fields are copied from
     * the row as they are.
     */
    fun toDomain(entity: TeldaBexEventEntity): TeldaBexEvent = TeldaBexEvent(
        id = entity.id,
        type = entity.type,
        appId = entity.appId,
        timestampIso = entity.timestamp_iso,
        timezoneOffset = entity.timezoneOffset,
        params = clock.parseParameters(entity.params)
    )
}
