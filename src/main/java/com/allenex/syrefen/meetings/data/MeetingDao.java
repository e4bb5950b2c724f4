/*
 * Stores Meeting rows in the meetings table through Room and hands them back as RxJava sources.
 * The constructor builds one insertion adapter and one shared delete statement against the given
 * database. The status and date converter fields map the enum and Date fields to stored integers
 * and timestamps on every write and read. Observable reads re-run their query whenever the
 * meetings table is invalidated, Single and Maybe reads run once per subscription, and Completable
 * writes do nothing until subscribed. insertInTransaction, deleteOtherMeetings and replaceMeeting
 * instead run at once on the calling thread, each inside its own transaction.
 */
package com.allenex.syrefen.meetings.data;

import android.database.Cursor;

import androidx.room.RoomDatabase;

import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Implementation DAO for Meetings.
 */
@SuppressWarnings({"unchecked", "SameParameterValue", "deprecation"})
public final class MeetingDao extends BaseMeetingDao {
  // Database passed in by the caller; every query, transaction and table-invalidation hook in this
  // class goes through it.
  private final RoomDatabase __db;
  // Shared by the binder and every read: fromStatus turns a Meeting.Status into the integer in the
  // status column and toStatus turns it back, so the two must stay inverse for a write followed by
  // a read to return the same status.
  private final Meeting.StatusConverter __status_converter = new Meeting.StatusConverter();
  // Maps a Date to a nullable Long on write and a nullable Long back to a Date on read; the null
  // checks around each date column keep a missing date as SQL NULL rather than a number.
  private final core.data.database.room.converters.DateConverter __date_converter = new core.data.database.room.converters.DateConverter();
  // Created once and reused by insertInTransaction, insertMeeting and insertMeetings, so all three
  // write the same columns with the same conflict rule.
  private final androidx.room.EntityInsertionAdapter<Meeting> __insertionAdapterOfMeeting;
  // One compiled delete shared across calls; every acquire() must be followed by release() on each
  // path so later calls can reuse it instead of compiling again.
  private final androidx.room.SharedSQLiteStatement __preparedStmtOfDeleteOtherMeetings;

  // Builds the two reusable write helpers; neither touches the database until its first insert or
  // acquire.
  public MeetingDao(RoomDatabase __db) {
    this.__db = __db;
    // Fourteen parameters are bound in the order of the column list in createQuery, from id at 1
    // to location_changed at 14; adding, removing or moving a column means changing both places
    // and the four readers below.
    this.__insertionAdapterOfMeeting = new androidx.room.EntityInsertionAdapter<Meeting>(__db) {
          @Override
          public void bind(androidx.sqlite.db.SupportSQLiteStatement stmt, Meeting value) {
            stmt.bindLong(1, value.getId());
            stmt.bindLong(2, value.getEventId());
            stmt.bindLong(3, value.getAttendeeId());
            stmt.bindLong(4, value.getProfileId());
            stmt.bindLong(5, __status_converter.fromStatus(value.getStatus()));
            if (value.getSubject() == null) {
              stmt.bindNull(6);
            } else {
              stmt.bindString(6, value.getSubject());
            }
            // Each date goes through toTimestamp first, and a null result binds SQL NULL; a
            // meeting with no start time therefore stores NULL, which the start_time sort in
            // getMeetingsForProfile places before dated rows.
            final Long _tmp_start_date = __date_converter.toTimestamp(value.getStartTime());
            if (_tmp_start_date == null) {
              stmt.bindNull(7);
            } else {
              stmt.bindLong(7, _tmp_start_date);
            }
            // Booleans are stored as 1 for true and 0 for false; the readers map any non-zero
            // value back to true.
            final int _tmp_start_date_changed = value.isStartTimeChanged() ? 1 : 0;
            stmt.bindLong(8, _tmp_start_date_changed);
            final Long _tmp_updated_date = __date_converter.toTimestamp(value.getUpdatedDate());
            if (_tmp_updated_date == null) {
              stmt.bindNull(9);
            } else {
              stmt.bindLong(9, _tmp_updated_date);
            }
            final Long _tmp_last_seen_date = __date_converter.toTimestamp(value.getLastSeenDate());
            if (_tmp_last_seen_date == null) {
              stmt.bindNull(10);
            } else {
              stmt.bindLong(10, _tmp_last_seen_date);
            }
            // location_id is nullable, so a meeting without a location stores NULL and reads back
            // as a null Long, kept apart from a real id of 0.
            if (value.getLocationId() == null) {
              stmt.bindNull(11);
            } else {
              stmt.bindLong(11, value.getLocationId());
            }
            if (value.getLocationName() == null) {
              stmt.bindNull(12);
            } else {
              stmt.bindString(12, value.getLocationName());
            }
            if (value.getLocationTableName() == null) {
              stmt.bindNull(13);
            } else {
              stmt.bindString(13, value.getLocationTableName());
            }
            final int _tmp_location_changed = value.isLocationChanged() ? 1 : 0;
            stmt.bindLong(14, _tmp_location_changed);
          }

          @Override
          public String createQuery() {
            // OR REPLACE means a row that clashes with a unique or primary key removes the stored
            // row and takes its place instead of failing with a constraint error.
            return "INSERT OR REPLACE INTO `meetings` (`id`,`event_id`,`attendee_id`,`profile_id`,`status`,`subject`,`start_time`,`start_time_changed`,`updated_date`,`last_seen_date`,`location_id`,`location_name`,`location_table_name`,`location_changed`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
          }
        };
    // While acquired, this statement's single compiled instance is held; a second acquire during
    // that time gets a separately compiled statement.
    this.__preparedStmtOfDeleteOtherMeetings = new androidx.room.SharedSQLiteStatement(__db) {
          @Override
          public String createQuery() {
            // Deletes every meeting of one profile and attendee except the one whose id equals the
            // third parameter. Example: profile 1, attendee 5, stored ids 10, 11 and 12, excepted
            // id 11: rows 10 and 12 are deleted, row 11 stays, and rows of attendee 6 are
            // untouched. If no row has the excepted id, all rows of that pair are deleted.
            final String _query = "delete from meetings where profile_id = ? and attendee_id = ? and id != ?";
            return _query;
          }
        };
  }

