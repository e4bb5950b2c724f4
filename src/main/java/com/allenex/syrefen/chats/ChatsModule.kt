package com.allenex.syrefen.chats

import androidx.room.Room
import com.allenex.syrefen.chats.data.ChatsDatabase
import com.allenex.syrefen.chats.service.ChatSession
import com.allenex.syrefen.chats.ui.chat.Chat
import com.allenex.syrefen.chats.ui.chat.ChatViewFactory
import com.allenex.syrefen.chats.ui.chats.ChatsBuilder
import com.allenex.syrefen.chats.ui.chats.ChatsViewFactory
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/** The chats database with its DAOs, the chat session, the chats list and the chat screen. */
val koinModuleChats = module {
    // The chats come again from the chat server, so a database of an older version is dropped, not migrated.
    single { Room.databaseBuilder(androidContext(), ChatsDatabase::class.java, "chats.db").fallbackToDestructiveMigration().build() }
    single { get<ChatsDatabase>().chatRoomDao() }
    single { get<ChatsDatabase>().chatMessageDao() }
    single { get<ChatsDatabase>().chatUserDao() }
    single { ChatSession() }
    single<ChatsBuilder> { ChatsViewFactory() }
    single<Chat.ViewFactory> { ChatViewFactory() }
}
