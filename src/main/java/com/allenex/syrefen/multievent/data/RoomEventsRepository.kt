/*
 * Stores events through the DAO and keeps their public ids in a separate SQLDelight table. Before
 * either write, mergeEvents fills ids into incoming events from stored events with the same uuid.
 * Public ids are saved first, in a SQLDelight transaction. The event write runs only after that
 * save succeeds, so a failure there leaves the events untouched.
 */
package com.allenex.syrefen.multievent.data

import com.allenex.syrefen.db.sqldelight.EventPublicIdQueries
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.Maybe
import java.util.concurrent.Callable

class RoomEventsRepository(private val eventsDao: EventsDao,
                           private val eventsPublicIds: EventPublicIdQueries) : EventsRepository {
    private fun saveEventPublicIds(events: List<Event>): Completable {
        return Completable.fromAction {
            eventsPublicIds.transaction { SaveEventPublicIdsAction(eventsPublicIds, events)(this) }
        }
    }

    override fun getPublicId(id: Long): Single<String> {
        return Single.fromCallable(Callable { eventsPublicIds.selectPublicId(id).executeAsOne() })
    }

    private fun uuidsOf(events: List<Event>): HashSet<String> {
        return events.mapTo(HashSet()) { it.uuid }
    }

    /**
     * Reads every stored event to recover ids. Then it deletes everything and inserts the merged
     * list, so stored events missing from the input are dropped.
     */
    override fun replace(events: List<Event>): Completable {
        return eventsDao.getAllEvents()
                .map { es -> mergeEvents(events, es) }
                .flatMapCompletable { es ->
                    saveEventPublicIds(es).andThen(Completable.fromAction {
                        eventsDao.runInTransaction(ReplaceEntitiesAction(es))
                    })
                }
    }

    override fun getEvent(id: Long): Maybe<Event> {
        return eventsDao.getEvent(id)
    }

    override fun getEventsByUuids(uuids: Set<String>): Single<List<Event>> {
        return eventsDao.getEventsByUuids(uuids)
    }

    /**
     * Looks up only stored events whose uuids appear in the input. It emits the merged list, which
     * now carries any recovered ids.
     */
    override fun merge(events: List<Event>): Single<List<Event>> {
        return eventsDao.getEventsByUuids(uuidsOf(events))
                .map { es -> mergeEvents(events, es) }
                .flatMap { es ->
                    saveEventPublicIds(es)
                            .andThen(Completable.fromAction {
                                eventsDao.runInTransaction(MergeEntitiesAction(es))
                            })
                            .andThen(Single.just(es))
                }
    }

    override fun getAllEvents(): Single<List<Event>> {
        return eventsDao.getAllEvents()
    }

    override fun searchEvents(query: String): Single<List<Event>> {
        // Wraps the query in percent signs, the SQL LIKE wildcard.
        return eventsDao.searchEvents("%%$query%%")
    }

    // Events that come without ids take the ids of the stored event with the same uuid.
    private fun mergeEvents(events: List<Event>, existing: List<Event>): List<Event> {
        val existingTable = existing.associateBy { it.uuid }

        return events.map { event ->
            val existingEvent = existingTable[event.uuid]
            // For example, an incoming event with uuid "a" and no eventId, against a stored "a"
            // with id 5, becomes a copy with id 5 and the stored public id. An event that already
            // has an id keeps it.
            if (event.eventId == null && existingEvent != null) {
                event.copy(eventId = existingEvent.eventId, eventPublicId = existingEvent.eventPublicId)
            } else {
                event
            }
        }
    }
}
