/*
 * Defines reactive reads and plain writes for stored events; the default runInTransaction just
 * runs the given actions on this DAO.
 */
package com.allenex.syrefen.multievent.data

import io.reactivex.Single
import io.reactivex.Maybe

interface EventsDao {
    fun getEvent(id: Long): Maybe<Event>

    fun getAllEvents(): Single<List<Event>>

    fun searchEvents(query: String): Single<List<Event>>

    fun getEventsByUuids(uuids: Collection<String>): Single<List<Event>>

    fun runInTransaction(actions: (EventsDao) -> Unit) {
        actions(this)
    }

    fun insertAll(events: Collection<Event>)

    fun deleteAll()
}
