package com.allenex.syrefen.meetings.data

import com.allenex.syrefen.api.UserApi
import com.allenex.syrefen.api.mobile.entities.MeetingEntity
import com.allenex.syrefen.api.mobile.entities.MeetingInterval
import com.allenex.syrefen.api.mobile.entities.MeetingInvitation
import com.allenex.syrefen.services.app.CurrentEventStore
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import java.util.Date

/**
 * The profile's meetings: the server's are the truth, the meetings database keeps the last ones seen
 * for the lists. Intervals (the times the profile is free for meetings) live on the server only.
 */
class MeetingsRepository(private val api: UserApi, private val dao: BaseMeetingDao, private val events: CurrentEventStore) {

    fun observeMeetings(profileId: Long): Observable<List<Meeting>> = dao.getMeetingsForProfile(profileId)

    /** The stored meetings of the profile with [attendeeId]. */
    fun observeMeetingsWith(profileId: Long, attendeeId: Long): Observable<List<Meeting>> =
        dao.observeMeetingsForAttendee(profileId, attendeeId)

    fun getMeeting(meetingId: Long): Maybe<Meeting> = dao.getMeetingById(meetingId)

    /** Stores the server's meetings of the profile in [eventId] and drops the ones it no longer has. */
    fun refresh(eventId: Long, profileId: Long): Completable = api.getMeetings(eventId).flatMapCompletable { list ->
        dao.insertMeetings(list.map { it.toMeeting(eventId, profileId) })
            .andThen(dao.deleteMissingMeetings(list.map { it.id }, eventId))
    }

    fun invite(eventId: Long, profileId: Long, attendeeId: Long, subject: String, startTime: Date, location: String): Single<Meeting> =
        api.inviteToMeeting(eventId, MeetingInvitation(attendeeId, subject, startTime, location)).map { save(it, eventId, profileId) }

    fun confirm(eventId: Long, profileId: Long, meetingId: Long): Single<Meeting> =
        api.answerMeeting(eventId, meetingId, "confirm").map { save(it, eventId, profileId) }

    fun reject(eventId: Long, profileId: Long, meetingId: Long): Single<Meeting> =
        api.answerMeeting(eventId, meetingId, "reject").map { save(it, eventId, profileId) }

    /** The profile's free times in the current event (the signed-in profile's, whose token is sent). */
    fun getMeetingIntervals(profileId: Long): Maybe<List<MeetingInterval>> =
        api.getMeetingIntervals(events.getCurrentEventId()).toMaybe()

    fun setMeetingIntervals(eventId: Long, intervals: List<MeetingInterval>): Single<List<MeetingInterval>> =
        api.setMeetingIntervals(eventId, intervals.sortedBy { it.start })

    private fun save(entity: MeetingEntity, eventId: Long, profileId: Long) =
        entity.toMeeting(eventId, profileId).also { dao.saveMeeting(it) }

    private fun MeetingEntity.toMeeting(eventId: Long, profileId: Long) = Meeting(id, eventId, attendeeId, profileId,
        Meeting.Status.valueOf(status), subject, startTime, false, updatedAt ?: Date(), null, null, location, null, false)
}
