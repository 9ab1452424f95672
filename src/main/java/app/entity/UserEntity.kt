package app.entity

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * ROOM数据库 用户实体
 * imId 上建有唯一索引
 */
@Entity(indices = [Index(value = ["imId"], unique = true)])
data class UserEntity(
    @PrimaryKey  // 唯一id
    val imId: String,
    var avatarUrl: String = "",

    var nickname: String = "",

    var role: String = "0",

    var type: String = "0",

    var showStatus: Int = 0,

    var friendType: Int = 0,

    var friendInfoRelationType: String = "0",

    var friendInfoRelationTypeTwo: String = "0",

    var friendInfoRelationIsFollow: Boolean = false,

    var markType: Long = 0,

    var enableMark: Boolean = false,

    var aiId: String = "0",
    var aiIntroduction: String = "",
    var aiBgImageUrl: String = "",   // ai的背景图
    var aiCreateUserImId: String = "",

    var fromAiId: String = "",

    var isSetFriendGroupToAi : Boolean = false,   //是否 设置为ai 联系人和分组
    
    var aiChatTotalMessagesSent: Int = 0,  // 在当前 AI 连续对话中，聊天机器人共发送了多少条消息
    var aiChatCurrentInterval: Int = 5,    // 在当前 AI 连续对话中，积累多少条消息需要提醒
    var aiChatMessagesUntilHint: Int = 5,  // 在当前 AI 连续对话中，距离下次提醒还需要多少条消息

    var friendInfoRelationAiOrPlotType : String = "",  // 这个字段判断是否是 ai 机器人 0 和 1 是ai 机器人
    var addressBookAddStatus: String = ""

) {
    // The same fields under the ...Value names that UserDao_Impl, ChatCommonActivity and
    // HeartbeatCardsInfoFragment read.
    val imIdValue get() = imId
    val avatarUrlValue get() = avatarUrl
    val roleValue get() = role
    val typeValue get() = type
    val showStatusValue get() = showStatus
    val friendTypeValue get() = friendType
    val friendInfoRelationTypeValue get() = friendInfoRelationType
    val friendInfoRelationTypeTwoValue get() = friendInfoRelationTypeTwo
    val friendInfoRelationIsFollowValue get() = friendInfoRelationIsFollow
    val markTypeValue get() = markType
    val enableMarkValue get() = enableMark
    val aiIdValue get() = aiId
    val aiIntroductionValue get() = aiIntroduction
    val aiBgImageUrlValue get() = aiBgImageUrl
    val aiCreateUserImIdValue get() = aiCreateUserImId
    fun getFromAiIdValue() = fromAiId
    @get:JvmName("getIsSetFriendGroupToAiValue")
    val isSetFriendGroupToAiValue get() = isSetFriendGroupToAi
    val aiChatTotalMessagesSentValue get() = aiChatTotalMessagesSent
    val aiChatCurrentIntervalValue get() = aiChatCurrentInterval
    val aiChatMessagesUntilHintValue get() = aiChatMessagesUntilHint
    val friendInfoRelationAiOrPlotTypeValue get() = friendInfoRelationAiOrPlotType
    val addressBookAddStatusValue get() = addressBookAddStatus
}
