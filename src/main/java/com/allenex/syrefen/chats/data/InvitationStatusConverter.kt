package com.allenex.syrefen.chats.data

import androidx.room.TypeConverter

/** Stores a room's invitation status as its ordinal. */
class InvitationStatusConverter {
    @TypeConverter
    fun fromInvitationStatus(status: ChatRoom.InvitationStatus): Int = status.ordinal

    @TypeConverter
    fun toInvitationStatus(value: Int): ChatRoom.InvitationStatus = ChatRoom.InvitationStatus.values()[value]
}
