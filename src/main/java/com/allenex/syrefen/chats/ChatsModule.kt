package com.allenex.syrefen.chats

import androidx.room.Room
import com.allenex.syrefen.chats.data.ChatsDatabase
import com.allenex.syrefen.chats.service.ChatSession
import com.allenex.syrefen.chats.ui.chats.ChatsBuilder
import com.allenex.syrefen.chats.ui.chats.ChatsViewFactory
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/** The chats database with its DAOs, the chat session and the chats list. */
val koinModuleChats = module {
    single { Room.databaseBuilder(androidContext(), ChatsDatabase::class.java, "chats.db").build() }
    single { get<ChatsDatabase>().chatRoomDao() }
    single { get<ChatsDatabase>().chatMessageDao() }
    single { ChatSession() }
    single<ChatsBuilder> { ChatsViewFactory() }
}
