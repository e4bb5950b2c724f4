package com.allenex.syrefen.auth.data

import io.reactivex.Completable
import io.reactivex.Maybe

interface AuthHistoryDao {
    /** Records (or replaces) the event's sign-in. */
    fun insert(item: AuthHistoryItem): Completable

    fun delete(eventId: Long): Completable

    /** The profile of the most recent sign-in over all events; empty when there is none. */
    fun getLastProfileId(): Maybe<Long>
}
