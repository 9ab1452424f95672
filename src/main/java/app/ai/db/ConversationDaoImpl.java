/*
 * Implements ConversationDao with two Room adapters built once in the constructor. The insertion
 * adapter's INSERT OR IGNORE leaves stored rows alone, and the update adapter rewrites the row
 * matched by imId. Each public call opens its own transaction and commits only after its adapter
 * returns. DbHelper.updateConversationState tries insert, then falls back to update, inside one
 * outer transaction.
 */
package app.ai.db;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.entity.ConversationEntity;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ConversationDaoImpl implements ConversationDao {
  public final RoomDatabase __db;

  public final EntityInsertionAdapter<ConversationEntity> __insertionAdapterOfConversationEntity;

  public final EntityDeletionOrUpdateAdapter<ConversationEntity> __updateAdapterOfConversationEntity;

  public ConversationDaoImpl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfConversationEntity = new EntityInsertionAdapter<ConversationEntity>(__db) {
      @Override
      public String createQuery() {
        // An existing row is kept as it is; replacing it would cascade-delete its conversationAis.
        return "INSERT OR IGNORE INTO `conversation` (`imId`,`type`) VALUES (?,?)";
      }

      // Positions 1 and 2 follow the column list (imId, type); a null type is stored as NULL.
      @Override
      public void bind(final SupportSQLiteStatement statement, final ConversationEntity entity) {
        if (entity.getImId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getImId());
        }
        if (entity.getType() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getType());
        }
      }
    };
    // OR ABORT makes a constraint failure undo this statement and throw, instead of ignoring or
    // replacing rows.
    this.__updateAdapterOfConversationEntity = new EntityDeletionOrUpdateAdapter<ConversationEntity>(__db) {
      @Override
      public String createQuery() {
        // Placeholders 1 and 3 both take imId, so an update cannot change a row's imId.
        return "UPDATE OR ABORT `conversation` SET `imId` = ?,`type` = ? WHERE `imId` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final ConversationEntity entity) {
        if (entity.getImId() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getImId());
        }
        if (entity.getType() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getType());
        }
        if (entity.getImId() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getImId());
        }
      }
    };
  }

  @Override
  public long insert(final ConversationEntity conversation) {
    // Room rejects this call inside a coroutine transaction; call it from plain code or inside a
    // blocking transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // -1 when the row was ignored because its imId is already stored.
      final long _result = __insertionAdapterOfConversationEntity.insertAndReturnId(conversation);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // endTransaction rolls back when setTransactionSuccessful was not reached, for example when
      // insertAndReturnId throws.
      __db.endTransaction();
    }
  }

  @Override
  public int update(final ConversationEntity conversation) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // The number of rows changed: 0 when no row has this imId.
      _total += __updateAdapterOfConversationEntity.handle(conversation);
      // Commits even when 0 rows changed, because a zero count is a normal answer rather than an
      // error.
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Every mapped field is a String, so no type converters are needed.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
