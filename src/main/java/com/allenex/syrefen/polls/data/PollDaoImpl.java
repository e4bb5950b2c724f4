package com.allenex.syrefen.polls.data;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.b;
import androidx.room.c;
import androidx.room.m_2;
import androidx.room.p;

import f.r.a.f_2;

import io.reactivex.n;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.l_2;

/**
 * Reads and writes polls and their session links through the polls and polls_sessions tables.
 */
public final class PollDaoImpl implements PollDao {
    private final Poll.PollStatusConverter statusConverter = new Poll.PollStatusConverter();
    private final i.d.a.a.a.b dateConverter = new i.d.a.a.a.b();
    private final RoomDatabase database;
    private final c<Poll> pollInsertionAdapter;
    private final c<PollSession> sessionInsertionAdapter;
    private final b<Poll> pollDeletionAdapter;

    public PollDaoImpl(RoomDatabase database) {
        this.database = database;
        pollInsertionAdapter = new c<Poll>(database) {
            @Override
            public String c() {
                return "INSERT OR REPLACE INTO `polls` (`id`,`name`,`event_id`,`status`,`updated_date`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void a(f_2 stmt, Poll value) {
                stmt.bindLong(1, value.getId());
                // A null name is bound as SQL NULL. The polls table declares name NOT NULL, so
                // such a row fails on insert.
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                stmt.bindLong(3, value.getEventId());
                // Status is stored as the integer from fromStatus, and reads turn it back with
                // toStatus, so the two conversions must stay inverse.
                stmt.bindLong(4, statusConverter.fromStatus(value.getStatus()));
                final Long _tmp;
                _tmp = dateConverter.a(value.getUpdatedDate());
                // A date that converts to null is bound as NULL, which the NOT NULL updated_date
                // column rejects.
                if (_tmp == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindLong(5, _tmp);
                }
            }
        };
        sessionInsertionAdapter = new c<PollSession>(database) {
            @Override
            public String c() {
                // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns the next
                // AUTOINCREMENT id. A nonzero id, such as 7, replaces any existing row with id 7.
                return "INSERT OR REPLACE INTO `polls_sessions` (`id`,`poll_id`,`session_id`) VALUES (nullif(?, 0),?,?)";
            }

            @Override
            public void a(f_2 stmt, PollSession value) {
                stmt.bindLong(1, value.getId());
                stmt.bindLong(2, value.getPollId());
                stmt.bindLong(3, value.getSessionId());
            }
        };
        pollDeletionAdapter = new b<Poll>(database) {
            @Override
            public String c() {
                return "DELETE FROM `polls` WHERE `id` = ?";
            }

            @Override
            public void a(f_2 stmt, Poll value) {
                stmt.bindLong(1, value.getId());
            }
        };
        new p(database) {
            @Override
            public String c() {
                return "delete from polls where event_id = ?";
            }
        };
    }

    @Override
    public void insert(Iterable<Poll> polls) {
        // m() is reached only after every element is written, and e() runs in finally even when
        // one element throws. The same bracket is used by delete and insertSessions.
        database.b();
        database.c();
        try {
            pollInsertionAdapter.a(polls);
            database.m();
        } finally {
            database.e();
        }
    }

    @Override
    public void delete(Iterable<Poll> polls) {
        database.b();
        database.c();
        try {
            pollDeletionAdapter.a(polls);
            database.m();
        } finally {
            database.e();
        }
    }

    @Override
    public void insertSessions(Iterable<PollSession> pollSessions) {
        database.b();
        database.c();
        try {
            sessionInsertionAdapter.a(pollSessions);
            database.m();
        } finally {
            database.e();
        }
    }

    @Override
    public void runInTransaction(kotlin.jvm.b.d<? super PollDao, l_2> body) {
        // body runs inside the c()/e() bracket, so all of its dao calls share it. m() is skipped
        // if body throws.
        database.c();
        try {
            PollDao.DefaultImpls.runInTransaction(this, body);
            database.m();
        } finally {
            database.e();
        }
    }

    @Override
    public n<List<Poll>> getPollsByEventAndSession(long eventId, long sessionId) {
        // Sorted by the stored status integer ascending, then by name ignoring case. For example,
        // "beta" comes before "Gamma" because upper() compares "BETA" with "GAMMA".
        final androidx.room.l_2 _statement = androidx.room.l_2.b("select polls.id, name, event_id, status, updated_date from polls inner join polls_sessions on polls.id = polls_sessions.poll_id where event_id = ? and session_id = ? order by status asc, upper(name)", 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, eventId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, sessionId);
        return m_2.b(database, false, new String[]{"polls", "polls_sessions"}, new Callable<List<Poll>>() {
            @Override
            public List<Poll> call() throws Exception {
                final Cursor _cursor = androidx.room.s.c.a(database, _statement, false, null);
                try {
                    final int _cursorIndexOfId = androidx.room.s.b.a(_cursor, "id");
                    final int _cursorIndexOfName = androidx.room.s.b.a(_cursor, "name");
                    final int _cursorIndexOfEventId = androidx.room.s.b.a(_cursor, "event_id");
                    final int _cursorIndexOfStatus = androidx.room.s.b.a(_cursor, "status");
                    final int _cursorIndexOfUpdatedDate = androidx.room.s.b.a(_cursor, "updated_date");
                    // An empty cursor gives an empty list, never null.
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
                        // NULL is checked first so that a missing date reaches the converter as
                        // null rather than being read as a number.
                        if (_cursor.isNull(_cursorIndexOfUpdatedDate)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfUpdatedDate);
                        }
                        final Date _tmpUpdatedDate;
                        _tmpUpdatedDate = dateConverter.a(_tmp_1);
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
                // _statement is shared by every call() and is handed to a() only when this
                // callable is finalized.
                _statement.a();
            }
        });
    }

    @Override
    public n<Integer> countPollsByEventAndSession(long eventId, long sessionId) {
        final androidx.room.l_2 _statement = androidx.room.l_2.b("select count(*) from polls inner join polls_sessions on polls.id = polls_sessions.poll_id where event_id = ? and session_id = ?", 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, eventId);
        _argIndex = 2;
        _statement.bindLong(_argIndex, sessionId);
        return m_2.b(database, false, new String[]{"polls", "polls_sessions"}, new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                final Cursor _cursor = androidx.room.s.c.a(database, _statement, false, null);
                try {
                    final Integer _result;
                    // count(*) always yields exactly one non-null row, which is 0 when nothing
                    // matches. The null results arise only if the cursor has no row at all.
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
                _statement.a();
            }
        });
    }
}
