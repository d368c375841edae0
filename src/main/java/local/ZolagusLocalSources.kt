/*
 * Builds the local source as an anonymous object over the event store. store maps a ZEvent to a
 * row, getAll maps rows back through the PA mapper, and delete removes by id. Each call catches
 * any Throwable, logs it with the method's name and returns normally.
 */
package local

import app.util.core.Logger
import com.lanvonex.ztracker.elvavia.core.ElvaviaEvent
import storage.EventStore
import tracking.PaEventMapper
import zevent.ZEvent

/** The PA tracker's local source: its events' table, read back as the events it uploads. */
internal fun ZolagusLocalSource(
    eventMapper: PaEventMapper,
    entityMapper: ZolagusEventEntityMapper,
    eventStore: EventStore,
    logger: Logger
): ZolagusLocalSource = object : ZolagusLocalSource {
    override fun store(zEvent: ZEvent) {
        try {
            eventStore.insert(entityMapper.toEntity(zEvent))
        } catch (throwable: Throwable) {
            logger.log("ZolagusLocalSource[store] ${throwable.message}")
        }
    }

    override fun getAll(): List<ElvaviaEvent> = try {
        eventStore.getAll().executeAsList().map { eventMapper.fromEntity(it) }
    } catch (throwable: Throwable) {
        logger.log("ZolagusLocalSource[getAll] ${throwable.message}")
        // A failed read yields an empty list, so callers see no events instead of an error.
        emptyList()
    }

    override fun delete(id: String) {
        try {
            eventStore.deleteById(id)
        } catch (throwable: Throwable) {
            logger.log("ZolagusLocalSource[delete] ${throwable.message}")
        }
    }
}
