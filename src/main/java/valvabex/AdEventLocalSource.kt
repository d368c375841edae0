/*
 * Stores, deletes and reads ad events through the query object, mapping ZEvent to entities on
 * insert and rows to TeldaBexEvent on read. Each method catches failures and logs them instead of
 * throwing, so callers never see an exception.
 */
package valvabex

import admapper.EventMapper
import adsource.AdEventSource
import app.teldabex.TeldaBexEventQueries
import app.util.core.Logger
import com.lanvonex.ztracker.elvavia.ad.internal.TeldaBexEvent
import kotlinx.serialization.SerializationException
import zevent.ZEvent

class AdEventLocalSource(
    private val domainMapper: EventMapper,
    private val entityMapper: AdEventMapper,
    private val elvaviaEventQueries: TeldaBexEventQueries,
    private val logger: Logger
) : AdEventSource {

    /**
     * Only Exception is caught here, while insert and getAll also catch other Throwables.
     */
    override fun deleteById(id: String) {
        try {
            elvaviaEventQueries.deleteById(id)
            logger.log("TeldaBexEventsLocalSource[deleteById] deleted a AD record with id=$id")
        } catch (exception: Exception) {
            logger.log("TeldaBexEventsLocalSource[deleteById] error message: ${exception.stackTraceToString()}")
        }
    }

    override fun insert(event: ZEvent) {
        try {
            // Mapping runs inside the try, so a mapping failure is caught and logged like a query
            // failure, and the mapped log line is written before the insert runs.
            elvaviaEventQueries.insert(entityMapper.toEntity(event).also {
                logger.log("TeldaBexEventsLocalSource[map] mapped to TeldaBexEventEntity")
            })
        } catch (exception: SerializationException) {
            logger.log("TeldaBexEventsLocalSource[insert] Serialization Error please check entityMapper, ${exception.stackTraceToString()}")
        } catch (throwble: Throwable) {
            logger.log("TeldaBexEventsLocalSource[insert] ${throwble.message}")
        }
    }

    override fun getAll(): List<TeldaBexEvent> {
        try {
            return elvaviaEventQueries.getAll().executeAsList().map { domainMapper.toDomain(it) }.also {
                logger.log("TeldaBexEventsLocalSource[getAll] got all events: ${it.size}")
            }
        } catch (throwble: Throwable) {
            logger.log("TeldaBexEventsLocalSource[getAll] ${throwble.message}")
            return emptyList()
        }
    }

}
