/*
 * Checks that the DAO's per-component count stream follows inserts and deletes, and that
 * NotificationsRepositoryImpl.delete clears only the component it names. Writes run on the io
 * scheduler and are awaited. The count stream, subscribed before any write, is polled with waitFor
 * because its updates arrive asynchronously.
 */
package com.allenex.syrefen.services.notifications.data

import org.robolectric.RuntimeEnvironment
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class NotificationsDatabaseTest {
    private val database = NotificationsDatabase.create(RuntimeEnvironment.getApplication(), "notifications-test.db")
    private val dao = database.notificationDao
    private val repository: NotificationsRepository = NotificationsRepositoryImpl(dao)

    @After
    fun close() = database.close()

    @Test
    fun countsPerComponentFollowWritesAndReadClearsOnlyThatComponent() {
        val chatCounts = dao.countByComponent("chat").test()
        chatCounts.awaitCount(1)
        dao.insert(Notification("n1", "chat")).andThen(dao.insert(Notification("n2", "chat")))
            .andThen(dao.insert(Notification("n3", "meetings")))
            .subscribeOn(Schedulers.io()).blockingAwait()
        // Waits on the latest value rather than on a count of emissions, so an intermediate count
        // of one may or may not appear.
        waitFor { chatCounts.values().last() == 2 }

        repository.delete("chat").subscribeOn(Schedulers.io()).blockingAwait()
        waitFor { chatCounts.values().last() == 0 }
        assertEquals(listOf("n3"), repository.notifications("meetings").subscribeOn(Schedulers.io()).blockingGet())
        assertEquals(emptyList<String>(), repository.notifications("chat").subscribeOn(Schedulers.io()).blockingGet())
        chatCounts.dispose()
    }

    /**
     * Polls every 10 ms and fails with IllegalStateException "timed out" after five seconds.
     */
    private fun waitFor(condition: () -> Boolean) {
        val end = System.nanoTime() + TimeUnit.SECONDS.toNanos(5)
        while (!condition()) {
            check(System.nanoTime() < end) { "timed out" }
            Thread.sleep(10)
        }
    }
}
