/*
 * Implements AiDao over a Room database for the ais table, with aiImId as the key for delete and
 * update. The constructor builds insert, delete and update adapters and one shared delete-by-user
 * statement, each holding its SQL and binding entity fields to placeholders. Each write method
 * runs its statement inside a transaction that commits only if no exception escapes.
 * findByUserImId runs a one-off query and copies each row into a new AiEntity.
 */
package app.ai.db;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.entity.AiEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AiDaoImpl implements AiDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<AiEntity> __insertionAdapterOfAiEntity;

  public final EntityDeletionOrUpdateAdapter<AiEntity> __deletionAdapterOfAiEntity;

  public final EntityDeletionOrUpdateAdapter<AiEntity> __updateAdapterOfAiEntity;

  public final SharedSQLiteStatement __preparedStmtOfDeleteByUserId;

  public AiDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    // Binds the five fields in the order of the INSERT column list; a null field binds SQL NULL
    // rather than failing.
    this.__insertionAdapterOfAiEntity = new EntityInsertionAdapter<AiEntity>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes with an existing row's primary or unique key
        // replaces that row instead of the insert failing.
        return "INSERT OR REPLACE INTO `ais` (`aiImId`,`aiId`,`avatarUrl`,`nickname`,`userImId`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final AiEntity entity) {
        if (entity.getAiImId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getAiImId());
        }
        if (entity.getAiId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getAiId());
        }
        if (entity.getAvatarUrl() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getAvatarUrl());
        }
        if (entity.getNickname() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getNickname());
        }
        if (entity.getUserImId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getUserImId());
        }
      }
    };
    // Deletes by aiImId alone, so only that field of the passed entity matters.
    this.__deletionAdapterOfAiEntity = new EntityDeletionOrUpdateAdapter<AiEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ais` WHERE `aiImId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final AiEntity entity) {
        if (entity.getAiImId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getAiImId());
        }
      }
    };
    this.__updateAdapterOfAiEntity = new EntityDeletionOrUpdateAdapter<AiEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation abort this statement with an error instead of
        // changing the row.
        return "UPDATE OR ABORT `ais` SET `aiImId` = ?,`aiId` = ?,`avatarUrl` = ?,`nickname` = ?,`userImId` = ? WHERE `aiImId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final AiEntity entity) {
        if (entity.getAiImId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getAiImId());
        }
        if (entity.getAiId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getAiId());
        }
        if (entity.getAvatarUrl() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getAvatarUrl());
        }
        if (entity.getNickname() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getNickname());
        }
        if (entity.getUserImId() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getUserImId());
        }
        // Placeholder 6 is the WHERE key, so the row updated is the one whose aiImId equals the
        // entity's aiImId, and column 1 is rewritten with that same value.
        if (entity.getAiImId() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getAiImId());
        }
      }
    };
    // The statement is compiled once and handed out by acquire, so each use must call release
    // afterwards.
    this.__preparedStmtOfDeleteByUserId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ais WHERE userImId = ?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final AiEntity ai) {
    // Room's guard against calling this blocking method from inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfAiEntity.insert(ai);
      // If insert throws, this is skipped, and endTransaction in the finally block rolls the
      // change back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(final AiEntity ai) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfAiEntity.handle(ai);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void update(final AiEntity ai) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __updateAdapterOfAiEntity.handle(ai);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByUserId(final int userId) {
    __db.assertNotSuspendingTransaction();
    // The shared statement is bound before the transaction starts, and the finally block both ends
    // the transaction and releases the statement for reuse.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByUserId.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, userId);
    __db.beginTransaction();
    try {
      // Removes every row with that userImId; zero matching rows is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByUserId.release(_stmt);
    }
  }

  @Override
  public List<AiEntity> findByUserImId(final String userImId) {
    final String _sql = "SELECT * FROM ais WHERE userImId = ?";
    // Takes a pooled query object sized for one argument; the finally block releases it after
    // closing the cursor.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null id binds NULL, and because userImId = NULL is never true in SQL, the result is then
    // an empty list.
    if (userImId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userImId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop; a missing column throws
      // instead of reading the wrong field.
      final int _cursorIndexOfAiImId = CursorUtil.getColumnIndexOrThrow(_cursor, "aiImId");
      final int _cursorIndexOfAiId = CursorUtil.getColumnIndexOrThrow(_cursor, "aiId");
      final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarUrl");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfUserImId = CursorUtil.getColumnIndexOrThrow(_cursor, "userImId");
      // Sized to the row count; with no rows the method returns an empty list, not null.
      final List<AiEntity> _result = new ArrayList<AiEntity>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final AiEntity _item;
        final String _tmpAiImId;
        // Each column reads as null when it holds SQL NULL and otherwise as a string; the five
        // values go to the constructor as aiImId, aiId, avatarUrl, nickname, userImId.
        if (_cursor.isNull(_cursorIndexOfAiImId)) {
          _tmpAiImId = null;
        } else {
          _tmpAiImId = _cursor.getString(_cursorIndexOfAiImId);
        }
        final String _tmpAiId;
        if (_cursor.isNull(_cursorIndexOfAiId)) {
          _tmpAiId = null;
        } else {
          _tmpAiId = _cursor.getString(_cursorIndexOfAiId);
        }
        final String _tmpAvatarUrl;
        if (_cursor.isNull(_cursorIndexOfAvatarUrl)) {
          _tmpAvatarUrl = null;
        } else {
          _tmpAvatarUrl = _cursor.getString(_cursorIndexOfAvatarUrl);
        }
        final String _tmpNickname;
        if (_cursor.isNull(_cursorIndexOfNickname)) {
          _tmpNickname = null;
        } else {
          _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        }
        final String _tmpUserImId;
        if (_cursor.isNull(_cursorIndexOfUserImId)) {
          _tmpUserImId = null;
        } else {
          _tmpUserImId = _cursor.getString(_cursorIndexOfUserImId);
        }
        _item = new AiEntity(_tmpAiImId,_tmpAiId,_tmpAvatarUrl,_tmpNickname,_tmpUserImId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The ais entity needs no type converters, so this list is empty.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
