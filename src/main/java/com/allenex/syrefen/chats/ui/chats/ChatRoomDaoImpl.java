/*
 * Reads and updates chat-room data through the Room database passed to the constructor. setHidden
 * is the only write: it borrows one shared prepared statement, binds the flag and the room id, and
 * runs the update inside a transaction. Each observe method binds its single argument once. It
 * then gives RxRoom a Callable that reruns the query whenever a listed table changes and maps the
 * rows to User, Room or Message values. Invitation status integers and date longs pass through the
 * two converter fields.
 */
package com.allenex.syrefen.chats.ui.chats;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.RxRoom;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.allenex.syrefen.chats.data.ChatRoom;
import com.allenex.syrefen.chats.data.InvitationStatusConverter;

import androidx.sqlite.db.SupportSQLiteStatement;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

public final class ChatRoomDaoImpl implements ChatsRepository {
  private final RoomDatabase database;
  private final InvitationStatusConverter statusConverter = new InvitationStatusConverter();
  private final core.data.database.room.converters.DateConverter dateConverter = new core.data.database.room.converters.DateConverter();
  /**
   * Compiled once for this DAO and lent out through acquire and release, so setHidden calls reuse
   * one prepared update instead of preparing a new one each time.
   */
  private final SharedSQLiteStatement hiddenUpdateStatement;

  public ChatRoomDaoImpl(RoomDatabase database) {
    this.database = database;
    this.hiddenUpdateStatement = new SharedSQLiteStatement(database) {
      @Override public String createQuery() {
        return "update chat_rooms set hidden = ? where id = ?";
      }
    };
  }

