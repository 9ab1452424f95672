/*
 * Declares how conversation rows are added and changed: an insert never overwrites a stored row,
 * and update rewrites the row found by imId.
 */
package app.ai.db

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update
import app.entity.ConversationEntity

/**
 * The conversation table, keyed by imId. Implemented by ConversationDaoImpl.
 *
 * insert ignores a row that already exists: a REPLACE would delete the stored row first, and the
 * delete cascades to the conversation's conversationAis rows.
 */
@Dao
interface ConversationDao {
    /** Returns the new row id, or -1 when a row with this imId already exists. */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insert(conversation: ConversationEntity): Long

    /**
     * Returns the number of rows changed; 0 means no row had this imId and nothing was written.
     */
    @Update
    fun update(conversation: ConversationEntity): Int
}
