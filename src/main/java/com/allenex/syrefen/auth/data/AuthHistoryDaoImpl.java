package com.allenex.syrefen.auth.data;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.l_2;
import androidx.room.p;

import io.reactivex.k_2;

import java.util.concurrent.Callable;

/**
 * Every method wraps its work in a Callable, so the database is not touched until the returned
 * object invokes it.
 */
public final class AuthHistoryDaoImpl implements AuthHistoryDao {
  private final RoomDatabase __db;

  private final androidx.room.c<AuthHistoryItem> __insertionAdapterOfAuthHistoryItem;

  private final p __preparedStmtOfDelete;

  private final i.d.a.a.a.b __dateConverter = new i.d.a.a.a.b();

  public AuthHistoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAuthHistoryItem = new androidx.room.c<AuthHistoryItem>(__db) {
      @Override
      public String c() {
        // OR REPLACE means a second insert for the same event_id overwrites its profile_id and
        // access_time.
        return "INSERT OR REPLACE INTO `auth_history` (`event_id`,`profile_id`,`access_time`) VALUES (?,?,?)";
      }

      @Override
      public void a(f.r.a.f_2 stmt, AuthHistoryItem value) {
        stmt.bindLong(1, value.getEventId());
        stmt.bindLong(2, value.getProfileId());
        final Long _tmp;
        // The access time is converted before binding. A null result is bound as NULL rather than
        // as a number.
        _tmp = __dateConverter.a(value.getAccessTime());
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
      }
    };
    this.__preparedStmtOfDelete = new p(__db) {
      @Override
      public String c() {
        final String _query = "delete from auth_history where event_id = ?";
        return _query;
      }
    };
  }

  @Override
  public io.reactivex.a insert(final AuthHistoryItem item) {
    return io.reactivex.a.b(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // e runs in finally whether or not the insert throws. m is reached only when the insert
        // completes.
        __db.c();
        try {
          __insertionAdapterOfAuthHistoryItem.a(item);
          __db.m();
          return null;
        } finally {
          __db.e();
        }
      }
    });
  }

  @Override
  public io.reactivex.a delete(final long eventId) {
    return io.reactivex.a.b(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        // The statement is taken before the transaction and handed back in finally, so it is
        // returned even if the delete throws.
        final f.r.a.f_2 _stmt = __preparedStmtOfDelete.a();
        _stmt.bindLong(1, eventId);
        __db.c();
        try {
          // The affected row count is ignored, so deleting an event with no row completes
          // normally.
          _stmt.executeUpdateDelete();
          __db.m();
          return null;
        } finally {
          __db.e();
          __preparedStmtOfDelete.a(_stmt);
        }
      }
    });
  }

  @Override
  public k_2<Long> getLastProfileId() {
    // Only the row with the newest access_time is read.
    final String _sql = "select profile_id from auth_history order by access_time desc limit 1";
    final l_2 _statement = l_2.b(_sql, 0);
    return k_2.a(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = androidx.room.s.c.a(__db, _statement, false, null);
        try {
          final Long _result;
          // Both an empty table and a NULL profile_id give a null result.
          if(_cursor.moveToFirst()) {
            if (_cursor.isNull(0)) {
              _result = null;
            } else {
              _result = _cursor.getLong(0);
            }
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the query statement once the callable is collected.
      @Override
      protected void finalize() {
        _statement.a();
      }
    });
  }
}