  @Override public void setHidden(String roomId, boolean hidden) {
    // Room's check that this blocking write is not run from inside a suspending transaction.
    database.assertNotSuspendingTransaction();
    SupportSQLiteStatement stmt = hiddenUpdateStatement.acquire();
    // SQLite has no boolean type: true binds 1 and false binds 0. A room with 0 passes the hidden
    // = 0 filter in observeRooms, and one with 1 drops out of it.
    stmt.bindLong(1, (hidden ? 1 : 0));
    final String _tmpRoomId = roomId;
    // A null roomId binds NULL. In SQL, id = NULL is never true, so no row is updated.
    if (_tmpRoomId == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, _tmpRoomId);
    }
    // If executeUpdateDelete throws, setTransactionSuccessful() is skipped. endTransaction() still runs and the statement is still
    // handed back through hiddenUpdateStatement.release(stmt).
    database.beginTransaction();
    try {
      stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      hiddenUpdateStatement.release(stmt);
    }
  }

  /**
   * Emits the users linked to roomId through chat_rooms_users. A room with no members, or a null
   * roomId, gives an empty list rather than null.
   */
  @Override public Observable<List<User>> observeAttendees(String roomId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("\n"
            + "    select chat_users.attendee_id, name\n"
            + "    from chat_users\n"
            + "    join chat_rooms_users on chat_users.attendee_id = chat_rooms_users.attendee_id\n"
            + "    where room_id = ?\n"
            + "    ", 1);
    int _argIndex = 1;
    if (roomId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roomId);
    }
    // Both tables read by the join are listed, so adding a member or changing a user row makes
    // RxRoom run call() again and emit a new list.
    return RxRoom.createObservable(database, false, new String[]{
            "chat_users",
            "chat_rooms_users"
    }, new Callable<List<User>>() {
      @SuppressWarnings("unchecked") @Override public List<User> call() {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfAttendeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "attendee_id");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final List<User> _result = new ArrayList<User>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final User _item;
            final long _tmpAttendeeId;
            _tmpAttendeeId = _cursor.getLong(_cursorIndexOfAttendeeId);
            final String _tmpAttendeeName;
            _tmpAttendeeName = _cursor.getString(_cursorIndexOfName);
            _item = new User(_tmpAttendeeId,_tmpAttendeeName);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The same query object serves every rerun of call(). It is released only when the Callable
      // is finalized, not after each run.
      @Override protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Lists the rooms the attendee belongs to that are not hidden and hold at least one message. A
   * room enters the list only once its first message is stored.
   */
  @Override public Observable<List<Room>> observeRooms(long attendeeId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("\n"
            + "    select chat_rooms.id, unread, invitation_status, updated_date\n"
            + "    from chat_rooms\n"
            + "    join chat_rooms_users on chat_rooms.id = chat_rooms_users.room_id\n"
            + "    where attendee_id = ?\n"
            + "    and exists(\n"
            + "      select 1 from chat_messages\n"
            + "      where chat_messages.room_id = chat_rooms.id\n"
            + "      limit 1\n"
            + "    )\n"
            + "    and hidden = 0\n"
            + "    ", 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, attendeeId);
    // chat_messages is observed even though no selected column comes from it, because the EXISTS
    // clause depends on it.
    return RxRoom.createObservable(database, false, new String[]{
            "chat_rooms",
            "chat_rooms_users",
            "chat_messages"
    }, new Callable<List<Room>>() {
      @SuppressWarnings("unchecked") @Override public List<Room> call() {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "unread");
          final int _cursorIndexOfInvitationStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "invitation_status");
          final int _cursorIndexOfUpdatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_date");
          final List<Room> _result = new ArrayList<Room>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Room _item;
            final String _tmpId;
            _tmpId = _cursor.getString(_cursorIndexOfId);
            final int _tmpUnread;
            _tmpUnread = _cursor.getInt(_cursorIndexOfUnread);
            final ChatRoom.InvitationStatus _tmpInvitationStatus;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfInvitationStatus);
            // The stored integer is mapped back to the enum by InvitationStatusConverter.
            // updated_date is read as null when the cell is null and otherwise as a long, then
            // handed to DateConverter.
            _tmpInvitationStatus = statusConverter.toInvitationStatus(_tmp);
            final Long _tmp_1;
            if (_cursor.isNull(_cursorIndexOfUpdatedDate)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getLong(_cursorIndexOfUpdatedDate);
            }
            final Date _tmpUpdateDate;
            _tmpUpdateDate = dateConverter.toDate(_tmp_1);
            _item = new Room(_tmpId,_tmpUnread,_tmpInvitationStatus,_tmpUpdateDate);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns the newest message in the room by created_date, using descending order and one row.
   * The Message carries that row's updated_date, not created_date. Only chat_messages triggers a
   * rerun.
   */
  @Override public Observable<Message> observeLastMessage(String roomId) {
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("\n"
            + "    select message, attendee_id, updated_date\n"
            + "    from chat_messages\n"
            + "    where room_id = ?\n"
            + "    order by created_date desc\n"
            + "    limit 1\n"
            + "    ", 1);
    int _argIndex = 1;
    if (roomId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, roomId);
    }
    return RxRoom.createObservable(database, false, new String[]{"chat_messages"}, new Callable<Message>() {
      @Override public Message call() {
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfAttendeeId = CursorUtil.getColumnIndexOrThrow(_cursor, "attendee_id");
          final int _cursorIndexOfUpdatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_date");
          final Message _result;
          // With no row, for example in a room with no messages or for a null roomId, _result
          // stays null.
          if(_cursor.moveToFirst()) {
            final String _tmpText;
            _tmpText = _cursor.getString(_cursorIndexOfMessage);
            final long _tmpAttendeeId;
            _tmpAttendeeId = _cursor.getLong(_cursorIndexOfAttendeeId);
            final Long _tmp;
            if (_cursor.isNull(_cursorIndexOfUpdatedDate)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(_cursorIndexOfUpdatedDate);
            }
            final Date _tmpUpdateDate;
            _tmpUpdateDate = dateConverter.toDate(_tmp);
            _result = new Message(_tmpText,_tmpAttendeeId,_tmpUpdateDate);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override protected void finalize() {
        _statement.release();
      }
    });
  }
}
