/*
 * Runs auth_history reads and writes as deferred RxJava sources. insert upserts one item through a
 * reusable insertion adapter, delete removes a row by event id through a shared prepared
 * statement, and getLastProfileId fetches the profile of the newest access. Each method only
 * builds a source; the SQL runs when it is subscribed, and again on every later subscription.
 */
package com.allenex.syrefen.auth.data;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;

import io.reactivex.Maybe;

import java.util.concurrent.Callable;

public final class AuthHistoryDaoImpl implements AuthHistoryDao {
  private final RoomDatabase __db;

  private final androidx.room.EntityInsertionAdapter<AuthHistoryItem> __insertionAdapterOfAuthHistoryItem;

  private final SharedSQLiteStatement __preparedStmtOfDelete;

  private final core.data.database.room.converters.DateConverter __dateConverter = new core.data.database.room.converters.DateConverter();

  public AuthHistoryDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAuthHistoryItem = new androidx.room.EntityInsertionAdapter<AuthHistoryItem>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means an item whose event_id already exists overwrites that row instead of
        // raising a constraint error.
        return "INSERT OR REPLACE INTO `auth_history` (`event_id`,`profile_id`,`access_time`) VALUES (?,?,?)";
      }

      @Override
      public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, AuthHistoryItem value) {
        stmt.bindLong(1, value.getEventId());
        stmt.bindLong(2, value.getProfileId());
        final Long _tmp;
        _tmp = __dateConverter.toTimestamp(value.getAccessTime());
        // The null check before binding avoids unboxing a null Long; a missing timestamp is bound
        // as SQL NULL.
        if (_tmp == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindLong(3, _tmp);
        }
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from auth_history where event_id = ?";
        return _query;
      }
    };
  }

  @Override
  public io.reactivex.Completable insert(final AuthHistoryItem item) {
    return io.reactivex.Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfAuthHistoryItem.insert(item);
          // Reached only if the insert did not throw. endTransaction in finally then commits;
          // otherwise it rolls back, and the exception reaches the subscriber as an error.
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  @Override
  public io.reactivex.Completable delete(final long eventId) {
    return io.reactivex.Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        _stmt.bindLong(1, eventId);
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
          // Released after the transaction ends, even on failure, so the next delete can acquire
          // the shared statement again.
          __preparedStmtOfDelete.release(_stmt);
        }
      }
    });
  }

  @Override
  public Maybe<Long> getLastProfileId() {
    final String _sql = "select profile_id from auth_history order by access_time desc limit 1";
    // Acquired once when getLastProfileId is called, not once per subscription, and released only
    // in finalize below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return Maybe.fromCallable(new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          // An empty table or a NULL profile_id yields null, and Maybe.fromCallable turns that
          // into completion with no value.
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
        _statement.release();
      }
    });
  }
}
