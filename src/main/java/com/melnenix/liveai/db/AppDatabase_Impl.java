package com.melnenix.liveai.db;

import g.o0_2;

import app.ai.db.AiDao;
import app.ai.db.AiDaoImpl;
import app.ai.db.ConversationAiDao;
import app.ai.db.ConversationAiDaoImpl;
import app.ai.db.ConversationDao;
import app.ai.db.ConversationDaoImpl;
import dao.UserDao;
import app.ai.db.UserDao_Impl;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import w5.m0_2;
import w5.s2_2;
import w5.u2_2;

/**
 * Holds one lazily created instance of each DAO and describes the four tables to Room. A new table
 * has to be added to the create, drop, clear, validation and tracker lists together.
 */
public final class AppDatabase_Impl extends AppDatabase {
    public volatile AiDao _aiDao;
    public volatile ConversationAiDao _conversationAiDao;
    public volatile ConversationDao _conversationDao;
    public volatile UserDao _userDao;

    @Override
    public AiDao getAiDao() {
        AiDao aiDao;
        // This is double-checked locking. The field is volatile, so this unlocked read sees only a
        // fully constructed DAO.
        if (this._aiDao != null) {
            return this._aiDao;
        }
        // The lock plus the second null check make sure at most one AiDaoImpl is ever created per
        // database, even when threads race.
        synchronized (this) {
            if (this._aiDao == null) {
                this._aiDao = new AiDaoImpl(this);
            }
            aiDao = this._aiDao;
        }
        return aiDao;
    }

