package com.allenex.syrefen.schedule.data

import com.allenex.syrefen.attendees.Attendee
import com.allenex.syrefen.db.sqldelight.Database
import com.allenex.syrefen.db.sqldelight.SessionDetails
import com.allenex.syrefen.db.sqldelight.SessionDetailsLocation
import com.allenex.syrefen.db.sqldelight.SessionLink
import com.allenex.syrefen.events.EventContentInfoRepository
import com.allenex.syrefen.schedule.ui.details.info.adapter.attachments.Attachment
import io.reactivex.Observable
import java.util.Date

/** The event's sessions as the core database holds them. */
class SessionsRepository(private val database: Database, private val contentInfo: EventContentInfoRepository) {

    /**
     * A session's details, its row in the event's content locale: begin and end, description, speakers, place
     * (the location it is held at, named as the schedule names it) and attachments. The event's content ties no
     * attendees to a session, so none are listed.
     */
    fun sessionDetails(sessionId: Long, eventId: Long): Observable<SessionInfo> = contentInfo.currentLocale(eventId).map { locale ->
        val queries = database.sessionListQueries
        // The star is not read here, so the row is asked for no device.
        val rows = queries.selectSession(sessionId, "") { session, _ -> session }.executeAsList().filter { it.eventId == eventId }
        val session = rows.firstOrNull { it.contentLocale == locale } ?: rows.first()
        val locationId = queries.selectLinks(eventId).executeAsList()
            .firstOrNull { it.sessionId == sessionId && it.type == SessionLink.Type.LOCATION }?.entityId
        SessionInfo(
            SessionDetails.SessionDetailsImpl(session.startDate, Date(session.startDate.time + session.range * 60_000L), session.description),
            emptyList(),
            queries.selectSpeakers(eventId, sessionId) { id, first, last -> Attendee(id, eventId, listOfNotNull(first, last).joinToString(" ")) }.executeAsList(),
            listOfNotNull(locationId?.let { id -> session.room?.takeIf { it.isNotEmpty() }?.let { SessionDetailsLocation.SessionDetailsLocationImpl(id, it, null, null, null) } }),
            queries.selectAttachments(eventId, sessionId).executeAsList().map { Attachment(Attachment.Data(it.url, it.title)) })
    }.toObservable()
}
