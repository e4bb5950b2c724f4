package com.allenex.syrefen.polls.data;

import androidx.room.RoomDatabase;
import androidx.room.g_2;
import androidx.room.k_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class PollsDatabase_Impl extends PollsDatabase {
  private volatile PollDao _pollDao;

  @Override
  protected f.r.a.c a(androidx.room.a config) {
    final k_2 _openCallback = new k_2(config, new k_2.a(1) {
      @Override
	  public void a(f.r.a.b _db) {
        // These CREATE statements must match the column, foreign key and index descriptions
        // checked in g. Any difference makes g return a failed result.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `polls` (`id` INTEGER NOT NULL, `name` TEXT NOT NULL, `event_id` INTEGER NOT NULL, `status` INTEGER NOT NULL, `updated_date` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        // Deleting a poll cascades to its polls_sessions rows. SQLite enforces this only on
        // connections where foreign_keys has been turned on, as d does.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `polls_sessions` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `poll_id` INTEGER NOT NULL, `session_id` INTEGER NOT NULL, FOREIGN KEY(`poll_id`) REFERENCES `polls`(`id`) ON UPDATE NO ACTION ON DELETE CASCADE )");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_polls_sessions_poll_id` ON `polls_sessions` (`poll_id`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // This hash is the same string passed as the first hash argument when the callback is
        // built, so the two must change together.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '0a195ab5fa8b98252488b635e243c58c')");
      }

      @Override
	  public void b(f.r.a.b _db) {
        _db.execSQL("DROP TABLE IF EXISTS `polls`");
        _db.execSQL("DROP TABLE IF EXISTS `polls_sessions`");
        if (PollsDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = PollsDatabase_Impl.this.h.size(); _i < _size; _i++) {
            ((RoomDatabase.b) PollsDatabase_Impl.this.h.get(_i)).b(_db);
          }
        }
      }

      @Override
	  protected void c(f.r.a.b _db) {
        if (PollsDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = PollsDatabase_Impl.this.h.size(); _i < _size; _i++) {
            ((RoomDatabase.b) PollsDatabase_Impl.this.h.get(_i)).a(_db);
          }
        }
      }

      @Override
	  public void d(f.r.a.b _db) {
        PollsDatabase_Impl.this.a_4 = _db;
        _db.execSQL("PRAGMA foreign_keys = ON");
        PollsDatabase_Impl.this.a(_db);
        if (PollsDatabase_Impl.this.h != null) {
          for (int _i = 0, _size = PollsDatabase_Impl.this.h.size(); _i < _size; _i++) {
            ((RoomDatabase.b) PollsDatabase_Impl.this.h.get(_i)).c(_db);
          }
        }
      }

      @Override
	  public void e(f.r.a.b _db) {
      }

      @Override
	  public void f(f.r.a.b _db) {
        androidx.room.s.c.a(_db);
      }

      @Override
	  protected k_2.b g(f.r.a.b _db) {
        // The expected layout for each table mirrors its CREATE statement. The check stops at the
        // first table that differs and returns false with the entity name and both the expected
        // and found layouts. It returns true with a null message only when both tables match.
        final HashMap<String, androidx.room.s.g_2.a> _columnsPolls = new HashMap<String, androidx.room.s.g_2.a>(5);
        _columnsPolls.put("id", new androidx.room.s.g_2.a("id", "INTEGER", true, 1, null, 1));
        _columnsPolls.put("name", new androidx.room.s.g_2.a("name", "TEXT", true, 0, null, 1));
        _columnsPolls.put("event_id", new androidx.room.s.g_2.a("event_id", "INTEGER", true, 0, null, 1));
        _columnsPolls.put("status", new androidx.room.s.g_2.a("status", "INTEGER", true, 0, null, 1));
        _columnsPolls.put("updated_date", new androidx.room.s.g_2.a("updated_date", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.s.g_2.b> _foreignKeysPolls = new HashSet<androidx.room.s.g_2.b>(0);
        final HashSet<androidx.room.s.g_2.d> _indicesPolls = new HashSet<androidx.room.s.g_2.d>(0);
        final androidx.room.s.g_2 _infoPolls = new androidx.room.s.g_2("polls", _columnsPolls, _foreignKeysPolls, _indicesPolls);
        final androidx.room.s.g_2 _existingPolls = androidx.room.s.g_2.a(_db, "polls");
        if (! _infoPolls.equals(_existingPolls)) {
          return new k_2.b(false, "polls(com.allenex.syrefen.polls.data.Poll).\n"
                  + " Expected:\n" + _infoPolls + "\n"
                  + " Found:\n" + _existingPolls);
        }
        final HashMap<String, androidx.room.s.g_2.a> _columnsPollsSessions = new HashMap<String, androidx.room.s.g_2.a>(3);
        _columnsPollsSessions.put("id", new androidx.room.s.g_2.a("id", "INTEGER", true, 1, null, 1));
        _columnsPollsSessions.put("poll_id", new androidx.room.s.g_2.a("poll_id", "INTEGER", true, 0, null, 1));
        _columnsPollsSessions.put("session_id", new androidx.room.s.g_2.a("session_id", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.s.g_2.b> _foreignKeysPollsSessions = new HashSet<androidx.room.s.g_2.b>(1);
        // Mirrors the polls_sessions foreign key: poll_id references polls.id with ON DELETE
        // CASCADE and ON UPDATE NO ACTION.
        _foreignKeysPollsSessions.add(new androidx.room.s.g_2.b("polls", "CASCADE", "NO ACTION", Arrays.asList("poll_id"), Arrays.asList("id")));
        final HashSet<androidx.room.s.g_2.d> _indicesPollsSessions = new HashSet<androidx.room.s.g_2.d>(1);
        _indicesPollsSessions.add(new androidx.room.s.g_2.d("index_polls_sessions_poll_id", false, Arrays.asList("poll_id")));
        final androidx.room.s.g_2 _infoPollsSessions = new androidx.room.s.g_2("polls_sessions", _columnsPollsSessions, _foreignKeysPollsSessions, _indicesPollsSessions);
        final androidx.room.s.g_2 _existingPollsSessions = androidx.room.s.g_2.a(_db, "polls_sessions");
        if (! _infoPollsSessions.equals(_existingPollsSessions)) {
          return new k_2.b(false, "polls_sessions(com.allenex.syrefen.polls.data.PollSession).\n"
                  + " Expected:\n" + _infoPollsSessions + "\n"
                  + " Found:\n" + _existingPollsSessions);
        }
        return new k_2.b(true, null);
      }
    }, "0a195ab5fa8b98252488b635e243c58c", "f14ba4eee60de7074dc4212f7bbf1a1f");
    final f.r.a.c.b.a _sqliteConfigBuilder = f.r.a.c.b.a(config.b);
    _sqliteConfigBuilder.a(config.c);
    _sqliteConfigBuilder.a(_openCallback);
    final f.r.a.c.b _sqliteConfig = _sqliteConfigBuilder.a();
    final f.r.a.c _helper = config.a.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected g_2 d() {
    return new g_2(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "polls","polls_sessions");
  }

  @Override
  public PollDao getPollDao() {
    // Lazy creation with a double check. Because the field is volatile, the unlocked read sees a
    // fully built dao. The second null check under the lock stops two threads from each creating
    // one.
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
