/*
 * Writes events through the events DAO and reads them back from a Room database file. Each write
 * runs inside the DAO's transaction and blocks until it ends. The test checks four things in turn:
 * that stored rows come back whole, that a merge adds rows, that a title search uses a LIKE
 * pattern, and that a second replace leaves only its own events.
 */
package com.allenex.syrefen.multievent.data

import com.allenex.syrefen.Color
import com.allenex.syrefen.api.common.entities.Theme
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class EventsDatabaseTest {

    /**
     * Only uuid, event id and title vary. The id is passed as 0, and the stored copy comes back
     * with an id the database assigned.
     */
    private fun event(uuid: String, eventId: Long?, title: String) =
        Event(0, uuid, eventId, "p-$uuid", title, "Hall", null, null, Date(1000), Date(2000), Theme.DARK,
              Color(0x7f112233), null, null, null, null, null, null, Event.RegistrationState.IN_PROGRESS,
              Event.ReadyState.READY, false, true, null)

    @Test
    fun storedEventsComeBackWholeAndReplacingDropsTheOldOnes() {
        val database = EventsDatabase.create(RuntimeEnvironment.getApplication(), "events-test.db")
        val dao = database.getEventsDao()
        // Runs the action on the io scheduler and blocks, so each assertion that follows sees the
        // finished write.
        val save = { action: (EventsDao) -> Unit ->
            Completable.fromAction { dao.runInTransaction(action) }.subscribeOn(Schedulers.io()).blockingAwait()
        }
        val read = { dao.getAllEvents().subscribeOn(Schedulers.io()).blockingGet() }

        save(ReplaceEntitiesAction(listOf(event("a", 1, "Spring forum"), event("b", null, "Draft"))))
        // Only "a" comes back, now with id 1. Event "b", which has no event id, is not among the
        // rows read.
        assertEquals(listOf(event("a", 1, "Spring forum").copy(id = 1)), read())

        save(MergeEntitiesAction(listOf(event("c", 3, "Autumn summit"))))
        // Only "c" matches "%summit%", because the wildcards on both sides match the word anywhere
        // in "Autumn summit".
        assertEquals(listOf("c"), dao.searchEvents("%summit%").subscribeOn(Schedulers.io()).blockingGet().map { it.uuid })

        save(ReplaceEntitiesAction(listOf(event("d", 4, "Winter school"))))
        // The second replace leaves only "d", so both "a" and the merged "c" are gone.
        assertEquals(listOf("d"), read().map { it.uuid })
        database.close()
    }
}
