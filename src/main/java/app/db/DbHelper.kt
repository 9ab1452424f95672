/*
 * Keeps one open AppDatabase for the logged-in IM user and wraps the DAOs in small methods that
 * screens call directly. initDatabase must run before anything can be stored; until then the
 * database field is null, so readers return null or an empty map and writers return at once.
 * Profile, friend, mark, hint-counter and background writes all go through editUser, which reads
 * the row and then updates or inserts it in one transaction. Chat writes first make sure the
 * conversation row exists, then upsert the conversationAis row under its imId_aiId key.
 */
package app.db

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import androidx.room.Room
import app.entity.AiEntity
import app.entity.ConversationAiEntity
import app.entity.ConversationEntity
import app.entity.UserEntity
import com.melnenix.liveai.bean.SenderIntervalStateBean
import com.melnenix.liveai.db.AppDatabase
import manager.AppManager

/**
 * The app's local database: one Room database per IM user, opened by [initDatabase]. Calls are
 * synchronous and made from the main thread, so the database allows main-thread queries. Before
 * a database is open, reads return nothing and writes are dropped.
 *
 * UserEntity holds one row per IM contact (and the own user), keyed by imId: its profile, the
 * friend relation mirrored from the IM friend info, the conversation mark, the AI chat
 * background and the AI hint counter. role is the kind of contact ("1" the own user, "2" an AI,
 * "22" a plot); type is the local relation state ("1" once the AI was added as a friend, "3"/"4"
 * the relation derived from the IM friend type).
 *
 * conversationAis holds the unread count per conversation (an IM user) and AI, keyed by
 * "imId_aiId"; its conversation row is created with it.
 */
object DbHelper {

    /**
     * Prefix of each per-user file name: user 1001 opens liveai_1001.db.
     */
    private const val DATABASE_PREFIX = "liveai_"

    /**
     * Null until the first initDatabase; it is the only thing the other methods check before
     * touching the database.
     */
    private var database: AppDatabase? = null
    /**
     * These hold the imId and application of the open database, and initDatabase compares both to
     * decide whether to reopen.
     */
    private var databaseImId: String? = null
    private var databaseApp: Any? = null

    /**
     * Opens the database of this IM user, closing the database of any other user. Opening the
     * already open one does nothing.
     */
    @Synchronized
    fun initDatabase(imId: String?) {
        val app = AppManager.getInstance().application
        // A new application (each test's under Robolectric) has its own files, so its own database.
        if (imId.isNullOrEmpty() || (database != null && databaseImId == imId && databaseApp === app)) return
        // The previous user's database is closed before it is replaced, so this object never keeps
        // two user files open at once.
        database?.close()
        databaseApp = app
        database = Room.databaseBuilder(
            app,
            AppDatabase::class.java,
            "$DATABASE_PREFIX$imId.db"
        ).allowMainThreadQueries().build()
        databaseImId = imId
    }

    /** The user who just logged in becomes the current one: their database is opened. */
    fun setCurrentUser(id: String?) {
        initDatabase(id)
    }

    /**
     * Does the same as setCurrentUser; both end in initDatabase.
     */
    fun saveUserId(id: String?) {
        setCurrentUser(id)
    }

    /** Stores a user's profile; nulls keep what is stored. */
    fun saveUser(imId: String?, nickname: String?, avatarUrl: String?, role: String) {
        // role is always overwritten, while nickname and avatarUrl keep their stored values when
        // null: saveUser(id, null, "a.png", "2") changes only the avatar and the role.
        editUser(imId) {
            it.nickname = nickname ?: it.nickname
            it.avatarUrl = avatarUrl ?: it.avatarUrl
            it.role = role
        }
    }

    /**
     * Stores exactly the same fields as saveUser.
     */
    fun saveUserDetail(imId: String?, nickname: String?, avatarUrl: String?, role: String) {
        saveUser(imId, nickname, avatarUrl, role)
    }

    /**
     * Returns null both when the user has no row and when no database is open.
     */
    fun getUser(imId: String): UserEntity? = database?.getUserDao()?.getById(imId)

    fun getUserEntity(imId: String): UserEntity? = getUser(imId)

