package com.allenex.syrefen.chats.service

import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase
import com.allenex.syrefen.chats.data.ChatMessage
import com.allenex.syrefen.chats.data.ChatRoom
import com.allenex.syrefen.chats.data.ChatUser
import com.allenex.syrefen.chats.data.InvitationStatusConverter
import com.allenex.syrefen.chats.data.MessageStatusConverter
import core.data.database.room.converters.DateConverter
import java.util.Date

/** The chat session's writes into the chats database. */
interface ChatDao {
    /** Stores the room (a known room keeps its state) with its members. */
    fun saveRoom(room: ChatRoom, users: List<ChatUser>)

    /** Stores the messages, each in place of a stored one with its id. */
    fun saveMessages(messages: List<ChatMessage>)

    /** Stores messages pushed by the server: each new one of another attendee makes its room unread (and shown again). */
    fun receiveMessages(messages: List<ChatMessage>)

    /** The room is read up to [date]. */
    fun markRead(roomId: String, date: Date)

    /** Drops the rooms with their members and messages. */
    fun removeRooms(roomIds: List<String>)
}

class ChatDaoImpl(private val database: RoomDatabase) : ChatDao {
    private val invitations = InvitationStatusConverter()
    private val statuses = MessageStatusConverter()
    private val dates = DateConverter()

    override fun saveRoom(room: ChatRoom, users: List<ChatUser>) = write { db ->
        db.execSQL("insert or ignore into chat_rooms (id, name, unread, hidden, status, invitation_status, last_seen_date, updated_date) values (?, ?, ?, ?, ?, ?, ?, ?)",
            arrayOf<Any?>(room.id, room.name, room.unread, if (room.hidden) 1 else 0, room.status,
                invitations.fromInvitationStatus(room.invitationStatus), dates.toTimestamp(room.lastSeenDate), dates.toTimestamp(room.updatedDate)))
        users.forEach { user ->
            db.execSQL("insert or replace into chat_users (attendee_id, name, status) values (?, ?, ?)", arrayOf<Any?>(user.attendeeId, user.name, user.status))
            db.execSQL("insert or ignore into chat_rooms_users (room_id, attendee_id) values (?, ?)", arrayOf<Any?>(room.id, user.attendeeId))
        }
    }

    override fun saveMessages(messages: List<ChatMessage>) = write { db -> insert(db, messages) }

    /** Own messages carry their local id; a message already stored counts once. */
    override fun receiveMessages(messages: List<ChatMessage>) = write { db ->
        val incoming = messages.filter { it.localId == null && db.query("select 1 from chat_messages where id = ?", arrayOf(it.id)).use { c -> c.count == 0 } }
        insert(db, messages)
        incoming.forEach { db.execSQL("update chat_rooms set unread = unread + 1, hidden = 0 where id = ?", arrayOf<Any?>(it.roomId)) }
    }

    override fun markRead(roomId: String, date: Date) = write { db ->
        db.execSQL("update chat_rooms set unread = 0, last_seen_date = ? where id = ?", arrayOf<Any?>(dates.toTimestamp(date), roomId))
    }

    override fun removeRooms(roomIds: List<String>) = write { db ->
        roomIds.forEach { id ->
            db.execSQL("delete from chat_messages where room_id = ?", arrayOf<Any?>(id))
            db.execSQL("delete from chat_rooms_users where room_id = ?", arrayOf<Any?>(id))
            db.execSQL("delete from chat_rooms where id = ?", arrayOf<Any?>(id))
        }
    }

    private fun insert(db: SupportSQLiteDatabase, messages: List<ChatMessage>) {
        messages.forEach {
            db.execSQL("insert or replace into chat_messages (id, type, status, message, attendee_id, room_id, updated_date, created_date, local_id) values (?, ?, ?, ?, ?, ?, ?, ?, ?)",
                arrayOf<Any?>(it.id, it.type, statuses.fromStatus(it.status), it.message, it.attendeeId, it.roomId,
                    dates.toTimestamp(it.updatedDate), dates.toTimestamp(it.createdDate), it.localId))
        }
    }

    /** In one transaction, so the observers of the tables hear of the change when it ends. */
    private fun write(block: (SupportSQLiteDatabase) -> Unit) = database.runInTransaction { block(database.openHelper.writableDatabase) }
}
