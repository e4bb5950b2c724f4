/*
 * Exercises two auth stores. One is the Room DAO for sign-in history, on an in-memory database.
 * The other is SecureAuthRepository, which keeps credentials per event over a named
 * SharedPreferencesStore. Room's Rx calls are subscribed on the io scheduler because Room rejects
 * database work on the main thread, which is the thread Robolectric tests run on.
 */
package com.allenex.syrefen.auth.data

import android.content.Context
import androidx.room.Room
import org.robolectric.RuntimeEnvironment
import com.allenex.syrefen.events.EventPreferences
import com.allenex.syrefen.services.app.SharedPreferencesStore
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.Date

@RunWith(RobolectricTestRunner::class)
class AuthStoreTest {
    private val context: Context = RuntimeEnvironment.getApplication()

    @Test
    fun historyGivesTheProfileOfTheLatestSignIn() {
        val database = Room.inMemoryDatabaseBuilder(context, AuthDatabase::class.java).build()
        val dao = database.getAuthHistoryDao()
        // A lambda that reruns the query on each call and gives null while there is no row.
        val last = { dao.getLastProfileId().subscribeOn(Schedulers.io()).blockingGet() }
        assertNull(last())

        // Event 1 signed in at 2000 ms and event 2 at 1000 ms, so the latest sign-in is profile
        // 10.
        dao.insert(AuthHistoryItem(1, 10, Date(2000)))
            .andThen(dao.insert(AuthHistoryItem(2, 20, Date(1000))))
            .subscribeOn(Schedulers.io()).blockingAwait()
        assertEquals(10L, last())

        // one row per event: signing in again replaces it
        dao.insert(AuthHistoryItem(2, 21, Date(3000))).subscribeOn(Schedulers.io()).blockingAwait()
        assertEquals(21L, last())
        // Once event 2's row is deleted, event 1's profile 10 is the latest again.
        dao.delete(2).subscribeOn(Schedulers.io()).blockingAwait()
        assertEquals(10L, last())
        database.close()
    }

    @Test
    fun tokenStoreKeepsATokenPerEventAndClearsIt() {
        val repository = SecureAuthRepository(context, EventPreferences(SharedPreferencesStore(context, "syrefen-state")))
        // Subscribed before anything is saved, so it sees each change to event 1.
        val observed = repository.observeCredentials(1).test()
        repository.saveCredentials(1, AuthRepository.Credentials(5, "token-1")).blockingAwait()
        repository.saveCredentials(2, AuthRepository.Credentials(6, "token-2")).blockingAwait()

        assertEquals(AuthRepository.Credentials(5, "token-1"), repository.getCurrentCredentials2(1).blockingGet())
        assertEquals(AuthRepository.Credentials(6, "token-2"), repository.getCurrentCredentials2(2).blockingGet())

        repository.clearCredentials(1).blockingAwait()
        assertFalse(repository.hasCredentials(1).blockingGet())
        assertTrue(repository.hasCredentials(2).blockingGet())
        // Event 2's save is not seen here, and the clearing of event 1 arrives as Credentials(-1,
        // "").
        observed.assertValues(AuthRepository.Credentials(5, "token-1"), AuthRepository.Credentials(-1, ""))
    }
}