    /** Removes the user's row; their ais rows go with it. */
    fun deleteUser(imId: String) {
        // The deleted count is dropped, and nothing happens when no database is open.
        database?.getUserDao()?.deleteById(imId)
    }

    fun setFriendType(imId: String, friendType: Int) {
        // When the user is unknown, this creates a row with only friendType set.
        editUser(imId) { it.friendType = friendType }
    }

    /**
     * Mirrors a friend relation that the IM server accepted, so the user is a friend (friend type
     * 2). The second type is kept only for "-15", as FriendUtils.addOrUpdateFriend compares it.
     */
    fun saveFriendRelation(imId: String, type: String, isFollow: Boolean, aiOrPlotType: String) {
        editUser(imId) {
            it.friendType = 2
            it.friendInfoRelationType = type
            // Type "5" also stores "5" as the second type; type "3" stores "".
            it.friendInfoRelationTypeTwo = if (type == "5" || type == "-15") type else ""
            it.friendInfoRelationIsFollow = isFollow
            it.friendInfoRelationAiOrPlotType = aiOrPlotType
        }
    }

    /** Mirrors a merged friend relation (types and second types) with its derived local type. */
    fun updateFriendRelation(
        imId: String,
        relationType: String,
        friendType: Int,
        type: String,
        typeTwo: String,
        aiOrPlotType: String
    ) {
        editUser(imId) {
            it.type = relationType
            it.friendType = friendType
            it.friendInfoRelationType = type
            it.friendInfoRelationTypeTwo = typeTwo
            it.friendInfoRelationAiOrPlotType = aiOrPlotType
        }
    }

    /** Records that the contact (of this role) was added as a friend on the server. */
    fun saveFriendStatus(imId: String, role: String, type: String) {
        editUser(imId) {
            it.role = role
            it.type = type
        }
    }

    /** The AIs stored for this user, by aiImId. */
    fun getAiMap(imId: String): Map<String, AiEntity> =
        database?.getAiDao()?.findByUserImId(imId)?.associateBy { it.aiImId } ?: emptyMap()

    /**
     * conversationId is used as the user row's imId, so the mark is stored on that contact's
     * UserEntity row.
     */
    fun setConversationMark(conversationId: String, markType: Long, enableMark: Boolean) {
        editUser(conversationId) {
            it.markType = markType
            it.enableMark = enableMark
        }
    }

    /** Starts the hint counter afresh: nothing counted, a hint every 5 messages. */
    fun resetInterval(imId: String) {
        // Count, interval and threshold come from a fresh SenderIntervalStateBean, so its defaults
        // decide the reset values.
        val state = SenderIntervalStateBean()
        updateInterval(imId, state.count, state.interval, state.threshold)
    }

    /** The stored hint counter, or null when nothing is stored for this user. */
    fun queryInterval(imId: String): SenderIntervalStateBean? = getUser(imId)?.let {
        // Any stored row gives a bean, whatever its counter columns hold; only a missing row or no
        // open database gives null.
        SenderIntervalStateBean(it.aiChatTotalMessagesSent, it.aiChatCurrentInterval, it.aiChatMessagesUntilHint)
    }

    fun updateInterval(imId: String, count: Int, interval: Int, threshold: Int) {
        editUser(imId) {
            it.aiChatTotalMessagesSent = count
            it.aiChatCurrentInterval = interval
            it.aiChatMessagesUntilHint = threshold
        }
    }

    /** The unread state of the chat with this IM user and AI, or null when none is stored. */
    fun queryChat(aiId: String, imId: String): ConversationAiEntity? =
        database?.getConversationAiDao()?.getByKey(chatKey(imId, aiId))

    /** Sets the unread count of the chat with this IM user and AI, storing the chat if new. */
    fun updateChat(aiId: String, imId: String, unReadNum: Int) {
        val db = database ?: return
        // One transaction covers the conversation insert, the read and the write, so either both
        // rows are written or neither is.
        db.runInTransaction {
            // Makes sure the conversation row exists before its chat row is written; because the
            // insert ignores conflicts, a stored conversation and its chats stay untouched.
            db.getConversationDao().insert(ConversationEntity(imId))
            val key = chatKey(imId, aiId)
            val chat = db.getConversationAiDao().getByKey(key)
                ?: ConversationAiEntity(key, aiId = aiId, conversationImId = imId)
            // The count is set, not added to, so passing 0 clears the chat's unread count.
            chat.unReadNum = unReadNum
            db.getConversationAiDao().insert(chat)
        }
    }

