/*
 * Stores UserEntity objects in a SQLite table through Room and turns rows back into entities,
 * moving 23 columns between entity getters, statement bind slots, cursor columns and constructor
 * arguments. The constructor builds the insert, delete and update adapters and two shared delete
 * statements once, and later calls reuse them. The write methods run their statement inside a
 * database transaction. The read methods, getById and getAll, run a query with no transaction and
 * rebuild each entity column by column from a cursor. The column order in the INSERT, the UPDATE
 * and getAll's SELECT must stay in step with the bind indices, the fixed cursor indices and the
 * UserEntity constructor's argument order.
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

import app.entity.UserEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implements UserDao against one RoomDatabase. All members run their SQL through __db, and the
 * adapters and shared statements are built once in the constructor and reused on every call.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDao_Impl implements UserDao {
  // Database handle used by every method for thread checks, transactions, queries, and the
  // adapters and shared statements built on it.
  public final RoomDatabase __db;

  // Writes a whole entity with INSERT OR REPLACE, so a row that clashes on a unique or primary key
  // is replaced rather than making the insert fail.
  public final EntityInsertionAdapter<UserEntity> __insertionAdapterOfUserEntity;

  // Deletes the row whose imId equals the given entity's imId. No other field of the entity is
  // looked at.
  public final EntityDeletionOrUpdateAdapter<UserEntity> __deletionAdapterOfUserEntity;

  // Rewrites every column of the row whose imId equals the entity's imId.
  public final EntityDeletionOrUpdateAdapter<UserEntity> __updateAdapterOfUserEntity;

  // Reusable statement that deletes by a bare imId string, for callers that have no entity.
  public final SharedSQLiteStatement __preparedStmtOfDeleteById;

  // Reusable statement that empties the table.
  public final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Builds each adapter and statement once against the given database. The SQL text each returns
  // fixes the bind positions its bind method fills.
  public UserDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUserEntity = new EntityInsertionAdapter<UserEntity>(__db) {
      @Override
      public String createQuery() {
        // Lists 23 columns with 23 placeholders, and the bind method below fills slots 1 to 23 in
        // this same order, so a new column needs both a name here and a matching bind call.
        return "INSERT OR REPLACE INTO `UserEntity` (`imId`,`avatarUrl`,`nickname`,`role`,`type`,`showStatus`,`friendType`,`friendInfoRelationType`,`friendInfoRelationTypeTwo`,`friendInfoRelationIsFollow`,`markType`,`enableMark`,`aiId`,`aiIntroduction`,`aiBgImageUrl`,`aiCreateUserImId`,`fromAiId`,`isSetFriendGroupToAi`,`aiChatTotalMessagesSent`,`aiChatCurrentInterval`,`aiChatMessagesUntilHint`,`friendInfoRelationAiOrPlotType`,`addressBookAddStatus`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final UserEntity entity) {
        // Each nullable string goes in as SQL NULL when absent, and the readers turn a NULL column
        // back into a Java null.
        if (entity.getImIdValue() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getImIdValue());
        }
        if (entity.getAvatarUrlValue() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getAvatarUrlValue());
        }
        if (entity.getNickname() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getNickname());
        }
        if (entity.getRoleValue() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getRoleValue());
        }
        if (entity.getTypeValue() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getTypeValue());
        }
        // showStatus and friendType come from int getters and are widened to long for binding. The
        // readers narrow them back with getInt.
        statement.bindLong(6, entity.getShowStatusValue());
        statement.bindLong(7, entity.getFriendTypeValue());
        if (entity.getFriendInfoRelationTypeValue() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getFriendInfoRelationTypeValue());
        }
        if (entity.getFriendInfoRelationTypeTwoValue() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getFriendInfoRelationTypeTwoValue());
        }
        // Booleans are stored as 1 or 0, and the readers treat any nonzero value as true.
        final int _tmp = entity.getFriendInfoRelationIsFollowValue() ? 1 : 0;
        statement.bindLong(10, _tmp);
        // markType is bound as a long and read back with getLong, so its full 64-bit range
        // survives a round trip.
        statement.bindLong(11, entity.getMarkTypeValue());
        final int _tmp_1 = entity.getEnableMarkValue() ? 1 : 0;
        statement.bindLong(12, _tmp_1);
        if (entity.getAiIdValue() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getAiIdValue());
        }
        if (entity.getAiIntroductionValue() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getAiIntroductionValue());
        }
        if (entity.getAiBgImageUrlValue() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getAiBgImageUrlValue());
        }
        if (entity.getAiCreateUserImIdValue() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getAiCreateUserImIdValue());
        }
        if (entity.getFromAiIdValue() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getFromAiIdValue());
        }
        // Same 1/0 encoding as the other boolean columns.
        final int _tmp_2 = entity.getIsSetFriendGroupToAiValue() ? 1 : 0;
        statement.bindLong(18, _tmp_2);
        // The three counter columns are stored as plain integers with no check on sign or range.
        statement.bindLong(19, entity.getAiChatTotalMessagesSentValue());
        statement.bindLong(20, entity.getAiChatCurrentIntervalValue());
        statement.bindLong(21, entity.getAiChatMessagesUntilHintValue());
        if (entity.getFriendInfoRelationAiOrPlotTypeValue() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getFriendInfoRelationAiOrPlotTypeValue());
        }
        if (entity.getAddressBookAddStatusValue() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getAddressBookAddStatusValue());
        }
      }
    };
    // Removes by key only. An entity whose imId is null matches no row, because `imId = NULL` is
    // never true in SQL.
    this.__deletionAdapterOfUserEntity = new EntityDeletionOrUpdateAdapter<UserEntity>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `UserEntity` WHERE `imId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final UserEntity entity) {
        if (entity.getImIdValue() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getImIdValue());
        }
      }
    };
    // Update adapter whose bind method fills 24 slots: 23 for the SET list and a 24th for the
    // WHERE key.
    this.__updateAdapterOfUserEntity = new EntityDeletionOrUpdateAdapter<UserEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation fail the statement and throw. The enclosing
        // transaction in update then rolls back.
        return "UPDATE OR ABORT `UserEntity` SET `imId` = ?,`avatarUrl` = ?,`nickname` = ?,`role` = ?,`type` = ?,`showStatus` = ?,`friendType` = ?,`friendInfoRelationType` = ?,`friendInfoRelationTypeTwo` = ?,`friendInfoRelationIsFollow` = ?,`markType` = ?,`enableMark` = ?,`aiId` = ?,`aiIntroduction` = ?,`aiBgImageUrl` = ?,`aiCreateUserImId` = ?,`fromAiId` = ?,`isSetFriendGroupToAi` = ?,`aiChatTotalMessagesSent` = ?,`aiChatCurrentInterval` = ?,`aiChatMessagesUntilHint` = ?,`friendInfoRelationAiOrPlotType` = ?,`addressBookAddStatus` = ? WHERE `imId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement,
          final UserEntity entity) {
        if (entity.getImIdValue() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getImIdValue());
        }
        if (entity.getAvatarUrlValue() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getAvatarUrlValue());
        }
        if (entity.getNickname() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getNickname());
        }
        if (entity.getRoleValue() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getRoleValue());
        }
        if (entity.getTypeValue() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getTypeValue());
        }
        statement.bindLong(6, entity.getShowStatusValue());
        statement.bindLong(7, entity.getFriendTypeValue());
        if (entity.getFriendInfoRelationTypeValue() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getFriendInfoRelationTypeValue());
        }
        if (entity.getFriendInfoRelationTypeTwoValue() == null) {
          statement.bindNull(9);
        } else {
          statement.bindString(9, entity.getFriendInfoRelationTypeTwoValue());
        }
        final int _tmp = entity.getFriendInfoRelationIsFollowValue() ? 1 : 0;
        statement.bindLong(10, _tmp);
        statement.bindLong(11, entity.getMarkTypeValue());
        final int _tmp_1 = entity.getEnableMarkValue() ? 1 : 0;
        statement.bindLong(12, _tmp_1);
        if (entity.getAiIdValue() == null) {
          statement.bindNull(13);
        } else {
          statement.bindString(13, entity.getAiIdValue());
        }
        if (entity.getAiIntroductionValue() == null) {
          statement.bindNull(14);
        } else {
          statement.bindString(14, entity.getAiIntroductionValue());
        }
        if (entity.getAiBgImageUrlValue() == null) {
          statement.bindNull(15);
        } else {
          statement.bindString(15, entity.getAiBgImageUrlValue());
        }
        if (entity.getAiCreateUserImIdValue() == null) {
          statement.bindNull(16);
        } else {
          statement.bindString(16, entity.getAiCreateUserImIdValue());
        }
        if (entity.getFromAiIdValue() == null) {
          statement.bindNull(17);
        } else {
          statement.bindString(17, entity.getFromAiIdValue());
        }
        final int _tmp_2 = entity.getIsSetFriendGroupToAiValue() ? 1 : 0;
        statement.bindLong(18, _tmp_2);
        statement.bindLong(19, entity.getAiChatTotalMessagesSentValue());
        statement.bindLong(20, entity.getAiChatCurrentIntervalValue());
        statement.bindLong(21, entity.getAiChatMessagesUntilHintValue());
        if (entity.getFriendInfoRelationAiOrPlotTypeValue() == null) {
          statement.bindNull(22);
        } else {
          statement.bindString(22, entity.getFriendInfoRelationAiOrPlotTypeValue());
        }
        if (entity.getAddressBookAddStatusValue() == null) {
          statement.bindNull(23);
        } else {
          statement.bindString(23, entity.getAddressBookAddStatusValue());
        }
        // The WHERE key uses the entity's own imId, the same value written to slot 1. An entity
        // whose imId has no stored row updates nothing, and a null imId matches nothing.
        if (entity.getImIdValue() == null) {
          statement.bindNull(24);
        } else {
          statement.bindString(24, entity.getImIdValue());
        }
      }
    };
    // Unlike the delete adapter, this takes the key as a plain string argument, so the caller
    // needs no loaded entity.
    this.__preparedStmtOfDeleteById = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete FROM UserEntity WHERE imId = ?";
        return _query;
      }
    };
    // Has no WHERE clause, so it removes every row of the table.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete FROM UserEntity";
        return _query;
      }
    };
  }

  // Returns an empty list because every column maps straight to a string, int, long or boolean,
  // and no type converter is involved.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Inserts or replaces one row for the entity.
  @Override
  public void insert(final UserEntity entity) {
    // Checks that the caller is off the main thread before any database work starts.
    __db.assertNotMainThread();
    // setTransactionSuccessful is reached only if the insert does not throw. endTransaction in the
    // finally block then commits, or else rolls back so no partial write is left.
    __db.beginTransaction();
    try {
      __insertionAdapterOfUserEntity.insert(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes the row keyed by the entity's imId. The count of removed rows returned by handle is
  // dropped here.
  @Override
  public void delete(final UserEntity entity) {
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      __deletionAdapterOfUserEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns how many rows were removed, which is 0 when no row has this imId.
  @Override
  public int deleteById(final String imId) {
    __db.assertNotMainThread();
    // Borrows the shared statement, which must be handed back through release in the finally block
    // so later calls can reuse it.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteById.acquire();
    int _argIndex = 1;
    // A null imId is bound as NULL. `imId = NULL` matches no row, so the call returns 0 and
    // nothing is deleted.
    if (imId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, imId);
    }
    __db.beginTransaction();
    try {
      // executeUpdateDelete gives the number of rows changed. For example, one stored row with
      // this imId yields 1.
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      // The statement is released only after the transaction has ended, whether the delete
      // succeeded or threw.
      __preparedStmtOfDeleteById.release(_stmt);
    }
  }

  // Returns the first row whose imId matches, or null when none does.
  @Override
  public UserEntity getById(final String imId) {
    final String _sql = "SELECT * FROM UserEntity WHERE imId = ?";
    // Takes a pooled query object sized for one argument. It is released in the finally block
    // after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (imId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, imId);
    }
    // The thread check runs after binding but before the query touches the database. Reads run
    // without a transaction.
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // SELECT * gives no fixed column order, so each index is looked up by name, and a missing
      // column throws here before any row is read.
      final int _cursorIndexOfImId = CursorUtil.getColumnIndexOrThrow(_cursor, "imId");
      final int _cursorIndexOfAvatarUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "avatarUrl");
      final int _cursorIndexOfNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "nickname");
      final int _cursorIndexOfRole = CursorUtil.getColumnIndexOrThrow(_cursor, "role");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfShowStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "showStatus");
      final int _cursorIndexOfFriendType = CursorUtil.getColumnIndexOrThrow(_cursor, "friendType");
      final int _cursorIndexOfFriendInfoRelationType = CursorUtil.getColumnIndexOrThrow(_cursor, "friendInfoRelationType");
      final int _cursorIndexOfFriendInfoRelationTypeTwo = CursorUtil.getColumnIndexOrThrow(_cursor, "friendInfoRelationTypeTwo");
      final int _cursorIndexOfFriendInfoRelationIsFollow = CursorUtil.getColumnIndexOrThrow(_cursor, "friendInfoRelationIsFollow");
      final int _cursorIndexOfMarkType = CursorUtil.getColumnIndexOrThrow(_cursor, "markType");
      final int _cursorIndexOfEnableMark = CursorUtil.getColumnIndexOrThrow(_cursor, "enableMark");
      final int _cursorIndexOfAiId = CursorUtil.getColumnIndexOrThrow(_cursor, "aiId");
      final int _cursorIndexOfAiIntroduction = CursorUtil.getColumnIndexOrThrow(_cursor, "aiIntroduction");
      final int _cursorIndexOfAiBgImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "aiBgImageUrl");
      final int _cursorIndexOfAiCreateUserImId = CursorUtil.getColumnIndexOrThrow(_cursor, "aiCreateUserImId");
      final int _cursorIndexOfFromAiId = CursorUtil.getColumnIndexOrThrow(_cursor, "fromAiId");
      final int _cursorIndexOfIsSetFriendGroupToAi = CursorUtil.getColumnIndexOrThrow(_cursor, "isSetFriendGroupToAi");
      final int _cursorIndexOfAiChatTotalMessagesSent = CursorUtil.getColumnIndexOrThrow(_cursor, "aiChatTotalMessagesSent");
      final int _cursorIndexOfAiChatCurrentInterval = CursorUtil.getColumnIndexOrThrow(_cursor, "aiChatCurrentInterval");
      final int _cursorIndexOfAiChatMessagesUntilHint = CursorUtil.getColumnIndexOrThrow(_cursor, "aiChatMessagesUntilHint");
      final int _cursorIndexOfFriendInfoRelationAiOrPlotType = CursorUtil.getColumnIndexOrThrow(_cursor, "friendInfoRelationAiOrPlotType");
      final int _cursorIndexOfAddressBookAddStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "addressBookAddStatus");
      final UserEntity _result;
      // Reads only the first row. If several rows share this imId the others are ignored, and an
      // empty result falls through to null.
      if (_cursor.moveToFirst()) {
        final String _tmpImIdValue;
        if (_cursor.isNull(_cursorIndexOfImId)) {
          _tmpImIdValue = null;
        } else {
          _tmpImIdValue = _cursor.getString(_cursorIndexOfImId);
        }
        final String _tmpAvatarUrlValue;
        if (_cursor.isNull(_cursorIndexOfAvatarUrl)) {
          _tmpAvatarUrlValue = null;
        } else {
          _tmpAvatarUrlValue = _cursor.getString(_cursorIndexOfAvatarUrl);
        }
        final String _tmpNickname;
        if (_cursor.isNull(_cursorIndexOfNickname)) {
          _tmpNickname = null;
        } else {
          _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        }
        final String _tmpRoleValue;
        if (_cursor.isNull(_cursorIndexOfRole)) {
          _tmpRoleValue = null;
        } else {
          _tmpRoleValue = _cursor.getString(_cursorIndexOfRole);
        }
        final String _tmpTypeValue;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpTypeValue = null;
        } else {
          _tmpTypeValue = _cursor.getString(_cursorIndexOfType);
        }
        final int _tmpShowStatusValue;
        _tmpShowStatusValue = _cursor.getInt(_cursorIndexOfShowStatus);
        final int _tmpFriendTypeValue;
        _tmpFriendTypeValue = _cursor.getInt(_cursorIndexOfFriendType);
        final String _tmpFriendInfoRelationTypeValue;
        if (_cursor.isNull(_cursorIndexOfFriendInfoRelationType)) {
          _tmpFriendInfoRelationTypeValue = null;
        } else {
          _tmpFriendInfoRelationTypeValue = _cursor.getString(_cursorIndexOfFriendInfoRelationType);
        }
        final String _tmpFriendInfoRelationTypeTwoValue;
        if (_cursor.isNull(_cursorIndexOfFriendInfoRelationTypeTwo)) {
          _tmpFriendInfoRelationTypeTwoValue = null;
        } else {
          _tmpFriendInfoRelationTypeTwoValue = _cursor.getString(_cursorIndexOfFriendInfoRelationTypeTwo);
        }
        // Decodes the stored integer as a boolean: 0 gives false, and 1 or any other nonzero value
        // gives true.
        final boolean _tmpFriendInfoRelationIsFollowValue;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFriendInfoRelationIsFollow);
        _tmpFriendInfoRelationIsFollowValue = _tmp != 0;
        // markType is read as a long to match the long it was bound as.
        final long _tmpMarkTypeValue;
        _tmpMarkTypeValue = _cursor.getLong(_cursorIndexOfMarkType);
        final boolean _tmpEnableMarkValue;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfEnableMark);
        _tmpEnableMarkValue = _tmp_1 != 0;
        final String _tmpAiIdValue;
        if (_cursor.isNull(_cursorIndexOfAiId)) {
          _tmpAiIdValue = null;
        } else {
          _tmpAiIdValue = _cursor.getString(_cursorIndexOfAiId);
        }
        final String _tmpAiIntroductionValue;
        if (_cursor.isNull(_cursorIndexOfAiIntroduction)) {
          _tmpAiIntroductionValue = null;
        } else {
          _tmpAiIntroductionValue = _cursor.getString(_cursorIndexOfAiIntroduction);
        }
        final String _tmpAiBgImageUrlValue;
        if (_cursor.isNull(_cursorIndexOfAiBgImageUrl)) {
          _tmpAiBgImageUrlValue = null;
        } else {
          _tmpAiBgImageUrlValue = _cursor.getString(_cursorIndexOfAiBgImageUrl);
        }
        final String _tmpAiCreateUserImIdValue;
        if (_cursor.isNull(_cursorIndexOfAiCreateUserImId)) {
          _tmpAiCreateUserImIdValue = null;
        } else {
          _tmpAiCreateUserImIdValue = _cursor.getString(_cursorIndexOfAiCreateUserImId);
        }
        final String _tmpFromAiIdValue;
        if (_cursor.isNull(_cursorIndexOfFromAiId)) {
          _tmpFromAiIdValue = null;
        } else {
          _tmpFromAiIdValue = _cursor.getString(_cursorIndexOfFromAiId);
        }
        final boolean _tmpIsSetFriendGroupToAiValue;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsSetFriendGroupToAi);
        _tmpIsSetFriendGroupToAiValue = _tmp_2 != 0;
        final int _tmpAiChatTotalMessagesSentValue;
        _tmpAiChatTotalMessagesSentValue = _cursor.getInt(_cursorIndexOfAiChatTotalMessagesSent);
        final int _tmpAiChatCurrentIntervalValue;
        _tmpAiChatCurrentIntervalValue = _cursor.getInt(_cursorIndexOfAiChatCurrentInterval);
        final int _tmpAiChatMessagesUntilHintValue;
        _tmpAiChatMessagesUntilHintValue = _cursor.getInt(_cursorIndexOfAiChatMessagesUntilHint);
        final String _tmpFriendInfoRelationAiOrPlotTypeValue;
        if (_cursor.isNull(_cursorIndexOfFriendInfoRelationAiOrPlotType)) {
          _tmpFriendInfoRelationAiOrPlotTypeValue = null;
        } else {
          _tmpFriendInfoRelationAiOrPlotTypeValue = _cursor.getString(_cursorIndexOfFriendInfoRelationAiOrPlotType);
        }
        final String _tmpAddressBookAddStatusValue;
        if (_cursor.isNull(_cursorIndexOfAddressBookAddStatus)) {
          _tmpAddressBookAddStatusValue = null;
        } else {
          _tmpAddressBookAddStatusValue = _cursor.getString(_cursorIndexOfAddressBookAddStatus);
        }
        // Arguments go to the UserEntity constructor in column order, so reordering its parameters
        // means reordering this call.
        _result = new UserEntity(_tmpImIdValue,_tmpAvatarUrlValue,_tmpNickname,_tmpRoleValue,_tmpTypeValue,_tmpShowStatusValue,_tmpFriendTypeValue,_tmpFriendInfoRelationTypeValue,_tmpFriendInfoRelationTypeTwoValue,_tmpFriendInfoRelationIsFollowValue,_tmpMarkTypeValue,_tmpEnableMarkValue,_tmpAiIdValue,_tmpAiIntroductionValue,_tmpAiBgImageUrlValue,_tmpAiCreateUserImIdValue,_tmpFromAiIdValue,_tmpIsSetFriendGroupToAiValue,_tmpAiChatTotalMessagesSentValue,_tmpAiChatCurrentIntervalValue,_tmpAiChatMessagesUntilHintValue,_tmpFriendInfoRelationAiOrPlotTypeValue,_tmpAddressBookAddStatusValue);
      } else {
        // No matching row, so callers must handle a null result.
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen on every path, including when a
      // column lookup throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Reads every row into a new list, with one entity per row in the order SQLite returns them.
  @Override
  public List<UserEntity> getAll() {
    // Each column is named and aliased explicitly, so the cursor positions are known ahead of time
    // and no name lookup is needed.
    final String _sql = "SELECT `UserEntity`.`imId` AS `imId`, `UserEntity`.`avatarUrl` AS `avatarUrl`, `UserEntity`.`nickname` AS `nickname`, `UserEntity`.`role` AS `role`, `UserEntity`.`type` AS `type`, `UserEntity`.`showStatus` AS `showStatus`, `UserEntity`.`friendType` AS `friendType`, `UserEntity`.`friendInfoRelationType` AS `friendInfoRelationType`, `UserEntity`.`friendInfoRelationTypeTwo` AS `friendInfoRelationTypeTwo`, `UserEntity`.`friendInfoRelationIsFollow` AS `friendInfoRelationIsFollow`, `UserEntity`.`markType` AS `markType`, `UserEntity`.`enableMark` AS `enableMark`, `UserEntity`.`aiId` AS `aiId`, `UserEntity`.`aiIntroduction` AS `aiIntroduction`, `UserEntity`.`aiBgImageUrl` AS `aiBgImageUrl`, `UserEntity`.`aiCreateUserImId` AS `aiCreateUserImId`, `UserEntity`.`fromAiId` AS `fromAiId`, `UserEntity`.`isSetFriendGroupToAi` AS `isSetFriendGroupToAi`, `UserEntity`.`aiChatTotalMessagesSent` AS `aiChatTotalMessagesSent`, `UserEntity`.`aiChatCurrentInterval` AS `aiChatCurrentInterval`, `UserEntity`.`aiChatMessagesUntilHint` AS `aiChatMessagesUntilHint`, `UserEntity`.`friendInfoRelationAiOrPlotType` AS `friendInfoRelationAiOrPlotType`, `UserEntity`.`addressBookAddStatus` AS `addressBookAddStatus` FROM UserEntity";
    // Zero arguments, because the query has no placeholders.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotMainThread();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Fixed positions 0 to 22 follow the SELECT list above, and the two must change together or
      // fields will be read from the wrong columns.
      final int _cursorIndexOfImId = 0;
      final int _cursorIndexOfAvatarUrl = 1;
      final int _cursorIndexOfNickname = 2;
      final int _cursorIndexOfRole = 3;
      final int _cursorIndexOfType = 4;
      final int _cursorIndexOfShowStatus = 5;
      final int _cursorIndexOfFriendType = 6;
      final int _cursorIndexOfFriendInfoRelationType = 7;
      final int _cursorIndexOfFriendInfoRelationTypeTwo = 8;
      final int _cursorIndexOfFriendInfoRelationIsFollow = 9;
      final int _cursorIndexOfMarkType = 10;
      final int _cursorIndexOfEnableMark = 11;
      final int _cursorIndexOfAiId = 12;
      final int _cursorIndexOfAiIntroduction = 13;
      final int _cursorIndexOfAiBgImageUrl = 14;
      final int _cursorIndexOfAiCreateUserImId = 15;
      final int _cursorIndexOfFromAiId = 16;
      final int _cursorIndexOfIsSetFriendGroupToAi = 17;
      final int _cursorIndexOfAiChatTotalMessagesSent = 18;
      final int _cursorIndexOfAiChatCurrentInterval = 19;
      final int _cursorIndexOfAiChatMessagesUntilHint = 20;
      final int _cursorIndexOfFriendInfoRelationAiOrPlotType = 21;
      final int _cursorIndexOfAddressBookAddStatus = 22;
      // Pre-sized to the row count. An empty table gives an empty list, never null.
      final List<UserEntity> _result = new ArrayList<UserEntity>(_cursor.getCount());
      // The cursor starts before the first row, so each moveToNext call steps to the next row
      // until it returns false after the last one.
      while (_cursor.moveToNext()) {
        final UserEntity _item;
        final String _tmpImIdValue;
        if (_cursor.isNull(_cursorIndexOfImId)) {
          _tmpImIdValue = null;
        } else {
          _tmpImIdValue = _cursor.getString(_cursorIndexOfImId);
        }
        final String _tmpAvatarUrlValue;
        if (_cursor.isNull(_cursorIndexOfAvatarUrl)) {
          _tmpAvatarUrlValue = null;
        } else {
          _tmpAvatarUrlValue = _cursor.getString(_cursorIndexOfAvatarUrl);
        }
        final String _tmpNickname;
        if (_cursor.isNull(_cursorIndexOfNickname)) {
          _tmpNickname = null;
        } else {
          _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
        }
        final String _tmpRoleValue;
        if (_cursor.isNull(_cursorIndexOfRole)) {
          _tmpRoleValue = null;
        } else {
          _tmpRoleValue = _cursor.getString(_cursorIndexOfRole);
        }
        final String _tmpTypeValue;
        if (_cursor.isNull(_cursorIndexOfType)) {
          _tmpTypeValue = null;
        } else {
          _tmpTypeValue = _cursor.getString(_cursorIndexOfType);
        }
        final int _tmpShowStatusValue;
        _tmpShowStatusValue = _cursor.getInt(_cursorIndexOfShowStatus);
        final int _tmpFriendTypeValue;
        _tmpFriendTypeValue = _cursor.getInt(_cursorIndexOfFriendType);
        final String _tmpFriendInfoRelationTypeValue;
        if (_cursor.isNull(_cursorIndexOfFriendInfoRelationType)) {
          _tmpFriendInfoRelationTypeValue = null;
        } else {
          _tmpFriendInfoRelationTypeValue = _cursor.getString(_cursorIndexOfFriendInfoRelationType);
        }
        final String _tmpFriendInfoRelationTypeTwoValue;
        if (_cursor.isNull(_cursorIndexOfFriendInfoRelationTypeTwo)) {
          _tmpFriendInfoRelationTypeTwoValue = null;
        } else {
          _tmpFriendInfoRelationTypeTwoValue = _cursor.getString(_cursorIndexOfFriendInfoRelationTypeTwo);
        }
        // Same nonzero-means-true decoding as in getById.
        final boolean _tmpFriendInfoRelationIsFollowValue;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfFriendInfoRelationIsFollow);
        _tmpFriendInfoRelationIsFollowValue = _tmp != 0;
        final long _tmpMarkTypeValue;
        _tmpMarkTypeValue = _cursor.getLong(_cursorIndexOfMarkType);
        final boolean _tmpEnableMarkValue;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfEnableMark);
        _tmpEnableMarkValue = _tmp_1 != 0;
        final String _tmpAiIdValue;
        if (_cursor.isNull(_cursorIndexOfAiId)) {
          _tmpAiIdValue = null;
        } else {
          _tmpAiIdValue = _cursor.getString(_cursorIndexOfAiId);
        }
        final String _tmpAiIntroductionValue;
        if (_cursor.isNull(_cursorIndexOfAiIntroduction)) {
          _tmpAiIntroductionValue = null;
        } else {
          _tmpAiIntroductionValue = _cursor.getString(_cursorIndexOfAiIntroduction);
        }
        final String _tmpAiBgImageUrlValue;
        if (_cursor.isNull(_cursorIndexOfAiBgImageUrl)) {
          _tmpAiBgImageUrlValue = null;
        } else {
          _tmpAiBgImageUrlValue = _cursor.getString(_cursorIndexOfAiBgImageUrl);
        }
        final String _tmpAiCreateUserImIdValue;
        if (_cursor.isNull(_cursorIndexOfAiCreateUserImId)) {
          _tmpAiCreateUserImIdValue = null;
        } else {
          _tmpAiCreateUserImIdValue = _cursor.getString(_cursorIndexOfAiCreateUserImId);
        }
        final String _tmpFromAiIdValue;
        if (_cursor.isNull(_cursorIndexOfFromAiId)) {
          _tmpFromAiIdValue = null;
        } else {
          _tmpFromAiIdValue = _cursor.getString(_cursorIndexOfFromAiId);
        }
        final boolean _tmpIsSetFriendGroupToAiValue;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfIsSetFriendGroupToAi);
        _tmpIsSetFriendGroupToAiValue = _tmp_2 != 0;
        final int _tmpAiChatTotalMessagesSentValue;
        _tmpAiChatTotalMessagesSentValue = _cursor.getInt(_cursorIndexOfAiChatTotalMessagesSent);
        final int _tmpAiChatCurrentIntervalValue;
        _tmpAiChatCurrentIntervalValue = _cursor.getInt(_cursorIndexOfAiChatCurrentInterval);
        final int _tmpAiChatMessagesUntilHintValue;
        _tmpAiChatMessagesUntilHintValue = _cursor.getInt(_cursorIndexOfAiChatMessagesUntilHint);
        final String _tmpFriendInfoRelationAiOrPlotTypeValue;
        if (_cursor.isNull(_cursorIndexOfFriendInfoRelationAiOrPlotType)) {
          _tmpFriendInfoRelationAiOrPlotTypeValue = null;
        } else {
          _tmpFriendInfoRelationAiOrPlotTypeValue = _cursor.getString(_cursorIndexOfFriendInfoRelationAiOrPlotType);
        }
        final String _tmpAddressBookAddStatusValue;
        if (_cursor.isNull(_cursorIndexOfAddressBookAddStatus)) {
          _tmpAddressBookAddStatusValue = null;
        } else {
          _tmpAddressBookAddStatusValue = _cursor.getString(_cursorIndexOfAddressBookAddStatus);
        }
        // Builds each entity with the same argument order used by getById.
        _item = new UserEntity(_tmpImIdValue,_tmpAvatarUrlValue,_tmpNickname,_tmpRoleValue,_tmpTypeValue,_tmpShowStatusValue,_tmpFriendTypeValue,_tmpFriendInfoRelationTypeValue,_tmpFriendInfoRelationTypeTwoValue,_tmpFriendInfoRelationIsFollowValue,_tmpMarkTypeValue,_tmpEnableMarkValue,_tmpAiIdValue,_tmpAiIntroductionValue,_tmpAiBgImageUrlValue,_tmpAiCreateUserImIdValue,_tmpFromAiIdValue,_tmpIsSetFriendGroupToAiValue,_tmpAiChatTotalMessagesSentValue,_tmpAiChatCurrentIntervalValue,_tmpAiChatMessagesUntilHintValue,_tmpFriendInfoRelationAiOrPlotTypeValue,_tmpAddressBookAddStatusValue);
        // Each row adds one element, so a table of 3 rows yields a list of size 3.
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the number of rows removed. For example, a table holding 5 users returns 5 and is left
  // empty.
  @Override
  public int deleteAll() {
    __db.assertNotMainThread();
    // Borrows the shared statement, which is released in the finally block after the transaction
    // ends.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      final int _result = _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Overwrites all columns of the stored row with the entity's values. When no row has the
  // entity's imId, nothing changes and no error is raised.
  @Override
  public void update(final UserEntity entity) {
    __db.assertNotMainThread();
    __db.beginTransaction();
    try {
      // handle returns the count of updated rows, and it is dropped here, so callers cannot tell a
      // hit from a miss.
      __updateAdapterOfUserEntity.handle(entity);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }
}
