/*
 * Reads and writes meeting-location rows, each a profile id and a name, in the
 * meetings_locations_local table through Room, and exposes them as RxJava sources. The constructor
 * builds one insertion adapter bound to the given database, and insertLocation uses it when its
 * Completable is subscribed. Each read binds the profile id into a pooled query and maps the first
 * matching row. observeLocation and countLocations re-run on every invalidation of that table,
 * while getLocation runs once per subscription.
 */
package com.allenex.syrefen.meetings.data;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import java.util.concurrent.Callable;

/**
 * Implementation Dao for meeting locations.
 */
@SuppressWarnings({"unchecked", "SameParameterValue", "deprecation"})
public final class LocationDao extends BaseLocationDao {
  // Database given by the caller; queries, the transaction in insertLocation and
  // table-invalidation tracking all go through it.
  private final RoomDatabase __db;

  // Created once and reused for every insert; parameter 1 gets the profile id and parameter 2 gets
  // the name or SQL NULL, in the column order of createQuery.
  private final androidx.room.EntityInsertionAdapter<MeetingLocation> __insertionAdapterOfMeetingLocation;

  public LocationDao(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfMeetingLocation = new androidx.room.EntityInsertionAdapter<MeetingLocation>(__db) {
          @Override
          public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, MeetingLocation value) {
            stmt.bindLong(1, value.getProfileId());
            if (value.getName() == null) {
              stmt.bindNull(2);
            } else {
              stmt.bindString(2, value.getName());
            }
          }

          @Override
          public String createQuery() {
            // OR REPLACE means a row that clashes with a unique or primary key replaces the stored
            // one instead of failing with a constraint error.
            return "INSERT OR REPLACE INTO `meetings_locations_local` (`profile_id`,`name`) VALUES (?,?)";
          }
        };
  }

  // The query is acquired and bound once per call of this method and reused each time RxRoom
  // re-runs call() after meetings_locations_local changes; it goes back to Room's pool only in
  // finalize(), when the Callable is garbage-collected.
  @Override
  protected io.reactivex.Observable<MeetingLocation> observeLocation(final long profileId) {
    final String _sql = "select * from meetings_locations_local where profile_id = ?";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, profileId);
    return androidx.room.RxRoom.createObservable(__db, false, new String[]{"meetings_locations_local"}, new Callable<MeetingLocation>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public MeetingLocation call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name, so the column order of select * doesn't matter, but a
          // missing column throws before any row is read.
          final int _cursorIndexOfProfileId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "profile_id");
          final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final MeetingLocation _result;
          // Only the first row is mapped; with no row call() returns null.
          if(_cursor.moveToFirst()) {
            final long _tmpProfileId;
            _tmpProfileId = _cursor.getLong(_cursorIndexOfProfileId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result = new MeetingLocation(_tmpProfileId,_tmpName);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  // Runs the same query once per subscription; Maybe.fromCallable turns the null from an empty
  // result into completion with no value, so a profile with no location completes empty instead of
  // failing.
  @Override
  protected io.reactivex.Maybe<MeetingLocation> getLocation(final long profileId) {
    final String _sql = "select * from meetings_locations_local where profile_id = ?";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, profileId);
    return io.reactivex.Maybe.fromCallable(new Callable<MeetingLocation>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public MeetingLocation call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfProfileId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "profile_id");
          final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final MeetingLocation _result;
          if(_cursor.moveToFirst()) {
            final long _tmpProfileId;
            _tmpProfileId = _cursor.getLong(_cursorIndexOfProfileId);
            final String _tmpName;
            _tmpName = _cursor.getString(_cursorIndexOfName);
            _result = new MeetingLocation(_tmpProfileId,_tmpName);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  protected io.reactivex.Observable<Integer> countLocations(final long profileId) {
    // count(*) always gives one row, so a profile with no location rows emits 0 rather than
    // nothing.
    final String _sql = "select count(*) from meetings_locations_local where profile_id = ?";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, profileId);
    // Tracking is per table, not per row, so a write for any profile makes every subscribed count
    // re-run.
    return androidx.room.RxRoom.createObservable(__db, false, new String[]{"meetings_locations_local"}, new Callable<Integer>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if(_cursor.moveToFirst()) {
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
    });
  }

  @Override
  public io.reactivex.Completable insertLocation(final MeetingLocation meetingLocation) {
    // Nothing is written until call() runs. setTransactionSuccessful() is skipped if the insert throws, while endTransaction() always
    // runs.
    return io.reactivex.Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfMeetingLocation.insert(meetingLocation);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }
}
