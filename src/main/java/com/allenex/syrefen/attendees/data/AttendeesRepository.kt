package com.allenex.syrefen.attendees.data

import androidx.paging.PagedList
import androidx.paging.RxPagedListBuilder
import com.allenex.syrefen.db.sqldelight.Attendee2
import com.allenex.syrefen.db.sqldelight.Database
import com.allenex.syrefen.db.sqldelight.SessionLink
import com.allenex.syrefen.events.EventContentInfoRepository
import com.squareup.sqldelight.Query
import com.squareup.sqldelight.android.paging.QueryDataSourceFactory
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

/**
 * The event's attendees and speakers from the core database: paged lists with each row's star and
 * meeting status, and the letters of the lists' fast scroller.
 */
class AttendeesRepository(private val database: Database, private val contentInfo: EventContentInfoRepository) {

    fun findAttendeePages(eventId: Long, deviceId: String, statuses: List<AttendeeMeetingStatus>) =
        pages(eventId, AttendeeRole.ATTENDEE, deviceId, "", false, statuses)

    fun findSpeakerPages(eventId: Long, deviceId: String, statuses: List<AttendeeMeetingStatus>) =
        pages(eventId, AttendeeRole.SPEAKER, deviceId, "", false, statuses)

    /** The favourite attendees. */
    fun getAttendeesByCompany(eventId: Long, deviceId: String, statuses: List<AttendeeMeetingStatus>) =
        pages(eventId, AttendeeRole.ATTENDEE, deviceId, "", true, statuses)

    /** The favourite speakers. */
    fun getAttendeesByStatus(eventId: Long, deviceId: String, statuses: List<AttendeeMeetingStatus>) =
        pages(eventId, AttendeeRole.SPEAKER, deviceId, "", true, statuses)

    /** People of [role] whose name holds [query]. */
    fun search(eventId: Long, role: AttendeeRole, deviceId: String, query: String) =
        pages(eventId, role, deviceId, query, false, emptyList())

    /**
     * The person [attendeeId] of the event as its content holds them: their photo, phone, city, company,
     * position, description and social pages (the content carries no e-mail, skills, interests, VK or
     * Instagram page), with the sessions they speak at in start order. Empty while the person is not stored.
     */
    fun getAttendeeByName(attendeeId: Long, eventId: Long, deviceId: String): Observable<AttendeeDetails> =
        Maybe.fromCallable<Attendee2> { database.attendeeQueries.attendee(attendeeId).executeAsList().firstOrNull { it.eventId == eventId } }
            .map {
                AttendeeDetails(Attendee(it.firstName, it.lastName, it.phone, null, it.city, it.exhibitorName,
                    it.attendeePosition, null, null, it.description, null, it.facebook, it.linkedIn, it.twitter, null, it.photoUrl),
                    sessions(attendeeId, eventId, deviceId))
            }
            .toObservable()
            .subscribeOn(Schedulers.io())

    /** The sessions whose speakers include [attendeeId], each in the event's content locale, with its tags. */
    private fun sessions(attendeeId: Long, eventId: Long, deviceId: String): List<AttendeeDetails.Session> {
        val queries = database.sessionListQueries
        val locale = contentInfo.currentLocale(eventId).onErrorReturnItem("").blockingGet()
        val links = queries.selectLinks(eventId).executeAsList()
        val tags = queries.selectTags(eventId, locale).executeAsList()
        return links.filter { it.type == SessionLink.Type.SPEAKER && it.entityId == attendeeId }.mapNotNull { link ->
            val rows = queries.selectSession(link.sessionId, deviceId) { session, _ -> session }.executeAsList().filter { it.eventId == eventId }
            val session = rows.firstOrNull { it.contentLocale == locale } ?: rows.firstOrNull() ?: return@mapNotNull null
            val tagIds = links.filter { it.sessionId == session.serverId && it.type == SessionLink.Type.TAG }.map { it.entityId }
            AttendeeDetails.Session(session.serverId, session.title, session.startDate, session.room.orEmpty(),
                tags.filter { it.serverId in tagIds })
        }.sortedBy { it.date }
    }

    /** The first letter of each attendee row, in list order. */
    fun getAttendeesRequestedPermissions(eventId: Long) = letters(database.attendeeQueries.attendeesIndexData(eventId, AttendeeRole.ATTENDEE))

    fun getSpeakersRequestedPermissions(eventId: Long) = letters(database.attendeeQueries.attendeesIndexData(eventId, AttendeeRole.SPEAKER))

    /** The sections of the attendee list: each first letter once. */
    fun getAttendeesCheckedPermissions(eventId: Long) = letters(database.attendeeQueries.attendeesIndexAlphabet(eventId, AttendeeRole.ATTENDEE))

    fun getSpeakersCheckedPermissions(eventId: Long) = letters(database.attendeeQueries.attendeesIndexAlphabet(eventId, AttendeeRole.SPEAKER))

    /** The attendee [attendeeId] of the event [eventId], read on the IO thread; none when the event has no such attendee. */
    fun getAttendeeStatus(eventId: Long, attendeeId: Long): Maybe<Attendee2> = Maybe.fromCallable<Attendee2> {
        database.attendeeQueries.attendee(attendeeId).executeAsList().firstOrNull { it.eventId == eventId }
    }.subscribeOn(Schedulers.io())

    private fun letters(query: Query<String>): Observable<Array<String>> = Observable.create { emitter ->
        val listener = object : Query.Listener {
            override fun queryResultsChanged() = emitter.onNext(query.executeAsList().toTypedArray())
        }
        query.addListener(listener)
        emitter.setCancellable { query.removeListener(listener) }
        listener.queryResultsChanged()
    }

    private fun pages(eventId: Long, role: AttendeeRole, deviceId: String, query: String, favoritesOnly: Boolean,
                      statuses: List<AttendeeMeetingStatus>): Observable<PagedList<AttendeeItem>> {
        val queries = database.attendeeQueries
        val byAttendee = statuses.associateBy { it.attendeeId }
        return RxPagedListBuilder(QueryDataSourceFactory({ limit, offset ->
            queries.attendeesByRole(eventId, role, deviceId, query, favoritesOnly, limit, offset) { id, event, first, last,
                company, position, photo, itemRole, authorized, favorite ->
                AttendeeItem(event, id, first, last, company, position, photo, itemRole, authorized, favorite, byAttendee[id])
            }
        }, queries.attendeesByRoleCount(eventId, role, deviceId, query, favoritesOnly)), PAGE_SIZE).buildObservable()
    }

    private companion object {
        const val PAGE_SIZE = 30
    }
}
