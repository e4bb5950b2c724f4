/*
 * Clears every stored event first, then inserts its own list.
 */
package com.allenex.syrefen.multievent.data

internal class ReplaceEntitiesAction(private val entities: List<Event>) : (EventsDao)->Unit {
    override fun invoke(dao: EventsDao) {
        dao.deleteAll()
        dao.insertAll(entities)
    }
}
