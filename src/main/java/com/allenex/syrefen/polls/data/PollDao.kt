package com.allenex.syrefen.polls.data

import io.reactivex.Observable

interface PollDao {
    fun insert(polls: Iterable<Poll>)

    fun delete(polls: Iterable<Poll>)

    fun insertSessions(pollSessions: Iterable<PollSession>)

    /** Runs [body] with this dao; the generated dao wraps it in one transaction. */
    fun runInTransaction(body: (PollDao) -> Unit) {
        body(this)
    }

    fun getPollsByEventAndSession(eventId: Long, sessionId: Long): Observable<List<Poll>>

    fun countPollsByEventAndSession(eventId: Long, sessionId: Long): Observable<Int>
}
