/*
 * Backs the events database with Room. A RoomOpenHelper delegate creates the single `events` table
 * and Room's bookkeeping table, then checks the on-disk schema against an expected column map
 * after migrations. On open, it stores the live database and starts the invalidation tracker. The
 * configured SQLite helper factory wraps that helper. Callers reach the table through one lazily
 * built EventsDao shared by all threads.
 */
package com.allenex.syrefen.multievent.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class EventsDatabase_Impl extends EventsDatabase {
    /**
     * Volatile so a DAO published inside the synchronized block is seen fully built by threads
     * that read it without the lock.
     */
    private volatile EventsDao eventDao;

    @Override
    public EventsDao getEventsDao() {
        EventsDao eventsDao;
        // Fast path: once the DAO exists, it is returned without taking the lock.
        if (this.eventDao != null) {
            return this.eventDao;
        }
        synchronized (this) {
            // Checked again under the lock so two threads racing past the first check still build
            // only one RoomEventDao.
            if (this.eventDao == null) {
                this.eventDao = new RoomEventDao(this);
            }
            eventsDao = this.eventDao;
        }
        return eventsDao;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views are mapped, so only the `events` table is tracked for change
        // notifications.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "events");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 3 passed to the delegate is the schema version Room compares with the stored version
        // to decide whether to create, migrate or validate.
        RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(3) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _db) {
                // Every column is nullable except `id`, `uuid`, `theme`, `registrationState`,
                // `readyState`, `hidden` and `hideDate`, matching the notNull flags checked in
                // onValidateSchema.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `events` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `uuid` TEXT NOT NULL, `eventId` INTEGER, `eventPublicId` TEXT, `title` TEXT, `place` TEXT, `description` TEXT, `status` TEXT, `startDate` INTEGER, `endDate` INTEGER, `theme` INTEGER NOT NULL, `color` INTEGER, `iconUrl` TEXT, `backgroundUrl` TEXT, `thumbnailUrl` TEXT, `registrationLink` TEXT, `openButtonTitle` TEXT, `registerButtonTitle` TEXT, `registrationState` INTEGER NOT NULL, `readyState` INTEGER NOT NULL, `hidden` INTEGER NOT NULL, `hideDate` INTEGER NOT NULL, `backgroundDominantColor` INTEGER)");
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The identity hash stored here must equal the first hash given to RoomOpenHelper
                // below, or Room treats the file as holding a different schema.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ba2e1111d1cb1b03ed46bde44ba4931d')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _db) {
                // The table is dropped before callbacks hear of the destructive migration, so
                // their onDestructiveMigration sees a database without `events`.
                _db.execSQL("DROP TABLE IF EXISTS `events`");
                // mCallbacks is null when no RoomDatabase.Callback was registered, so each loop is
                // guarded.
                if (EventsDatabase_Impl.this.mCallbacks != null) {
                    int _size = EventsDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) EventsDatabase_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(_db);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _db) {
                if (EventsDatabase_Impl.this.mCallbacks != null) {
                    int _size = EventsDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) EventsDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _db) {
                // mDatabase is set before the tracker starts because the tracker works through
                // this open database.
                EventsDatabase_Impl.this.mDatabase = _db;
                EventsDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (EventsDatabase_Impl.this.mCallbacks != null) {
                    int _size = EventsDatabase_Impl.this.mCallbacks.size();
                    for (int _i = 0; _i < _size; _i++) {
                        ((RoomDatabase.Callback) EventsDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase _db) {
                // Removes any full-text-search sync triggers left after a migration before the
                // schema is validated.
                DBUtil.dropFtsSyncTriggers(_db);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
                // Sized for the 23 columns of `events`; each Column gives name, SQL type, NOT NULL
                // flag and primary-key position, where only `id` has 1.
                HashMap<String, TableInfo.Column> _columnsEvents = new HashMap<>(23);
                _columnsEvents.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsEvents.put("uuid", new TableInfo.Column("uuid", "TEXT", true, 0, null, 1));
                _columnsEvents.put("eventId", new TableInfo.Column("eventId", "INTEGER", false, 0, null, 1));
                _columnsEvents.put("eventPublicId", new TableInfo.Column("eventPublicId", "TEXT", false, 0, null, 1));
                _columnsEvents.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                _columnsEvents.put("place", new TableInfo.Column("place", "TEXT", false, 0, null, 1));
                _columnsEvents.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, 1));
                _columnsEvents.put("status", new TableInfo.Column("status", "TEXT", false, 0, null, 1));
                _columnsEvents.put("startDate", new TableInfo.Column("startDate", "INTEGER", false, 0, null, 1));
                _columnsEvents.put("endDate", new TableInfo.Column("endDate", "INTEGER", false, 0, null, 1));
                _columnsEvents.put("theme", new TableInfo.Column("theme", "INTEGER", true, 0, null, 1));
                _columnsEvents.put("color", new TableInfo.Column("color", "INTEGER", false, 0, null, 1));
                _columnsEvents.put("iconUrl", new TableInfo.Column("iconUrl", "TEXT", false, 0, null, 1));
                _columnsEvents.put("backgroundUrl", new TableInfo.Column("backgroundUrl", "TEXT", false, 0, null, 1));
                _columnsEvents.put("thumbnailUrl", new TableInfo.Column("thumbnailUrl", "TEXT", false, 0, null, 1));
                _columnsEvents.put("registrationLink", new TableInfo.Column("registrationLink", "TEXT", false, 0, null, 1));
                _columnsEvents.put("openButtonTitle", new TableInfo.Column("openButtonTitle", "TEXT", false, 0, null, 1));
                _columnsEvents.put("registerButtonTitle", new TableInfo.Column("registerButtonTitle", "TEXT", false, 0, null, 1));
                _columnsEvents.put("registrationState", new TableInfo.Column("registrationState", "INTEGER", true, 0, null, 1));
                _columnsEvents.put("readyState", new TableInfo.Column("readyState", "INTEGER", true, 0, null, 1));
                _columnsEvents.put("hidden", new TableInfo.Column("hidden", "INTEGER", true, 0, null, 1));
                _columnsEvents.put("hideDate", new TableInfo.Column("hideDate", "INTEGER", true, 0, null, 1));
                _columnsEvents.put("backgroundDominantColor", new TableInfo.Column("backgroundDominantColor", "INTEGER", false, 0, null, 1));
                // No foreign keys or indices are expected, so any found on disk makes validation
                // fail.
                TableInfo _infoEvents = new TableInfo("events", _columnsEvents, new HashSet<TableInfo.ForeignKey>(0), new HashSet<TableInfo.Index>(0));
                TableInfo _existingEvents = TableInfo.read(_db, "events");
                // TableInfo equality compares columns, foreign keys and indices. For example, if a
                // migration left `hidden` nullable, its found column has notNull false, the two
                // infos differ, and the failure branch runs.
                if (_infoEvents.equals(_existingEvents)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                // The message lists both the expected and the found table so a failed migration
                // shows exactly which column differs; Room reports it as an error rather than
                // opening the database.
                return new RoomOpenHelper.ValidationResult(false, "events(com.allenex.syrefen.multievent.data.Event).\n Expected:\n" + _infoEvents + "\n" + " Found:\n" + _existingEvents);
            }
        }, "ba2e1111d1cb1b03ed46bde44ba4931d", "ac7649d35ef4cc74cc8e9121a0b24bd3");
        // The database name and the RoomOpenHelper callback come from the caller's configuration,
        // so create, migrate and validate run only when the factory's helper first opens the file.
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build());
    }
}
