/*
 * Implements the app's Room database on top of the abstract AppDatabase. Each of the four DAO
 * getters builds its implementation once, on first request, and then returns that same instance.
 * createOpenHelper hands Room a delegate that creates, drops, opens and validates the four tables
 * UserEntity, ais, conversation and conversationAis. On open, the delegate stores the connection,
 * turns on foreign-key enforcement and prepares the invalidation tracker, which watches the same
 * four tables. Validation compares each table's expected columns, foreign keys and indices with
 * what SQLite reports, and it stops at the first table that differs. clearAllTables empties every
 * table in one transaction and then reclaims file space.
 */
package com.melnenix.liveai.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import app.ai.db.AiDao;
import app.ai.db.AiDaoImpl;
import app.ai.db.ConversationAiDao;
import app.ai.db.ConversationAiDaoImpl;
import app.ai.db.ConversationDao;
import app.ai.db.ConversationDaoImpl;
import app.ai.db.UserDao;
import app.ai.db.UserDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
    /**
     * Cached DAO instances, each null until its getter first runs. They are volatile so that the
     * unlocked read at the top of a getter sees a fully constructed instance that another thread
     * published inside the lock.
     */
    public volatile AiDao _aiDao;
    public volatile ConversationAiDao _conversationAiDao;
    public volatile ConversationDao _conversationDao;
    public volatile UserDao _userDao;

    @Override
    public AiDao getAiDao() {
        // Double-checked locking. The unlocked read returns an existing DAO without contention.
        // The second null check inside the lock stops two threads that both saw null from each
        // creating an AiDaoImpl.
        AiDao aiDao;
        if (this._aiDao != null) {
            return this._aiDao;
        }
        synchronized (this) {
            // Re-checked under the lock because another thread may have created the DAO between
            // the unlocked read and acquiring the monitor.
            if (this._aiDao == null) {
                this._aiDao = new AiDaoImpl(this);
            }
            aiDao = this._aiDao;
        }
        return aiDao;
    }

    @Override
    public ConversationAiDao getConversationAiDao() {
        // Same double-checked pattern as getAiDao, locking on the same monitor, so concurrent
        // first calls of different getters wait for each other briefly.
        ConversationAiDao conversationAiDao;
        if (this._conversationAiDao != null) {
            return this._conversationAiDao;
        }
        synchronized (this) {
            if (this._conversationAiDao == null) {
                this._conversationAiDao = new ConversationAiDaoImpl(this);
            }
            conversationAiDao = this._conversationAiDao;
        }
        return conversationAiDao;
    }

    @Override
    public ConversationDao getConversationDao() {
        // Same double-checked pattern. After the first call, every caller shares one
        // ConversationDaoImpl bound to this database.
        ConversationDao conversationDao;
        if (this._conversationDao != null) {
            return this._conversationDao;
        }
        synchronized (this) {
            if (this._conversationDao == null) {
                this._conversationDao = new ConversationDaoImpl(this);
            }
            conversationDao = this._conversationDao;
        }
        return conversationDao;
    }

    @Override
    public UserDao getUserDao() {
        // Same double-checked pattern. The DAO receives this database so its queries run on the
        // connection this class opens.
        UserDao userDao;
        if (this._userDao != null) {
            return this._userDao;
        }
        synchronized (this) {
            if (this._userDao == null) {
                this._userDao = new UserDao_Impl(this);
            }
            userDao = this._userDao;
        }
        return userDao;
    }

    // Clears all tables, then checkpoints the WAL and vacuums outside a transaction.
    @Override
    public void clearAllTables() {
        // Throws when called on the main thread unless main-thread queries were allowed. The
        // deletes, checkpoint and VACUUM below are blocking disk work.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Defers foreign-key checks to commit, so the order of the DELETE statements cannot
            // trip a constraint while the transaction is open. Every table is empty by commit, so
            // no violation remains.
            db.execSQL("PRAGMA defer_foreign_keys = TRUE");
            db.execSQL("DELETE FROM `UserEntity`");
            db.execSQL("DELETE FROM `ais`");
            db.execSQL("DELETE FROM `conversation`");
            db.execSQL("DELETE FROM `conversationAis`");
            // Without this mark, the endTransaction in the finally block rolls back and all rows
            // survive.
            super.setTransactionSuccessful();
        } finally {
            // Runs even when a DELETE throws, so the transaction begun above is always closed
            // before the exception propagates.
            super.endTransaction();
            // A full WAL checkpoint copies the log back into the main file before VACUUM. The
            // cursor is closed at once because only the side effect matters.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM fails inside a transaction, so it is skipped while one is still open on this
            // connection. The file then keeps its old size.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public InvalidationTracker createInvalidationTracker() {
        // The two empty maps declare no FTS shadow tables and no views. Only writes to the four
        // named tables are reported to observers.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "UserEntity", "ais", "conversation", "conversationAis");
    }

    @Override
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The helper uses the configuration's factory, context and database name. RoomOpenHelper
        // wraps the delegate below and checks the identity stored in room_master_table against the
        // two hash strings passed after it.
        return configuration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(8) {
            // Creates all tables and indices.
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                // Every column is NOT NULL with no default, so an insert that omits any of the 23
                // columns fails. imId alone is the primary key.
                db.execSQL("CREATE TABLE IF NOT EXISTS `UserEntity` (`imId` TEXT NOT NULL, `avatarUrl` TEXT NOT NULL, `nickname` TEXT NOT NULL, `role` TEXT NOT NULL, `type` TEXT NOT NULL, `showStatus` INTEGER NOT NULL, `friendType` INTEGER NOT NULL, `friendInfoRelationType` TEXT NOT NULL, `friendInfoRelationTypeTwo` TEXT NOT NULL, `friendInfoRelationIsFollow` INTEGER NOT NULL, `markType` INTEGER NOT NULL, `enableMark` INTEGER NOT NULL, `aiId` TEXT NOT NULL, `aiIntroduction` TEXT NOT NULL, `aiBgImageUrl` TEXT NOT NULL, `aiCreateUserImId` TEXT NOT NULL, `fromAiId` TEXT NOT NULL, `isSetFriendGroupToAi` INTEGER NOT NULL, `aiChatTotalMessagesSent` INTEGER NOT NULL, `aiChatCurrentInterval` INTEGER NOT NULL, `aiChatMessagesUntilHint` INTEGER NOT NULL, `friendInfoRelationAiOrPlotType` TEXT NOT NULL, `addressBookAddStatus` TEXT NOT NULL, PRIMARY KEY(`imId`))");
                // Repeats the uniqueness the primary key already gives imId. It must still exist
                // because onValidateSchema expects an index with exactly this name.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_UserEntity_imId` ON `UserEntity` (`imId`)");
                // Deleting a UserEntity row removes the ais rows whose userImId matches it. This
                // works only while foreign keys are enabled, which onOpen does.
                db.execSQL("CREATE TABLE IF NOT EXISTS `ais` (`aiImId` TEXT NOT NULL, `aiId` TEXT NOT NULL, `avatarUrl` TEXT NOT NULL, `nickname` TEXT NOT NULL, `userImId` TEXT NOT NULL, PRIMARY KEY(`aiImId`), FOREIGN KEY(`userImId`) REFERENCES `UserEntity`(`imId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                // Lets the cascade and lookups by owner find the ais rows of one user without
                // scanning the whole table.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_ais_userImId` ON `ais` (`userImId`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `conversation` (`imId` TEXT NOT NULL, `type` TEXT NOT NULL, PRIMARY KEY(`imId`))");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_conversation_imId` ON `conversation` (`imId`)");
                // Rows are keyed by compositeKey and hang off a conversation through
                // conversationImId. Deleting the conversation deletes them by cascade.
                db.execSQL("CREATE TABLE IF NOT EXISTS `conversationAis` (`compositeKey` TEXT NOT NULL, `aiId` TEXT NOT NULL, `aiImId` TEXT NOT NULL, `unReadNum` INTEGER NOT NULL, `type` TEXT NOT NULL, `lastMessage` TEXT NOT NULL, `lastMessageTime` INTEGER NOT NULL, `conversationImId` TEXT NOT NULL, PRIMARY KEY(`compositeKey`), FOREIGN KEY(`conversationImId`) REFERENCES `conversation`(`imId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_conversationAis_conversationImId` ON `conversationAis` (`conversationImId`)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_conversationAis_aiId` ON `conversationAis` (`aiId`)");
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_conversationAis_compositeKey` ON `conversationAis` (`compositeKey`)");
                // Room's bookkeeping table. The single row with id 42 holds the schema identity
                // hash that is checked on every open.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This hash literal must stay identical to the first hash passed to RoomOpenHelper below.
                // Room compares the stored identity hash with the expected one when it opens the
                // database.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7e099c760c34aec8b09eb61c16354de2')");
            }

            // Drops all tables and notifies the callbacks of the destructive migration.
            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                db.execSQL("DROP TABLE IF EXISTS `UserEntity`");
                db.execSQL("DROP TABLE IF EXISTS `ais`");
                db.execSQL("DROP TABLE IF EXISTS `conversation`");
                db.execSQL("DROP TABLE IF EXISTS `conversationAis`");
                // Callbacks run after the drops, so each one sees the tables already gone. A null
                // list means no callbacks were registered.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(i)).onDestructiveMigration(db);
                    }
                }
            }

            // Notifies the callbacks that the database was created.
            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                // Runs the registered onCreate callbacks in list order, giving each the freshly
                // created database.
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(i)).onCreate(db);
                    }
                }
            }

            // Keeps the opened database, enables foreign keys and notifies the callbacks.
            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // Stored first so the database object's own query and transaction methods use this
                // connection.
                AppDatabase_Impl.this.mDatabase = db;
                db.execSQL("PRAGMA foreign_keys = ON");
                // Prepares the invalidation tracker on this connection before any callback runs,
                // so tracked tables are ready when callbacks touch them.
                AppDatabase_Impl.this.internalInitInvalidationTracker(db);
                if (AppDatabase_Impl.this.mCallbacks != null) {
                    int size = AppDatabase_Impl.this.mCallbacks.size();
                    for (int i = 0; i < size; i++) {
                        ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(i)).onOpen(db);
                    }
                }
            }

            // No work is needed before migrations run.
            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
                // Removes any FTS content-sync triggers that remain after migrating. The schema
                // created here declares no FTS tables.
                DBUtil.dropFtsSyncTriggers(db);
            }

            // Compares the expected schema of each table with the one found in the database.
            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Holds the expected UserEntity columns, one entry for each of the 23. Each entry
                // gives the name, SQL type, NOT NULL flag, primary-key position (1 for imId, 0 for
                // all others) and no default value.
                HashMap<String, TableInfo.Column> hashMap = new HashMap<>(23);
                hashMap.put("imId", new TableInfo.Column("imId", "TEXT", true, 1, null, 1));
                hashMap.put("avatarUrl", new TableInfo.Column("avatarUrl", "TEXT", true, 0, null, 1));
                hashMap.put("nickname", new TableInfo.Column("nickname", "TEXT", true, 0, null, 1));
                hashMap.put("role", new TableInfo.Column("role", "TEXT", true, 0, null, 1));
                hashMap.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                hashMap.put("showStatus", new TableInfo.Column("showStatus", "INTEGER", true, 0, null, 1));
                hashMap.put("friendType", new TableInfo.Column("friendType", "INTEGER", true, 0, null, 1));
                hashMap.put("friendInfoRelationType", new TableInfo.Column("friendInfoRelationType", "TEXT", true, 0, null, 1));
                hashMap.put("friendInfoRelationTypeTwo", new TableInfo.Column("friendInfoRelationTypeTwo", "TEXT", true, 0, null, 1));
                hashMap.put("friendInfoRelationIsFollow", new TableInfo.Column("friendInfoRelationIsFollow", "INTEGER", true, 0, null, 1));
                hashMap.put("markType", new TableInfo.Column("markType", "INTEGER", true, 0, null, 1));
                hashMap.put("enableMark", new TableInfo.Column("enableMark", "INTEGER", true, 0, null, 1));
                hashMap.put("aiId", new TableInfo.Column("aiId", "TEXT", true, 0, null, 1));
                hashMap.put("aiIntroduction", new TableInfo.Column("aiIntroduction", "TEXT", true, 0, null, 1));
                hashMap.put("aiBgImageUrl", new TableInfo.Column("aiBgImageUrl", "TEXT", true, 0, null, 1));
                hashMap.put("aiCreateUserImId", new TableInfo.Column("aiCreateUserImId", "TEXT", true, 0, null, 1));
                hashMap.put("fromAiId", new TableInfo.Column("fromAiId", "TEXT", true, 0, null, 1));
                hashMap.put("isSetFriendGroupToAi", new TableInfo.Column("isSetFriendGroupToAi", "INTEGER", true, 0, null, 1));
                hashMap.put("aiChatTotalMessagesSent", new TableInfo.Column("aiChatTotalMessagesSent", "INTEGER", true, 0, null, 1));
                hashMap.put("aiChatCurrentInterval", new TableInfo.Column("aiChatCurrentInterval", "INTEGER", true, 0, null, 1));
                hashMap.put("aiChatMessagesUntilHint", new TableInfo.Column("aiChatMessagesUntilHint", "INTEGER", true, 0, null, 1));
                hashMap.put("friendInfoRelationAiOrPlotType", new TableInfo.Column("friendInfoRelationAiOrPlotType", "TEXT", true, 0, null, 1));
                hashMap.put("addressBookAddStatus", new TableInfo.Column("addressBookAddStatus", "TEXT", true, 0, null, 1));
                // No foreign keys and one unique index are expected. The equality check below
                // compares these sets too, so an extra or renamed index fails validation.
                HashSet<TableInfo.ForeignKey> hashSet = new HashSet<>(0);
                HashSet<TableInfo.Index> hashSet2 = new HashSet<>(1);
                hashSet2.add(new TableInfo.Index("index_UserEntity_imId", true, Arrays.asList("imId"), Arrays.asList("ASC")));
                TableInfo expectedUser = new TableInfo("UserEntity", hashMap, hashSet, hashSet2);
                TableInfo existingUser = TableInfo.read(db, "UserEntity");
                // Returns on the first table that differs. The message prints both definitions so
                // the difference can be seen in the error Room raises for an invalid result.
                if (!expectedUser.equals(existingUser)) {
                    return new RoomOpenHelper.ValidationResult(false, "UserEntity(com.melnenix.liveai.db.entity.UserEntity).\n Expected:\n" + expectedUser + "\n Found:\n" + existingUser);
                }
                HashMap<String, TableInfo.Column> hashMap1 = new HashMap<>(5);
                hashMap1.put("aiImId", new TableInfo.Column("aiImId", "TEXT", true, 1, null, 1));
                hashMap1.put("aiId", new TableInfo.Column("aiId", "TEXT", true, 0, null, 1));
                hashMap1.put("avatarUrl", new TableInfo.Column("avatarUrl", "TEXT", true, 0, null, 1));
                hashMap1.put("nickname", new TableInfo.Column("nickname", "TEXT", true, 0, null, 1));
                hashMap1.put("userImId", new TableInfo.Column("userImId", "TEXT", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> hashSet3 = new HashSet<>(1);
                // The arguments are the referenced table, the on-delete action, the on-update
                // action, the child columns and the parent columns. They must match the REFERENCES
                // clause in createAllTables exactly.
                hashSet3.add(new TableInfo.ForeignKey("UserEntity", "CASCADE", "NO ACTION", Arrays.asList("userImId"), Arrays.asList("imId")));
                HashSet<TableInfo.Index> hashSet4 = new HashSet<>(1);
                // Non-unique, because many ais rows may share one userImId.
                hashSet4.add(new TableInfo.Index("index_ais_userImId", false, Arrays.asList("userImId"), Arrays.asList("ASC")));
                TableInfo expectedAis = new TableInfo("ais", hashMap1, hashSet3, hashSet4);
                TableInfo existingAis = TableInfo.read(db, "ais");
                if (!expectedAis.equals(existingAis)) {
                    return new RoomOpenHelper.ValidationResult(false, "ais(com.melnenix.liveai.db.entity.AiEntity).\n Expected:\n" + expectedAis + "\n Found:\n" + existingAis);
                }
                HashMap<String, TableInfo.Column> hashMap2 = new HashMap<>(2);
                hashMap2.put("imId", new TableInfo.Column("imId", "TEXT", true, 1, null, 1));
                hashMap2.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> hashSet5 = new HashSet<>(0);
                HashSet<TableInfo.Index> hashSet6 = new HashSet<>(1);
                // Unique, matching the CREATE UNIQUE INDEX statement for conversation. A plain
                // index under the same name would not compare equal.
                hashSet6.add(new TableInfo.Index("index_conversation_imId", true, Arrays.asList("imId"), Arrays.asList("ASC")));
                TableInfo expectedConversation = new TableInfo("conversation", hashMap2, hashSet5, hashSet6);
                TableInfo existingConversation = TableInfo.read(db, "conversation");
                if (!expectedConversation.equals(existingConversation)) {
                    return new RoomOpenHelper.ValidationResult(false, "conversation(com.melnenix.liveai.db.entity.ConversationEntity).\n Expected:\n" + expectedConversation + "\n Found:\n" + existingConversation);
                }
                // compositeKey is the only primary-key column, and all eight columns are non-null
                // TEXT or INTEGER.
                HashMap<String, TableInfo.Column> hashMap3 = new HashMap<>(8);
                hashMap3.put("compositeKey", new TableInfo.Column("compositeKey", "TEXT", true, 1, null, 1));
                hashMap3.put("aiId", new TableInfo.Column("aiId", "TEXT", true, 0, null, 1));
                hashMap3.put("aiImId", new TableInfo.Column("aiImId", "TEXT", true, 0, null, 1));
                hashMap3.put("unReadNum", new TableInfo.Column("unReadNum", "INTEGER", true, 0, null, 1));
                hashMap3.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, 1));
                hashMap3.put("lastMessage", new TableInfo.Column("lastMessage", "TEXT", true, 0, null, 1));
                hashMap3.put("lastMessageTime", new TableInfo.Column("lastMessageTime", "INTEGER", true, 0, null, 1));
                hashMap3.put("conversationImId", new TableInfo.Column("conversationImId", "TEXT", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> hashSet7 = new HashSet<>(1);
                hashSet7.add(new TableInfo.ForeignKey("conversation", "CASCADE", "NO ACTION", Arrays.asList("conversationImId"), Arrays.asList("imId")));
                // All three indices must match the ones created above by name, uniqueness, columns
                // and sort order. Only compositeKey's index is unique.
                HashSet<TableInfo.Index> hashSet8 = new HashSet<>(3);
                hashSet8.add(new TableInfo.Index("index_conversationAis_conversationImId", false, Arrays.asList("conversationImId"), Arrays.asList("ASC")));
                hashSet8.add(new TableInfo.Index("index_conversationAis_aiId", false, Arrays.asList("aiId"), Arrays.asList("ASC")));
                hashSet8.add(new TableInfo.Index("index_conversationAis_compositeKey", true, Arrays.asList("compositeKey"), Arrays.asList("ASC")));
                TableInfo expectedConversationAis = new TableInfo("conversationAis", hashMap3, hashSet7, hashSet8);
                TableInfo existingConversationAis = TableInfo.read(db, "conversationAis");
                if (!expectedConversationAis.equals(existingConversationAis)) {
                    return new RoomOpenHelper.ValidationResult(false, "conversationAis(com.melnenix.liveai.db.entity.ConversationAiEntity).\n Expected:\n" + expectedConversationAis + "\n Found:\n" + existingConversationAis);
                }
                // Reached only when all four tables match their expected definitions.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "7e099c760c34aec8b09eb61c16354de2", "cd2f025aa65a6479ede4fd1244eb98c0")).build());
    }

    @Override
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        // Declares no automatic migrations, so the spec map passed in is not read.
        return Arrays.asList(new Migration[0]);
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // Empty, so no AutoMigrationSpec instance has to be supplied when the database is built.
        return new HashSet<Class<? extends AutoMigrationSpec>>();
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each DAO interface to the converter classes its implementation asks for. This lets
        // Room check that every required converter was provided.
        HashMap<Class<?>, List<Class<?>>> map = new HashMap<Class<?>, List<Class<?>>>();
        map.put(UserDao.class, UserDao_Impl.getRequiredConverters());
        map.put(AiDao.class, AiDaoImpl.getRequiredConverters());
        map.put(ConversationDao.class, ConversationDaoImpl.getRequiredConverters());
        map.put(ConversationAiDao.class, ConversationAiDaoImpl.getRequiredConverters());
        return map;
    }
}
