/*
 * Stores and reads Event rows in the SQLite table `events` through Room, implementing EventsDao.
 * Writes go through two statements defined in the constructor: an insert-or-replace adapter that
 * binds all 23 columns of an Event, and a shared delete-all statement, each run inside its own
 * transaction. Reads bind their arguments into a pooled RoomSQLiteQuery when the method is called,
 * then hand a Callable to RxJava, so the SELECT only runs when the returned Single or Maybe is
 * subscribed to, on the subscribing thread. The converter fields are shared by both paths: each
 * non-primitive column is written with a converter's toInt or toTimestamp and read back with the
 * same converter's fromInt or toDate. runInTransaction brackets a caller's block of DAO calls in
 * one outer transaction.
 */
package com.allenex.syrefen.multievent.data;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.allenex.syrefen.Color;
import com.allenex.syrefen.api.common.entities.Theme;
import com.allenex.syrefen.multievent.data.util.ColorConverter;
import core.data.database.room.converters.DateConverter;
import com.allenex.syrefen.multievent.data.util.ThemeConverter;

import io.reactivex.Maybe;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * All four read methods map rows into Event the same way, by column name, and the insert binds the
 * same 23 columns by position. Adding or moving a column therefore means changing the insert
 * binding, createQuery and all four read loops together.
 */
public final class RoomEventDao implements EventsDao {
    /**
     * One instance of each converter serves every insert and every read of this DAO, so the
     * encoding used to store a value is the one used to decode it.
     */
    private final DateConverter dateConverter = new DateConverter();
    private final ThemeConverter themeConverter = new ThemeConverter();
    private final ColorConverter colorConverter = new ColorConverter();
    /**
     * The registration and ready state converters are nested in Event; their int codes are bound
     * at positions 19 and 20 of the insert and decoded for each row in every read.
     */
    private final Event.RegistrationState.RegistrationStateConverter registrationStateConverter = new Event.RegistrationState.RegistrationStateConverter();
    private final Event.ReadyState.ReadyStateConverter readyStateConverter = new Event.ReadyState.ReadyStateConverter();
    /**
     * Database that owns the connection and the transactions. Every statement and pooled query
     * below is created against it, and every begin, success mark and end goes through it.
     */
    private final RoomDatabase __db;
    /**
     * Built once and reused by every insertAll call; it prepares the INSERT from createQuery and
     * calls bind once for each Event it writes.
     */
    private final EntityInsertionAdapter<Event> __insertionAdapter ;
    /**
     * Holds the delete-all statement. deleteAll must acquire it before use and release it
     * afterwards so that later calls can reuse it.
     */
    private final SharedSQLiteStatement __deleteAdapter ;

