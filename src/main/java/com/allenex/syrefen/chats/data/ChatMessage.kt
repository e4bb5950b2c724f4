package com.allenex.syrefen.chats.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.util.Date

/**
 * A message of a chat room; [localId] is the client id of a message sent from this device.
 */
@Entity(tableName = "chat_messages", indices = [Index("room_id")])
data class ChatMessage(
    @PrimaryKey val id: String,
    val type: Int,
    val status: Status,
    val message: String,
    @ColumnInfo(name = "attendee_id") val attendeeId: Long,
    @ColumnInfo(name = "room_id") val roomId: String,
    @ColumnInfo(name = "updated_date") val updatedDate: Date,
    @ColumnInfo(name = "created_date") val createdDate: Date,
    @ColumnInfo(name = "local_id") val localId: String?
) {
    /** A message sent from this device stays PENDING until the server echoes it. */
    enum class Status { PENDING, SENT, READ }
}
