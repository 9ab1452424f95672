/*
 * Mutable follow-relation record whose fields all have defaults, so it can be built empty.
 */
package com.melnenix.liveai.bean

/**
 * 关注，粉丝,好友关系bean
 */
data class FriendRelationBean  (
    var type:String? = "0",
    var typeTwo:String? = "0",
    /**
     * 我跟谁的关注关系
     */
    var fromAiId:String? = "",
    /**
     * 是否关注
     */
    var isFollow:Boolean? = false,
    /**
     * 关注的是 AI 还是 剧情
     */
    var aiOrPlotType:String? = ""
) {
    /**
     * Re-reads type on each access, so it reflects later changes.
     */
    val typeAlias get() = type
    val isFollowAlias get() = isFollow
}
