package com.allenex.syrefen.chats.service

import androidx.room.RoomDatabase

/**
 * The chats database's dao of chat users; no code of the app reads or writes through it yet.
 */
interface ChatDao

class ChatDaoImpl(database: RoomDatabase) : ChatDao
