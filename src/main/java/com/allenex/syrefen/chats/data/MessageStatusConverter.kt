package com.allenex.syrefen.chats.data

import androidx.room.TypeConverter

/** Stores a message status as its ordinal. */
class MessageStatusConverter {
    @TypeConverter
    fun fromStatus(status: ChatMessage.Status): Int = status.ordinal

    @TypeConverter
    fun toStatus(value: Int): ChatMessage.Status = ChatMessage.Status.values()[value]
}