    /**
     * Stores the database and defines the two write statements. The read methods build their
     * queries per call instead, because their bound arguments differ from call to call.
     */
    public RoomEventDao(final RoomDatabase __db) {
        this.__db = __db;
        // Anonymous subclass whose bind and createQuery together define the stored row layout;
        // bind runs once per Event and fills every parameter of the statement.
        this.__insertionAdapter = new EntityInsertionAdapter<Event>(__db) {
            @Override
            public void bind(final SupportSQLiteStatement stmt, final Event value) {
                // Parameter positions 1 to 23 follow the column order in createQuery exactly; for
                // example position 9 is `startDate` and position 11 is `theme`. Moving a column in
                // one place but not the other stores values in the wrong columns. The id is bound
                // as a plain long; the nullif in createQuery decides what a 0 becomes.
                stmt.bindLong(1, value.getId());
                // Nullable reference fields get an explicit NULL binding, because the statement's
                // bindString and bindLong take no null. The same branch repeats for every String,
                // Long and Integer column below.
                if (value.getUuid() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getUuid());
                }
                if (value.getEventId() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindLong(3, value.getEventId());
                }
                if (value.getEventPublicId() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getEventPublicId());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getTitle());
                }
                if (value.getPlace() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getPlace());
                }
                if (value.getDescription() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getDescription());
                }
                if (value.getStatus() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getStatus());
                }
                // Dates are first turned into a nullable Long by the shared converter. A null
                // result is bound as NULL and any other value as an integer, and reads test isNull
                // before handing the value back to toDate.
                final Long _tmp = dateConverter.toTimestamp(value.getStartDate());
                if (_tmp == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindLong(9, _tmp);
                }
                final Long _tmp_1 = dateConverter.toTimestamp(value.getEndDate());
                if (_tmp_1 == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindLong(10, _tmp_1);
                }
                // Theme is bound straight from the converter with no null branch, so the `theme`
                // column always receives whatever integer toInt produces.
                stmt.bindLong(11, themeConverter.toInt(value.getTheme()));
                // When the converter yields null, `color` is stored as NULL. Reads test isNull
                // before calling fromInt, so the null comes back as null.
                final Integer _tmp_2 = colorConverter.toInt(value.getColor());
                if (_tmp_2 == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindLong(12, _tmp_2);
                }
                if (value.getIconUrl() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getIconUrl());
                }
                if (value.getBackgroundUrl() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getBackgroundUrl());
                }
                if (value.getThumbnailUrl() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getThumbnailUrl());
                }
                if (value.getRegistrationLink() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getRegistrationLink());
                }
                if (value.getOpenButtonTitle() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getOpenButtonTitle());
                }
                if (value.getRegisterButtonTitle() == null) {
                    stmt.bindNull(18);
                } else {
                    stmt.bindString(18, value.getRegisterButtonTitle());
                }
                // Both state enums are stored as the integer codes their converters return, with
                // no null branch, like theme at position 11.
                stmt.bindLong(19, registrationStateConverter.toInt(value.getRegistrationState()));
                stmt.bindLong(20, readyStateConverter.toInt(value.getReadyState()));
                // Booleans are stored as 1 for true and 0 for false. The read side treats any
                // nonzero value as true, so a stored 2 would also read back as true.
                final int _tmp_3 = value.getHidden() ? 1 : 0;
                stmt.bindLong(21, _tmp_3);
                final int _tmp_4 = value.getHideDate() ? 1 : 0;
                stmt.bindLong(22, _tmp_4);
                // Position 23 reuses the color converter, so `backgroundDominantColor` has the
                // same integer encoding and the same NULL handling as `color` at position 12.
                final Integer _tmp_5 = colorConverter.toInt(value.getBackgroundDominantColor());
                if (_tmp_5 == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindLong(23, _tmp_5);
                }
            }

            @Override
            public String createQuery() {
                // With INSERT OR REPLACE, a row that clashes with an existing one on a unique or
                // primary key replaces it instead of failing the batch. nullif(?, 0) turns a bound
                // id of 0 into NULL, so an Event with id 0 is written with a NULL id; if `id` is
                // an integer primary key, SQLite then assigns one. Any other id is written as
                // given.
                return "INSERT OR REPLACE INTO `events` (`id`,`uuid`,`eventId`,`eventPublicId`,`title`,`place`,`description`,`status`,`startDate`,`endDate`,`theme`,`color`,`iconUrl`,`backgroundUrl`,`thumbnailUrl`,`registrationLink`,`openButtonTitle`,`registerButtonTitle`,`registrationState`,`readyState`,`hidden`,`hideDate`,`backgroundDominantColor`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }
        };
        // Shared statement for deleteAll. SharedSQLiteStatement keeps one prepared copy and hands
        // it out through acquire and release.
        this.__deleteAdapter = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                // There is no WHERE clause, so every row is removed, including rows with a NULL
                // eventId that getAllEvents and searchEvents never return.
                return "delete from events";
            }
        };
    }

    @Override
    public void insertAll(final Collection<Event> events) {
        // Lets Room throw before any work starts if this blocking write is called from inside one
        // of its suspending transactions.
        this.__db.assertNotSuspendingTransaction();
        // All events are written in one transaction. If the adapter throws on any element,
        // setTransactionSuccessful is skipped and endTransaction rolls back every row already
        // inserted in this call, so a batch lands whole or not at all.
        this.__db.beginTransaction();
        try {
            // The adapter binds and executes once per element, in the collection's iteration
            // order. If two elements clash on a key, the later one wins because of the REPLACE
            // rule. An empty collection just commits an empty transaction.
            this.__insertionAdapter.insert(events);
            // Reached only when every insert succeeded; without this mark the endTransaction below
            // would discard the batch.
            this.__db.setTransactionSuccessful();
        } finally {
            // endTransaction sits in finally so the transaction is always closed, and it commits
            // only if the success mark was set.
            this.__db.endTransaction();
        }
    }

    @Override
    public Single<List<Event>> getAllEvents() {
        // Rows with a NULL eventId are excluded: they stay in the table but are never listed here.
        // There is no ORDER BY, so the list order is whatever SQLite returns.
        final String _sql = "select * from events where eventId is not null";
        // acquire takes a query object from Room's shared pool, sized for 0 bound arguments. It
        // goes back to the pool in finalize below, not after the query runs.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // Nothing runs yet. createSingle wraps the Callable, so the SELECT executes when the
        // Single is subscribed, on the subscribing thread, and an exception from call() reaches
        // the subscriber as an error.
        return RxRoom.createSingle(new Callable<List<Event>>() {
            @Override
            public List<Event> call() throws Exception {
                // Queries this DAO's database on the current thread. The cursor must be closed,
                // and the finally below does that even when mapping a row throws.
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    // Column positions are looked up once by name before the loop, so the per-row
                    // reads use plain indices. If the result lacks any of these 23 columns, this
                    // throws and the Single fails instead of emitting partial data.
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
                    final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
                    final int _cursorIndexOfEventPublicId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventPublicId");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
                    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
                    final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
                    final int _cursorIndexOfTheme = CursorUtil.getColumnIndexOrThrow(_cursor, "theme");
                    final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
                    final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
                    final int _cursorIndexOfBackgroundUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundUrl");
                    final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
                    final int _cursorIndexOfRegistrationLink = CursorUtil.getColumnIndexOrThrow(_cursor, "registrationLink");
                    final int _cursorIndexOfOpenButtonTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "openButtonTitle");
                    final int _cursorIndexOfRegisterButtonTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "registerButtonTitle");
                    final int _cursorIndexOfRegistrationState = CursorUtil.getColumnIndexOrThrow(_cursor, "registrationState");
                    final int _cursorIndexOfReadyState = CursorUtil.getColumnIndexOrThrow(_cursor, "readyState");
                    final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
                    final int _cursorIndexOfHideDate = CursorUtil.getColumnIndexOrThrow(_cursor, "hideDate");
                    final int _cursorIndexOfBackgroundDominantColor = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundDominantColor");
                    // The capacity is the cursor's row count, so the list does not grow while it
                    // fills. An empty result gives an empty list, never null, and a Single cannot
                    // emit null.
                    final List<Event> _result = new ArrayList<Event>(_cursor.getCount());
                    // The cursor starts before the first row, so moveToNext visits every row, the
                    // first included, exactly once.
                    while(_cursor.moveToNext()) {
                        final Event _item;
                        final int _tmpId;
                        // id is read as an int with no NULL test. eventId just below has to tell
                        // NULL apart from a number, so it checks isNull first.
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpUuid;
                        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                        final Long _tmpEventId;
                        // getLong cannot return null, so nullable numeric columns test isNull
                        // first. A NULL eventId becomes a null Long here instead of a number.
                        if (_cursor.isNull(_cursorIndexOfEventId)) {
                            _tmpEventId = null;
                        } else {
                            _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
                        }
                        final String _tmpEventPublicId;
                        _tmpEventPublicId = _cursor.getString(_cursorIndexOfEventPublicId);
                        final String _tmpTitle;
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        final String _tmpPlace;
                        _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
                        final String _tmpDescription;
                        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        final String _tmpStatus;
                        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                        final Long _tmp;
                        if (_cursor.isNull(_cursorIndexOfStartDate)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfStartDate);
                        }
                        final Date _tmpStartDate;
                        // Decoding goes through the same dateConverter instance used for binding,
                        // and null is passed on when the column was NULL. endDate below follows
                        // the same path.
                        _tmpStartDate = dateConverter.toDate(_tmp);
                        final Long _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfEndDate)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfEndDate);
                        }
                        final Date _tmpEndDate;
                        _tmpEndDate = dateConverter.toDate(_tmp_1);
                        final int _tmp_2;
                        // Theme and the two state columns are read as primitive ints with no NULL
                        // test, to match the insert side, which binds a number for them every
                        // time.
                        _tmp_2 = _cursor.getInt(_cursorIndexOfTheme);
                        final Theme _tmpTheme;
                        _tmpTheme = themeConverter.fromInt(_tmp_2);
                        final Integer _tmp_3;
                        // Color keeps its NULL: isNull is checked so that fromInt gets null
                        // instead of an integer, matching the NULL binding at position 12 of the
                        // insert.
                        if (_cursor.isNull(_cursorIndexOfColor)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getInt(_cursorIndexOfColor);
                        }
                        final Color _tmpColor;
                        _tmpColor = colorConverter.fromInt(_tmp_3);
                        final String _tmpIconUrl;
                        _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                        final String _tmpBackgroundUrl;
                        _tmpBackgroundUrl = _cursor.getString(_cursorIndexOfBackgroundUrl);
                        final String _tmpThumbnailUrl;
                        _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
                        final String _tmpRegistrationLink;
                        _tmpRegistrationLink = _cursor.getString(_cursorIndexOfRegistrationLink);
                        final String _tmpOpenButtonTitle;
                        _tmpOpenButtonTitle = _cursor.getString(_cursorIndexOfOpenButtonTitle);
                        final String _tmpRegisterButtonTitle;
                        _tmpRegisterButtonTitle = _cursor.getString(_cursorIndexOfRegisterButtonTitle);
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfRegistrationState);
                        final Event.RegistrationState _tmpRegistrationState;
                        _tmpRegistrationState = registrationStateConverter.fromInt(_tmp_4);
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfReadyState);
                        final Event.ReadyState _tmpReadyState;
                        _tmpReadyState = readyStateConverter.fromInt(_tmp_5);
                        final boolean _tmpHidden;
                        final int _tmp_6;
                        _tmp_6 = _cursor.getInt(_cursorIndexOfHidden);
                        // Any nonzero integer decodes as true, the reverse of the 1 or 0 written
                        // by bind. hideDate below uses the same rule.
                        _tmpHidden = _tmp_6 != 0;
                        final boolean _tmpHideDate;
                        final int _tmp_7;
                        _tmp_7 = _cursor.getInt(_cursorIndexOfHideDate);
                        _tmpHideDate = _tmp_7 != 0;
                        final Integer _tmp_8;
                        if (_cursor.isNull(_cursorIndexOfBackgroundDominantColor)) {
                            _tmp_8 = null;
                        } else {
                            _tmp_8 = _cursor.getInt(_cursorIndexOfBackgroundDominantColor);
                        }
                        final Color _tmpBackgroundDominantColor;
                        _tmpBackgroundDominantColor = colorConverter.fromInt(_tmp_8);
                        // The arguments follow the INSERT column order, 23 in all. Because title
                        // and place are both Strings, swapping those two here would still compile
                        // and would quietly exchange the two values on every Event.
                        _item = new Event(_tmpId,_tmpUuid,_tmpEventId,_tmpEventPublicId,_tmpTitle,_tmpPlace,_tmpDescription,_tmpStatus,_tmpStartDate,_tmpEndDate,_tmpTheme,_tmpColor,_tmpIconUrl,_tmpBackgroundUrl,_tmpThumbnailUrl,_tmpRegistrationLink,_tmpOpenButtonTitle,_tmpRegisterButtonTitle,_tmpRegistrationState,_tmpReadyState,_tmpHidden,_tmpHideDate,_tmpBackgroundDominantColor);
                        _result.add(_item);
                    }
                    // Each Event has already copied its values out of the cursor, so the list
                    // stays valid after finally closes it.
                    return _result;
                } finally {
                    // Closing in finally releases the cursor whether the loop finished or a
                    // converter threw partway through.
                    _cursor.close();
                }
            }

            // Returns the pooled query once the callable is collected
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }

    @Override
    public Single<List<Event>> getEventsByUuids(final Collection<String> uuids) {
        // The SQL text depends on how many uuids are given, so it is assembled per call instead of
        // being a constant.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("select ");
        _stringBuilder.append("*");
        _stringBuilder.append(" from events where uuid in(");
        final int _inputSize = uuids.size();
        // Appends one placeholder per uuid, comma separated; for three uuids the SQL becomes
        // `select * from events where uuid in(?,?,?)`. An empty collection yields `in()`, which
        // SQLite accepts and which matches no rows, so the Single emits an empty list.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // There is one bound argument per uuid and none besides, and the pooled query must be
        // acquired with exactly this count; for 3 uuids, 3 slots.
        final int _argCount = 0 + _inputSize;
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
        int _argIndex = 1;
        // Bindings are made now, while the method runs, so changing the collection after the call
        // does not change what the Single later queries. Indices start at 1, as SQL parameters do.
        for (String _item : uuids) {
            // A null uuid is bound as NULL, and `uuid in(NULL)` is never true in SQL, so null
            // entries match nothing. Duplicate uuids still return each matching row once, because
            // IN only tests membership.
            if (_item == null) {
                _statement.bindNull(_argIndex);
            } else {
                _statement.bindString(_argIndex, _item);
            }
            _argIndex++;
        }
        // Unlike getAllEvents, this query does not filter on eventId, so a row with a NULL eventId
        // is returned when its uuid matches.
        return RxRoom.createSingle(new Callable<List<Event>>() {
            @Override
            public List<Event> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
                    final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
                    final int _cursorIndexOfEventPublicId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventPublicId");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
                    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
                    final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
                    final int _cursorIndexOfTheme = CursorUtil.getColumnIndexOrThrow(_cursor, "theme");
                    final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
                    final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
                    final int _cursorIndexOfBackgroundUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundUrl");
                    final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
                    final int _cursorIndexOfRegistrationLink = CursorUtil.getColumnIndexOrThrow(_cursor, "registrationLink");
                    final int _cursorIndexOfOpenButtonTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "openButtonTitle");
                    final int _cursorIndexOfRegisterButtonTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "registerButtonTitle");
                    final int _cursorIndexOfRegistrationState = CursorUtil.getColumnIndexOrThrow(_cursor, "registrationState");
                    final int _cursorIndexOfReadyState = CursorUtil.getColumnIndexOrThrow(_cursor, "readyState");
                    final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
                    final int _cursorIndexOfHideDate = CursorUtil.getColumnIndexOrThrow(_cursor, "hideDate");
                    final int _cursorIndexOfBackgroundDominantColor = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundDominantColor");
                    // Row order follows SQLite, not the order of the given uuids. Uuids with no
                    // row are simply absent, so the list can be shorter than the input.
                    final List<Event> _result = new ArrayList<Event>(_cursor.getCount());
                    while(_cursor.moveToNext()) {
                        final Event _item_1;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpUuid;
                        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                        final Long _tmpEventId;
                        if (_cursor.isNull(_cursorIndexOfEventId)) {
                            _tmpEventId = null;
                        } else {
                            _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
                        }
                        final String _tmpEventPublicId;
                        _tmpEventPublicId = _cursor.getString(_cursorIndexOfEventPublicId);
                        final String _tmpTitle;
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        final String _tmpPlace;
                        _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
                        final String _tmpDescription;
                        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        final String _tmpStatus;
                        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                        final Long _tmp;
                        if (_cursor.isNull(_cursorIndexOfStartDate)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfStartDate);
                        }
                        final Date _tmpStartDate;
                        _tmpStartDate = dateConverter.toDate(_tmp);
                        final Long _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfEndDate)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfEndDate);
                        }
                        final Date _tmpEndDate;
                        _tmpEndDate = dateConverter.toDate(_tmp_1);
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfTheme);
                        final Theme _tmpTheme;
                        _tmpTheme = themeConverter.fromInt(_tmp_2);
                        final Integer _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfColor)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getInt(_cursorIndexOfColor);
                        }
                        final Color _tmpColor;
                        _tmpColor = colorConverter.fromInt(_tmp_3);
                        final String _tmpIconUrl;
                        _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                        final String _tmpBackgroundUrl;
                        _tmpBackgroundUrl = _cursor.getString(_cursorIndexOfBackgroundUrl);
                        final String _tmpThumbnailUrl;
                        _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
                        final String _tmpRegistrationLink;
                        _tmpRegistrationLink = _cursor.getString(_cursorIndexOfRegistrationLink);
                        final String _tmpOpenButtonTitle;
                        _tmpOpenButtonTitle = _cursor.getString(_cursorIndexOfOpenButtonTitle);
                        final String _tmpRegisterButtonTitle;
                        _tmpRegisterButtonTitle = _cursor.getString(_cursorIndexOfRegisterButtonTitle);
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfRegistrationState);
                        final Event.RegistrationState _tmpRegistrationState;
                        _tmpRegistrationState = registrationStateConverter.fromInt(_tmp_4);
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfReadyState);
                        final Event.ReadyState _tmpReadyState;
                        _tmpReadyState = readyStateConverter.fromInt(_tmp_5);
                        final boolean _tmpHidden;
                        final int _tmp_6;
                        _tmp_6 = _cursor.getInt(_cursorIndexOfHidden);
                        _tmpHidden = _tmp_6 != 0;
                        final boolean _tmpHideDate;
                        final int _tmp_7;
                        _tmp_7 = _cursor.getInt(_cursorIndexOfHideDate);
                        _tmpHideDate = _tmp_7 != 0;
                        final Integer _tmp_8;
                        if (_cursor.isNull(_cursorIndexOfBackgroundDominantColor)) {
                            _tmp_8 = null;
                        } else {
                            _tmp_8 = _cursor.getInt(_cursorIndexOfBackgroundDominantColor);
                        }
                        final Color _tmpBackgroundDominantColor;
                        _tmpBackgroundDominantColor = colorConverter.fromInt(_tmp_8);
                        // Builds the Event with the same argument order as the other three read
                        // methods, so any change to Event's constructor has to be made in all
                        // four.
                        _item_1 = new Event(_tmpId,_tmpUuid,_tmpEventId,_tmpEventPublicId,_tmpTitle,_tmpPlace,_tmpDescription,_tmpStatus,_tmpStartDate,_tmpEndDate,_tmpTheme,_tmpColor,_tmpIconUrl,_tmpBackgroundUrl,_tmpThumbnailUrl,_tmpRegistrationLink,_tmpOpenButtonTitle,_tmpRegisterButtonTitle,_tmpRegistrationState,_tmpReadyState,_tmpHidden,_tmpHideDate,_tmpBackgroundDominantColor);
                        _result.add(_item_1);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // The query keeps the uuid bindings made at call time until this release, so every
                // run of call() uses the same IN list.
                _statement.release();
            }
        });
    }

    // Runs the interface's default implementation inside a single database transaction
    @Override
    public void runInTransaction(final Function1<? super EventsDao, Unit> block) {
        // Calls such as insertAll or deleteAll made by the block open their own transactions
        // nested inside this one. Nothing is committed until this outer bracket ends successfully,
        // so the block's writes land together or not at all.
        this.__db.beginTransaction();
        try {
            // The block receives this DAO, so the calls it makes go through the methods of this
            // class inside the same bracket. If the block throws, setTransactionSuccessful() is skipped, and the
            // exception propagates after endTransaction() has run.
            EventsDao.DefaultImpls.runInTransaction(this, block);
            // Reached only when the block returns normally; the endTransaction below then commits
            // the outer transaction along with the writes of any nested ones.
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override
    public void deleteAll() {
        this.__db.assertNotSuspendingTransaction();
        // acquire hands out the cached statement, or a new one if it is already in use; either way
        // it has to be given back through release.
        final SupportSQLiteStatement _stmt = this.__deleteAdapter.acquire();
        // The delete and its commit share one transaction, so when deleteAll runs inside
        // runInTransaction the removal becomes final only when the outer transaction commits.
        this.__db.beginTransaction();
        try {
            // executeUpdateDelete returns the number of removed rows, which is ignored here. An
            // empty table simply deletes zero rows and still commits.
            _stmt.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // The shared statement is handed back only after endTransaction() and inside finally, so a failing
            // delete still returns it.
            this.__deleteAdapter.release(_stmt);
        }
    }

    @Override
    public Maybe<Event> getEvent(final long eventId) {
        // Matches on eventId, not on the row id. A NULL eventId never equals the bound value, so
        // rows without one cannot be returned here.
        final String _sql = "select * from events where eventId = ?";
        // Pooled query with one argument slot, filled immediately with the eventId at index 1.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, eventId);
        // Maybe.fromCallable is used here instead of RxRoom: if call() returns null, the Maybe
        // completes without a value, and that is how a missing event is reported.
        return Maybe.fromCallable(new Callable<Event>() {
            @Override
            public Event call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
                    final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
                    final int _cursorIndexOfEventPublicId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventPublicId");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
                    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
                    final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
                    final int _cursorIndexOfTheme = CursorUtil.getColumnIndexOrThrow(_cursor, "theme");
                    final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
                    final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
                    final int _cursorIndexOfBackgroundUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundUrl");
                    final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
                    final int _cursorIndexOfRegistrationLink = CursorUtil.getColumnIndexOrThrow(_cursor, "registrationLink");
                    final int _cursorIndexOfOpenButtonTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "openButtonTitle");
                    final int _cursorIndexOfRegisterButtonTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "registerButtonTitle");
                    final int _cursorIndexOfRegistrationState = CursorUtil.getColumnIndexOrThrow(_cursor, "registrationState");
                    final int _cursorIndexOfReadyState = CursorUtil.getColumnIndexOrThrow(_cursor, "readyState");
                    final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
                    final int _cursorIndexOfHideDate = CursorUtil.getColumnIndexOrThrow(_cursor, "hideDate");
                    final int _cursorIndexOfBackgroundDominantColor = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundDominantColor");
                    final Event _result;
                    // Only the first row is read. If several rows share this eventId, which one
                    // comes back is up to SQLite, because there is no ORDER BY.
                    if(_cursor.moveToFirst()) {
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpUuid;
                        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                        final Long _tmpEventId;
                        if (_cursor.isNull(_cursorIndexOfEventId)) {
                            _tmpEventId = null;
                        } else {
                            _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
                        }
                        final String _tmpEventPublicId;
                        _tmpEventPublicId = _cursor.getString(_cursorIndexOfEventPublicId);
                        final String _tmpTitle;
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        final String _tmpPlace;
                        _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
                        final String _tmpDescription;
                        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        final String _tmpStatus;
                        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                        final Long _tmp;
                        if (_cursor.isNull(_cursorIndexOfStartDate)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfStartDate);
                        }
                        final Date _tmpStartDate;
                        _tmpStartDate = dateConverter.toDate(_tmp);
                        final Long _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfEndDate)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfEndDate);
                        }
                        final Date _tmpEndDate;
                        _tmpEndDate = dateConverter.toDate(_tmp_1);
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfTheme);
                        final Theme _tmpTheme;
                        _tmpTheme = themeConverter.fromInt(_tmp_2);
                        final Integer _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfColor)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getInt(_cursorIndexOfColor);
                        }
                        final Color _tmpColor;
                        _tmpColor = colorConverter.fromInt(_tmp_3);
                        final String _tmpIconUrl;
                        _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                        final String _tmpBackgroundUrl;
                        _tmpBackgroundUrl = _cursor.getString(_cursorIndexOfBackgroundUrl);
                        final String _tmpThumbnailUrl;
                        _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
                        final String _tmpRegistrationLink;
                        _tmpRegistrationLink = _cursor.getString(_cursorIndexOfRegistrationLink);
                        final String _tmpOpenButtonTitle;
                        _tmpOpenButtonTitle = _cursor.getString(_cursorIndexOfOpenButtonTitle);
                        final String _tmpRegisterButtonTitle;
                        _tmpRegisterButtonTitle = _cursor.getString(_cursorIndexOfRegisterButtonTitle);
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfRegistrationState);
                        final Event.RegistrationState _tmpRegistrationState;
                        _tmpRegistrationState = registrationStateConverter.fromInt(_tmp_4);
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfReadyState);
                        final Event.ReadyState _tmpReadyState;
                        _tmpReadyState = readyStateConverter.fromInt(_tmp_5);
                        final boolean _tmpHidden;
                        final int _tmp_6;
                        _tmp_6 = _cursor.getInt(_cursorIndexOfHidden);
                        _tmpHidden = _tmp_6 != 0;
                        final boolean _tmpHideDate;
                        final int _tmp_7;
                        _tmp_7 = _cursor.getInt(_cursorIndexOfHideDate);
                        _tmpHideDate = _tmp_7 != 0;
                        final Integer _tmp_8;
                        if (_cursor.isNull(_cursorIndexOfBackgroundDominantColor)) {
                            _tmp_8 = null;
                        } else {
                            _tmp_8 = _cursor.getInt(_cursorIndexOfBackgroundDominantColor);
                        }
                        final Color _tmpBackgroundDominantColor;
                        _tmpBackgroundDominantColor = colorConverter.fromInt(_tmp_8);
                        _result = new Event(_tmpId,_tmpUuid,_tmpEventId,_tmpEventPublicId,_tmpTitle,_tmpPlace,_tmpDescription,_tmpStatus,_tmpStartDate,_tmpEndDate,_tmpTheme,_tmpColor,_tmpIconUrl,_tmpBackgroundUrl,_tmpThumbnailUrl,_tmpRegistrationLink,_tmpOpenButtonTitle,_tmpRegisterButtonTitle,_tmpRegistrationState,_tmpReadyState,_tmpHidden,_tmpHideDate,_tmpBackgroundDominantColor);
                    } else {
                        // No matching row: this null makes the Maybe complete empty rather than
                        // fail.
                        _result = null;
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // As in the other reads, release waits for collection, so the eventId binding
                // stays attached for every run of call() until then.
                _statement.release();
            }
        });
    }

    @Override
    public Single<List<Event>> searchEvents(final String title) {
        // Only rows with an eventId are searched, as in getAllEvents. The title is used as the
        // LIKE pattern exactly as given and no % is added, so a substring search needs a
        // caller-supplied pattern such as `%run%`. A plain `run` matches only titles equal to it,
        // ignoring case for ASCII letters under SQLite's default LIKE.
        final String _sql = "select * from events where eventId is not null and title like ?";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null title binds NULL, and `title like NULL` is never true, so the Single emits an
        // empty list instead of failing.
        if (title == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, title);
        }
        return RxRoom.createSingle(new Callable<List<Event>>() {
            @Override
            public List<Event> call() throws Exception {
                final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
                try {
                    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
                    final int _cursorIndexOfUuid = CursorUtil.getColumnIndexOrThrow(_cursor, "uuid");
                    final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventId");
                    final int _cursorIndexOfEventPublicId = CursorUtil.getColumnIndexOrThrow(_cursor, "eventPublicId");
                    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
                    final int _cursorIndexOfPlace = CursorUtil.getColumnIndexOrThrow(_cursor, "place");
                    final int _cursorIndexOfDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "description");
                    final int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
                    final int _cursorIndexOfStartDate = CursorUtil.getColumnIndexOrThrow(_cursor, "startDate");
                    final int _cursorIndexOfEndDate = CursorUtil.getColumnIndexOrThrow(_cursor, "endDate");
                    final int _cursorIndexOfTheme = CursorUtil.getColumnIndexOrThrow(_cursor, "theme");
                    final int _cursorIndexOfColor = CursorUtil.getColumnIndexOrThrow(_cursor, "color");
                    final int _cursorIndexOfIconUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "iconUrl");
                    final int _cursorIndexOfBackgroundUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundUrl");
                    final int _cursorIndexOfThumbnailUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "thumbnailUrl");
                    final int _cursorIndexOfRegistrationLink = CursorUtil.getColumnIndexOrThrow(_cursor, "registrationLink");
                    final int _cursorIndexOfOpenButtonTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "openButtonTitle");
                    final int _cursorIndexOfRegisterButtonTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "registerButtonTitle");
                    final int _cursorIndexOfRegistrationState = CursorUtil.getColumnIndexOrThrow(_cursor, "registrationState");
                    final int _cursorIndexOfReadyState = CursorUtil.getColumnIndexOrThrow(_cursor, "readyState");
                    final int _cursorIndexOfHidden = CursorUtil.getColumnIndexOrThrow(_cursor, "hidden");
                    final int _cursorIndexOfHideDate = CursorUtil.getColumnIndexOrThrow(_cursor, "hideDate");
                    final int _cursorIndexOfBackgroundDominantColor = CursorUtil.getColumnIndexOrThrow(_cursor, "backgroundDominantColor");
                    final List<Event> _result = new ArrayList<Event>(_cursor.getCount());
                    // Uses the same row mapping as getAllEvents. The result may be empty but is
                    // never null, which a Single requires.
                    while(_cursor.moveToNext()) {
                        final Event _item;
                        final int _tmpId;
                        _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpUuid;
                        _tmpUuid = _cursor.getString(_cursorIndexOfUuid);
                        final Long _tmpEventId;
                        if (_cursor.isNull(_cursorIndexOfEventId)) {
                            _tmpEventId = null;
                        } else {
                            _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
                        }
                        final String _tmpEventPublicId;
                        _tmpEventPublicId = _cursor.getString(_cursorIndexOfEventPublicId);
                        final String _tmpTitle;
                        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                        final String _tmpPlace;
                        _tmpPlace = _cursor.getString(_cursorIndexOfPlace);
                        final String _tmpDescription;
                        _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                        final String _tmpStatus;
                        _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                        final Long _tmp;
                        if (_cursor.isNull(_cursorIndexOfStartDate)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getLong(_cursorIndexOfStartDate);
                        }
                        final Date _tmpStartDate;
                        _tmpStartDate = dateConverter.toDate(_tmp);
                        final Long _tmp_1;
                        if (_cursor.isNull(_cursorIndexOfEndDate)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getLong(_cursorIndexOfEndDate);
                        }
                        final Date _tmpEndDate;
                        _tmpEndDate = dateConverter.toDate(_tmp_1);
                        final int _tmp_2;
                        _tmp_2 = _cursor.getInt(_cursorIndexOfTheme);
                        final Theme _tmpTheme;
                        _tmpTheme = themeConverter.fromInt(_tmp_2);
                        final Integer _tmp_3;
                        if (_cursor.isNull(_cursorIndexOfColor)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getInt(_cursorIndexOfColor);
                        }
                        final Color _tmpColor;
                        _tmpColor = colorConverter.fromInt(_tmp_3);
                        final String _tmpIconUrl;
                        _tmpIconUrl = _cursor.getString(_cursorIndexOfIconUrl);
                        final String _tmpBackgroundUrl;
                        _tmpBackgroundUrl = _cursor.getString(_cursorIndexOfBackgroundUrl);
                        final String _tmpThumbnailUrl;
                        _tmpThumbnailUrl = _cursor.getString(_cursorIndexOfThumbnailUrl);
                        final String _tmpRegistrationLink;
                        _tmpRegistrationLink = _cursor.getString(_cursorIndexOfRegistrationLink);
                        final String _tmpOpenButtonTitle;
                        _tmpOpenButtonTitle = _cursor.getString(_cursorIndexOfOpenButtonTitle);
                        final String _tmpRegisterButtonTitle;
                        _tmpRegisterButtonTitle = _cursor.getString(_cursorIndexOfRegisterButtonTitle);
                        final int _tmp_4;
                        _tmp_4 = _cursor.getInt(_cursorIndexOfRegistrationState);
                        final Event.RegistrationState _tmpRegistrationState;
                        _tmpRegistrationState = registrationStateConverter.fromInt(_tmp_4);
                        final int _tmp_5;
                        _tmp_5 = _cursor.getInt(_cursorIndexOfReadyState);
                        final Event.ReadyState _tmpReadyState;
                        _tmpReadyState = readyStateConverter.fromInt(_tmp_5);
                        final boolean _tmpHidden;
                        final int _tmp_6;
                        _tmp_6 = _cursor.getInt(_cursorIndexOfHidden);
                        _tmpHidden = _tmp_6 != 0;
                        final boolean _tmpHideDate;
                        final int _tmp_7;
                        _tmp_7 = _cursor.getInt(_cursorIndexOfHideDate);
                        _tmpHideDate = _tmp_7 != 0;
                        final Integer _tmp_8;
                        if (_cursor.isNull(_cursorIndexOfBackgroundDominantColor)) {
                            _tmp_8 = null;
                        } else {
                            _tmp_8 = _cursor.getInt(_cursorIndexOfBackgroundDominantColor);
                        }
                        final Color _tmpBackgroundDominantColor;
                        _tmpBackgroundDominantColor = colorConverter.fromInt(_tmp_8);
                        _item = new Event(_tmpId,_tmpUuid,_tmpEventId,_tmpEventPublicId,_tmpTitle,_tmpPlace,_tmpDescription,_tmpStatus,_tmpStartDate,_tmpEndDate,_tmpTheme,_tmpColor,_tmpIconUrl,_tmpBackgroundUrl,_tmpThumbnailUrl,_tmpRegistrationLink,_tmpOpenButtonTitle,_tmpRegisterButtonTitle,_tmpRegistrationState,_tmpReadyState,_tmpHidden,_tmpHideDate,_tmpBackgroundDominantColor);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Release happens here and not after call(), so the bound title stays on the query
                // for every subscription.
                _statement.release();
            }
        });
    }
}
