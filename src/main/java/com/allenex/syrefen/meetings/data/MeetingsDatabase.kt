/*
 * Room database holding the meetings table and the local meeting place table. It converts statuses
 * and dates through the listed converters and hands out its daos.
 */
package com.allenex.syrefen.meetings.data

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import core.data.database.room.converters.DateConverter

@Database(entities = [Meeting::class, MeetingLocation::class], version = 1, exportSchema = false)
@TypeConverters(Meeting.StatusConverter::class, DateConverter::class)
abstract class MeetingsDatabase : RoomDatabase() {

    abstract fun getMeetingDao(): BaseMeetingDao

    /** The dao of the profile's own meeting place (`meetings_locations_local`). */
    abstract fun getTimeSettingsDao(): BaseLocationDao

    abstract fun getLocationDao(): LocationDao2

    abstract fun getThemeHintDao(): ThemeHintDao

    /**
     * Deletes the rows of each listed table inside one transaction, so a failure on any table
     * rolls back the deletes already done.
     */
    override fun clearAllTables() = runInTransaction(Runnable {
        for (table in listOf("meetings", "meetings_time_settings", "meetings_locations_local", "meetings_theme_hints")) {
            openHelper.writableDatabase.execSQL("DELETE FROM `$table`")
        }
    })
}
