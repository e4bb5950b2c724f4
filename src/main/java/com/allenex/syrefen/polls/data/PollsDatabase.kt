/*
 * Room database of polls and their session links, using the poll status and date converters. Its
 * clear empties both tables inside one transaction, so a failure partway leaves neither table
 * half-cleared.
 */
package com.allenex.syrefen.polls.data

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import core.data.database.room.converters.DateConverter

@Database(entities = [Poll::class, PollSession::class], version = 1, exportSchema = false)
@TypeConverters(Poll.PollStatusConverter::class, DateConverter::class)
abstract class PollsDatabase : RoomDatabase() {

    abstract fun getPollDao(): PollDao

    override fun clearAllTables() = runInTransaction(Runnable {
        openHelper.writableDatabase.execSQL("DELETE FROM `polls`")
        openHelper.writableDatabase.execSQL("DELETE FROM `polls_sessions`")
    })
}
