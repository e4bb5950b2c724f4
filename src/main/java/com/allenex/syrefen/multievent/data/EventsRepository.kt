package com.allenex.syrefen.multievent.data

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single

/**
 * The events known on this device (the list of the multi-event home and its search).
 */
interface EventsRepository {
    fun getPublicId(id: Long): Single<String>

    /** Stores [events] as the whole list; events without ids keep those stored under their uuid. */
    fun replace(events: List<Event>): Completable

    fun getEvent(id: Long): Maybe<Event>

    fun getEventsByUuids(uuids: Set<String>): Single<List<Event>>

    /** Adds or updates [events], leaving the other stored events; emits them as stored. */
    fun merge(events: List<Event>): Single<List<Event>>

    fun getAllEvents(): Single<List<Event>>

    /** Events whose title contains [query]. */
    fun searchEvents(query: String): Single<List<Event>>
}
