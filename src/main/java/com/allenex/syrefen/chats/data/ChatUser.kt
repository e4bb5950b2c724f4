/*
 * One row per attendee across all rooms; saveRoom replaces it, so the last room saved sets the
 * name and status.
 */
package com.allenex.syrefen.chats.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "chat_users")
data class ChatUser(
    @PrimaryKey @ColumnInfo(name = "attendee_id") val attendeeId: Long,
    val name: String,
    val status: Int
)
