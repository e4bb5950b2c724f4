package com.allenex.syrefen.auth.data

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import core.data.database.room.converters.DateConverter

/**
 * Which profile signed in to which event, and when (one row per event).
 */
@Database(entities = [AuthHistoryItem::class], version = 1, exportSchema = false)
@TypeConverters(DateConverter::class)
abstract class AuthDatabase : RoomDatabase() {

    abstract fun getAuthHistoryDao(): AuthHistoryDao

    override fun clearAllTables() = runInTransaction(Runnable { openHelper.writableDatabase.execSQL("DELETE FROM `auth_history`") })
}
