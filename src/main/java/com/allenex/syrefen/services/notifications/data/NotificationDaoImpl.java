/*
 * Stores, removes and queries rows of the notifications table through a RoomDatabase, where each
 * row pairs an id string with a component id string. The constructor builds three reusable SQL
 * helpers: an insertion adapter, a deletion adapter keyed on id, and a shared delete-by-component
 * statement. insert and delete return Completables that do nothing until subscribed,
 * findIdsByComponent returns a one-shot Single, and countByComponent returns a Flowable that
 * re-queries whenever the table changes. deleteByComponent instead runs at once on the calling
 * thread, which must not be the main thread.
 */
package com.allenex.syrefen.services.notifications.data;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Completable;
import io.reactivex.Flowable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

public final class NotificationDaoImpl implements NotificationDao {
  private final RoomDatabase database;

  private final EntityInsertionAdapter<Notification> insertionAdapter;

  private final EntityDeletionOrUpdateAdapter<Notification> deletionAdapter;

  private final SharedSQLiteStatement deleteByComponentStatement;

  /**
   * All three helpers share the given database and are created once here, so the same adapter or
   * statement object serves every later call.
   */
  public NotificationDaoImpl(RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new EntityInsertionAdapter<Notification>(database) {
      @Override
      public String createQuery() {
        // OR REPLACE means that inserting a notification whose id already exists overwrites that
        // row instead of failing, because id is the table's primary key.
        return "INSERT OR REPLACE INTO `notifications` (`id`,`component_id`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Notification value) {
        // Position 1 is id and position 2 is component_id, matching the column order in the INSERT
        // text, and any null field is bound as SQL NULL.
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getId());
        }
        if (value.getComponentId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, value.getComponentId());
        }
      }
    };
    this.deletionAdapter = new EntityDeletionOrUpdateAdapter<Notification>(database) {
      @Override
      public String createQuery() {
        return "DELETE FROM `notifications` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement statement, Notification value) {
        // Only the id is bound, so a Notification is deleted by id alone and its component_id is
        // ignored; if no row has that id, nothing is deleted.
        if (value.getId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, value.getId());
        }
      }
    };
    this.deleteByComponentStatement = new SharedSQLiteStatement(database) {
      @Override
      public String createQuery() {
        // SharedSQLiteStatement caches and reuses this statement across calls, so
        // deleteByComponent must hand it back with release after each use.
        final String _query = "delete from notifications where component_id = ?";
        return _query;
      }
    };
  }

  @Override
  public Completable insert(final Notification notification) {
    // fromCallable defers the write until subscription, so nothing is stored unless the
    // Completable is subscribed, and each subscription performs the insert again.
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() {
        // setTransactionSuccessful is reached only if insert returns without throwing; otherwise
        // endTransaction in the finally block ends the transaction without commit, and the
        // exception reaches the subscriber as an error.
        database.beginTransaction();
        try {
          insertionAdapter.insert(notification);
          database.setTransactionSuccessful();
          return null;
        } finally {
          database.endTransaction();
        }
      }
    });
  }

  @Override
  public Completable delete(final Notification notification) {
    return Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() {
        database.beginTransaction();
        try {
          // handle returns the number of rows removed, but that number is discarded, so deleting
          // an absent notification still completes normally.
          deletionAdapter.handle(notification);
          database.setTransactionSuccessful();
          return null;
        } finally {
          database.endTransaction();
        }
      }
    });
  }

  @Override
  public Single<List<String>> findIdsByComponent(String componentId) {
    final String _sql = "select id from notifications where component_id = ?";
    // The query is acquired and bound once, when this method is called, using the component id as
    // it stands at that moment; it is released only in the callable's finalize.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (componentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, componentId);
    }
    return RxRoom.createSingle(new Callable<List<String>>() {
      @Override
      public List<String> call() {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          // The list is presized to the cursor's row count, and a component with no rows yields an
          // empty list, not null.
          final List<String> _result = new ArrayList<String>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final String _item;
            // Column 0 is id, the only column the query selects.
            _item = _cursor.getString(0);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public Flowable<Integer> countByComponent(String componentId) {
    final String _sql = "select count(*) from notifications where component_id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (componentId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, componentId);
    }
    // Naming the notifications table makes Room re-run the callable and emit a fresh count each
    // time that table is modified. For example, one insert for the same component raises the
    // emitted value from 2 to 3.
    return RxRoom.createFlowable(database, false, new String[]{"notifications"}, new Callable<Integer>() {
      @Override
      public Integer call() {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final Integer _result;
          // count(*) returns one row even when nothing matches, so an unknown component emits 0.
          if (_cursor.moveToFirst()) {
            final Integer _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getInt(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  @Override
  public void deleteByComponent(String componentId) {
    // This throws if called on the main thread, unlike the other methods, which defer their work
    // to Rx subscribers.
    database.assertNotMainThread();
    final SupportSQLiteStatement _stmt = deleteByComponentStatement.acquire();
    int _argIndex = 1;
    if (componentId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, componentId);
    }
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      // Releasing inside the finally block, after endTransaction, returns the shared statement for
      // reuse even when the delete throws.
      deleteByComponentStatement.release(_stmt);
    }
  }
}
