/*
 * Inserts its events through the DAO, keeping rows already stored.
 */
package com.allenex.syrefen.multievent.data

internal class MergeEntitiesAction(private val entities: List<Event>) : (EventsDao)->Unit {
    override fun invoke(dao: EventsDao) {
        dao.insertAll(entities)
    }
}
