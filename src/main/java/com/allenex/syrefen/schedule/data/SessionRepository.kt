package com.allenex.syrefen.schedule.data

import com.allenex.syrefen.db.sqldelight.FavoriteEntity
import com.allenex.syrefen.db.sqldelight.FavoriteSession
import com.allenex.syrefen.db.sqldelight.RoomEntity
import com.allenex.syrefen.db.sqldelight.Session
import com.allenex.syrefen.db.sqldelight.SessionAdvancedSettings
import com.allenex.syrefen.db.sqldelight.SessionDetailsHeader
import com.allenex.syrefen.db.sqldelight.SessionStyle
import com.allenex.syrefen.db.sqldelight.SessionTagEntity
import com.allenex.syrefen.db.sqldelight.SessionUpdate
import com.allenex.syrefen.db.sqldelight.TrackEntity

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable

import java.util.EnumSet

/**
 * Reads return Observable or Maybe streams and writes return Completable, so a write tells its
 * caller only whether it finished or failed.
 */
internal interface SessionRepository {
    /**
     * Gets a session with a given ID.
     */
    fun getSession(id: Long, styleId: Long): Observable<SessionDetailsHeader>

    /**
     * The style goes in as a raw String, while getSessionStyle hands it back as a SessionStyle.
     */
    fun updateSessionStyle(sessionId: Long, style: String): Completable

    fun getSessionStyle(id: Long, styleId: Long): Maybe<SessionStyle>

    /**
     * Gets data of a session with a given ID.
     */
    fun getSessionDetails(id: Long, sessionId: Long): Observable<SessionInfo>

    /**
     * Gets advanced session settings for a session.
     */
    fun getAdvancedSettings(id: Long, styleId: Long): Observable<EnumSet<SessionAdvancedSettings>>

    /**
     * Keyed by a day string alone, with no id argument like the other queries, and yields
     * FavoriteSession rows.
     */
    fun getSessionTags(day: String): Observable<List<FavoriteSession>>

    /**
     * Removes the session with a given ID from favorites.
     */
    fun removeFavorite(id: Long): Completable

    /**
     * Clears the favorite sessions.
     */
    fun clearFavorites(id: Long): Completable

    /**
     * Updates favorite sessions.
     */
    fun updateFavorites(favorites: List<FavoriteEntity>): Completable

    /**
     * Counts sessions for a given day.
     */
    fun getSessionCount(id: Long, dayNum: Int): Observable<Long>

    /**
     * trackId is an Int here, while getSessionsForTrack takes a Long track id.
     */
    fun countSessions(id: Long, trackId: Int): Observable<Long>

    /**
     * Emits a Long, while getFavoriteCount emits an Int.
     */
    fun countFavorites(id: Long): Observable<Long>

    /**
     * Gets the number of favorite sessions.
     */
    fun getFavoriteCount(id: Long): Observable<Int>

    /**
     * Takes only an id, unlike getSessionCount, which also narrows by day number.
     */
    fun countSessionsByDay(id: Long): Observable<Long>

    /**
     * Gets sessions for a day num.
     */
    fun getSessionsForDay(id: Long, dayNum: String): Observable<List<SessionListContent.StyledSessionContent>>

    /**
     * Gets sessions for a day num and a track.
     */
    fun getSessionsForTrack(
        id: Long,
        dayNum: String,
        trackId: Long,
    ): Observable<List<SessionListContent.StyledSessionContent>>

    /**
     * Gets sessions for a day num and a query.
     */
    fun getFilteredSessions(
        id: Long,
        dayNum: String,
        query: String,
        roomsIds: List<Long>,
        tracksIds: List<Long>,
    ): Observable<List<SessionListContent.StyledSessionContent>>

    /**
     * Gets sessions for a day num and a tag.
     */
    fun getSessionsForFilter(
        id: Long,
        dayNum: String,
        tagIds: List<Long>,
    ): Observable<List<SessionListContent.StyledSessionContent>>

    /**
     * Same arguments and result type as getSessionsForDay.
     */
    fun getSessionsByTrack(id: Long, dayNum: String): Observable<List<SessionListContent.StyledSessionContent>>

    /**
     * Gets a style name for a given ID.
     */
    fun getStyleName(id: Long, styleId: Long): Maybe<String>

    fun deleteStyle(id: Long): Completable

    /**
     * Inserts sessions.
     */
    fun insertSessions(sessions: Collection<Session>): Completable

    /**
     * Inserts sessions tags.
     */
    fun insertTags(tags: List<TrackEntity>): Completable

    /**
     * The parameter is named tags but carries RoomEntity rows.
     */
    fun insertRooms(tags: List<RoomEntity>): Completable

    /**
     * Takes SessionUpdate rows rather than the whole Session rows that insertSessions takes.
     */
    fun updateSessions(sessions: List<SessionUpdate>): Completable

    fun deleteSession(id: Long): Completable

    /**
     * Deletes tags.
     */
    fun deleteTags(tags: List<SessionTagEntity>): Completable

    /**
     * Clears the sessions.
     */
    fun clearSessions(id: Long): Completable

    /**
     * trackId may be null. SpeakerRepository declares this same signature.
     */
    fun moveSessions(excludedIds: Collection<Long>, id: Long, trackId: String?): Completable
}
