/*
 * Room table "conversation", one row per imId, which conversationAis rows reference and are
 * deleted with.
 */
package app.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(tableName = "conversation", indices = [Index("imId", unique = true)])
data class ConversationEntity(
    @PrimaryKey(autoGenerate = false)
    val imId: String,
    var type: String = ""
)
