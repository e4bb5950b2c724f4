/*
 * Stores three polls of event 7, each linked to session 40, in an in-memory Room database. Writes
 * run inside one transaction on a single background thread, and the test waits for each one to
 * finish. Reads check that the session query sorts by status and then by name, and that deleting a
 * poll removes it from the session count.
 */
package com.allenex.syrefen.polls.data

import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date
import java.util.concurrent.Executors

@RunWith(RobolectricTestRunner::class)
class PollsDatabaseTest {

    @Test
    fun pollsOfASessionAreSortedByStatusThenNameAndGoWithTheirPoll() {
        val database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), PollsDatabase::class.java).build()
        val dao = database.getPollDao()
        val beta = Poll(1, "beta", 7, Poll.Status.ACTIVE, Date(1))
        val polls = listOf(Poll(2, "Gamma", 7, Poll.Status.ACTIVE, Date(1)), beta, Poll(3, "alpha", 7, Poll.Status.CLOSED, Date(1)))
        // Writes run on this one thread, and each .get() blocks until the write is done.
        val background = Executors.newSingleThreadExecutor()
        background.submit {
            dao.runInTransaction {
                it.insert(polls)
                it.insertSessions(polls.map { poll -> PollSession(pollId = poll.id, sessionId = 40) })
            }
        }.get()

        // ACTIVE polls come before CLOSED ones. "beta" comes before "Gamma", so the name order
        // does not simply follow character codes.
        assertEquals(listOf("beta", "Gamma", "alpha"), dao.getPollsByEventAndSession(7, 40).blockingFirst().map { it.name })
        background.submit { dao.delete(listOf(beta)) }.get()
        // After "beta" is deleted, the session counts only the two remaining polls.
        assertEquals(2, dao.countPollsByEventAndSession(7, 40).blockingFirst())
        background.shutdown()
        database.close()
    }
}
