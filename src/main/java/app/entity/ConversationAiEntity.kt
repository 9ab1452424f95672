/*
 * Room table "conversationAis" holding an unread count, a type and the last message with its time,
 * linked to a conversation row whose deletion removes it.
 */
package app.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "conversationAis",
    indices = [
        Index(value = ["conversationImId"]),
        Index(value = ["aiId"]),
        Index(value = ["compositeKey"], unique = true)
    ],
    foreignKeys = [
        ForeignKey(entity = ConversationEntity::class, parentColumns = ["imId"], childColumns = ["conversationImId"], onDelete = ForeignKey.CASCADE)
    ]
)
data class ConversationAiEntity(
    @PrimaryKey(autoGenerate = false)
    val compositeKey: String,
    val aiId: String = "",
    val aiImId: String = "",
    var unReadNum: Int = 0,
    var type: String = "",
    var lastMessage: String = "",
    var lastMessageTime: Long = 0,
    var conversationImId: String = ""
)
