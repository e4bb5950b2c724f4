/*
 * Reads chat rooms and messages from a Room database with hand-written SQL and returns the results
 * as RxJava Maybe and Observable streams. Each method acquires a RoomSQLiteQuery and binds its
 * arguments at call time. It then wraps a Callable that opens a cursor, maps the rows through the
 * shared converter fields and closes the cursor. One-shot lookups use Maybe.fromCallable, while
 * the observe methods hand the Callable to RxRoom.createObservable, which reruns it whenever a
 * listed table changes. Each query is released only from the Callable's finalize, so the bound
 * query stays usable for repeated subscriptions until that Callable is garbage collected.
 */
package com.allenex.syrefen.chats.ui.messages;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;

import com.allenex.syrefen.chats.data.ChatMessage;
import com.allenex.syrefen.chats.data.ChatRoom;
import com.allenex.syrefen.chats.data.InvitationStatusConverter;
import com.allenex.syrefen.chats.data.MessageStatusConverter;

import core.data.database.room.converters.DateConverter;

import io.reactivex.Maybe;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public final class RoomChatDataSource implements ChatDataSource {
  private final RoomDatabase database;
  /**
   * One converter instance per data source turns integer status columns into enums and the
   * nullable created_date column into a Date.
   */
  private final InvitationStatusConverter invitationStatusMapper = new InvitationStatusConverter();
  private final MessageStatusConverter messageStatusMapper = new MessageStatusConverter();
  private final DateConverter dateConverter = new DateConverter();

  public RoomChatDataSource(RoomDatabase database) {
    this.database = database;
  }

  @Override
  public Maybe<ChatRoomInfo> findRoomBetween(final long userId, final long anotherUserId) {
    // Joining the membership table twice lets a single row pair two members of one room. With
    // userId 5 and anotherUserId 9, a room matches only if both 5 and 9 are members. The != clause
    // makes equal ids match nothing.
    final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
        "\n"
            + "    select chat_rooms.id, chat_rooms.invitation_status\n"
            + "    from chat_rooms\n"
            + "    join chat_rooms_users as r1 on chat_rooms.id = r1.room_id\n"
            + "    join chat_rooms_users as r2 on chat_rooms.id = r2.room_id\n"
            + "    where r1.attendee_id = ? and r2.attendee_id = ? and r1.attendee_id != r2.attendee_id\n"
            + "  ",
        2);

    // Binding happens when the method is called, not on subscription, so every subscription reruns
    // with these same ids.
    query.bindLong(1, userId);
    query.bindLong(2, anotherUserId);

    return Maybe.fromCallable(
        new Callable<ChatRoomInfo>() {
          @Override
          protected void finalize() {
            query.release();
          }

          @Override
          public ChatRoomInfo call() {
            final Cursor _cursor = androidx.room.util.DBUtil.query(database, query, false, null);

            try {
              // getColumnIndexOrThrow throws if the column is absent from the result, so a renamed
              // column fails loudly here instead of reading the wrong index.
              final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
              final int _cursorIndexOfInvitationState = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "invitation_status");
              final ChatRoomInfo _result;
              // Only the first row is read, and the SQL has no order by, so if the two users share
              // several rooms, which room is returned is not fixed.
              if (_cursor.moveToFirst()) {
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);

                final int _tmpInvitationStatusValue = _cursor.getInt(_cursorIndexOfInvitationState);
                final ChatRoom.InvitationStatus _tmpInvitationStatus = invitationStatusMapper.toInvitationStatus(_tmpInvitationStatusValue);

                _result = new ChatRoomInfo(_tmpId, _tmpInvitationStatus);
              } else {
                // Returning null makes Maybe.fromCallable complete without a value, so callers see
                // "no room" as an empty completion.
                _result = null;
              }
              return _result;
            } finally {
              // Closing in finally frees the cursor even when a column lookup or a converter
              // throws.
              _cursor.close();
            }
          }
        });
  }

  @Override
  public Observable<ChatRoomInfo> observeRoomBetween(final long userId, final long anotherUserId) {
    final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
        "\n"
            + "    select chat_rooms.id, chat_rooms.invitation_status\n"
            + "    from chat_rooms\n"
            + "    join chat_rooms_users as r1 on chat_rooms.id = r1.room_id\n"
            + "    join chat_rooms_users as r2 on chat_rooms.id = r2.room_id\n"
            + "    where r1.attendee_id = ? and r2.attendee_id = ? and r1.attendee_id != r2.attendee_id\n"
            + "  ",
        2);

    query.bindLong(1, userId);
    query.bindLong(2, anotherUserId);

    // Room reruns call() whenever chat_rooms or chat_rooms_users is invalidated; false means the
    // read is not wrapped in a transaction. A null result is skipped rather than emitted, so
    // nothing is emitted while no room exists, and the stream never reports that a room has gone.
    return RxRoom.createObservable(
        database, false, new String[]{"chat_rooms", "chat_rooms_users"},
        new Callable<ChatRoomInfo>() {
          @Override
          protected void finalize() {
            query.release();
          }

          @Override
          public ChatRoomInfo call() {
            final Cursor _cursor = androidx.room.util.DBUtil.query(database, query, false, null);

            try {
              final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
              final int _cursorIndexOfInvitationState = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "invitation_status");
              final ChatRoomInfo _result;
              if (_cursor.moveToFirst()) {
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);

                final int _tmpInvitationStatusValue = _cursor.getInt(_cursorIndexOfInvitationState);
                final ChatRoom.InvitationStatus _tmpInvitationStatus = invitationStatusMapper.toInvitationStatus(_tmpInvitationStatusValue);

                _result = new ChatRoomInfo(_tmpId, _tmpInvitationStatus);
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
  public Observable<List<MessageItem>> observeMessages(final String roomId) {
    final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
        "\n"
            + "    select id, status, message, attendee_id, created_date, local_id\n"
            + "    from chat_messages\n"
            + "    where room_id = ?\n"
            + "    order by created_date desc\n"
            + "  ",
        1);

    // A null roomId binds SQL NULL, and room_id = NULL is never true, so the stream emits an empty
    // list rather than failing.
    if (roomId == null) {
      query.bindNull(1);
    } else {
      query.bindString(1, roomId);
    }

    // Only chat_messages is watched, so a change to rooms alone does not rerun this query. An
    // empty list is still emitted, unlike a null room.
    return RxRoom.createObservable(
        database, false, new String[]{"chat_messages"},
        new Callable<List<MessageItem>>() {
          @Override
          protected void finalize() {
            query.release();
          }

          @Override
          public List<MessageItem> call() {
            final Cursor _cursor = androidx.room.util.DBUtil.query(database, query, false, null);

            try {
              final int _cursorIndexOfId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "id");
              final int _cursorIndexOfStatus = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "status");
              final int _cursorIndexOfMessage = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "message");
              final int _cursorIndexOfAttendeeId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "attendee_id");
              final int _cursorIndexOfCreatedDate = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "created_date");
              final int _cursorIndexOfLocalId = androidx.room.util.CursorUtil.getColumnIndexOrThrow(_cursor, "local_id");
              // The list is presized to the row count, and rows arrive newest first because of the
              // descending order.
              final List<MessageItem> _result = new ArrayList<MessageItem>(_cursor.getCount());

              while (_cursor.moveToNext()) {
                final String _tmpId;
                _tmpId = _cursor.getString(_cursorIndexOfId);

                final int _tmpStatusValue = _cursor.getInt(_cursorIndexOfStatus);
                final ChatMessage.Status _tmpStatus = messageStatusMapper.toStatus(_tmpStatusValue);

                final String _tmpMessage;
                _tmpMessage = _cursor.getString(_cursorIndexOfMessage);

                final long _tmpAttendeeId;
                _tmpAttendeeId = _cursor.getLong(_cursorIndexOfAttendeeId);

                // A boxed Long keeps SQL NULL apart from 0 before DateConverter maps the value.
                final Long _tmpCreatedDateValue;
                if (_cursor.isNull(_cursorIndexOfCreatedDate)) {
                  _tmpCreatedDateValue = null;
                } else {
                  _tmpCreatedDateValue = _cursor.getLong(_cursorIndexOfCreatedDate);
                }

                final Date _tmpCreatedDate = dateConverter.toDate(_tmpCreatedDateValue);

                final String _tmpLocalId;
                _tmpLocalId = _cursor.getString(_cursorIndexOfLocalId);

                final MessageItem _item;
                _item = new MessageItem(_tmpId, _tmpStatus, _tmpMessage, _tmpAttendeeId, _tmpCreatedDate, _tmpLocalId);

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
  public Maybe<String> findFirstUnseenMessageId(String roomId, final long attendeeId) {
    // Messages written by attendeeId are skipped, and >= counts a message created exactly at
    // last_seen_date as unseen. Ascending order with limit 1 picks the oldest such message. A NULL
    // last_seen_date makes the comparison unknown, so that room yields no row.
    final RoomSQLiteQuery query = RoomSQLiteQuery.acquire(
        "\n"
            + "    select chat_messages.id\n"
            + "    from chat_messages\n"
            + "    join chat_rooms on chat_messages.room_id = chat_rooms.id\n"
            + "    where room_id = ? and attendee_id != ? and chat_messages.created_date >= chat_rooms.last_seen_date\n"
            + "    order by chat_messages.created_date asc\n"
            + "    limit 1\n"
            + "    ",
        2);

    if (roomId == null) {
      query.bindNull(1);
    } else {
      query.bindString(1, roomId);

    }
    query.bindLong(2, attendeeId);

    return Maybe.fromCallable(
        new Callable<String>() {
          @Override
          protected void finalize() {
            query.release();
          }

          @Override
          public String call() {
            final Cursor _cursor = androidx.room.util.DBUtil.query(database, query, false, null);

            try {
              final String _result;

              if (_cursor.moveToFirst()) {
                // Index 0 is chat_messages.id, the only selected column.
                _result = _cursor.getString(0);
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
}
