/*
 * Implements ConversationAiDao on a RoomDatabase. An insertion adapter turns an entity into an
 * INSERT OR REPLACE with eight bound values. Each of the two queries binds one argument, runs, and
 * maps every row through __entityFromCursor. Writes run inside a transaction. Reads take a pooled
 * statement and release it in finally together with the cursor. Every path calls
 * assertNotSuspendingTransaction first, so Room rejects these calls inside a coroutine
 * transaction.
 */
package app.ai.db;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.entity.ConversationAiEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ConversationAiDaoImpl implements ConversationAiDao {
  // The database that every statement runs on; the insertion adapter prepares its statement from
  // it too.
  public final RoomDatabase __db;

  // Built once per DAO and reused for every insert, with new values bound each time.
  public final EntityInsertionAdapter<ConversationAiEntity> __insertionAdapterOfConversationAiEntity;

  public ConversationAiDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConversationAiEntity = new EntityInsertionAdapter<ConversationAiEntity>(__db) {
      @Override
      public String createQuery() {
        // A row with the same compositeKey is replaced as a whole.
        return "INSERT OR REPLACE INTO `conversationAis` (`compositeKey`,`aiId`,`aiImId`,`unReadNum`,`type`,`lastMessage`,`lastMessageTime`,`conversationImId`) VALUES (?,?,?,?,?,?,?,?)";
      }

      // Binds values by position, 1 to 8, in the column order of the INSERT above; moving a column
      // in one place and not the other would store values in the wrong columns.
      @Override
      public void bind(final SupportSQLiteStatement statement, final ConversationAiEntity entity) {
        // Each nullable String is bound as NULL explicitly instead of being passed to bindString.
        if (entity.getCompositeKey() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getCompositeKey());
        }
        if (entity.getAiId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getAiId());
        }
        if (entity.getAiImId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getAiImId());
        }
        // unReadNum and lastMessageTime have no null case, so they are always bound as integers;
        // the int widens to the long that bindLong takes.
        statement.bindLong(4, entity.getUnReadNum());
        if (entity.getType() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getType());
        }
        if (entity.getLastMessage() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getLastMessage());
        }
        statement.bindLong(7, entity.getLastMessageTime());
        if (entity.getConversationImId() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getConversationImId());
        }
      }
    };
  }

  @Override
  public void insert(final ConversationAiEntity entity) {
    __db.assertNotSuspendingTransaction();
    // The insert gets its own transaction, which nests inside an outer one such as DbHelper's
    // runInTransaction.
    __db.beginTransaction();
    try {
      __insertionAdapterOfConversationAiEntity.insert(entity);
      // Without this mark, endTransaction rolls back; an exception from insert skips the mark, so
      // a failed insert leaves nothing behind.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public ConversationAiEntity getByKey(final String compositeKey) {
    final String _sql = "SELECT * FROM conversationAis WHERE compositeKey = ?";
    // Takes a statement with room for one argument from Room's pool; the finally block below
    // returns it.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null key binds NULL, and in SQL `= NULL` matches no row, so the result is null rather than
    // an error.
    if (compositeKey == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, compositeKey);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final ConversationAiEntity _result;
      // compositeKey is unique, so at most one row comes back; none gives null.
      if (_cursor.moveToFirst()) {
        _result = __entityFromCursor(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement is released, on every path, including a failure
      // while mapping.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ConversationAiEntity> findByConversationImId(final String conversationImId) {
    final String _sql = "SELECT * FROM conversationAis WHERE conversationImId = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (conversationImId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conversationImId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Always returns a list, empty when no row matches, never null.
      final List<ConversationAiEntity> _result = new ArrayList<ConversationAiEntity>(_cursor.getCount());
      // The cursor starts before the first row, so the first moveToNext lands on row one and the
      // loop stops after the last row.
      while (_cursor.moveToNext()) {
        _result.add(__entityFromCursor(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reads the row under the cursor; columns are looked up by name, so the order of `SELECT *`
  // doesn't matter.
  private ConversationAiEntity __entityFromCursor(final Cursor _cursor) {
    // Column indexes are looked up again for every row, and getColumnIndexOrThrow throws when a
    // name is missing, so a table without one of these eight columns fails here instead of reading
    // wrong data.
    final int _cursorIndexOfCompositeKey = CursorUtil.getColumnIndexOrThrow(_cursor, "compositeKey");
    final int _cursorIndexOfAiId = CursorUtil.getColumnIndexOrThrow(_cursor, "aiId");
    final int _cursorIndexOfAiImId = CursorUtil.getColumnIndexOrThrow(_cursor, "aiImId");
    final int _cursorIndexOfUnReadNum = CursorUtil.getColumnIndexOrThrow(_cursor, "unReadNum");
    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
    final int _cursorIndexOfLastMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessage");
    final int _cursorIndexOfLastMessageTime = CursorUtil.getColumnIndexOrThrow(_cursor, "lastMessageTime");
    final int _cursorIndexOfConversationImId = CursorUtil.getColumnIndexOrThrow(_cursor, "conversationImId");
    final String _tmpCompositeKey;
    // Each String column is checked with isNull first, so a stored NULL becomes a null field.
    if (_cursor.isNull(_cursorIndexOfCompositeKey)) {
      _tmpCompositeKey = null;
    } else {
      _tmpCompositeKey = _cursor.getString(_cursorIndexOfCompositeKey);
    }
    final String _tmpAiId;
    if (_cursor.isNull(_cursorIndexOfAiId)) {
      _tmpAiId = null;
    } else {
      _tmpAiId = _cursor.getString(_cursorIndexOfAiId);
    }
    final String _tmpAiImId;
    if (_cursor.isNull(_cursorIndexOfAiImId)) {
      _tmpAiImId = null;
    } else {
      _tmpAiImId = _cursor.getString(_cursorIndexOfAiImId);
    }
    final int _tmpUnReadNum;
    // Read with no null check, because insert always binds this column as an integer.
    _tmpUnReadNum = _cursor.getInt(_cursorIndexOfUnReadNum);
    final String _tmpType;
    if (_cursor.isNull(_cursorIndexOfType)) {
      _tmpType = null;
    } else {
      _tmpType = _cursor.getString(_cursorIndexOfType);
    }
    final String _tmpLastMessage;
    if (_cursor.isNull(_cursorIndexOfLastMessage)) {
      _tmpLastMessage = null;
    } else {
      _tmpLastMessage = _cursor.getString(_cursorIndexOfLastMessage);
    }
    final long _tmpLastMessageTime;
    _tmpLastMessageTime = _cursor.getLong(_cursorIndexOfLastMessageTime);
    final String _tmpConversationImId;
    if (_cursor.isNull(_cursorIndexOfConversationImId)) {
      _tmpConversationImId = null;
    } else {
      _tmpConversationImId = _cursor.getString(_cursorIndexOfConversationImId);
    }
    // Arguments follow the order of ConversationAiEntity's constructor and must stay aligned with
    // it; several are Strings, so swapping two would still compile.
    return new ConversationAiEntity(_tmpCompositeKey,_tmpAiId,_tmpAiImId,_tmpUnReadNum,_tmpType,_tmpLastMessage,_tmpLastMessageTime,_tmpConversationImId);
  }

  // Every mapped field is a String or a number, so no type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