  @Override
  protected void insertInTransaction(Meeting meeting) {
    // This runs at once on the caller's thread. insertMeeting does the same write only when its
    // call() runs. setTransactionSuccessful() is reached only if the insert returns without throwing, while endTransaction() runs on
    // every path.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfMeeting.insert(meeting);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public io.reactivex.Observable<List<Meeting>> getMeetingsForProfile(final long profileId) {
    // Rows come ordered by start_time ascending; SQLite sorts NULL below every value, so meetings
    // with no start time lead the list, and rows with equal times have no fixed order among
    // themselves.
    final String _sql = "select * from meetings where profile_id = ? order by start_time asc";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, profileId);
    // The statement is acquired and bound once per call of this method and reused every time
    // RxRoom re-runs call() after a change to meetings; it returns to Room's pool only in
    // finalize(), when the Callable is garbage-collected.
    return androidx.room.RxRoom.createObservable(__db, false, new String[]{"meetings"}, new Callable<List<Meeting>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<Meeting> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are found by name, so the column order of select * doesn't matter,
          // but a renamed or dropped column makes getColumnIndexOrThrow throw before any row is
          // read.
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfEventId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
          final int _cursorIndexOfAttendeeId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "attendee_id");
          final int _cursorIndexOfProfileId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "profile_id");
          final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfSubject = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfStartDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
          final int _cursorIndexOfStartDateChanged = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "start_time_changed");
          final int _cursorIndexOfUpdatedDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updated_date");
          final int _cursorIndexOfLastSeenDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "last_seen_date");
          final int _cursorIndexOfLocationId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
          final int _cursorIndexOfLocationName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "location_name");
          final int _cursorIndexOfLocationTableName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "location_table_name");
          final int _cursorIndexOfLocationChanged = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "location_changed");
          // Presized to the row count; when no meeting matches, the loop never runs and an empty
          // list is emitted, never null.
          final List<Meeting> _result = new ArrayList<Meeting>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Meeting _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpEventId;
            _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
            final long _tmpAttendeeId;
            _tmpAttendeeId = _cursor.getLong(_cursorIndexOfAttendeeId);
            final long _tmpProfileId;
            _tmpProfileId = _cursor.getLong(_cursorIndexOfProfileId);
            final int _tmp_status;
            _tmp_status = _cursor.getInt(_cursorIndexOfStatus);
            final Meeting.Status _tmpStatus;
            _tmpStatus = __status_converter.toStatus(_tmp_status);
            final String _tmpSubject;
            _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
            final Long _tmp_start_date;
            // The isNull check keeps a NULL start_time as a null Long for toDate, instead of
            // reading the column as a number.
            if (_cursor.isNull(_cursorIndexOfStartDate)) {
              _tmp_start_date = null;
            } else {
              _tmp_start_date = _cursor.getLong(_cursorIndexOfStartDate);
            }
            final Date _tmpStartDate;
            _tmpStartDate = __date_converter.toDate(_tmp_start_date);
            final boolean _tmpStartDateChanged;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfStartDateChanged);
            // Any non-zero value reads as true: 1 gives true, 0 gives false, and a stored 2 would
            // also give true.
            _tmpStartDateChanged = _tmp != 0;
            final Long _tmp_updated_date;
            if (_cursor.isNull(_cursorIndexOfUpdatedDate)) {
              _tmp_updated_date = null;
            } else {
              _tmp_updated_date = _cursor.getLong(_cursorIndexOfUpdatedDate);
            }
            final Date _tmpUpdatedDate;
            _tmpUpdatedDate = __date_converter.toDate(_tmp_updated_date);
            final Long _tmp_last_seen_date;
            if (_cursor.isNull(_cursorIndexOfLastSeenDate)) {
              _tmp_last_seen_date = null;
            } else {
              _tmp_last_seen_date = _cursor.getLong(_cursorIndexOfLastSeenDate);
            }
            final Date _tmpLastSeenDate;
            _tmpLastSeenDate = __date_converter.toDate(_tmp_last_seen_date);
            final Long _tmpLocationId;
            if (_cursor.isNull(_cursorIndexOfLocationId)) {
              _tmpLocationId = null;
            } else {
              _tmpLocationId = _cursor.getLong(_cursorIndexOfLocationId);
            }
            final String _tmpLocationName;
            _tmpLocationName = _cursor.getString(_cursorIndexOfLocationName);
            final String _tmpLocationTableName;
            _tmpLocationTableName = _cursor.getString(_cursorIndexOfLocationTableName);
            final boolean _tmpLocationChanged;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfLocationChanged);
            _tmpLocationChanged = _tmp_1 != 0;
            // One Meeting is built per row and appended, so the list keeps the query's start_time
            // order.
            _item = new Meeting(_tmpId,_tmpEventId,_tmpAttendeeId,_tmpProfileId,_tmpStatus,_tmpSubject,_tmpStartDate,_tmpStartDateChanged,_tmpUpdatedDate,_tmpLastSeenDate,_tmpLocationId,_tmpLocationName,_tmpLocationTableName,_tmpLocationChanged);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  // Does the same write as insertInTransaction but waits until subscription; each new subscription
  // runs call() again and repeats the insert.
  @Override
  public io.reactivex.Completable insertMeeting(final Meeting meeting) {
    return io.reactivex.Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfMeeting.insert(meeting);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Each element goes through the same binder as a single insert; an empty collection opens and
  // commits a transaction with no writes, and the Completable completes when call() returns.
  @Override
  public io.reactivex.Completable insertMeetings(final Collection<Meeting> meetings) {
    return io.reactivex.Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        __db.beginTransaction();
        try {
          // The whole collection is written inside one try. If any element throws, setTransactionSuccessful() is skipped
          // for all of them.
          __insertionAdapterOfMeeting.insert(meetings);
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }

  // Runs at once on the caller's thread. The parameters fill the placeholders in order: profile at
  // 1, attendee at 2 and the kept id at 3; swapping attendee and excepted id would delete a
  // different set of rows.
  @Override
  protected void deleteOtherMeetings(long profileId, long attendeeId, long exceptId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is bound before beginTransaction() and handed back in finally after endTransaction(), on every
    // path, including when the delete throws.
    final androidx.sqlite.db.SupportSQLiteStatement _stmt = __preparedStmtOfDeleteOtherMeetings.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, profileId);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, attendeeId);
    _argIndex = 3;
    _stmt.bindLong(_argIndex, exceptId);
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns the number of deleted rows, which is not used here.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteOtherMeetings.release(_stmt);
    }
  }

  @Override
  public io.reactivex.Observable<Integer> countUnseenForProfile(final long profileId) {
    // Counts meetings of the profile whose updated_date is later than last_seen_date. Example:
    // updated 2000 and last seen 1500 counts, equal values don't, and if either column is NULL the
    // comparison is NULL and the row isn't counted.
    final String _sql = "select count(*) from meetings where profile_id = ? and updated_date > last_seen_date";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, profileId);
    // Tracking is per table, so any write to meetings through this database, such as one that
    // moves last_seen_date forward or one for another profile, makes the count re-run and emit
    // again.
    return androidx.room.RxRoom.createObservable(__db, false, new String[]{"meetings"}, new Callable<Integer>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public Integer call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          // count(*) returns exactly one row, so the emitted value is 0 when nothing matches
          // rather than null.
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
  public io.reactivex.Observable<Integer> countUnseenForAttendee(final long profileId,
      final long attendeeId) {
    // Same test as countUnseenForProfile, narrowed to one attendee; there are two placeholders,
    // with the profile bound at 1 and the attendee at 2, so acquire reserves 2 arguments.
    final String _sql = "select count(*) from meetings where profile_id = ? and attendee_id = ? and updated_date > last_seen_date";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, profileId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, attendeeId);
    // Re-runs on any change to meetings, including writes that touch only other attendees, since
    // invalidation is per table.
    return androidx.room.RxRoom.createObservable(__db, false, new String[]{"meetings"}, new Callable<Integer>() {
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

  // The arguments reach the inherited replaceMeeting unchanged; this override only supplies the
  // enclosing transaction and runs at once on the calling thread.
  @Override
  protected void replaceMeeting(final long profileId, final long attendeeId, final long exceptId,
      final Meeting meeting) {
    // Both steps of the inherited replace run between beginTransaction() and endTransaction(). If either step throws, setTransactionSuccessful() is
    // skipped.
    __db.beginTransaction();
    try {
      super.replaceMeeting(profileId, attendeeId, exceptId, meeting);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public Single<List<Meeting>> getMeetingsForAttendee(final long profileId,
      final long attendeeId) {
    // There is no order by here, so the list order is whatever SQLite returns.
    final String _sql = "select * from meetings where profile_id = ? and attendee_id = ?";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, profileId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, attendeeId);
    // createSingle runs call() once per subscription and emits the list, which is empty when
    // nothing matches; later writes to meetings don't re-run it, unlike
    // observeMeetingsForAttendee.
    return androidx.room.RxRoom.createSingle(new Callable<List<Meeting>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<Meeting> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          // Column lookups and row mapping mirror getMeetingsForProfile, so a change to the stored
          // columns must be made in all four readers.
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfEventId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
          final int _cursorIndexOfAttendeeId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "attendee_id");
          final int _cursorIndexOfProfileId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "profile_id");
          final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfSubject = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfStartDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
          final int _cursorIndexOfStartDateChanged = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "start_time_changed");
          final int _cursorIndexOfUpdatedDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updated_date");
          final int _cursorIndexOfLastSeenDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "last_seen_date");
          final int _cursorIndexOfLocationId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
          final int _cursorIndexOfLocationName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "location_name");
          final int _cursorIndexOfLocationTableName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "location_table_name");
          final int _cursorIndexOfLocationChanged = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "location_changed");
          final List<Meeting> _result = new ArrayList<Meeting>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Meeting _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpEventId;
            _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
            final long _tmpAttendeeId;
            _tmpAttendeeId = _cursor.getLong(_cursorIndexOfAttendeeId);
            final long _tmpProfileId;
            _tmpProfileId = _cursor.getLong(_cursorIndexOfProfileId);
            final int _tmp_status;
            _tmp_status = _cursor.getInt(_cursorIndexOfStatus);
            final Meeting.Status _tmpStatus;
            _tmpStatus = __status_converter.toStatus(_tmp_status);
            final String _tmpSubject;
            _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
            final Long _tmp_start_date;
            if (_cursor.isNull(_cursorIndexOfStartDate)) {
              _tmp_start_date = null;
            } else {
              _tmp_start_date = _cursor.getLong(_cursorIndexOfStartDate);
            }
            final Date _tmpStartDate;
            _tmpStartDate = __date_converter.toDate(_tmp_start_date);
            final boolean _tmpStartDateChanged;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfStartDateChanged);
            _tmpStartDateChanged = _tmp != 0;
            final Long _tmp_updated_date;
            if (_cursor.isNull(_cursorIndexOfUpdatedDate)) {
              _tmp_updated_date = null;
            } else {
              _tmp_updated_date = _cursor.getLong(_cursorIndexOfUpdatedDate);
            }
            final Date _tmpUpdatedDate;
            _tmpUpdatedDate = __date_converter.toDate(_tmp_updated_date);
            final Long _tmp_last_seen_date;
            if (_cursor.isNull(_cursorIndexOfLastSeenDate)) {
              _tmp_last_seen_date = null;
            } else {
              _tmp_last_seen_date = _cursor.getLong(_cursorIndexOfLastSeenDate);
            }
            final Date _tmpLastSeenDate;
            _tmpLastSeenDate = __date_converter.toDate(_tmp_last_seen_date);
            final Long _tmpLocationId;
            if (_cursor.isNull(_cursorIndexOfLocationId)) {
              _tmpLocationId = null;
            } else {
              _tmpLocationId = _cursor.getLong(_cursorIndexOfLocationId);
            }
            final String _tmpLocationName;
            _tmpLocationName = _cursor.getString(_cursorIndexOfLocationName);
            final String _tmpLocationTableName;
            _tmpLocationTableName = _cursor.getString(_cursorIndexOfLocationTableName);
            final boolean _tmpLocationChanged;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfLocationChanged);
            _tmpLocationChanged = _tmp_1 != 0;
            _item = new Meeting(_tmpId,_tmpEventId,_tmpAttendeeId,_tmpProfileId,_tmpStatus,_tmpSubject,_tmpStartDate,_tmpStartDateChanged,_tmpUpdatedDate,_tmpLastSeenDate,_tmpLocationId,_tmpLocationName,_tmpLocationTableName,_tmpLocationChanged);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public io.reactivex.Observable<List<Meeting>> observeMeetingsForAttendee(final long profileId,
      final long attendeeId) {
    // Same query as getMeetingsForAttendee, but RxRoom runs it once on subscription and again
    // after each invalidation of meetings, emitting a fresh list every time.
    final String _sql = "select * from meetings where profile_id = ? and attendee_id = ?";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, profileId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, attendeeId);
    return androidx.room.RxRoom.createObservable(__db, false, new String[]{"meetings"}, new Callable<List<Meeting>>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public List<Meeting> call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfEventId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
          final int _cursorIndexOfAttendeeId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "attendee_id");
          final int _cursorIndexOfProfileId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "profile_id");
          final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfSubject = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfStartDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
          final int _cursorIndexOfStartDateChanged = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "start_time_changed");
          final int _cursorIndexOfUpdatedDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updated_date");
          final int _cursorIndexOfLastSeenDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "last_seen_date");
          final int _cursorIndexOfLocationId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
          final int _cursorIndexOfLocationName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "location_name");
          final int _cursorIndexOfLocationTableName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "location_table_name");
          final int _cursorIndexOfLocationChanged = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "location_changed");
          // Presized to the row count; an empty result emits an empty list.
          final List<Meeting> _result = new ArrayList<Meeting>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Meeting _item;
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpEventId;
            _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
            final long _tmpAttendeeId;
            _tmpAttendeeId = _cursor.getLong(_cursorIndexOfAttendeeId);
            final long _tmpProfileId;
            _tmpProfileId = _cursor.getLong(_cursorIndexOfProfileId);
            final int _tmp_status;
            _tmp_status = _cursor.getInt(_cursorIndexOfStatus);
            final Meeting.Status _tmpStatus;
            _tmpStatus = __status_converter.toStatus(_tmp_status);
            final String _tmpSubject;
            _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
            final Long _tmp_start_date;
            if (_cursor.isNull(_cursorIndexOfStartDate)) {
              _tmp_start_date = null;
            } else {
              _tmp_start_date = _cursor.getLong(_cursorIndexOfStartDate);
            }
            final Date _tmpStartDate;
            _tmpStartDate = __date_converter.toDate(_tmp_start_date);
            final boolean _tmpStartDateChanged;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfStartDateChanged);
            _tmpStartDateChanged = _tmp != 0;
            final Long _tmp_updated_date;
            if (_cursor.isNull(_cursorIndexOfUpdatedDate)) {
              _tmp_updated_date = null;
            } else {
              _tmp_updated_date = _cursor.getLong(_cursorIndexOfUpdatedDate);
            }
            final Date _tmpUpdatedDate;
            _tmpUpdatedDate = __date_converter.toDate(_tmp_updated_date);
            final Long _tmp_last_seen_date;
            if (_cursor.isNull(_cursorIndexOfLastSeenDate)) {
              _tmp_last_seen_date = null;
            } else {
              _tmp_last_seen_date = _cursor.getLong(_cursorIndexOfLastSeenDate);
            }
            final Date _tmpLastSeenDate;
            _tmpLastSeenDate = __date_converter.toDate(_tmp_last_seen_date);
            final Long _tmpLocationId;
            if (_cursor.isNull(_cursorIndexOfLocationId)) {
              _tmpLocationId = null;
            } else {
              _tmpLocationId = _cursor.getLong(_cursorIndexOfLocationId);
            }
            final String _tmpLocationName;
            _tmpLocationName = _cursor.getString(_cursorIndexOfLocationName);
            final String _tmpLocationTableName;
            _tmpLocationTableName = _cursor.getString(_cursorIndexOfLocationTableName);
            final boolean _tmpLocationChanged;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfLocationChanged);
            _tmpLocationChanged = _tmp_1 != 0;
            _item = new Meeting(_tmpId,_tmpEventId,_tmpAttendeeId,_tmpProfileId,_tmpStatus,_tmpSubject,_tmpStartDate,_tmpStartDateChanged,_tmpUpdatedDate,_tmpLastSeenDate,_tmpLocationId,_tmpLocationName,_tmpLocationTableName,_tmpLocationChanged);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }
    });
  }

  @Override
  public io.reactivex.Maybe<Meeting> getMeetingById(final long meetingId) {
    // Only the first matching row is mapped.
    final String _sql = "select * from meetings where id = ?";
    final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, meetingId);
    // call() returns null when no row matches, and Maybe.fromCallable turns that into completion
    // with no value rather than an error.
    return io.reactivex.Maybe.fromCallable(new Callable<Meeting>() {
      @Override
      protected void finalize() {
        _statement.release();
      }

      @Override
      public Meeting call() throws Exception {
        final Cursor _cursor = androidx.room.util.DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfEventId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
          final int _cursorIndexOfAttendeeId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "attendee_id");
          final int _cursorIndexOfProfileId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "profile_id");
          final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
          final int _cursorIndexOfSubject = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "subject");
          final int _cursorIndexOfStartDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
          final int _cursorIndexOfStartDateChanged = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "start_time_changed");
          final int _cursorIndexOfUpdatedDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updated_date");
          final int _cursorIndexOfLastSeenDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "last_seen_date");
          final int _cursorIndexOfLocationId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "location_id");
          final int _cursorIndexOfLocationName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "location_name");
          final int _cursorIndexOfLocationTableName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "location_table_name");
          final int _cursorIndexOfLocationChanged = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "location_changed");
          final Meeting _result;
          // moveToFirst is false on an empty cursor, which leads to the null result.
          if(_cursor.moveToFirst()) {
            final long _tmpId;
            _tmpId = _cursor.getLong(_cursorIndexOfId);
            final long _tmpEventId;
            _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
            final long _tmpAttendeeId;
            _tmpAttendeeId = _cursor.getLong(_cursorIndexOfAttendeeId);
            final long _tmpProfileId;
            _tmpProfileId = _cursor.getLong(_cursorIndexOfProfileId);
            final int _tmp_status;
            _tmp_status = _cursor.getInt(_cursorIndexOfStatus);
            final Meeting.Status _tmpStatus;
            _tmpStatus = __status_converter.toStatus(_tmp_status);
            final String _tmpSubject;
            _tmpSubject = _cursor.getString(_cursorIndexOfSubject);
            final Long _tmp_start_date;
            if (_cursor.isNull(_cursorIndexOfStartDate)) {
              _tmp_start_date = null;
            } else {
              _tmp_start_date = _cursor.getLong(_cursorIndexOfStartDate);
            }
            final Date _tmpStartDate;
            _tmpStartDate = __date_converter.toDate(_tmp_start_date);
            final boolean _tmpStartDateChanged;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfStartDateChanged);
            _tmpStartDateChanged = _tmp != 0;
            final Long _tmp_updated_date;
            if (_cursor.isNull(_cursorIndexOfUpdatedDate)) {
              _tmp_updated_date = null;
            } else {
              _tmp_updated_date = _cursor.getLong(_cursorIndexOfUpdatedDate);
            }
            final Date _tmpUpdatedDate;
            _tmpUpdatedDate = __date_converter.toDate(_tmp_updated_date);
            final Long _tmp_last_seen_date;
            if (_cursor.isNull(_cursorIndexOfLastSeenDate)) {
              _tmp_last_seen_date = null;
            } else {
              _tmp_last_seen_date = _cursor.getLong(_cursorIndexOfLastSeenDate);
            }
            final Date _tmpLastSeenDate;
            _tmpLastSeenDate = __date_converter.toDate(_tmp_last_seen_date);
            final Long _tmpLocationId;
            if (_cursor.isNull(_cursorIndexOfLocationId)) {
              _tmpLocationId = null;
            } else {
              _tmpLocationId = _cursor.getLong(_cursorIndexOfLocationId);
            }
            final String _tmpLocationName;
            _tmpLocationName = _cursor.getString(_cursorIndexOfLocationName);
            final String _tmpLocationTableName;
            _tmpLocationTableName = _cursor.getString(_cursorIndexOfLocationTableName);
            final boolean _tmpLocationChanged;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfLocationChanged);
            _tmpLocationChanged = _tmp_1 != 0;
            _result = new Meeting(_tmpId,_tmpEventId,_tmpAttendeeId,_tmpProfileId,_tmpStatus,_tmpSubject,_tmpStartDate,_tmpStartDateChanged,_tmpUpdatedDate,_tmpLastSeenDate,_tmpLocationId,_tmpLocationName,_tmpLocationTableName,_tmpLocationChanged);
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

  // Deletes the meetings of one event whose ids are not in existingIds. The SQL is built inside
  // call(), so the collection is read when the Completable is subscribed, not when this method is
  // called.
  @Override
  public io.reactivex.Completable deleteMissingMeetings(
      final Collection<Long> existingIds, final long eventId) {
    return io.reactivex.Completable.fromCallable(new Callable<Void>() {
      @Override
      public Void call() throws Exception {
        final StringBuilder _stringBuilder = androidx.room.util.StringUtil.newStringBuilder();
        _stringBuilder.append("delete from meetings where id not in (");
        // An empty collection produces "id not in ()", which SQLite accepts and treats as true for
        // every row, so every meeting of the event is deleted.
        final int _inputSize = existingIds.size();
        // Appends one placeholder per id: ids {4, 7} with event 3 give "delete from meetings where
        // id not in (?,?) and event_id = ?", binding 4 and 7 at 1 and 2.
        androidx.room.util.StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(") and ");
        _stringBuilder.append("event_id");
        _stringBuilder.append(" = ");
        _stringBuilder.append("?");
        final String _sql = _stringBuilder.toString();
        // Compiled anew on each run, since the placeholder count follows the collection's size at
        // that moment.
        final androidx.sqlite.db.SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (Long _item : existingIds) {
          // A null id is bound as SQL NULL; with a NULL in the list, NOT IN yields NULL for every
          // id not otherwise listed, so those rows are not deleted.
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex++;
        }
        // The event id sits after all list placeholders at size + 1; with ids {4, 7} that is index
        // 3.
        _argIndex = 1 + _inputSize;
        _stmt.bindLong(_argIndex, eventId);
        // The statement is compiled before beginTransaction(), and only the delete runs between beginTransaction() and endTransaction().
        __db.beginTransaction();
        try {
          // The count of deleted rows is dropped; the Completable reports only completion or the
          // thrown error.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return null;
        } finally {
          __db.endTransaction();
        }
      }
    });
  }
}
