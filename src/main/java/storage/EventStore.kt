package storage

import app.db.query.Query

/** The PA events' table. */
interface EventStore {
    fun insert(entity: EventEntity)

    fun getAll(): Query<EventEntity>

    fun deleteById(eventId: String)
}
