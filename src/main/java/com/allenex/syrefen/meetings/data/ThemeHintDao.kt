package com.allenex.syrefen.meetings.data

import androidx.room.RoomDatabase

/**
 * The meetings database's dao of meeting subject hints; no code of the app reads through it yet.
 */
interface ThemeHintDao

class ThemeHintDaoImpl(database: RoomDatabase) : ThemeHintDao
