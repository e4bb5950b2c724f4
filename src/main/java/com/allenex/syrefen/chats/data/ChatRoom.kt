/*
 * Rows are written by ChatDaoImpl.saveRoom with insert or ignore, so a stored room keeps its
 * unread count, hidden flag and dates.
 */
package com.allenex.syrefen.chats.data

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * A chat room of the current attendee; its members are [ChatRoomUser] rows.
 */
@Entity(tableName = "chat_rooms")
data class ChatRoom(
    @PrimaryKey val id: String,
    val name: String,
    val unread: Int,
    val hidden: Boolean,
    val status: Int,
    @ColumnInfo(name = "invitation_status") val invitationStatus: InvitationStatus,
    @ColumnInfo(name = "last_seen_date") val lastSeenDate: Date,
    @ColumnInfo(name = "updated_date") val updatedDate: Date
) {
    /**
     * Stored as its ordinal, so reordering these constants changes the meaning of stored rows.
     */
    enum class InvitationStatus { NONE, INVITED, ACCEPTED, DECLINED }
}