    /**
     * Stores a message of the chat with this IM user and AI: its display text and time become the
     * chat's last message, and unReadNum its unread count (0 for the user's own messages).
     */
    fun saveMessage(aiId: String, imId: String, unReadNum: Int, message: TUIMessageBean) {
        val db = database ?: return
        db.runInTransaction {
            db.getConversationDao().insert(ConversationEntity(imId))
            val key = chatKey(imId, aiId)
            val chat = db.getConversationAiDao().getByKey(key)
                ?: ConversationAiEntity(key, aiId = aiId, conversationImId = imId)
            chat.unReadNum = unReadNum
            // A message without extra text stores "", so this path never writes a null
            // lastMessage.
            chat.lastMessage = message.extra ?: ""
            chat.lastMessageTime = message.messageTime
            db.getConversationAiDao().insert(chat)
        }
    }

    /** The chats with this IM user, by aiId. */
    fun queryByImId(imId: String): Map<String, ConversationAiEntity> =
        database?.getConversationAiDao()?.findByConversationImId(imId)?.associateBy { it.aiId }
            ?: emptyMap()

    /** Sets the state (type) of the conversation with this IM user. */
    fun updateConversationState(imId: String, state: String) {
        val db = database ?: return
        db.runInTransaction {
            val conversation = ConversationEntity(imId, state)
            // -1 means the conversation was already stored: the first call with state s1 inserts
            // the row, and a later call with s2 gets -1 and updates the type instead.
            if (db.getConversationDao().insert(conversation) == -1L) {
                db.getConversationDao().update(conversation)
            }
        }
    }

    /** The stored card settings of this AI (its chat background in aiBgImageUrl), if any. */
    fun queryCardConfig(aiId: String): UserEntity? = getUser(aiId)

    /** Stores the AI's chat background; "" restores the default. False when nothing is open. */
    fun saveAiBgImage(imId: String, aiId: String, bgImageUrl: String): Boolean = editUser(imId) {
        // aiId is set as well, so a row created here already names its AI.
        it.aiId = aiId
        it.aiBgImageUrl = bgImageUrl
    }

    /** Records a viewed AI or plot (role "2" or "22") with its profile and creator. */
    fun saveBrowseRecord(
        imId: String?,
        avatarUrl: String?,
        nickname: String?,
        role: String,
        aiId: String,
        aiCreateUserImId: String?
    ) {
        editUser(imId) {
            it.avatarUrl = avatarUrl ?: it.avatarUrl
            it.nickname = nickname ?: it.nickname
            it.role = role
            it.aiId = aiId
            it.aiCreateUserImId = aiCreateUserImId ?: it.aiCreateUserImId
        }
    }

    /**
     * imId "u1" and aiId "a9" give "u1_a9"; queryChat, updateChat and saveMessage all build their
     * keys here, so they always agree.
     */
    private fun chatKey(imId: String, aiId: String) = "${imId}_$aiId"

    /**
     * Changes the user's row, creating it when missing. An existing row is updated rather than
     * replaced, because a replace deletes the row first and that cascades to its ais rows.
     */
    private fun editUser(imId: String?, change: (UserEntity) -> Unit): Boolean {
        val db = database ?: return false
        // A null or empty id is refused before any row is touched, and the caller gets false.
        if (imId.isNullOrEmpty()) return false
        db.runInTransaction {
            val dao = db.getUserDao()
            val stored = dao.getById(imId)
            // A missing row is built from imId alone and then filled in by change.
            val user = stored ?: UserEntity(imId)
            change(user)
            if (stored == null) dao.insert(user) else dao.update(user)
        }
        // Returns true even when change altered nothing; false comes only from no open database or
        // no id.
        return true
    }
}
