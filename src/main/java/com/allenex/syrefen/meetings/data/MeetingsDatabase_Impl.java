/*
 * Builds the Room-backed SQLite database for meetings data: it opens the file through a helper,
 * creates or drops four tables, and checks that an existing file's schema matches what the code
 * expects. Each DAO is created lazily, once per database instance, and is handed this database
 * object so that all DAOs share one connection. When the file opens, the connection is stored and
 * the invalidation tracker is started on it, in that order, so that observers of the four tables
 * can be notified of changes. Any callbacks registered on the database are run at create, open and
 * destructive-migration time.
 */
package com.allenex.syrefen.meetings.data;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Each getter below caches its DAO in a volatile field and uses double-checked locking on this
 * instance, so concurrent callers get the same object.
 */
public final class MeetingsDatabase_Impl extends MeetingsDatabase {
    /**
     * Stays null until getMeetingDao first runs; it is volatile so a thread that reads it without
     * the lock sees a fully constructed DAO.
     */
    private volatile BaseMeetingDao meetingDao;

    private volatile ThemeHintDao themeHintDao;

    /**
     * Declared as BaseLocationDao but filled with a LocationDao by getTimeSettingsDao; its type
     * and its getter's name do not come from the same class.
     */
    private volatile BaseLocationDao timeSettingsDao;

    /**
     * Holds the LocationDaoImpl built by getLocationDao, which is a different object from the one
     * cached in timeSettingsDao.
     */
    private volatile LocationDao2 locationDao;

    @Override
    public BaseMeetingDao getMeetingDao()
    {
        // This is the fast path: after the first call, the cached DAO is returned without taking
        // the lock.
        if (this.meetingDao != null)
            return this.meetingDao;
        synchronized (this)
        {
            // The field is checked again under the lock because another thread may have created
            // the DAO between the first check and entering the block; without this check two DAOs
            // could exist.
            if (this.meetingDao == null)
                this.meetingDao = new MeetingDao(this);
            return this.meetingDao;
        }
    }

    /**
     * Same lazy, once-only pattern as getMeetingDao, but it builds a LocationDao.
     */
    @Override
    public BaseLocationDao getTimeSettingsDao()
    {
        if (this.timeSettingsDao != null)
            return this.timeSettingsDao;
        synchronized (this)
        {
            if (this.timeSettingsDao == null)
                this.timeSettingsDao = new LocationDao(this);
            return this.timeSettingsDao;
        }
    }

    /**
     * Lazily builds one LocationDaoImpl per database instance, using the same locking as the other
     * getters.
     */
    @Override
    public LocationDao2 getLocationDao()
    {
        if (this.locationDao != null)
            return this.locationDao;
        synchronized (this)
        {
            if (this.locationDao == null)
                this.locationDao = new LocationDaoImpl(this);
            return this.locationDao;
        }
    }

    /**
     * Lazily builds one ThemeHintDaoImpl per database instance, using the same locking as the
     * other getters.
     */
    @Override
    public ThemeHintDao getThemeHintDao()
    {
        if (this.themeHintDao != null)
            return this.themeHintDao;
        synchronized (this)
        {
            if (this.themeHintDao == null)
                this.themeHintDao = new ThemeHintDaoImpl(this);
            return this.themeHintDao;
        }
    }

