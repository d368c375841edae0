package app.teldabex

import app.db.query.a_2

interface TeldaBexEventQueries {
    fun insert(teldaBexEventEntity: TeldaBexEventEntity)
    fun getAll(): a_2<TeldaBexEventEntity>
    /**
     * eventId is matched against the string held in TeldaBexEventEntity.id.
     */
    fun deleteById(eventId: String)
}
