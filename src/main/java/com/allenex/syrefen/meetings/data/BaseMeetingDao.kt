/*
 * Base meeting dao of the meetings database. Subclasses implement the queries, while saveMeeting
 * keeps a single meeting per profile and attendee by deleting that pair's other meetings before
 * inserting the new one.
 */
package com.allenex.syrefen.meetings.data

import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single

abstract class BaseMeetingDao {

    protected abstract fun insertInTransaction(meeting: Meeting)

    protected abstract fun deleteOtherMeetings(profileId: Long, attendeeId: Long, exceptId: Long)

    /** Keeps [meeting] as the only meeting of the profile with the attendee. */
    protected open fun replaceMeeting(profileId: Long, attendeeId: Long, exceptId: Long, meeting: Meeting) {
        // The delete runs first and excepts the new meeting's id. For example, saving meeting 7
        // for profile 1 and attendee 2 removes that pair's meetings 5 and 6, keeps 7, and then
        // inserts 7.
        deleteOtherMeetings(profileId, attendeeId, exceptId)
        insertInTransaction(meeting)
    }

    /** Stores [meeting] in place of any other meeting of its profile with its attendee. */
    fun saveMeeting(meeting: Meeting) = replaceMeeting(meeting.profileId, meeting.attendeeId, meeting.id, meeting)

    abstract fun getMeetingsForProfile(profileId: Long): Observable<List<Meeting>>

    abstract fun insertMeeting(meeting: Meeting): Completable

    abstract fun insertMeetings(meetings: Collection<Meeting>): Completable

    abstract fun deleteMissingMeetings(existingIds: Collection<Long>, eventId: Long): Completable

    abstract fun countUnseenForProfile(profileId: Long): Observable<Int>

    abstract fun countUnseenForAttendee(profileId: Long, attendeeId: Long): Observable<Int>

    abstract fun getMeetingsForAttendee(profileId: Long, attendeeId: Long): Single<List<Meeting>>

    abstract fun observeMeetingsForAttendee(profileId: Long, attendeeId: Long): Observable<List<Meeting>>

    abstract fun getMeetingById(meetingId: Long): Maybe<Meeting>
}