    /**
     * The tracker watches the four named tables; these must be the same names that createAllTables
     * creates, or writes to a table would not notify its observers.
     */
    @Override
    protected androidx.room.InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because the schema declares no shadow tables and no views.
        HashMap<String, String> shadowTablesMap = new HashMap<String, String>(0);
        HashMap<String, Set<String>> viewTables = new HashMap<String, Set<String>>(0);
        return new androidx.room.InvalidationTracker(this, shadowTablesMap, viewTables, new String[]{"meetings", "meetings_time_settings", "meetings_locations_local", "meetings_theme_hints"});
    }

    @Override
    protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration configuration)
    {
        // The delegate is given schema version 1; createAllTables, onCreate, onOpen and the
        // migrate hooks below are called back by RoomOpenHelper as the file is created, upgraded
        // or opened.
        androidx.room.RoomOpenHelper _openCallback = new androidx.room.RoomOpenHelper(configuration, new androidx.room.RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // The integer primary key id has no AUTOINCREMENT, so its value comes from the
                // inserted row. The nullable columns here (subject, start_time, last_seen_date,
                // location_id, location_table_name) must stay nullable in onValidateSchema as
                // well.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `meetings` (`id` INTEGER NOT NULL, `event_id` INTEGER NOT NULL, `attendee_id` INTEGER NOT NULL, `profile_id` INTEGER NOT NULL, `status` INTEGER NOT NULL, `subject` TEXT, `start_time` INTEGER, `start_time_changed` INTEGER NOT NULL, `updated_date` INTEGER NOT NULL, `last_seen_date` INTEGER, `location_id` INTEGER, `location_name` TEXT NOT NULL, `location_table_name` TEXT, `location_changed` INTEGER NOT NULL, PRIMARY KEY(`id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `meetings_time_settings` (`profile_id` INTEGER NOT NULL, `is_configured` INTEGER NOT NULL, `is_meetings_alert_shown` INTEGER NOT NULL, `is_attendees_alert_shown` INTEGER NOT NULL, PRIMARY KEY(`profile_id`))");
                _db.execSQL("CREATE TABLE IF NOT EXISTS `meetings_locations_local` (`profile_id` INTEGER NOT NULL, `name` TEXT NOT NULL, PRIMARY KEY(`profile_id`))");
                // The primary key is made of two columns, so one profile can store many hint
                // texts, but the same text can appear only once for each profile.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `meetings_theme_hints` (`profile_id` INTEGER NOT NULL, `text` TEXT NOT NULL, `last_usage_at` INTEGER NOT NULL, PRIMARY KEY(`profile_id`, `text`))");
                // room_master_table holds the schema identity hash, which Room compares on later
                // opens to find out whether the file was made from this schema.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // The hash written here must match the first hash given to RoomOpenHelper below;
                // if they differ, the file is treated as having a different schema.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ae3c015714a1e113387d3bd8f4af8857')");
            }

            // Dropping the tables erases all stored data. The callbacks are told through
            // onDestructiveMigration only after all four drops have run.
            @Override
            public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                _db.execSQL("DROP TABLE IF EXISTS `meetings`");
                _db.execSQL("DROP TABLE IF EXISTS `meetings_time_settings`");
                _db.execSQL("DROP TABLE IF EXISTS `meetings_locations_local`");
                _db.execSQL("DROP TABLE IF EXISTS `meetings_theme_hints`");
                // mCallbacks may be null when no callbacks were registered, so it is checked
                // before the loop.
                if (MeetingsDatabase_Impl.this.mCallbacks != null)
                    for (int _i = 0, _size = MeetingsDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        MeetingsDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
                    }
            }

            // This runs only when the database file is first created, after createAllTables, and
            // it passes the new database to each registered callback.
            @Override
            protected void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                if (MeetingsDatabase_Impl.this.mCallbacks != null)
                    for (int _i = 0, _size = MeetingsDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        MeetingsDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
                    }
            }

            @Override
            public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                // The connection is stored first, because the invalidation tracker set up on the
                // next line and the callbacks after it may use the database.
                MeetingsDatabase_Impl.this.mDatabase = _db;
                MeetingsDatabase_Impl.this.internalInitInvalidationTracker(_db);
                if (MeetingsDatabase_Impl.this.mCallbacks != null)
                    for (int _i = 0, _size = MeetingsDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
                        MeetingsDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
                    }
            }

            // Full-text search sync triggers are dropped before a migration runs; with this schema
            // there are no FTS tables, so there are normally none to drop.
            @Override
            public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
            }

            // Each table's expected layout is built and compared with what TableInfo.read finds in
            // the file. The first table that differs ends the check with a false result whose
            // message shows both layouts.
            @Override
            protected androidx.room.RoomOpenHelper.ValidationResult onValidateSchema(androidx.sqlite.db.SupportSQLiteDatabase _db) {
                final HashMap<String, androidx.room.util.TableInfo.Column> _columnsMeetings = new HashMap<>(14);
                // The Column arguments are name, SQL type, not-null flag, primary-key position (0
                // means not in the key), default value and origin; id is position 1 of the key.
                _columnsMeetings.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsMeetings.put("event_id", new androidx.room.util.TableInfo.Column("event_id", "INTEGER", true, 0, null, 1));
                _columnsMeetings.put("attendee_id", new androidx.room.util.TableInfo.Column("attendee_id", "INTEGER", true, 0, null, 1));
                _columnsMeetings.put("profile_id", new androidx.room.util.TableInfo.Column("profile_id", "INTEGER", true, 0, null, 1));
                _columnsMeetings.put("status", new androidx.room.util.TableInfo.Column("status", "INTEGER", true, 0, null, 1));
                _columnsMeetings.put("subject", new androidx.room.util.TableInfo.Column("subject", "TEXT", false, 0, null, 1));
                _columnsMeetings.put("start_time", new androidx.room.util.TableInfo.Column("start_time", "INTEGER", false, 0, null, 1));
                _columnsMeetings.put("start_time_changed", new androidx.room.util.TableInfo.Column("start_time_changed", "INTEGER", true, 0, null, 1));
                _columnsMeetings.put("updated_date", new androidx.room.util.TableInfo.Column("updated_date", "INTEGER", true, 0, null, 1));
                _columnsMeetings.put("last_seen_date", new androidx.room.util.TableInfo.Column("last_seen_date", "INTEGER", false, 0, null, 1));
                _columnsMeetings.put("location_id", new androidx.room.util.TableInfo.Column("location_id", "INTEGER", false, 0, null, 1));
                _columnsMeetings.put("location_name", new androidx.room.util.TableInfo.Column("location_name", "TEXT", true, 0, null, 1));
                _columnsMeetings.put("location_table_name", new androidx.room.util.TableInfo.Column("location_table_name", "TEXT", false, 0, null, 1));
                _columnsMeetings.put("location_changed", new androidx.room.util.TableInfo.Column("location_changed", "INTEGER", true, 0, null, 1));
                final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysMeetings = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
                final HashSet<androidx.room.util.TableInfo.Index> _indicesMeetings = new HashSet<androidx.room.util.TableInfo.Index>(0);
                // The foreign-key and index sets are empty, so a file that has an extra index or
                // foreign key on this table will not match.
                final androidx.room.util.TableInfo _infoMeetings = new androidx.room.util.TableInfo("meetings", _columnsMeetings, _foreignKeysMeetings, _indicesMeetings);
                // TableInfo.read loads the table's real layout from the open database, and equals
                // then compares it with the expected layout built above.
                final androidx.room.util.TableInfo _existingMeetings = androidx.room.util.TableInfo.read(_db, "meetings");
                // The text in the result names the table and the entity class it maps to, then
                // shows the expected and found layouts for diagnosis.
                if (!_infoMeetings.equals(_existingMeetings))
                    return new androidx.room.RoomOpenHelper.ValidationResult(false, "meetings(com.allenex.syrefen.meetings.data.Meeting).\n" + " Expected:\n" + _infoMeetings + "\n" + " Found:\n" + _existingMeetings);
                final HashMap<String, androidx.room.util.TableInfo.Column> _columnsMeetingsTimeSettings = new HashMap<>(4);
                _columnsMeetingsTimeSettings.put("profile_id", new androidx.room.util.TableInfo.Column("profile_id", "INTEGER", true, 1, null, 1));
                _columnsMeetingsTimeSettings.put("is_configured", new androidx.room.util.TableInfo.Column("is_configured", "INTEGER", true, 0, null, 1));
                _columnsMeetingsTimeSettings.put("is_meetings_alert_shown", new androidx.room.util.TableInfo.Column("is_meetings_alert_shown", "INTEGER", true, 0, null, 1));
                _columnsMeetingsTimeSettings.put("is_attendees_alert_shown", new androidx.room.util.TableInfo.Column("is_attendees_alert_shown", "INTEGER", true, 0, null, 1));
                final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysMeetingsTimeSettings = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
                final HashSet<androidx.room.util.TableInfo.Index> _indicesMeetingsTimeSettings = new HashSet<androidx.room.util.TableInfo.Index>(0);
                final androidx.room.util.TableInfo _infoMeetingsTimeSettings = new androidx.room.util.TableInfo("meetings_time_settings", _columnsMeetingsTimeSettings, _foreignKeysMeetingsTimeSettings, _indicesMeetingsTimeSettings);
                final androidx.room.util.TableInfo _existingMeetingsTimeSettings = androidx.room.util.TableInfo.read(_db, "meetings_time_settings");
                if (!_infoMeetingsTimeSettings.equals(_existingMeetingsTimeSettings))
                    return new androidx.room.RoomOpenHelper.ValidationResult(false, "meetings_time_settings(com.allenex.syrefen.meetings.data.MeetingsTimeSettings).\n" + " Expected:\n" + _infoMeetingsTimeSettings + "\n" + " Found:\n" + _existingMeetingsTimeSettings);
                final HashMap<String, androidx.room.util.TableInfo.Column> _columnsMeetingsLocationsLocal = new HashMap<>(2);
                _columnsMeetingsLocationsLocal.put("profile_id", new androidx.room.util.TableInfo.Column("profile_id", "INTEGER", true, 1, null, 1));
                _columnsMeetingsLocationsLocal.put("name", new androidx.room.util.TableInfo.Column("name", "TEXT", true, 0, null, 1));
                final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysMeetingsLocationsLocal = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
                final HashSet<androidx.room.util.TableInfo.Index> _indicesMeetingsLocationsLocal = new HashSet<androidx.room.util.TableInfo.Index>(0);
                final androidx.room.util.TableInfo _infoMeetingsLocationsLocal = new androidx.room.util.TableInfo("meetings_locations_local", _columnsMeetingsLocationsLocal, _foreignKeysMeetingsLocationsLocal, _indicesMeetingsLocationsLocal);
                final androidx.room.util.TableInfo _existingMeetingsLocationsLocal = androidx.room.util.TableInfo.read(_db, "meetings_locations_local");
                if (!_infoMeetingsLocationsLocal.equals(_existingMeetingsLocationsLocal))
                    return new androidx.room.RoomOpenHelper.ValidationResult(false, "meetings_locations_local(com.allenex.syrefen.meetings.data.MeetingsLocationLocal).\n" + " Expected:\n" + _infoMeetingsLocationsLocal + "\n" + " Found:\n" + _existingMeetingsLocationsLocal);
                final HashMap<String, androidx.room.util.TableInfo.Column> _columnsMeetingsThemeHints = new HashMap<>(3);
                _columnsMeetingsThemeHints.put("profile_id", new androidx.room.util.TableInfo.Column("profile_id", "INTEGER", true, 1, null, 1));
                // text has key position 2 and profile_id has position 1, which matches the order
                // PRIMARY KEY(`profile_id`, `text`) in createAllTables.
                _columnsMeetingsThemeHints.put("text", new androidx.room.util.TableInfo.Column("text", "TEXT", true, 2, null, 1));
                _columnsMeetingsThemeHints.put("last_usage_at", new androidx.room.util.TableInfo.Column("last_usage_at", "INTEGER", true, 0, null, 1));
                final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysMeetingsThemeHints = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
                final HashSet<androidx.room.util.TableInfo.Index> _indicesMeetingsThemeHints = new HashSet<androidx.room.util.TableInfo.Index>(0);
                final androidx.room.util.TableInfo _infoMeetingsThemeHints = new androidx.room.util.TableInfo("meetings_theme_hints", _columnsMeetingsThemeHints, _foreignKeysMeetingsThemeHints, _indicesMeetingsThemeHints);
                final androidx.room.util.TableInfo _existingMeetingsThemeHints = androidx.room.util.TableInfo.read(_db, "meetings_theme_hints");
                if (!_infoMeetingsThemeHints.equals(_existingMeetingsThemeHints))
                    return new androidx.room.RoomOpenHelper.ValidationResult(false, "meetings_theme_hints(com.allenex.syrefen.meetings.data.MeetingsThemeHint).\n" + " Expected:\n" + _infoMeetingsThemeHints + "\n" + " Found:\n" + _existingMeetingsThemeHints);
                // This point is reached only when all four tables match, so the file is accepted
                // with no error message.
                return new androidx.room.RoomOpenHelper.ValidationResult(true, null);
            }

            // No work is done after a migration; the tracker and callbacks are run from onOpen
            // instead.
            @Override
            public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
            }
        }, "ae3c015714a1e113387d3bd8f4af8857", "a1a0c1e1c20d459feb5c3b6e5e3e2198");
        // The helper is configured with the application context, the database name from the
        // configuration and the RoomOpenHelper as its callback, so every create and open event
        // goes through the delegate above.
        final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        // The factory in the configuration decides which SQLite implementation backs the helper;
        // this method only supplies the setup and does not open the database here.
        final androidx.sqlite.db.SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }
}