    @Override
    public ConversationAiDao getConversationAiDao() {
        ConversationAiDao conversationAiDao;
        if (this._conversationAiDao != null) {
            return this._conversationAiDao;
        }
        // This uses the same double-checked pattern as getAiDao, giving a single
        // ConversationAiDaoImpl.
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
        ConversationDao conversationDao;
        if (this._conversationDao != null) {
            return this._conversationDao;
        }
        // This uses the same double-checked pattern as getAiDao, giving a single
        // ConversationDaoImpl.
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
        UserDao userDao;
        if (this._userDao != null) {
            return this._userDao;
        }
        // This uses the same double-checked pattern as getAiDao, giving a single UserDao_Impl.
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
    public void f() {
        super.c();
        e6.f_2 db = super.p().v2();
        try {
            super.e();
            // Foreign-key checks are deferred to commit, so deleting a parent table before its
            // child cannot fail partway. UserEntity is cleared before ais, and conversation before
            // conversationAis.
            db.Q("PRAGMA defer_foreign_keys = TRUE");
            db.Q("DELETE FROM `UserEntity`");
            db.Q("DELETE FROM `ais`");
            db.Q("DELETE FROM `conversation`");
            db.Q("DELETE FROM `conversationAis`");
            super.K();
        } finally {
            super.k();
            db.A2("PRAGMA wal_checkpoint(FULL)").close();
            if (!db.Y2()) {
                // SQLite rejects VACUUM inside an open transaction, so it runs only after the try
                // block has ended and only under this guard.
                db.Q("VACUUM");
            }
        }
    }

    @Override
    public androidx.room.InvalidationTracker i() {
        // These names must match every table created below and cleared in f. A table left out here
        // would never raise change notifications.
        return new androidx.room.InvalidationTracker(this, new HashMap(0), new HashMap(0), "UserEntity", "ais", "conversation", "conversationAis");
    }

    @Override
    public e6.g_2 j(m0_2 configuration) {
        return configuration.a.a(e6.g_2.b_2.a(configuration.b).c(configuration.c).b(new u2_2(configuration, new u2_2.a_2(8) {
            // Creates all tables and indices.
            @Override
            public void a(e6.f_2 db) {
                db.Q("CREATE TABLE IF NOT EXISTS `UserEntity` (`imId` TEXT NOT NULL, `avatarUrl` TEXT NOT NULL, `nickname` TEXT NOT NULL, `role` TEXT NOT NULL, `type` TEXT NOT NULL, `showStatus` INTEGER NOT NULL, `friendType` INTEGER NOT NULL, `friendInfoRelationType` TEXT NOT NULL, `friendInfoRelationTypeTwo` TEXT NOT NULL, `friendInfoRelationIsFollow` INTEGER NOT NULL, `markType` INTEGER NOT NULL, `enableMark` INTEGER NOT NULL, `aiId` TEXT NOT NULL, `aiIntroduction` TEXT NOT NULL, `aiBgImageUrl` TEXT NOT NULL, `aiCreateUserImId` TEXT NOT NULL, `fromAiId` TEXT NOT NULL, `isSetFriendGroupToAi` INTEGER NOT NULL, `aiChatTotalMessagesSent` INTEGER NOT NULL, `aiChatCurrentInterval` INTEGER NOT NULL, `aiChatMessagesUntilHint` INTEGER NOT NULL, `friendInfoRelationAiOrPlotType` TEXT NOT NULL, `addressBookAddStatus` TEXT NOT NULL, PRIMARY KEY(`imId`))");
                db.Q("CREATE UNIQUE INDEX IF NOT EXISTS `index_UserEntity_imId` ON `UserEntity` (`imId`)");
                db.Q("CREATE TABLE IF NOT EXISTS `ais` (`aiImId` TEXT NOT NULL, `aiId` TEXT NOT NULL, `avatarUrl` TEXT NOT NULL, `nickname` TEXT NOT NULL, `userImId` TEXT NOT NULL, PRIMARY KEY(`aiImId`), FOREIGN KEY(`userImId`) REFERENCES `UserEntity`(`imId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                db.Q("CREATE INDEX IF NOT EXISTS `index_ais_userImId` ON `ais` (`userImId`)");
                db.Q("CREATE TABLE IF NOT EXISTS `conversation` (`imId` TEXT NOT NULL, `type` TEXT NOT NULL, PRIMARY KEY(`imId`))");
                db.Q("CREATE UNIQUE INDEX IF NOT EXISTS `index_conversation_imId` ON `conversation` (`imId`)");
                db.Q("CREATE TABLE IF NOT EXISTS `conversationAis` (`compositeKey` TEXT NOT NULL, `aiId` TEXT NOT NULL, `aiImId` TEXT NOT NULL, `unReadNum` INTEGER NOT NULL, `type` TEXT NOT NULL, `lastMessage` TEXT NOT NULL, `lastMessageTime` INTEGER NOT NULL, `conversationImId` TEXT NOT NULL, PRIMARY KEY(`compositeKey`), FOREIGN KEY(`conversationImId`) REFERENCES `conversation`(`imId`) ON UPDATE NO ACTION ON DELETE CASCADE )");
                db.Q("CREATE INDEX IF NOT EXISTS `index_conversationAis_conversationImId` ON `conversationAis` (`conversationImId`)");
                db.Q("CREATE INDEX IF NOT EXISTS `index_conversationAis_aiId` ON `conversationAis` (`aiId`)");
                db.Q("CREATE UNIQUE INDEX IF NOT EXISTS `index_conversationAis_compositeKey` ON `conversationAis` (`compositeKey`)");
                db.Q("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // This hash literal must stay identical to the first hash passed to u2_2 below.
                // Room compares the stored identity hash with the expected one when it opens the
                // database.
                db.Q("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7e099c760c34aec8b09eb61c16354de2')");
            }

            // Drops all tables and notifies the callbacks of the destructive migration.
            @Override
            public void b(e6.f_2 db) {
                db.Q("DROP TABLE IF EXISTS `UserEntity`");
                db.Q("DROP TABLE IF EXISTS `ais`");
                db.Q("DROP TABLE IF EXISTS `conversation`");
                db.Q("DROP TABLE IF EXISTS `conversationAis`");
                // The callback list may be null, and then no one is notified.
                if (AppDatabase_Impl.this.h != null) {
                    int size = AppDatabase_Impl.this.h.size();
                    for (int i = 0; i < size; i++) {
                        ((s2_2.b_2) AppDatabase_Impl.this.h.get(i)).b(db);
                    }
                }
            }

            // Notifies the callbacks that the database was created.
            @Override
            public void c(e6.f_2 db) {
                if (AppDatabase_Impl.this.h != null) {
                    int size = AppDatabase_Impl.this.h.size();
                    for (int i = 0; i < size; i++) {
                        ((s2_2.b_2) AppDatabase_Impl.this.h.get(i)).a(db);
                    }
                }
            }

            // Keeps the opened database, enables foreign keys and notifies the callbacks.
            @Override
            public void d(e6.f_2 db) {
                AppDatabase_Impl.this.a = db;
                db.Q("PRAGMA foreign_keys = ON");
                AppDatabase_Impl.this.A(db);
                if (AppDatabase_Impl.this.h != null) {
                    int size = AppDatabase_Impl.this.h.size();
                    for (int i = 0; i < size; i++) {
                        ((s2_2.b_2) AppDatabase_Impl.this.h.get(i)).c(db);
                    }
                }
            }

            @Override
            public void e(e6.f_2 db) {
            }

            @Override
            public void f(e6.f_2 db) {
                z5.c_2.b(db);
            }

            // Compares the expected schema of each table with the one found in the database.
            @Override
            public u2_2.b_2 g(e6.f_2 db) {
                // The capacity equals the column count: 23 columns in UserEntity, 5 in ais, 2 in
                // conversation and 8 in conversationAis. Every entry must match its CREATE TABLE
                // column exactly in name, type, NOT NULL flag and primary-key position, or the
                // check fails.
                HashMap<String, z5.h_2.a_2> hashMap = new HashMap<>(23);
                hashMap.put("imId", new z5.h_2.a_2("imId", "TEXT", true, 1, null, 1));
                hashMap.put("avatarUrl", new z5.h_2.a_2("avatarUrl", "TEXT", true, 0, null, 1));
                hashMap.put("nickname", new z5.h_2.a_2("nickname", "TEXT", true, 0, null, 1));
                hashMap.put("role", new z5.h_2.a_2("role", "TEXT", true, 0, null, 1));
                hashMap.put("type", new z5.h_2.a_2("type", "TEXT", true, 0, null, 1));
                hashMap.put("showStatus", new z5.h_2.a_2("showStatus", "INTEGER", true, 0, null, 1));
                hashMap.put("friendType", new z5.h_2.a_2("friendType", "INTEGER", true, 0, null, 1));
                hashMap.put("friendInfoRelationType", new z5.h_2.a_2("friendInfoRelationType", "TEXT", true, 0, null, 1));
                hashMap.put("friendInfoRelationTypeTwo", new z5.h_2.a_2("friendInfoRelationTypeTwo", "TEXT", true, 0, null, 1));
                hashMap.put("friendInfoRelationIsFollow", new z5.h_2.a_2("friendInfoRelationIsFollow", "INTEGER", true, 0, null, 1));
                hashMap.put("markType", new z5.h_2.a_2("markType", "INTEGER", true, 0, null, 1));
                hashMap.put("enableMark", new z5.h_2.a_2("enableMark", "INTEGER", true, 0, null, 1));
                hashMap.put("aiId", new z5.h_2.a_2("aiId", "TEXT", true, 0, null, 1));
                hashMap.put("aiIntroduction", new z5.h_2.a_2("aiIntroduction", "TEXT", true, 0, null, 1));
                hashMap.put("aiBgImageUrl", new z5.h_2.a_2("aiBgImageUrl", "TEXT", true, 0, null, 1));
                hashMap.put("aiCreateUserImId", new z5.h_2.a_2("aiCreateUserImId", "TEXT", true, 0, null, 1));
                hashMap.put("fromAiId", new z5.h_2.a_2("fromAiId", "TEXT", true, 0, null, 1));
                hashMap.put("isSetFriendGroupToAi", new z5.h_2.a_2("isSetFriendGroupToAi", "INTEGER", true, 0, null, 1));
                hashMap.put("aiChatTotalMessagesSent", new z5.h_2.a_2("aiChatTotalMessagesSent", "INTEGER", true, 0, null, 1));
                hashMap.put("aiChatCurrentInterval", new z5.h_2.a_2("aiChatCurrentInterval", "INTEGER", true, 0, null, 1));
                hashMap.put("aiChatMessagesUntilHint", new z5.h_2.a_2("aiChatMessagesUntilHint", "INTEGER", true, 0, null, 1));
                hashMap.put("friendInfoRelationAiOrPlotType", new z5.h_2.a_2("friendInfoRelationAiOrPlotType", "TEXT", true, 0, null, 1));
                hashMap.put("addressBookAddStatus", new z5.h_2.a_2("addressBookAddStatus", "TEXT", true, 0, null, 1));
                HashSet<z5.h_2.b_2> hashSet = new HashSet<>(0);
                HashSet<z5.h_2.d_2> hashSet2 = new HashSet<>(1);
                // The unique index on imId duplicates the primary key, but it must still be listed
                // because the index set is compared as a whole.
                hashSet2.add(new z5.h_2.d_2("index_UserEntity_imId", true, Arrays.asList("imId"), Arrays.asList("ASC")));
                z5.h_2 expectedUser = new z5.h_2("UserEntity", hashMap, hashSet, hashSet2);
                z5.h_2 existingUser = z5.h_2.a(db, "UserEntity");
                // The check stops at the first table that differs, so the tables after it are not
                // checked on that run.
                if (!expectedUser.equals(existingUser)) {
                    return new u2_2.b_2(false, "UserEntity(com.melnenix.liveai.db.entity.UserEntity).\n Expected:\n" + expectedUser + "\n Found:\n" + existingUser);
                }
                HashMap<String, z5.h_2.a_2> hashMap1 = new HashMap<>(5);
                hashMap1.put("aiImId", new z5.h_2.a_2("aiImId", "TEXT", true, 1, null, 1));
                hashMap1.put("aiId", new z5.h_2.a_2("aiId", "TEXT", true, 0, null, 1));
                hashMap1.put("avatarUrl", new z5.h_2.a_2("avatarUrl", "TEXT", true, 0, null, 1));
                hashMap1.put("nickname", new z5.h_2.a_2("nickname", "TEXT", true, 0, null, 1));
                hashMap1.put("userImId", new z5.h_2.a_2("userImId", "TEXT", true, 0, null, 1));
                HashSet<z5.h_2.b_2> hashSet3 = new HashSet<>(1);
                // This must mirror the FOREIGN KEY clause of the ais CREATE statement: CASCADE on
                // delete and NO ACTION on update, from userImId to UserEntity.imId.
                hashSet3.add(new z5.h_2.b_2("UserEntity", "CASCADE", "NO ACTION", Arrays.asList("userImId"), Arrays.asList("imId")));
                HashSet<z5.h_2.d_2> hashSet4 = new HashSet<>(1);
                hashSet4.add(new z5.h_2.d_2("index_ais_userImId", false, Arrays.asList("userImId"), Arrays.asList("ASC")));
                z5.h_2 expectedAis = new z5.h_2("ais", hashMap1, hashSet3, hashSet4);
                z5.h_2 existingAis = z5.h_2.a(db, "ais");
                if (!expectedAis.equals(existingAis)) {
                    return new u2_2.b_2(false, "ais(com.melnenix.liveai.db.entity.AiEntity).\n Expected:\n" + expectedAis + "\n Found:\n" + existingAis);
                }
                HashMap<String, z5.h_2.a_2> hashMap2 = new HashMap<>(2);
                hashMap2.put("imId", new z5.h_2.a_2("imId", "TEXT", true, 1, null, 1));
                hashMap2.put("type", new z5.h_2.a_2("type", "TEXT", true, 0, null, 1));
                HashSet<z5.h_2.b_2> hashSet5 = new HashSet<>(0);
                HashSet<z5.h_2.d_2> hashSet6 = new HashSet<>(1);
                hashSet6.add(new z5.h_2.d_2("index_conversation_imId", true, Arrays.asList("imId"), Arrays.asList("ASC")));
                z5.h_2 expectedConversation = new z5.h_2("conversation", hashMap2, hashSet5, hashSet6);
                z5.h_2 existingConversation = z5.h_2.a(db, "conversation");
                if (!expectedConversation.equals(existingConversation)) {
                    return new u2_2.b_2(false, "conversation(com.melnenix.liveai.db.entity.ConversationEntity).\n Expected:\n" + expectedConversation + "\n Found:\n" + existingConversation);
                }
                HashMap<String, z5.h_2.a_2> hashMap3 = new HashMap<>(8);
                hashMap3.put("compositeKey", new z5.h_2.a_2("compositeKey", "TEXT", true, 1, null, 1));
                hashMap3.put("aiId", new z5.h_2.a_2("aiId", "TEXT", true, 0, null, 1));
                hashMap3.put("aiImId", new z5.h_2.a_2("aiImId", "TEXT", true, 0, null, 1));
                hashMap3.put("unReadNum", new z5.h_2.a_2("unReadNum", "INTEGER", true, 0, null, 1));
                hashMap3.put("type", new z5.h_2.a_2("type", "TEXT", true, 0, null, 1));
                hashMap3.put("lastMessage", new z5.h_2.a_2("lastMessage", "TEXT", true, 0, null, 1));
                hashMap3.put("lastMessageTime", new z5.h_2.a_2("lastMessageTime", "INTEGER", true, 0, null, 1));
                hashMap3.put("conversationImId", new z5.h_2.a_2("conversationImId", "TEXT", true, 0, null, 1));
                HashSet<z5.h_2.b_2> hashSet7 = new HashSet<>(1);
                // This mirrors the conversationAis foreign key. Deleting a conversation row
                // removes its conversationAis rows.
                hashSet7.add(new z5.h_2.b_2("conversation", "CASCADE", "NO ACTION", Arrays.asList("conversationImId"), Arrays.asList("imId")));
                HashSet<z5.h_2.d_2> hashSet8 = new HashSet<>(3);
                hashSet8.add(new z5.h_2.d_2("index_conversationAis_conversationImId", false, Arrays.asList("conversationImId"), Arrays.asList("ASC")));
                hashSet8.add(new z5.h_2.d_2("index_conversationAis_aiId", false, Arrays.asList("aiId"), Arrays.asList("ASC")));
                hashSet8.add(new z5.h_2.d_2("index_conversationAis_compositeKey", true, Arrays.asList("compositeKey"), Arrays.asList("ASC")));
                z5.h_2 expectedConversationAis = new z5.h_2("conversationAis", hashMap3, hashSet7, hashSet8);
                z5.h_2 existingConversationAis = z5.h_2.a(db, "conversationAis");
                if (!expectedConversationAis.equals(existingConversationAis)) {
                    return new u2_2.b_2(false, "conversationAis(com.melnenix.liveai.db.entity.ConversationAiEntity).\n Expected:\n" + expectedConversationAis + "\n Found:\n" + existingConversationAis);
                }
                return new u2_2.b_2(true, null);
            }
        }, "7e099c760c34aec8b09eb61c16354de2", "cd2f025aa65a6479ede4fd1244eb98c0")).a());
    }

    @Override
    public List<x5.b_2> l(@o0_2 Map<Class<? extends x5.a_2>, x5.a_2> map) {
        // This is an empty, fixed-size list; callers cannot add to it.
        return Arrays.asList(new x5.b_2[0]);
    }

    @Override
    public Set<Class<? extends x5.a_2>> r() {
        // This is an empty set: nothing is declared here.
        return new HashSet();
    }

    @Override
    public Map<Class<?>, List<Class<?>>> s() {
        HashMap map = new HashMap();
        // Every DAO with a getter above needs an entry here, keyed by its interface and listing
        // the converters its implementation requires.
        map.put(UserDao.class, UserDao_Impl.getRequiredConverters());
        map.put(AiDao.class, AiDaoImpl.getRequiredConverters());
        map.put(ConversationDao.class, ConversationDaoImpl.getRequiredConverters());
        map.put(ConversationAiDao.class, ConversationAiDaoImpl.getRequiredConverters());
        return map;
    }
}
