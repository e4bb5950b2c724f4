/*
 * Provides the concrete Room database for the single profiles table. profileDao lazily builds one
 * ProfileDao_Impl per database instance. createInvalidationTracker registers profiles so observers
 * are told when it changes, and createOpenHelper wires a schema-version-1 delegate into the SQLite
 * helper supplied by the configuration. When the helper opens the file, the delegate creates or
 * drops the table and checks the on-disk schema against the expected column list. It also forwards
 * create, open and destructive-migration events to any registered callbacks.
 */
package com.allenex.syrefen.profile.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ProfilesDatabase_Impl extends ProfilesDatabase {
    // volatile lets the unsynchronized read in profileDao see a fully constructed DAO published by
    // another thread. Without it, double-checked locking could hand out a partly initialized
    // object.
    private volatile ProfileDao profileDaoCache;

    @Override
    public ProfileDao profileDao() {
        // Once the DAO exists, later calls return it here without taking the lock.
        if (profileDaoCache != null) {
            return profileDaoCache;
        }
        synchronized (this) {
            // This is checked again inside the lock because two threads can both pass the first
            // null test. Only the first to enter creates the DAO, so every caller shares one
            // instance.
            if (profileDaoCache == null) {
                profileDaoCache = new ProfileDao_Impl(this);
            }
            return profileDaoCache;
        }
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Both maps are empty, so no FTS shadow tables and no views are registered and profiles is
        // the only table name the tracker watches.
        final HashMap<String, String> shadowTablesMap = new HashMap<>(0);
        final HashMap<String, Set<String>> viewTables = new HashMap<>(0);
        return new InvalidationTracker(this, shadowTablesMap, viewTables,
            "profiles");
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 passed to Delegate is the schema version. The two strings after the delegate are
        // the identity hash and legacy hash that RoomOpenHelper compares with what
        // room_master_table holds, and the first must equal the value written in createAllTables.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase _database) {
                // IF NOT EXISTS makes this a no-op when the table is already there. Nullability
                // here must stay in step with onValidateSchema: groups is TEXT NOT NULL here and
                // its Column has notNull true, while first_name lacks NOT NULL and gets false. A
                // mismatch makes validation fail on open.
                _database.execSQL("CREATE TABLE IF NOT EXISTS `profiles` (`id` INTEGER NOT NULL, `external_id` INTEGER NOT NULL, `event_id` INTEGER NOT NULL, `first_name` TEXT, `last_name` TEXT, `image_url` TEXT, `phone` TEXT, `show_phone` INTEGER NOT NULL, `email` TEXT, `show_email` INTEGER NOT NULL, `city` TEXT, `company` TEXT, `position` TEXT, `interests` TEXT, `skills` TEXT, `description` TEXT, `vk` TEXT, `facebook` TEXT, `twitter` TEXT, `instagram` TEXT, `linked_in` TEXT, `personal_info` TEXT, `personal_info_rich_text` TEXT, `groups` TEXT NOT NULL, `chat_password` TEXT, PRIMARY KEY(`id`))");
                _database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE on the id primary key keeps a single row, so running creation
                // again overwrites the stored hash instead of failing on a duplicate key.
                _database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '3f906972e45515f7c815fef2b9e260b0')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase _database) {
                _database.execSQL("DROP TABLE IF EXISTS `profiles`");
                // mCallbacks can be null when no callbacks were added, hence the guard. Each
                // callback hears onDestructiveMigration only after the table has been dropped.
                if (mCallbacks != null) {
                    for (int i = 0, size = mCallbacks.size(); i < size; i++) {
                        mCallbacks.get(i).onDestructiveMigration(_database);
                    }
                }
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase _database) {
                if (mCallbacks != null) {
                    for (int i = 0, size = mCallbacks.size(); i < size; i++) {
                        mCallbacks.get(i).onCreate(_database);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase _database) {
                // This is stored before the invalidation tracker is set up and before callbacks
                // run, so both work against this open database instance.
                mDatabase = _database;
                ProfilesDatabase_Impl.this.internalInitInvalidationTracker(_database);
                if (mCallbacks != null) {
                    for (int i = 0, size = mCallbacks.size(); i < size; i++) {
                        mCallbacks.get(i).onOpen(_database);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase _database) {
                // This runs before any migration step.
                DBUtil.dropFtsSyncTriggers(_database);
            }

            @Override
            protected RoomOpenHelper.ValidationResult onValidateSchema(
                    SupportSQLiteDatabase _database) {
                // The capacity of 25 matches the 25 columns put below. Each Column takes a name,
                // SQL type, NOT NULL flag, primary-key position (1 for id, 0 for columns outside
                // the key) and a default value, which is always null here.
                final HashMap<String, TableInfo.Column> _columnsProfiles = new HashMap<>(25);
                _columnsProfiles.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsProfiles.put("external_id", new TableInfo.Column("external_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsProfiles.put("event_id", new TableInfo.Column("event_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsProfiles.put("first_name", new TableInfo.Column("first_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsProfiles.put("last_name", new TableInfo.Column("last_name", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsProfiles.put("image_url", new TableInfo.Column("image_url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsProfiles.put("phone", new TableInfo.Column("phone", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsProfiles.put("show_phone", new TableInfo.Column("show_phone", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsProfiles.put("email", new TableInfo.Column("email", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsProfiles.put("show_email", new TableInfo.Column("show_email", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsProfiles.put("city", new TableInfo.Column("city", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsProfiles.put("company", new TableInfo.Column("company", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsProfiles.put("position", new TableInfo.Column("position", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsProfiles.put("interests", new TableInfo.Column("interests", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsProfiles.put("skills", new TableInfo.Column("skills", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsProfiles.put("description", new TableInfo.Column("description", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsProfiles.put("vk", new TableInfo.Column("vk", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsProfiles.put("facebook", new TableInfo.Column("facebook", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsProfiles.put("twitter", new TableInfo.Column("twitter", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsProfiles.put("instagram", new TableInfo.Column("instagram", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsProfiles.put("linked_in", new TableInfo.Column("linked_in", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsProfiles.put("personal_info", new TableInfo.Column("personal_info", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsProfiles.put("personal_info_rich_text", new TableInfo.Column("personal_info_rich_text", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsProfiles.put("groups", new TableInfo.Column("groups", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                _columnsProfiles.put("chat_password", new TableInfo.Column("chat_password", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
                // Both sets are empty: the expected table has no foreign keys and no indices. Any
                // index present on disk but absent here makes the comparison below fail.
                final HashSet<TableInfo.ForeignKey> _foreignKeysProfiles = new HashSet<>(0);
                final HashSet<TableInfo.Index> _indicesProfiles = new HashSet<>(0);
                final TableInfo _infoProfiles = new TableInfo("profiles", _columnsProfiles, _foreignKeysProfiles, _indicesProfiles);
                // This reads the table's actual columns, foreign keys and indices from the open
                // database, and equals compares them with the expected TableInfo. A mismatch
                // returns a failed result whose message prints both, and RoomOpenHelper then
                // refuses to open.
                final TableInfo _existingProfiles = TableInfo.read(_database, "profiles");
                if (! _infoProfiles.equals(_existingProfiles)) {
                    return new RoomOpenHelper.ValidationResult(false, "profiles(com.allenex.syrefen.profile.data.Profile).\n"
                            + " Expected:\n" + _infoProfiles + "\n"
                            + " Found:\n" + _existingProfiles);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }

            // Nothing needs to be done after migrations.
            @Override
            public void onPostMigrate(SupportSQLiteDatabase _database) {
            }
        }, "3f906972e45515f7c815fef2b9e260b0", "77bfb35bcd445d4d0c5ba4c495e0a64b");
        // The RoomOpenHelper is installed as the SQLite callback, so the underlying helper's
        // create, upgrade and open events run through the delegate above. The actual helper comes
        // from the factory in the configuration, and the configured name is passed through
        // unchanged.
        final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
        _sqliteConfigBuilder.name(configuration.name);
        _sqliteConfigBuilder.callback(openHelper);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }
}
