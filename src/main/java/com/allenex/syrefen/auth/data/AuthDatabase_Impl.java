/*
 * Backs AuthDatabase with one table, auth_history. getAuthHistoryDao lazily builds a single
 * AuthHistoryDaoImpl bound to this database, and createInvalidationTracker watches that table.
 * createOpenHelper passes the configuration's SQLite helper factory a RoomOpenHelper whose
 * delegate creates, drops and validates the schema. The delegate forwards create, open and
 * destructive-migration events to each entry of mCallbacks when that list is set.
 */
package com.allenex.syrefen.auth.data;

import androidx.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class AuthDatabase_Impl extends AuthDatabase {
  /**
   * Volatile so the unlocked read in getAuthHistoryDao sees a fully built DAO once another thread
   * has published it.
   */
  private volatile AuthHistoryDao authHistoryDao;

  @Override
  public AuthHistoryDao getAuthHistoryDao() {
    if (authHistoryDao != null) {
      return authHistoryDao;
    } else {
      synchronized(this) {
        // Checked again under the lock because another thread may have created the DAO while this
        // one waited; without it two instances could be built and one overwritten.
        if(authHistoryDao == null) {
          authHistoryDao = new AuthHistoryDaoImpl(this);
        }
        return authHistoryDao;
      }
    }
  }

  @Override
  protected androidx.room.InvalidationTracker createInvalidationTracker() {
    // Both maps are empty, so the tracker observes only the auth_history table named as the last
    // argument, with no shadow tables or views mapped onto it.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new androidx.room.InvalidationTracker(this, _shadowTablesMap, _viewTables, "auth_history");
  }

  @Override
  protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration configuration) {
    // Schema version 1 goes to the delegate. The first hash string passed at the end must equal
    // the identity hash that createAllTables writes into room_master_table, because the helper
    // compares the stored value with it when the file is opened.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // All three columns are NOT NULL INTEGER, and event_id is the sole primary key; any change
        // here must be mirrored in onValidateSchema, or opening an existing file fails validation.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `auth_history` (`event_id` INTEGER NOT NULL, `profile_id` INTEGER NOT NULL, `access_time` INTEGER NOT NULL, PRIMARY KEY(`event_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The fixed id keeps room_master_table to one row, since INSERT OR REPLACE overwrites it
        // on each run.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'de039a7554917d3c68540f5d01f0f96e')");
      }

      @Override
      public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Only auth_history is dropped here; room_master_table stays, and the callbacks hear of it
        // afterwards through onDestructiveMigration.
        _db.execSQL("DROP TABLE IF EXISTS `auth_history`");
        // mCallbacks may be null. The loop runs only when it is set, and it reads the size once before
        // iterating.
        if (AuthDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AuthDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AuthDatabase_Impl.this.mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        if (AuthDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AuthDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AuthDatabase_Impl.this.mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // The handle is stored first, so mDatabase already refers to _db when internalInitInvalidationTracker(_db) and the mCallbacks entries
        // run.
        AuthDatabase_Impl.this.mDatabase = _db;
        AuthDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (AuthDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AuthDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            AuthDatabase_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Drops FTS sync triggers before a migration runs; onPostMigrate is empty, so nothing
        // recreates them afterwards.
        androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
      }

      // Compares the expected table layout with the one found in the database file.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsAuthHistory = new HashMap<String, androidx.room.util.TableInfo.Column>(3);
        // The fourth argument is the primary-key position: 1 for event_id as the only key column,
        // and 0 for the other two, matching PRIMARY KEY(`event_id`) in createAllTables.
        _columnsAuthHistory.put("event_id", new androidx.room.util.TableInfo.Column("event_id", "INTEGER", true, 1, null, 1));
        _columnsAuthHistory.put("profile_id", new androidx.room.util.TableInfo.Column("profile_id", "INTEGER", true, 0, null, 1));
        _columnsAuthHistory.put("access_time", new androidx.room.util.TableInfo.Column("access_time", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysAuthHistory = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesAuthHistory = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoAuthHistory = new androidx.room.util.TableInfo("auth_history", _columnsAuthHistory, _foreignKeysAuthHistory, _indicesAuthHistory);
        // Reads the live table's columns, keys and indices from the opened file. equals compares
        // them with the expected description, so an extra column, a different type or any index
        // makes the check fail.
        final androidx.room.util.TableInfo _existingAuthHistory = androidx.room.util.TableInfo.read(_db, "auth_history");
        if (! _infoAuthHistory.equals(_existingAuthHistory)) {
          return new RoomOpenHelper.ValidationResult(false, "auth_history(com.allenex.syrefen.auth.data.AuthHistoryItem).\n"
                  + " Expected:\n" + _infoAuthHistory + "\n"
                  + " Found:\n" + _existingAuthHistory);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "de039a7554917d3c68540f5d01f0f96e", "411747f9fceca83cfa3222fe9f6f5ebf");
    // The configuration carries only the context, the database name and the RoomOpenHelper
    // callback; configuration.sqliteOpenHelperFactory decides which helper implementation opens
    // the file.
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(configuration.context);
    _sqliteConfigBuilder.name(configuration.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    final androidx.sqlite.db.SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }
}
