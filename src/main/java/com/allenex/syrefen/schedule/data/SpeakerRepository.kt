/*
 * Declares speaker storage operations over SpeakerEntity as RxJava streams: lookups return
 * Observable values or lists, while insertSessions, deleteSession, removeSpeakerTagsFor and
 * moveSessions return Completable, which reports only completion or failure.
 */
package com.allenex.syrefen.schedule.data

import com.allenex.syrefen.db.sqldelight.SpeakerEntity

import io.reactivex.Completable
import io.reactivex.Observable

internal interface SpeakerRepository {
    fun getSessionStyle(id: Long, styleId: Long): Observable<SpeakerEntity>

    /**
     * Returns an Observable of Long rather than Completable, as clearSessions also does.
     */
    fun deleteStyle(id: Long): Observable<Long>

    fun insertSessions(speakers: Collection<SpeakerEntity>): Completable

    fun clearSessions(id: Long): Observable<Long>

    fun countFavorites(id: Long): Observable<List<SpeakerEntity>>

    fun countSessionsByDay(id: Long): Observable<List<SpeakerEntity>>

    fun deleteSession(id: Long): Completable

    fun removeSpeakerTagsFor(conferenceId: Long, ids: Collection<Long>): Completable

    fun moveSessions(excludedIds: Collection<Long>, id: Long, trackId: String?): Completable
}
