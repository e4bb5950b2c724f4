/*
 * Checks MeetingDao's queries on an in-memory MeetingsDatabase under Robolectric. The meeting
 * helper varies only id, event, attendee, start, update and seen times. The seen time may be null,
 * and every other field is the same for all three meetings.
 */
package com.allenex.syrefen.meetings.data

import androidx.room.Room
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class MeetingsDatabaseTest {

    private fun meeting(id: Long, eventId: Long, attendeeId: Long, start: Long, updated: Long, seen: Long?) =
        Meeting(id, eventId, attendeeId, 1, Meeting.Status.WAIT_CONFIRMATION, "talk", Date(start), false,
                Date(updated), seen?.let { Date(it) }, null, "Hall", null, false)

    @Test
    fun meetingsOfAProfileAreOrderedCountedAsUnseenAndPrunedPerEvent() {
        val database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), MeetingsDatabase::class.java).build()
        val dao = database.getMeetingDao()
        // subscribeOn moves the write off the test's main thread, where Room refuses database
        // work. blockingAwait waits until all three rows are stored.
        dao.insertMeetings(listOf(meeting(1, 7, 5, 3000, 10, 20), meeting(2, 7, 6, 1000, 30, 20), meeting(3, 8, 6, 2000, 30, 40)))
            .subscribeOn(Schedulers.io()).blockingAwait()

        // The expected order 2, 3, 1 follows the start times 1000, 2000, 3000. In the next assert,
        // meeting 2 is the only one updated (30) after it was seen (20), which matches the single
        // unseen meeting expected.
        assertEquals(listOf(2L, 3L, 1L), dao.getMeetingsForProfile(1).blockingFirst().map { it.id })
        assertEquals(1, dao.countUnseenForProfile(1).blockingFirst())
        assertEquals(Meeting.Status.WAIT_CONFIRMATION, dao.getMeetingById(2).subscribeOn(Schedulers.io()).blockingGet().status)

        // the server still has meeting 1 of event 7: meeting 2 goes, event 8 is left alone
        dao.deleteMissingMeetings(listOf(1L), 7).subscribeOn(Schedulers.io()).blockingAwait()
        assertEquals(listOf(3L, 1L), dao.getMeetingsForProfile(1).blockingFirst().map { it.id })
        database.close()
    }
}
