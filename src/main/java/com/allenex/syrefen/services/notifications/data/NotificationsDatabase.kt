/*
 * Room database that holds the single notifications table and exposes its DAO.
 */
package com.allenex.syrefen.services.notifications.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [Notification::class], version = 1, exportSchema = false)
abstract class NotificationsDatabase : RoomDatabase() {

    abstract val notificationDao: NotificationDao

    /**
     * Clears the database by deleting every row of its only table inside one transaction.
     */
    override fun clearAllTables() = runInTransaction(Runnable { openHelper.writableDatabase.execSQL("DELETE FROM `notifications`") })

    companion object {
        // Each call builds a new database object on the named file with Room's default settings.
        fun create(context: Context, name: String): NotificationsDatabase =
            Room.databaseBuilder(context, NotificationsDatabase::class.java, name).build()
    }
}
