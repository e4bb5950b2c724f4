/*
 * Sets up the Room database behind ChatsDatabase. It builds its three DAO objects lazily, and each
 * one works on this same instance. It names the four chat tables for change tracking and supplies
 * the open helper that creates, drops, opens and validates the schema at version 2. RoomOpenHelper
 * drives the delegate: createAllTables runs on a new file, onValidateSchema runs after creation or
 * migration, and onOpen runs on every open. The CREATE statements, the tracker's table names and
 * the validation maps must all describe the same schema, or opening fails validation.
 */
package com.allenex.syrefen.chats.data;

import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;

import com.allenex.syrefen.chats.service.ChatDao;
import com.allenex.syrefen.chats.service.ChatDaoImpl;
import com.allenex.syrefen.chats.ui.chats.ChatRoomDaoImpl;
import com.allenex.syrefen.chats.ui.chats.ChatsRepository;
import com.allenex.syrefen.chats.ui.messages.ChatDataSource;
import com.allenex.syrefen.chats.ui.messages.RoomChatDataSource;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class ChatsDatabase_Impl extends ChatsDatabase {
  /**
   * Each DAO field starts null and is filled on first request. Because it is volatile, a reference
   * written inside the synchronized block is visible to threads that read it on the unlocked fast
   * path.
   */
  private volatile ChatsRepository chatRoomDao;

  private volatile ChatDataSource chatMessageDao;

  private volatile ChatDao chatUserDao;

  @Override
  public ChatDataSource chatMessageDao() {
    // Double-checked locking: the first read skips the lock once the DAO exists. The second check
    // inside synchronized(this) stops two threads that both saw null from building two objects, so
    // every caller gets the same RoomChatDataSource for this database.
    if (chatMessageDao != null) {
      return chatMessageDao;
    } else {
      synchronized(this) {
        if(chatMessageDao == null) {
          chatMessageDao = new RoomChatDataSource(this);
        }
        return chatMessageDao;
      }
    }
  }

  @Override
  public ChatDao chatUserDao() {
    // Same lazy pattern as chatMessageDao(), and it locks the same monitor. The three getters
    // therefore wait on each other only while a DAO is first created.
    if (chatUserDao != null) {
      return chatUserDao;
    } else {
      synchronized(this) {
        if(chatUserDao == null) {
          chatUserDao = new ChatDaoImpl(this);
        }
        return chatUserDao;
      }
    }
  }

  @Override
  public ChatsRepository chatRoomDao() {
    // Returns a ChatRoomDaoImpl typed as ChatsRepository. It keeps this database for its shared
    // update statement and its observed queries.
    if (chatRoomDao != null) {
      return chatRoomDao;
    } else {
      synchronized(this) {
        if(chatRoomDao == null) {
          chatRoomDao = new ChatRoomDaoImpl(this);
        }
        return chatRoomDao;
      }
    }
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables and no views are declared, so both maps stay empty and only the four named
    // base tables are tracked.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // The observers in ChatRoomDaoImpl subscribe by table name to chat_users, chat_rooms_users,
    // chat_rooms and chat_messages, and all four appear in this list.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "chat_rooms","chat_users","chat_messages","chat_rooms_users");
  }

  @Override
  protected androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration config) {
    // Delegate(2) sets the schema version. On open, RoomOpenHelper compares the two identity
    // strings passed after the delegate with the value stored in room_master_table. The first one
    // equals the value that createAllTables inserts.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(2) {
      @Override
      public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Each statement uses IF NOT EXISTS, so a table that already exists is left alone. Flags
        // and dates are INTEGER columns: ChatRoomDaoImpl writes hidden as 1 or 0 and reads
        // updated_date as a long for its date converter.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chat_rooms` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, `unread` INTEGER NOT NULL, `hidden` INTEGER NOT NULL, `status` INTEGER NOT NULL, `invitation_status` INTEGER NOT NULL, `last_seen_date` INTEGER NOT NULL, `updated_date` INTEGER NOT NULL, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chat_users` (`attendee_id` INTEGER NOT NULL, `name` TEXT NOT NULL, `status` INTEGER NOT NULL, PRIMARY KEY(`attendee_id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chat_messages` (`id` TEXT NOT NULL, `type` INTEGER NOT NULL, `status` INTEGER NOT NULL, `message` TEXT NOT NULL, `attendee_id` INTEGER NOT NULL, `room_id` TEXT NOT NULL, `updated_date` INTEGER NOT NULL, `created_date` INTEGER NOT NULL, `local_id` TEXT, PRIMARY KEY(`id`))");
        // room_id is indexed because message reads filter on it, such as the last-message lookup
        // and the EXISTS check in ChatRoomDaoImpl.
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_chat_messages_room_id` ON `chat_messages` (`room_id`)");
        // This table links users to rooms. The composite key (room_id, attendee_id) allows each
        // user only once per room. The two indexes serve lookups from either side: attendees by
        // room and rooms by attendee.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `chat_rooms_users` (`room_id` TEXT NOT NULL, `attendee_id` INTEGER NOT NULL, PRIMARY KEY(`room_id`, `attendee_id`))");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_chat_rooms_users_room_id` ON `chat_rooms_users` (`room_id`)");
        _db.execSQL("CREATE INDEX IF NOT EXISTS `index_chat_rooms_users_attendee_id` ON `chat_rooms_users` (`attendee_id`)");
        // room_master_table holds one row under a fixed id. INSERT OR REPLACE keeps it at one row
        // even if createAllTables runs again on a file that already has it.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'a6bab3b5116a3ffef8b2a8a1c00ac26a')");
      }

      @Override
      public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Used for destructive migration. The four entity tables are dropped before any callback
        // is told, and room_master_table is not dropped here.
        _db.execSQL("DROP TABLE IF EXISTS `chat_rooms`");
        _db.execSQL("DROP TABLE IF EXISTS `chat_users`");
        _db.execSQL("DROP TABLE IF EXISTS `chat_messages`");
        _db.execSQL("DROP TABLE IF EXISTS `chat_rooms_users`");
        // mCallbacks may be null, in which case only the drops run. The size is read once, so elements
        // added during the loop are not visited.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // RoomOpenHelper calls this after createAllTables has built the schema, so onCreate
        // callbacks can already write rows.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // mDatabase is assigned before ChatsDatabase_Impl.this.internalInitInvalidationTracker(_db) and before the onOpen callbacks in mCallbacks,
        // so those calls already see it set.
        mDatabase = _db;
        ChatsDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Runs before migrations and removes Room's FTS sync triggers if any exist. None of the
        // four tables created here declares them.
        androidx.room.util.DBUtil.dropFtsSyncTriggers(_db);
      }

      // Compares the schema found on disk with the one expected by the entities.
      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Each Column gives the name, the SQL type, whether it is NOT NULL, and its 1-based
        // position in the primary key (0 when it is not part of the key). The default value is
        // null for every column. For example, id is TEXT, NOT NULL and key position 1, matching
        // PRIMARY KEY(`id`).
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsChatRooms = new HashMap<String, androidx.room.util.TableInfo.Column>(8);
        _columnsChatRooms.put("id", new androidx.room.util.TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsChatRooms.put("name", new androidx.room.util.TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsChatRooms.put("unread", new androidx.room.util.TableInfo.Column("unread", "INTEGER", true, 0, null, 1));
        _columnsChatRooms.put("hidden", new androidx.room.util.TableInfo.Column("hidden", "INTEGER", true, 0, null, 1));
        _columnsChatRooms.put("status", new androidx.room.util.TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        _columnsChatRooms.put("invitation_status", new androidx.room.util.TableInfo.Column("invitation_status", "INTEGER", true, 0, null, 1));
        _columnsChatRooms.put("last_seen_date", new androidx.room.util.TableInfo.Column("last_seen_date", "INTEGER", true, 0, null, 1));
        _columnsChatRooms.put("updated_date", new androidx.room.util.TableInfo.Column("updated_date", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysChatRooms = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesChatRooms = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoChatRooms = new androidx.room.util.TableInfo("chat_rooms", _columnsChatRooms, _foreignKeysChatRooms, _indicesChatRooms);
        final androidx.room.util.TableInfo _existingChatRooms = androidx.room.util.TableInfo.read(_db, "chat_rooms");
        // TableInfo.read inspects the table as it exists in the file. At the first table that
        // differs, a failure is returned with both descriptions in its message, and the tables
        // after it are not checked.
        if (! _infoChatRooms.equals(_existingChatRooms)) {
          return new RoomOpenHelper.ValidationResult(false, "chat_rooms(com.allenex.syrefen.chats.data.ChatRoom).\n"
                  + " Expected:\n" + _infoChatRooms + "\n"
                  + " Found:\n" + _existingChatRooms);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsChatUsers = new HashMap<String, androidx.room.util.TableInfo.Column>(3);
        _columnsChatUsers.put("attendee_id", new androidx.room.util.TableInfo.Column("attendee_id", "INTEGER", true, 1, null, 1));
        _columnsChatUsers.put("name", new androidx.room.util.TableInfo.Column("name", "TEXT", true, 0, null, 1));
        _columnsChatUsers.put("status", new androidx.room.util.TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysChatUsers = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesChatUsers = new HashSet<androidx.room.util.TableInfo.Index>(0);
        final androidx.room.util.TableInfo _infoChatUsers = new androidx.room.util.TableInfo("chat_users", _columnsChatUsers, _foreignKeysChatUsers, _indicesChatUsers);
        final androidx.room.util.TableInfo _existingChatUsers = androidx.room.util.TableInfo.read(_db, "chat_users");
        if (! _infoChatUsers.equals(_existingChatUsers)) {
          return new RoomOpenHelper.ValidationResult(false, "chat_users(com.allenex.syrefen.chats.data.ChatUser).\n"
                  + " Expected:\n" + _infoChatUsers + "\n"
                  + " Found:\n" + _existingChatUsers);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsChatMessages = new HashMap<String, androidx.room.util.TableInfo.Column>(9);
        _columnsChatMessages.put("id", new androidx.room.util.TableInfo.Column("id", "TEXT", true, 1, null, 1));
        _columnsChatMessages.put("type", new androidx.room.util.TableInfo.Column("type", "INTEGER", true, 0, null, 1));
        _columnsChatMessages.put("status", new androidx.room.util.TableInfo.Column("status", "INTEGER", true, 0, null, 1));
        _columnsChatMessages.put("message", new androidx.room.util.TableInfo.Column("message", "TEXT", true, 0, null, 1));
        _columnsChatMessages.put("attendee_id", new androidx.room.util.TableInfo.Column("attendee_id", "INTEGER", true, 0, null, 1));
        _columnsChatMessages.put("room_id", new androidx.room.util.TableInfo.Column("room_id", "TEXT", true, 0, null, 1));
        _columnsChatMessages.put("updated_date", new androidx.room.util.TableInfo.Column("updated_date", "INTEGER", true, 0, null, 1));
        _columnsChatMessages.put("created_date", new androidx.room.util.TableInfo.Column("created_date", "INTEGER", true, 0, null, 1));
        // local_id is the only column created without NOT NULL, so it is the only column here with
        // notNull false.
        _columnsChatMessages.put("local_id", new androidx.room.util.TableInfo.Column("local_id", "TEXT", false, 0, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysChatMessages = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        // Indices are compared too, so the room_id index must exist under the same name and column
        // list that createAllTables uses.
        final HashSet<androidx.room.util.TableInfo.Index> _indicesChatMessages = new HashSet<androidx.room.util.TableInfo.Index>(1);
        _indicesChatMessages.add(new androidx.room.util.TableInfo.Index("index_chat_messages_room_id", false, Arrays.asList("room_id")));
        final androidx.room.util.TableInfo _infoChatMessages = new androidx.room.util.TableInfo("chat_messages", _columnsChatMessages, _foreignKeysChatMessages, _indicesChatMessages);
        final androidx.room.util.TableInfo _existingChatMessages = androidx.room.util.TableInfo.read(_db, "chat_messages");
        if (! _infoChatMessages.equals(_existingChatMessages)) {
          return new RoomOpenHelper.ValidationResult(false, "chat_messages(com.allenex.syrefen.chats.data.ChatMessage).\n"
                  + " Expected:\n" + _infoChatMessages + "\n"
                  + " Found:\n" + _existingChatMessages);
        }
        final HashMap<String, androidx.room.util.TableInfo.Column> _columnsChatRoomsUsers = new HashMap<String, androidx.room.util.TableInfo.Column>(2);
        _columnsChatRoomsUsers.put("room_id", new androidx.room.util.TableInfo.Column("room_id", "TEXT", true, 1, null, 1));
        // Key positions 1 and 2 follow the order in PRIMARY KEY(`room_id`, `attendee_id`). With a
        // different order, the expected description would not match the one read from the file.
        _columnsChatRoomsUsers.put("attendee_id", new androidx.room.util.TableInfo.Column("attendee_id", "INTEGER", true, 2, null, 1));
        final HashSet<androidx.room.util.TableInfo.ForeignKey> _foreignKeysChatRoomsUsers = new HashSet<androidx.room.util.TableInfo.ForeignKey>(0);
        final HashSet<androidx.room.util.TableInfo.Index> _indicesChatRoomsUsers = new HashSet<androidx.room.util.TableInfo.Index>(2);
        _indicesChatRoomsUsers.add(new androidx.room.util.TableInfo.Index("index_chat_rooms_users_room_id", false, Arrays.asList("room_id")));
        _indicesChatRoomsUsers.add(new androidx.room.util.TableInfo.Index("index_chat_rooms_users_attendee_id", false, Arrays.asList("attendee_id")));
        final androidx.room.util.TableInfo _infoChatRoomsUsers = new androidx.room.util.TableInfo("chat_rooms_users", _columnsChatRoomsUsers, _foreignKeysChatRoomsUsers, _indicesChatRoomsUsers);
        final androidx.room.util.TableInfo _existingChatRoomsUsers = androidx.room.util.TableInfo.read(_db, "chat_rooms_users");
        if (! _infoChatRoomsUsers.equals(_existingChatRoomsUsers)) {
          return new RoomOpenHelper.ValidationResult(false, "chat_rooms_users(com.allenex.syrefen.chats.data.ChatRoomUser).\n"
                  + " Expected:\n" + _infoChatRoomsUsers + "\n"
                  + " Found:\n" + _existingChatRoomsUsers);
        }
        // Reached only when all four tables matched their expected descriptions.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "a6bab3b5116a3ffef8b2a8a1c00ac26a", "be4c7708da90a043c40a7cc6ac184e39");
    // The SQLite helper gets the caller's context, the file name and _openCallback, so every open
    // of the file goes through the delegate above. The concrete helper comes from the factory held
    // in config.
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(config.context);
    _sqliteConfigBuilder.name(config.name);
    _sqliteConfigBuilder.callback(_openCallback);
    final androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    final androidx.sqlite.db.SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }
}
