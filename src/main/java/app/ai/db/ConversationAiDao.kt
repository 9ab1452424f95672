/*
 * Declares Room access to per-chat unread state: a whole-row upsert, a lookup of one chat by its
 * key, and a query for all chats of one conversation.
 */
package app.ai.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import app.entity.ConversationAiEntity

/**
 * The conversationAis table: per conversation and AI, the unread count and last message. Keyed by
 * compositeKey. Implemented by ConversationAiDaoImpl.
 */
@Dao
interface ConversationAiDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(entity: ConversationAiEntity)

    /**
     * Returns null when no row has this key, so callers build a new entity in that case.
     */
    @Query("SELECT * FROM conversationAis WHERE compositeKey = :compositeKey")
    fun getByKey(compositeKey: String): ConversationAiEntity?

    @Query("SELECT * FROM conversationAis WHERE conversationImId = :conversationImId")
    fun findByConversationImId(conversationImId: String): List<ConversationAiEntity>
}
