/*
 * Defines the Room database for the `events` table at schema version 3, with converters for both
 * state enums and `Color`. `create` registers the 1→2 and 2→3 migrations, so a version-1 file is
 * upgraded in two steps that each add one column while keeping existing rows.
 */
package com.allenex.syrefen.multievent.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.allenex.syrefen.multievent.data.util.ColorConverter

@Database(
    entities = [Event::class],
    version = 3,
    exportSchema = false,
)
@TypeConverters(
    Event.ReadyState.ReadyStateConverter::class,
    Event.RegistrationState.RegistrationStateConverter::class,
    ColorConverter::class,
)
abstract class EventsDatabase : RoomDatabase() {

    abstract fun getEventsDao(): EventsDao

    /**
     * Replaces Room's table clearing with a single DELETE on `events` run in a transaction. The
     * table and its schema stay in place.
     */
    override fun clearAllTables() = runInTransaction(Runnable { openHelper.writableDatabase.execSQL("DELETE FROM `events`") })

    companion object {

        fun create(context: Context, name: String) = Room
            .databaseBuilder(context, EventsDatabase::class.java, name)
            .addMigrations(migration1To2)
            .addMigrations(migration2To3)
            .build()

        private val migration1To2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // NOT NULL with DEFAULT 0 fills existing rows, matching the non-null `hideDate`
                // field and its declared default.
                database.execSQL("ALTER TABLE `events` ADD COLUMN `hideDate` INTEGER DEFAULT 0 NOT NULL")
            }
        }

        private val migration2To3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The column is nullable with no default, so existing rows get NULL, matching the
                // nullable `backgroundDominantColor` field.
                database.execSQL("ALTER TABLE `events` ADD COLUMN `backgroundDominantColor` INTEGER")
            }
        }
    }
}
