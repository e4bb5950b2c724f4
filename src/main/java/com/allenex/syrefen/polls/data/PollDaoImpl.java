/*
 * Stores and reads polls and their links to sessions in a Room SQLite database. The write methods
 * run the prebuilt insertion and deletion adapters inside one transaction on the shared
 * RoomDatabase. runInTransaction lets a caller group several dao calls into a single transaction.
 * The two read methods bind an event id and a session id into a query that joins polls with
 * polls_sessions. They return RxJava Observables that run the query again when Room reports a
 * change to either table. Status and updated date pass through the two converter fields when
 * writing and when reading, so both directions must agree.
 */
package com.allenex.syrefen.polls.data;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;

import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;

public final class PollDaoImpl implements PollDao {
    /**
     * Maps Poll.Status to the int kept in the status column and back again; bind and the read
     * cursor both use it, so the stored values depend on its mapping.
     */
    private final Poll.PollStatusConverter statusConverter = new Poll.PollStatusConverter();
    /**
     * Turns the updated Date into a nullable Long timestamp and back; a null timestamp is bound
     * and read as SQL NULL.
     */
    private final core.data.database.room.converters.DateConverter dateConverter = new core.data.database.room.converters.DateConverter();
    private final RoomDatabase database;
    private final EntityInsertionAdapter<Poll> pollInsertionAdapter;
    private final EntityInsertionAdapter<PollSession> sessionInsertionAdapter;
    private final EntityDeletionOrUpdateAdapter<Poll> pollDeletionAdapter;

    public PollDaoImpl(RoomDatabase database) {
        this.database = database;
        // INSERT OR REPLACE means a poll whose id is already stored overwrites that row instead of
        // failing on the primary key.
        pollInsertionAdapter = new EntityInsertionAdapter<Poll>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `polls` (`id`,`name`,`event_id`,`status`,`updated_date`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Poll value) {
                // Placeholders 1 to 5 follow the column order in createQuery, so reordering either
                // one misplaces values.
                stmt.bindLong(1, value.getId());
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                stmt.bindLong(3, value.getEventId());
                // The status is stored as the converter's int, and the read query sorts on that
                // int.
                stmt.bindLong(4, statusConverter.fromStatus(value.getStatus()));
                final Long _tmp;
                _tmp = dateConverter.toTimestamp(value.getUpdatedDate());
                if (_tmp == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, _tmp);
                }
            }
        };
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next AUTOINCREMENT id;
        // for example a PollSession with id 0, poll 7 and session 3 gets a fresh row, while a
        // nonzero id replaces the row with that id.
        sessionInsertionAdapter = new EntityInsertionAdapter<PollSession>(database) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `polls_sessions` (`id`,`poll_id`,`session_id`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, PollSession value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getPollId());
                stmt.bindLong(3, value.getSessionId());
            }
        };
        // Matches on the primary key alone; the other fields of each Poll are not used.
        pollDeletionAdapter = new EntityDeletionOrUpdateAdapter<Poll>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `polls` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Poll value) {
                stmt.bindLong(1, value.getId());
            }
        };
        new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "delete from polls where event_id = ?";
            }
        };
    }

    @Override
    public void insert(Iterable<Poll> polls) {
        // setTransactionSuccessful() is reached only after every element is written, and endTransaction() runs in finally even when
        // one element throws. The same bracket is used by delete and insertSessions.
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // The adapter runs the insert statement once per element, so a partial batch is rolled
            // back if any element throws.
            pollInsertionAdapter.insert(polls);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void delete(Iterable<Poll> polls) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Deleting a poll also removes its polls_sessions rows through the ON DELETE CASCADE
            // key, since PollsDatabase_Impl.onOpen turns foreign keys on. Polls with no matching
            // row are passed over without error.
            pollDeletionAdapter.handleMultiple(polls);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void insertSessions(Iterable<PollSession> pollSessions) {
        database.assertNotSuspendingTransaction();
        database.beginTransaction();
        try {
            // Runs one insert per link under the same transaction bracket as insert.
            sessionInsertionAdapter.insert(pollSessions);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public void runInTransaction(kotlin.jvm.functions.Function1<? super PollDao, Unit> body) {
        // body runs inside the beginTransaction()/endTransaction() bracket, so all of its dao calls share it. setTransactionSuccessful() is skipped
        // if body throws.
        database.beginTransaction();
        try {
            // Delegates to PollDao's default implementation, passing this dao and body.
            PollDao.DefaultImpls.runInTransaction(this, body);
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
        }
    }

    @Override
    public Observable<List<Poll>> getPollsByEventAndSession(long eventId, long sessionId) {
        // The inner join returns a poll once for each matching polls_sessions row. Rows are
        // ordered by the converted status int, then by upper(name) so the name order ignores case.
        // The 2 is the number of bound arguments.
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("select polls.id, name, event_id, status, updated_date from polls inner join polls_sessions on polls.id = polls_sessions.poll_id where event_id = ? and session_id = ? order by status asc, upper(name)", 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, eventId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, sessionId);
        // The false marks the query as not transactional; the listed tables are the ones whose
        // changes make the callable run again and emit a new list.
        return RxRoom.createObservable(database, false, new String[]{"polls", "polls_sessions"}, new Callable<List<Poll>>() {
            @Override
            public List<Poll> call() throws Exception {
                // Each run of call() queries again with the same bound _statement, so every
                // emission reflects the current rows.
                final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfName = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "name");
                    final int _cursorIndexOfEventId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
                    final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfUpdatedDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "updated_date");
                    // Sized to the row count, so the list does not grow while rows are added.
                    final List<Poll> _result = new ArrayList<Poll>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final Poll _item;
                        final long _tmpId;
                        _tmpId = _cursor.getLong(_cursorIndexOfId);
                        final String _tmpName;
                        _tmpName = _cursor.getString(_cursorIndexOfName);
                        final long _tmpEventId;
                        _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
                        final Poll.Status _tmpStatus;
                        final int _tmp;
                        _tmp = _cursor.getInt(_cursorIndexOfStatus);
                        _tmpStatus = statusConverter.toStatus(_tmp);
                        final Long _tmp_1;
                        // A NULL updated_date reaches the converter as a null Long instead of 0.
                        if (_cursor.isNull(_cursorIndexOfUpdatedDate)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfUpdatedDate);
                        }
                        final Date _tmpUpdatedDate;
                        _tmpUpdatedDate = dateConverter.toDate(_tmp_1);
                        // The arguments follow the Poll constructor's parameter order: id, name,
                        // event id, status, updated date.
                        _item = new Poll(_tmpId, _tmpName, _tmpEventId, _tmpStatus, _tmpUpdatedDate);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // _statement is shared by every call() and is handed to release() only when this
                // callable is finalized.
                _statement.release();
            }
        });
    }

    @Override
    public Observable<Integer> countPollsByEventAndSession(long eventId, long sessionId) {
        // count(*) yields exactly one row even when no poll matches, so the emitted value is 0
        // rather than null in that case.
        final androidx.room.RoomSQLiteQuery _statement = androidx.room.RoomSQLiteQuery.acquire("select count(*) from polls inner join polls_sessions on polls.id = polls_sessions.poll_id where event_id = ? and session_id = ?", 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, eventId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, sessionId);
        return RxRoom.createObservable(database, false, new String[]{"polls", "polls_sessions"}, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = androidx.room.util.DBUtil.query(database, _statement, false, null);
                try {
                    final Integer _result;
                    // The null branches only cover a cursor with no row or a NULL in column 0.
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
}
