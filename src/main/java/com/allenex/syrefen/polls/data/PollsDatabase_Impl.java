/*
 * Opens the polls SQLite database through Room and hands out a single PollDaoImpl. On first use it
 * creates both tables. At open it checks that their stored schema matches what the dao expects.
 * createOpenHelper connects a RoomOpenHelper delegate whose hooks run the Room callbacks in
 * mCallbacks at create, open and destructive migration. onOpen turns on foreign key checks, so
 * deleting a poll cascades to its polls_sessions rows. It also starts invalidation tracking on
 * both tables, which drives the dao's Observables.
 */
package com.allenex.syrefen.polls.data;

import androidx.room.RoomDatabase;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class PollsDatabase_Impl extends PollsDatabase {
  /**
   * volatile so that the unsynchronized read in getPollDao sees a fully built dao.
   */
  private volatile PollDao _pollDao;

  @Override
  protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration config) {
    // The 1 passed to Delegate is the schema version.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
	  public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // polls.id is a plain INTEGER primary key, so the caller supplies it. polls_sessions.id is
        // AUTOINCREMENT, which works with the dao's nullif(?, 0).
        _db.execSQL("CREATE TABLE IF NOT EXISTS `polls` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `event_id` INTEGER NOT NULL, `status` INTEGER NOT NULL, `updated_date` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `polls_sessions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `poll_id` INTEGER NOT NULL, `session_id` INTEGER NOT NULL, FOREIGN KEY(`poll_id`) REFERENCES `polls`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_polls_sessions_poll_id` ON `polls_sessions` (`poll_id`)");
        // Writes the same identity string that is passed as the first hash to RoomOpenHelper
        // below; Room compares the two when the database is opened again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0a195ab5fa8b98252488b635e243c58c')");
      }

      @Override
	  public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Both tables are dropped before the callbacks are told of the destructive migration.
        _db.execSQL("DROP TABLE IF EXISTS `polls`");
        _db.execSQL("DROP TABLE IF EXISTS `polls_sessions`");
        if (PollsDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = PollsDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) PollsDatabase_Impl.this.mCallbacks.get(_i)).onDestructiveMigration(_db);
          }
        }
      }

      @Override
	  protected void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        if (PollsDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = PollsDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) PollsDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
          }
        }
      }

      @Override
	  public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Stores the open database on the instance before the invalidation tracker and the
        // callbacks use it.
        PollsDatabase_Impl.this.mDatabase = _db;
        // SQLite keeps foreign key enforcement off by default and sets it per connection, so it
        // must be set on every open for the cascade to run.
        _db.execSQL("PRAGMA foreign_keys = ON");
        PollsDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (PollsDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = PollsDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) PollsDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
          }
        }
      }

      @Override
	  public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
      }

      @Override
	  public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
	  protected RoomOpenHelper.ValidationResult onValidateSchema(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // The fourth Column argument is the column's position in the primary key: 1 for id and 0
        // for the others.
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsPolls = new HashMap<String, androidx.room.util.TableInfo.Column>(5);
        _columnsPolls.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsPolls.put("name", new androidx.room.util.TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsPolls.put("event_id", new androidx.room.util.TableInfo.Column("event_id", "INTEGER", true, 0, null, 1));
        _columnsPolls.put("status", new androidx.room.util.TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        _columnsPolls.put("updated_date", new androidx.room.util.TableInfo.Column("updated_date", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysPolls = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesPolls = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoPolls = new androidx.room.util.TableInfo("polls", _columnsPolls, _foreignKeysPolls, _indicesPolls);
        // Reads the schema actually on disk; a mismatch returns an invalid result with the
        // expected and found schemas, and polls_sessions is then not checked.
        final androidx.room.util.TableInfo _existingPolls = androidx.room.util.TableInfo.read(_db, "polls");
        if (! _infoPolls.equals(_existingPolls)) {
          return new RoomOpenHelper.ValidationResult(false, "polls(com.allenex.syrefen.polls.data.Poll).\n"
                  + " Expected:\n" + _infoPolls + "\n"
                  + " Found:\n" + _existingPolls);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsPollsSessions = new HashMap<String, androidx.room.util.TableInfo.Column>(3);
        _columnsPollsSessions.put("id", new androidx.room.util.TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsPollsSessions.put("poll_id", new androidx.room.util.TableInfo.Column("poll_id", "INTEGER", true, 0, null, 1));
        _columnsPollsSessions.put("session_id", new androidx.room.util.TableInfo.Column("session_id", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysPollsSessions = new HashSet<androidx.room.util.TableInfo.ForeignKey>(1);
        // The arguments are the referenced table, the delete action CASCADE, the update action NO
        // ACTION, the local column and the referenced column, which must match the DDL above.
        _foreignKeysPollsSessions.add(new androidx.room.util.TableInfo.ForeignKey("polls", "CASCADE", "NO ACTION", Arrays.asList("poll_id"), Arrays.asList("id")));
        final HashSet<androidx.room.util.TableInfo.Index> _indicesPollsSessions = new HashSet<androidx.room.util.TableInfo.Index>(1);
        _indicesPollsSessions.add(new androidx.room.util.TableInfo.Index("index_polls_sessions_poll_id", false, Arrays.asList("poll_id")));
        final androidx.room.util.TableInfo _infoPollsSessions = new androidx.room.util.TableInfo("polls_sessions", _columnsPollsSessions, _foreignKeysPollsSessions, _indicesPollsSessions);
        final androidx.room.util.TableInfo _existingPollsSessions = androidx.room.util.TableInfo.read(_db, "polls_sessions");
        if (! _infoPollsSessions.equals(_existingPollsSessions)) {
          return new RoomOpenHelper.ValidationResult(false, "polls_sessions(com.allenex.syrefen.polls.data.PollSession).\n"
                  + " Expected:\n" + _infoPollsSessions + "\n"
                  + " Found:\n" + _existingPollsSessions);
        }
        // Reached only when both tables match their expected definitions.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "0a195ab5fa8b98252488b635e243c58c", "f14ba4eee60de7074dc4212f7bbf1a1f");
    // The helper takes the database file name and this callback from config, and config's factory
    // builds it.
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(config.context);
    _sqliteConfigBuilder.name(config.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    final androidx.sqlite.db.SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // There are no shadow tables or views, and only polls and polls_sessions are observed for
    // change.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "polls","polls_sessions");
  }

  @Override
  public PollDao getPollDao() {
    // The fast path skips the lock; the second null check inside the lock makes sure that two
    // racing threads create only one PollDaoImpl.
    if (_pollDao != null) {
      return _pollDao;
    } else {
      synchronized(this) {
        if(_pollDao == null) {
          _pollDao = new PollDaoImpl(this);
        }
        return _pollDao;
      }
    }
  }
}
