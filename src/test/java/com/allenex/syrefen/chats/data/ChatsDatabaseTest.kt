/*
 * Tests the chats Room database's DAOs on an in-memory instance that seed() fills through raw SQL,
 * with values given in each table's column order. Two rooms are set up for attendee 1, and room a
 * gets three messages. The tests read back through the room, message and user DAOs, and any
 * blocking write is moved to the io scheduler because Room refuses it on the main thread. The last
 * test instead writes a version 1 file to disk and opens it through koinModuleChats, the way the
 * app builds the database.
 */
package com.allenex.syrefen.chats.data

import androidx.room.Room
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ChatsDatabaseTest {
    /**
     * Built per test instance, so each test starts from an empty database; close() throws it away.
     */
    private val database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), ChatsDatabase::class.java).build()

    @After
    fun close() = database.close()

    /**
     * execSQL binds the args, in order, to the ? placeholders.
     */
    private fun sql(statement: String, vararg args: Any?) = database.openHelper.writableDatabase.execSQL(statement, args)

    private fun seed() {
        // rooms a (attendees 1, 2; seen at 150) and b (attendees 1, 3; no messages)
        for ((room, name) in listOf("a" to "Anna", "b" to "Boris")) {
            // The constant values follow the table's column order, so any change to the chat_rooms
            // columns means lining these values up again.
            sql("insert into chat_rooms values (?, ?, 0, 0, 0, 1, 150, 300)", room, name)
        }
        for ((room, attendee) in listOf("a" to 1, "a" to 2, "b" to 1, "b" to 3)) {
            sql("insert into chat_rooms_users values (?, ?)", room, attendee)
        }
        // Each triple is an id, an author and a creation time. Room a's seen time of 150 falls
        // between m1 and the two later messages.
        for ((id, author, created) in listOf(Triple("m1", 2, 100), Triple("m2", 1, 200), Triple("m3", 2, 250))) {
            // The created time fills both date columns, and the trailing null lines up with the
            // local id of ChatMessage's constructor.
            sql("insert into chat_messages values (?, 0, 1, ?, ?, 'a', ?, ?, null)", id, "text $id", author, created, created)
        }
    }

    @Test
    fun roomsListOnlyChatsWithMessagesAndHidingRemovesThem() {
        seed()
        val rooms = database.chatRoomDao()
        // Only room a has messages, so room b is left out for attendee 1.
        assertEquals(listOf("a"), rooms.observeRooms(1).blockingFirst().map { it.id })
        assertEquals(ChatRoom.InvitationStatus.INVITED, rooms.observeRooms(1).blockingFirst()[0].invitationStatus)
        // The last message is the newest by creation time, m3 at 250.
        assertEquals("text m3", rooms.observeLastMessage("a").blockingFirst().message)

        // setHidden is a plain blocking call, so it is wrapped to run off the main thread.
        Completable.fromAction { rooms.setHidden("a", true) }.subscribeOn(Schedulers.io()).blockingAwait()
        assertEquals(emptyList<Any>(), rooms.observeRooms(1).blockingFirst())
    }

    @Test
    fun messagesOfTheRoomBetweenTwoAttendeesAndTheFirstUnseenOne() {
        seed()
        val messages = database.chatMessageDao()
        // The room is found with the two attendees given in either order.
        assertEquals("a", messages.findRoomBetween(2, 1).subscribeOn(Schedulers.io()).blockingGet().id)
        // Attendees 2 and 3 share no room.
        assertEquals(null, messages.findRoomBetween(2, 3).subscribeOn(Schedulers.io()).blockingGet())
        // Messages come newest first.
        assertEquals(listOf("m3", "m2", "m1"), messages.observeMessages("a").blockingFirst().map { it.id })
        // m2 is the attendee's own message, m1 was seen before 150
        assertEquals("m3", messages.findFirstUnseenMessageId("a", 1).subscribeOn(Schedulers.io()).blockingGet())
    }

    @Test
    fun aPushedMessageOfAnotherAttendeeMarksTheRoomUnreadOnceUntilItIsRead() {
        seed()
        val dao = database.chatUserDao()
        // Runs a blocking DAO call on the io scheduler and waits for it to finish.
        fun io(action: () -> Unit) = Completable.fromAction(action).subscribeOn(Schedulers.io()).blockingAwait()
        fun message(id: String, author: Long, localId: String?) =
            ChatMessage(id, 0, ChatMessage.Status.SENT, "text $id", author, "a", java.util.Date(400), java.util.Date(400), localId)
        // The room is hidden first, so the check below also shows that a pushed message brings it
        // back into the list.
        io { database.chatRoomDao().setHidden("a", true) }
        // m4 comes twice, m5 is the attendee's own echo
        io { dao.receiveMessages(listOf(message("m4", 2, null))) }
        io { dao.receiveMessages(listOf(message("m4", 2, null), message("m5", 1, "m5"))) }
        // The unread count is one: the repeated m4 is not counted twice, and attendee 1's own
        // message is not counted at all.
        assertEquals(listOf(1), database.chatRoomDao().observeRooms(1).blockingFirst().map { it.unread })

        // Marking the room read at 500, after the messages' 400, clears the count and leaves no
        // unseen message.
        io { dao.markRead("a", java.util.Date(500)) }
        assertEquals(listOf(0), database.chatRoomDao().observeRooms(1).blockingFirst().map { it.unread })
        assertEquals(null, database.chatMessageDao().findFirstUnseenMessageId("a", 1).subscribeOn(Schedulers.io()).blockingGet())
    }

    @Test
    fun aVersion1DatabaseLeftByAnOlderAppOpensEmptyInsteadOfFailing() {
        val app = RuntimeEnvironment.getApplication()
        // Room's named database file lives here, and its directory may not exist yet under
        // Robolectric.
        val file = app.getDatabasePath("chats.db").apply { parentFile!!.mkdirs() }
        android.database.sqlite.SQLiteDatabase.openOrCreateDatabase(file, null).use {
            it.execSQL("create table chat_rooms (id text primary key)")
            it.execSQL("insert into chat_rooms values ('old')")
            // A version 1 file whose chat_rooms table has a single column and holds one row.
            it.version = 1
        }
        // Obtained through the app's Koin module, so the database is built the way the app builds
        // it.
        val chats = koinApplication { androidContext(app); modules(com.allenex.syrefen.chats.koinModuleChats) }.koin.get<ChatsDatabase>()
        // The table has no rows, so the old row is gone rather than carried over.
        chats.openHelper.writableDatabase.query("select count(*) from chat_rooms").use { it.moveToFirst(); assertEquals(0, it.getInt(0)) }
        chats.close()
    }
}
