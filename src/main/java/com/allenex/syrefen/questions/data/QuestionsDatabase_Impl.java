/*
 * Supplies Room's runtime pieces for the questions database: an open helper that creates, drops
 * and opens the schema, an invalidation tracker over the three tables, and the lazily built dao.
 * createAllTables runs the CREATE statements and records the identity hash in room_master_table.
 * onOpen hands the database to the base class and starts change tracking.
 */
package com.allenex.syrefen.questions.data;

import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;

import java.util.HashMap;
import java.util.Set;

/** The questions database as Room's generated code builds it: its three tables and its dao. */
public final class QuestionsDatabase_Impl extends QuestionsDatabase {
  /**
   * volatile, so a dao published under the lock is seen fully built by threads taking the unlocked
   * path.
   */
  private volatile QuestionCountDao _questionDao;

  /**
   * Nullability mirrors the entity fields, with NOT NULL for non-null Kotlin types. Dates and
   * booleans are stored as INTEGER.
   */
  private static final String[] TABLES = {
      "CREATE TABLE IF NOT EXISTS `questions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `server_id` TEXT, `event_id` INTEGER NOT NULL, `session_id` INTEGER NOT NULL, `attendee_id` INTEGER, `device_id` TEXT, `body` TEXT, `created_at` INTEGER, `updated_at` INTEGER, `moderated_at` INTEGER, `anonymous` INTEGER NOT NULL, `accepted` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `synced` INTEGER NOT NULL)",
      "CREATE TABLE IF NOT EXISTS `questions_likes` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `server_id` TEXT, `question_id` INTEGER, `question_server_id` TEXT, `event_id` INTEGER NOT NULL, `session_id` INTEGER NOT NULL, `attendee_id` INTEGER, `device_id` TEXT, `deleted` INTEGER NOT NULL)",
      "CREATE TABLE IF NOT EXISTS `questions_count` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `event_id` INTEGER NOT NULL, `session_id` INTEGER NOT NULL, `count` INTEGER NOT NULL)"
  };

  @Override
  protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration config) {
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        for (String table : TABLES) _db.execSQL(table);
        // Room compares this stored hash with the one passed to RoomOpenHelper to tell whether the
        // on-disk schema matches.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'b7e1c2d0a9f84e3c6a5d2b1f0e9c8d7a')");
      }

      @Override
      public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Drops only the three data tables; room_master_table stays.
        _db.execSQL("DROP TABLE IF EXISTS `questions`");
        _db.execSQL("DROP TABLE IF EXISTS `questions_likes`");
        _db.execSQL("DROP TABLE IF EXISTS `questions_count`");
      }

      @Override
      protected void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        QuestionsDatabase_Impl.this.mDatabase = _db;
        // Starts the invalidation tracker on this connection. Observable dao queries rely on it to
        // re-emit after writes.
        QuestionsDatabase_Impl.this.internalInitInvalidationTracker(_db);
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
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "b7e1c2d0a9f84e3c6a5d2b1f0e9c8d7a", "b7e1c2d0a9f84e3c6a5d2b1f0e9c8d7a");
    return config.sqliteOpenHelperFactory.create(androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name).callback(_openCallback).build());
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // The empty maps mean there are no shadow tables or views. Writes to the three named tables
    // notify observers.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "questions", "questions_likes", "questions_count");
  }

  @Override
  public QuestionCountDao getQuestionDao() {
    // Double-checked locking. The first check skips the lock once the dao exists, and the second
    // stops two racing callers from each building one.
    if (_questionDao != null) {
      return _questionDao;
    }
    synchronized (this) {
      if (_questionDao == null) {
        _questionDao = new QuestionDaoImpl(this);
      }
      return _questionDao;
    }
  }
}
