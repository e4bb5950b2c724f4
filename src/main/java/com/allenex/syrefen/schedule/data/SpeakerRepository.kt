package com.allenex.syrefen.schedule.data

import com.allenex.syrefen.db.sqldelight.SpeakerEntity

import io.reactivex.Completable
import io.reactivex.n

/**
 * Shares method names with SessionRepository, but several of these emit a Long or a list of
 * SpeakerEntity where the session versions return Completable.
 */
internal interface SpeakerRepository {
    fun getSessionStyle(id: Long, styleId: Long): n<SpeakerEntity>

    fun deleteStyle(id: Long): n<Long>

    fun insertSessions(speakers: Collection<SpeakerEntity>): Completable

    fun clearSessions(id: Long): n<Long>

    fun countFavorites(id: Long): n<List<SpeakerEntity>>

    fun countSessionsByDay(id: Long): n<List<SpeakerEntity>>

    fun deleteSession(id: Long): Completable

    fun removeSpeakerTagsFor(conferenceId: Long, ids: Collection<Long>): Completable

    fun moveSessions(excludedIds: Collection<Long>, id: Long, trackId: String?): Completable
}
