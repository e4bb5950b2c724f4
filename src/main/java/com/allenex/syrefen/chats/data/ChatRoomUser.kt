/*
 * One row per room and attendee pair: the composite key keeps each pair unique, and the two
 * indices serve lookups by room and by attendee.
 */
package com.allenex.syrefen.chats.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index

/** Membership of an attendee in a chat room. */
@Entity(
    tableName = "chat_rooms_users",
    primaryKeys = ["room_id", "attendee_id"],
    indices = [Index("room_id"), Index("attendee_id")]
)
data class ChatRoomUser(
    @ColumnInfo(name = "room_id") val roomId: String,
    @ColumnInfo(name = "attendee_id") val attendeeId: Long
)
