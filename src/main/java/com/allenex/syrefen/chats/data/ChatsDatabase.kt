/*
 * The four chat tables are read and written through the three DAO getters, and clearAllTables
 * empties all of them in one transaction.
 */
package com.allenex.syrefen.chats.data

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import com.allenex.syrefen.chats.service.ChatDao
import com.allenex.syrefen.chats.ui.chats.ChatsRepository
import com.allenex.syrefen.chats.ui.messages.ChatDataSource
import core.data.database.room.converters.DateConverter

/**
 * The Koin module builds this database with destructive fallback, so a version change drops the
 * stored chats.
 */
@Database(entities = [ChatRoom::class, ChatUser::class, ChatMessage::class, ChatRoomUser::class], version = 2, exportSchema = false)
@TypeConverters(InvitationStatusConverter::class, MessageStatusConverter::class, DateConverter::class)
abstract class ChatsDatabase : RoomDatabase() {

    abstract fun chatMessageDao(): ChatDataSource

    abstract fun chatUserDao(): ChatDao

    abstract fun chatRoomDao(): ChatsRepository

    override fun clearAllTables() = runInTransaction(Runnable {
        // These names must match the entities' table names; a new entity's table has to be added
        // here too.
        for (table in listOf("chat_rooms", "chat_users", "chat_messages", "chat_rooms_users")) {
            openHelper.writableDatabase.execSQL("DELETE FROM `$table`")
        }
    })
}
