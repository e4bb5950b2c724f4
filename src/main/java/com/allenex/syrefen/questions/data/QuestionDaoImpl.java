/*
 * Stores and reads event-session questions, their likes and per-session question counts through
 * Room, keeping all SQL and column binding in one place. Writes return a Completable that does
 * nothing until subscribed and then runs inside a database transaction. Deletes are soft: they set
 * deleted = 1, and the readers skip those rows. The count and question-list readers return
 * Observables that run their query again whenever a table they name changes, while the latest-date
 * reader runs once per subscription. Every method shares the one database, the one DateConverter
 * and the adapters and statements built in the constructor.
 */
package com.allenex.syrefen.questions.data;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import core.data.database.room.converters.DateConverter;

import io.reactivex.Completable;
import io.reactivex.Maybe;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public final class QuestionDaoImpl implements QuestionCountDao {

    private final RoomDatabase database;

    /**
     * Converts Date values to nullable Long timestamps on write and back to Date on read, so the
     * insert binding and both question readers must use this same instance's conversion.
     */
    private final DateConverter dateConverter = new DateConverter();

    /**
     * Built once in the constructor and reused by every insertQuestion call, so its compiled
     * INSERT statement is shared across subscriptions.
     */
    private final EntityInsertionAdapter<Question> questionInsertionAdapter;

    private final EntityInsertionAdapter<QuestionLike> likeInsertionAdapter;

    private final EntityInsertionAdapter<QuestionCount> countInsertionAdapter;

    /**
     * Compiled once and handed out through acquire/release, so each use must release the statement
     * it acquired.
     */
    private final SharedSQLiteStatement markQuestionDeletedStatement;

    private final SharedSQLiteStatement markLikeDeletedStatement;

    public QuestionDaoImpl(RoomDatabase roomDatabase) {
        this.database = roomDatabase;
        // bind fills placeholders 1 to 14 in exactly the column order listed by createQuery, so
        // adding or moving a column means changing both together.
        this.questionInsertionAdapter = new EntityInsertionAdapter<Question>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement statement, Question question) {
                // The id is always bound as a number, and nullif(?, 0) in the query turns an id of
                // 0 into NULL, so a new Question with id 0 is written without an id of its own,
                // while id 42 is written as 42.
                statement.bindLong(1, question.getId());
                // Each nullable reference field is bound as SQL NULL rather than passed on as a
                // Java null, since the statement's typed bind calls take values only.
                if (question.getServerId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, question.getServerId());
                }
                statement.bindLong(3, question.getEventId());
                statement.bindLong(4, question.getSessionId());
                if (question.getAttendeeId() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindLong(5, question.getAttendeeId());
                }
                if (question.getDeviceId() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindString(6, question.getDeviceId());
                }
                if (question.getBody() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindString(7, question.getBody());
                }
                // Dates go through the shared converter, and a null result is stored as NULL,
                // which getQuestions reads back as a null Date.
                Long createdAt = QuestionDaoImpl.this.dateConverter.toTimestamp(question.getCreatedAt());
                if (createdAt == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindLong(8, createdAt);
                }
                Long updatedAt = QuestionDaoImpl.this.dateConverter.toTimestamp(question.getUpdatedAt());
                if (updatedAt == null) {
                    statement.bindNull(9);
                } else {
                    statement.bindLong(9, updatedAt);
                }
                Long moderatedAt = QuestionDaoImpl.this.dateConverter.toTimestamp(question.getModeratedAt());
                if (moderatedAt == null) {
                    statement.bindNull(10);
                } else {
                    statement.bindLong(10, moderatedAt);
                }
                // Booleans are stored as 1 or 0, and getQuestions reads any nonzero value back as
                // true.
                statement.bindLong(11, question.isAnonymous() ? 1L : 0L);
                statement.bindLong(12, question.isAccepted() ? 1L : 0L);
                statement.bindLong(13, question.isDeleted() ? 1L : 0L);
                statement.bindLong(14, question.isSynced() ? 1L : 0L);
            }

            @Override
            public String createQuery() {
                // INSERT OR REPLACE means a row that clashes on a unique or primary key is removed
                // and replaced, so inserting a Question with an existing id overwrites that row
                // instead of failing.
                return "INSERT OR REPLACE INTO `questions` (`id`,`server_id`,`event_id`,`session_id`,`attendee_id`,`device_id`,`body`,`created_at`,`updated_at`,`moderated_at`,`anonymous`,`accepted`,`deleted`,`synced`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // A like can point at its question by local question_id, by question_server_id, or both,
        // and either may be NULL; getQuestions accepts a match on either link.
        this.likeInsertionAdapter = new EntityInsertionAdapter<QuestionLike>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement statement, QuestionLike questionLike) {
                // As with questions, an id of 0 becomes NULL through nullif in the query.
                statement.bindLong(1, questionLike.getId());
                if (questionLike.getServerId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, questionLike.getServerId());
                }
                if (questionLike.getQuestionId() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindLong(3, questionLike.getQuestionId());
                }
                if (questionLike.getQuestionServerId() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindString(4, questionLike.getQuestionServerId());
                }
                statement.bindLong(5, questionLike.getEventId());
                statement.bindLong(6, questionLike.getSessionId());
                if (questionLike.getAttendeeId() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindLong(7, questionLike.getAttendeeId());
                }
                if (questionLike.getDeviceId() == null) {
                    statement.bindNull(8);
                } else {
                    statement.bindString(8, questionLike.getDeviceId());
                }
                statement.bindLong(9, questionLike.isDeleted() ? 1L : 0L);
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `questions_likes` (`id`,`server_id`,`question_id`,`question_server_id`,`event_id`,`session_id`,`attendee_id`,`device_id`,`deleted`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }
        };
        // All four count fields are bound as plain longs with no NULL handling.
        this.countInsertionAdapter = new EntityInsertionAdapter<QuestionCount>(roomDatabase) {
            @Override
            public void bind(SupportSQLiteStatement statement, QuestionCount questionCount) {
                statement.bindLong(1, questionCount.getId());
                statement.bindLong(2, questionCount.getEventId());
                statement.bindLong(3, questionCount.getSessionId());
                statement.bindLong(4, questionCount.getCount());
            }

            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `questions_count` (`id`,`event_id`,`session_id`,`count`) VALUES (nullif(?, 0),?,?,?)";
            }
        };
        // Only the deleted flag changes, and the row stays in the table, so getQuestions and
        // getLatestAcceptedDate hide it through their deleted = 0 filter.
        this.markQuestionDeletedStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "update questions set deleted = 1 where id = ?";
            }
        };
        this.markLikeDeletedStatement = new SharedSQLiteStatement(roomDatabase) {
            @Override
            public String createQuery() {
                return "update questions_likes set deleted = 1 where id = ?";
            }
        };
    }

    /**
     * Nothing is written when this method returns; the insert runs each time the Completable is
     * subscribed, on whatever scheduler the caller subscribes on.
     */
    @Override
    public Completable insertQuestion(final Question question) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() {
                // setTransactionSuccessful must come before endTransaction for the insert to
                // commit; if insert throws, endTransaction rolls back and the exception becomes
                // the Completable's error.
                QuestionDaoImpl.this.database.beginTransaction();
                try {
                    QuestionDaoImpl.this.questionInsertionAdapter.insert(question);
                    QuestionDaoImpl.this.database.setTransactionSuccessful();
                } finally {
                    QuestionDaoImpl.this.database.endTransaction();
                }
                // The Callable is typed Void, so null is the only value it can return.
                return null;
            }
        });
    }

    /**
     * Works like insertQuestion, with the same deferred start and transaction handling, but for a
     * like row.
     */
    @Override
    public Completable insertLike(final QuestionLike like) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() {
                QuestionDaoImpl.this.database.beginTransaction();
                try {
                    QuestionDaoImpl.this.likeInsertionAdapter.insert(like);
                    QuestionDaoImpl.this.database.setTransactionSuccessful();
                } finally {
                    QuestionDaoImpl.this.database.endTransaction();
                }
                return null;
            }
        });
    }

    /**
     * Works like insertQuestion, but for a per-session count row, which INSERT OR REPLACE
     * overwrites when the keys clash.
     */
    @Override
    public Completable insertCount(final QuestionCount count) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() {
                QuestionDaoImpl.this.database.beginTransaction();
                try {
                    QuestionDaoImpl.this.countInsertionAdapter.insert(count);
                    QuestionDaoImpl.this.database.setTransactionSuccessful();
                } finally {
                    QuestionDaoImpl.this.database.endTransaction();
                }
                return null;
            }
        });
    }

    /**
     * Marks the question deleted instead of removing it; an id that matches no row updates zero
     * rows and still completes normally.
     */
    @Override
    public Completable deleteQuestion(final long id) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() {
                // The shared statement is acquired and bound before the transaction opens, and it
                // is released in the finally block after endTransaction, so it is returned even
                // when the update fails.
                SupportSQLiteStatement statement = QuestionDaoImpl.this.markQuestionDeletedStatement.acquire();
                statement.bindLong(1, id);
                QuestionDaoImpl.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    QuestionDaoImpl.this.database.setTransactionSuccessful();
                    return null;
                } finally {
                    QuestionDaoImpl.this.database.endTransaction();
                    QuestionDaoImpl.this.markQuestionDeletedStatement.release(statement);
                }
            }
        });
    }

    /**
     * Same steps as deleteQuestion, applied to the likes table, so a removed like stops counting
     * in getQuestions' likes_count.
     */
    @Override
    public Completable deleteLike(final long id) {
        return Completable.fromCallable(new Callable<Void>() {
            @Override
            public Void call() {
                SupportSQLiteStatement statement = QuestionDaoImpl.this.markLikeDeletedStatement.acquire();
                statement.bindLong(1, id);
                QuestionDaoImpl.this.database.beginTransaction();
                try {
                    statement.executeUpdateDelete();
                    QuestionDaoImpl.this.database.setTransactionSuccessful();
                    return null;
                } finally {
                    QuestionDaoImpl.this.database.endTransaction();
                    QuestionDaoImpl.this.markLikeDeletedStatement.release(statement);
                }
            }
        });
    }

    @Override
    public Observable<Integer> getQuestionsCount(long eventId, long sessionId) {
        // The query is acquired and bound once, when this method is called, and the same bound
        // query is reused by every rerun of the Callable below.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select count from questions_count where event_id = ? and session_id = ?", 2);
        query.bindLong(1, eventId);
        query.bindLong(2, sessionId);
        // Room runs the Callable again whenever questions_count changes, so subscribers get a new
        // value after each insertCount.
        return RxRoom.createObservable(this.database, false, new String[]{"questions_count"}, new Callable<Integer>() {
            @Override
            protected void finalize() {
                query.release();
            }

            @Override
            public Integer call() {
                Cursor cursor = DBUtil.query(QuestionDaoImpl.this.database, query, false, null);
                try {
                    // Yields null when no row matches the event and session, or when the stored
                    // count is NULL; otherwise it is the first matching row's count.
                    return cursor.moveToFirst() && !cursor.isNull(0) ? Integer.valueOf(cursor.getInt(0)) : null;
                } finally {
                    cursor.close();
                }
            }
        });
    }

    /**
     * The list holds non-deleted, accepted questions for one event session, each paired with its
     * live like count and the matching like's id, if there is one.
     */
    @Override
    public Observable<List<QuestionWithLikes>> getQuestions(long eventId, long sessionId, Long filterAttendee) {
        // The first placeholder feeds the like_id subquery, and the second and third filter the
        // event and session. The order puts unsynced rows (synced 0) first, then sorts newest
        // first by moderated_at, or created_at when moderated_at is NULL, then by created_at and
        // id as tie-breakers. For example, an unsynced question created an hour ago comes before a
        // synced one moderated a minute ago.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n    select questions.*,\n     (\n        select count(*)\n        from questions_likes as likes\n        where likes.deleted = 0\n        and ((likes.question_id is not null and likes.question_id = questions.id) or (likes.question_server_id is not null and likes.question_server_id = questions.server_id))\n     ) as likes_count,\n     (\n        select likes.id\n        from questions_likes as likes\n        where likes.deleted = 0\n        and ((likes.question_id is not null and likes.question_id = questions.id) or (likes.question_server_id is not null and likes.question_server_id = questions.server_id))\n        and ((likes.attendee_id is not null and likes.attendee_id = ?) or (likes.attendee_id is null and likes.device_id = questions.device_id))\n     ) as like_id\n    from questions\n    where event_id = ? and session_id = ? and deleted = 0 and accepted = 1\n    order by\n      synced asc, \n      ifnull(moderated_at, created_at) desc, \n      created_at desc, \n      id desc\n    ", 3);
        // When filterAttendee is null, likes.attendee_id = NULL is never true in SQL, so like_id
        // can only come from the branch that matches a like with no attendee on the question's
        // device_id.
        if (filterAttendee == null) {
            query.bindNull(1);
        } else {
            query.bindLong(1, filterAttendee);
        }
        query.bindLong(2, eventId);
        query.bindLong(3, sessionId);
        // Both tables are observed, so inserting or soft-deleting either a question or a like
        // emits a fresh list.
        return RxRoom.createObservable(this.database, false, new String[]{"questions_likes", "questions"}, new Callable<List<QuestionWithLikes>>() {
            @Override
            protected void finalize() {
                query.release();
            }

            @Override
            public List<QuestionWithLikes> call() {
                Cursor cursor = DBUtil.query(QuestionDaoImpl.this.database, query, false, null);
                try {
                    // Column positions are looked up by name on each run, and a missing column
                    // throws instead of reading the wrong field.
                    int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "id");
                    int serverIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "server_id");
                    int eventIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "event_id");
                    int sessionIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "session_id");
                    int attendeeIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "attendee_id");
                    int deviceIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "device_id");
                    int bodyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "body");
                    int createdAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "created_at");
                    int updatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updated_at");
                    int moderatedAtIndex = CursorUtil.getColumnIndexOrThrow(cursor, "moderated_at");
                    int anonymousIndex = CursorUtil.getColumnIndexOrThrow(cursor, "anonymous");
                    int acceptedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "accepted");
                    int deletedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "deleted");
                    int syncedIndex = CursorUtil.getColumnIndexOrThrow(cursor, "synced");
                    int likesCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "likes_count");
                    int likeIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "like_id");
                    // The list is sized from the cursor's row count, so it needs no resizing while
                    // rows are added.
                    List<QuestionWithLikes> result = new ArrayList<>(cursor.getCount());
                    while (cursor.moveToNext()) {
                        // likes_count comes from count(*), which is never NULL, so it reads as 0
                        // for a question with no live likes.
                        int likesCount = cursor.getInt(likesCountIndex);
                        // like_id is NULL when the subquery finds no like for the attendee or
                        // device, and in that case it is kept as a null Long.
                        Long likeId = cursor.isNull(likeIdIndex) ? null : cursor.getLong(likeIdIndex);
                        Question question;
                        // A row whose question columns are all null carries no question
                        if (cursor.isNull(idIndex) && cursor.isNull(serverIdIndex) && cursor.isNull(eventIdIndex)
                                && cursor.isNull(sessionIdIndex) && cursor.isNull(attendeeIdIndex)
                                && cursor.isNull(deviceIdIndex) && cursor.isNull(bodyIndex)
                                && cursor.isNull(createdAtIndex) && cursor.isNull(updatedAtIndex)
                                && cursor.isNull(moderatedAtIndex) && cursor.isNull(anonymousIndex)
                                && cursor.isNull(acceptedIndex) && cursor.isNull(deletedIndex)
                                && cursor.isNull(syncedIndex)) {
                            question = null;
                        } else {
                            // id, event_id and session_id are read as primitives, while
                            // attendee_id and the timestamps keep NULL as null through the isNull
                            // checks below.
                            long id = cursor.getLong(idIndex);
                            String serverId = cursor.getString(serverIdIndex);
                            long questionEventId = cursor.getLong(eventIdIndex);
                            long questionSessionId = cursor.getLong(sessionIdIndex);
                            Long attendeeId = cursor.isNull(attendeeIdIndex) ? null : Long.valueOf(cursor.getLong(attendeeIdIndex));
                            String deviceId = cursor.getString(deviceIdIndex);
                            String body = cursor.getString(bodyIndex);
                            Long createdAtValue = cursor.isNull(createdAtIndex) ? null : Long.valueOf(cursor.getLong(createdAtIndex));
                            Date createdAt = QuestionDaoImpl.this.dateConverter.toDate(createdAtValue);
                            Long updatedAtValue = cursor.isNull(updatedAtIndex) ? null : Long.valueOf(cursor.getLong(updatedAtIndex));
                            Date updatedAt = QuestionDaoImpl.this.dateConverter.toDate(updatedAtValue);
                            Long moderatedAtValue = cursor.isNull(moderatedAtIndex) ? null : Long.valueOf(cursor.getLong(moderatedAtIndex));
                            Date moderatedAt = QuestionDaoImpl.this.dateConverter.toDate(moderatedAtValue);
                            // Any nonzero stored value counts as true, matching the 1 or 0 written
                            // by the insertion adapter.
                            boolean anonymous = cursor.getInt(anonymousIndex) != 0;
                            boolean accepted = cursor.getInt(acceptedIndex) != 0;
                            boolean deleted = cursor.getInt(deletedIndex) != 0;
                            boolean synced = cursor.getInt(syncedIndex) != 0;
                            question = new Question(id, serverId, questionEventId, questionSessionId, attendeeId, deviceId, body, createdAt, updatedAt, moderatedAt, anonymous, accepted, deleted, synced);
                        }
                        // Each row produces one entry, whose question may be null when the
                        // all-null check above matched.
                        result.add(new QuestionWithLikes(question, likesCount, likeId));
                    }
                    return result;
                } finally {
                    cursor.close();
                }
            }
        });
    }

    /**
     * Reports the created_at of the newest non-deleted, accepted question for one event session,
     * using the same filter as getQuestions.
     */
    @Override
    public Maybe<Date> getLatestAcceptedDate(long eventId, long sessionId) {
        // Ordering by created_at descending puts the newest date on the first row, which is the
        // only row call reads.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("\n    select created_at\n    from questions\n    where event_id = ?\n    and session_id = ?\n    and deleted = 0\n    and accepted = 1\n    order by created_at desc\n    ", 2);
        query.bindLong(1, eventId);
        query.bindLong(2, sessionId);
        // Unlike the observable readers, this runs the query once per subscription and does not
        // react to later table changes; returning null lets the Maybe complete with no value.
        return Maybe.fromCallable(new Callable<Date>() {
            @Override
            protected void finalize() {
                query.release();
            }

            @Override
            public Date call() {
                Cursor cursor = DBUtil.query(QuestionDaoImpl.this.database, query, false, null);
                try {
                    Long createdAt = null;
                    // With no matching rows the result is null; a first row whose created_at is
                    // NULL passes null to the converter.
                    if (cursor.moveToFirst()) {
                        if (!cursor.isNull(0)) {
                            createdAt = Long.valueOf(cursor.getLong(0));
                        }
                        return QuestionDaoImpl.this.dateConverter.toDate(createdAt);
                    }
                    return null;
                } finally {
                    cursor.close();
                }
            }
        });
    }
}
