/*
 * Room table "ais" with one row per aiImId; each row points at a user row through userImId, and
 * deleting that user also deletes its rows here.
 */
package app.entity

import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

@Entity(
    tableName = "ais",
    indices = [
        Index(value = ["userImId"])
    ],
    foreignKeys = [
        ForeignKey(entity = UserEntity::class, parentColumns = ["imId"], childColumns = ["userImId"], onDelete = ForeignKey.CASCADE),
    ])
data class AiEntity(
    @PrimaryKey(autoGenerate = false)
    val aiImId: String,
    var aiId: String,
    var avatarUrl: String = "",
    var nickname: String = "",
    var userImId: String = ""
)
