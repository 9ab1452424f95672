/*
 * Keeps the IM SDK's friend relationships and conversation marks in step with the local user table
 * behind DbHelper, and reads local state first so that requests are skipped when nothing would
 * change. A relation update runs addOrUpdateFriend. When the user is not yet a local friend of
 * type 2, it goes through ensureFriend, checkFriends and addFriend2 first. It then reaches
 * updateFriendType, which may read the server's custom info to merge type and typeTwo, and ends in
 * setFriendInfo2, which writes the relation and then updates the DB. Completion of adding a friend
 * reaches callers through onError with code 200, so callers treat that code as the go-ahead for
 * their next step. Every SDK call is asynchronous, and local writes happen only inside the SDK
 * callbacks.
 */
package com.melnenix.liveai.util

import app.db.DbHelper
import com.hjq.gson.factory.GsonFactory
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMConversationOperationResult
import com.tencent.imsdk.v2.V2TIMFriendAddApplication
import com.tencent.imsdk.v2.V2TIMFriendCheckResult
import com.tencent.imsdk.v2.V2TIMFriendInfo
import com.tencent.imsdk.v2.V2TIMFriendInfoResult
import com.tencent.imsdk.v2.V2TIMFriendOperationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.melnenix.liveai.bean.FriendRelationBean
import com.melnenix.liveai.ui.fragment.MessageFollowListFragment
import com.melnenix.liveai.ui.fragment.MessageListFragment

/**
 * 好友关系工具
 */
object FriendUtils {
    // 添加好友
    fun addFriend2(
        userId: String,
        callback: V2TIMValueCallback<Any>? = null,
        friendType: Int = 2,
    ) {
        // An empty id returns without invoking the callback, so a caller waiting on it gets no
        // answer.
        if (userId.isEmpty()) return
        val friendAddApplication = V2TIMFriendAddApplication(userId)
        // Requests a two-way friendship.
        friendAddApplication.addType = V2TIMFriendInfo.V2TIM_FRIEND_TYPE_BOTH
        V2TIMManager.getFriendshipManager().addFriend(friendAddApplication, object :
            V2TIMValueCallback<V2TIMFriendOperationResult> {
            override fun onSuccess(result: V2TIMFriendOperationResult?) {
                // The friend type is stored locally only after the server accepts, and
                // isFriendOfType later reads this value.
                DbHelper.setFriendType(userId, friendType)
                // Success is reported through onError with code 200 and this exact text.
                // addOrUpdateFriend matches both the code and the text, so changing the text
                // changes that path. The retries in setFriendInfo2 react to any onError.
                callback?.onError(200, "添加好友成功")
            }

            // Real errors are forwarded unchanged and the local friend type is left as it was.
            override fun onError(code: Int, desc: String) {
                // 添加好友错误码
                callback?.onError(code, desc)
            }
        })
    }

    /**
     * 是否被拉黑
     */
    fun isBlocked(userID: String): Boolean {
        val userEntity = DbHelper.getUser(userID)
        // Blocked means the local type column equals the string "1". A user with no local row
        // counts as not blocked.
        return userEntity != null && userEntity.type == "1"
    }

    /**
     * 是否置顶
     */
    fun isPinned(userID: String): Boolean {
        val userEntity = DbHelper.getUser(userID)
        return userEntity != null && userEntity.isSetFriendGroupToAi
    }

    /**
     * 是否标记为朋友
     */
    fun isMarkedFriend(userID: String): Boolean {
        val userEntity = DbHelper.getUser(userID)
        // The status is compared as the string "1". A missing row gives false.
        return userEntity != null && userEntity.addressBookAddStatus == "1"
    }

    /**
     * 是否是好友
     */
    fun isFriendOfType(userID: String, friendType: Int = 2): Boolean {
        val userEntity = DbHelper.getUser(userID)
        // The default 2 is the same friend type that every friendship call in this object uses.
        return userEntity != null && userEntity.friendType == friendType
    }

    /**
     * 是否是某个好友
     */
    fun hasAiFriend(userID: String, aiId: String): Boolean {
        // Scans every entry of the user's AI map. The return inside forEach is a non-local return,
        // so the first matching aiId ends the whole method with true.
        val userMap = DbHelper.getAiMap(userID)
        userMap.forEach { (userID, user) ->
            if (user.aiId == aiId) {
                return true
            }
        }
        return false
    }

    /**
     * 是否标记会话
     */
    fun isMarkedConversation(userId: String, enableMark: Boolean): Boolean {
        // Needs both markType 16 and an equal enableMark. A row with any other markType counts as
        // unmarked, so markConversation will send it again.
        val userEntity = DbHelper.getUser(userId)
        // 标记类型 0x10
        return userEntity != null && userEntity.markType == 16L &&
                userEntity.enableMark == enableMark
    }

    // 更新好友关系
    fun setFriendRelation(
        userId: String,
        isFollow: Boolean,
        type: String = "0",
        friendType: Int = 0,
        callback: V2TIMValueCallback<Any>? = null,
        fromAiId: String? = "0",
        aiOrPlotType: String? = "0",
    ) {
        // The isFollow that is passed on comes from friendType == 1, for example friendType 1
        // gives true. A null aiOrPlotType becomes an empty string.
        if (userId.isEmpty()) return
        addOrUpdateFriend(
            userId, type, isFollow = friendType == 1, callback = callback,
            fromAiId = fromAiId, aiOrPlotType = aiOrPlotType ?: ""
        )
    }

    // 添加或更新好友关系
    fun addOrUpdateFriend(
        userId: String,
        type: String,
        isFollow: Boolean = false,
        checkSame: Boolean = true,
        callback: V2TIMValueCallback<Any>? = null,
        fromAiId: String? = "0",
        aiOrPlotType: String,
    ) {
        if (userId.isEmpty()) return
        // Only types "5" and "-15" are compared against a stored typeTwo equal to themselves;
        // every other type compares against "". For example, type "5" matches only a row whose
        // typeTwo is "5".
        val typeTwoAlias = if (type == "5" || type == "-15") {
            type
        } else {
            ""
        }
        // When the local row already holds the same type, typeTwo, follow flag, friend type 2 and
        // aiOrPlotType, nothing is sent. Passing checkSame false forces the update.
        if (checkSame && isSameRelation(userId, type, typeTwoAlias, isFollow, 2, aiOrPlotType)) return
        val isFriend = isFriendOfType(userId, 2)
        if (isFriend) {
            // checkSame false is passed so that setFriendInfo2 may retry once if the server
            // rejects the update.
            updateFriendType(userId, type, isFollow, false, fromAiId, aiOrPlotType)
        } else {
            ensureFriend(
                userId,
                object : V2TIMValueCallback<Any> {
                    override fun onSuccess(t: Any?) {}

                    override fun onError(code: Int, desc: String?) {
                        // The caller's onSuccess fires only for the just-added signal. Errors from
                        // the check or the add do not reach the caller.
                        if (code == 200 && desc == "添加好友成功") {
                            callback?.onSuccess("")
                        }
                        // Runs on every onError, including real failures, so the relation update
                        // is still attempted.
                        updateFriendType(userId, type, isFollow, false, fromAiId, aiOrPlotType)
                    }

                }, 2
            )
        }
    }

    // 确保是好友，不是则添加
    fun ensureFriend(
        userId: String,
        callback: V2TIMValueCallback<Any>? = null,
        friendType: Int = 2,
    ) {
        if (userId.isEmpty()) return
        val userIDList = mutableListOf<String>()
        userIDList.add(userId)
        ensureFriends(userIDList, callback, friendType)
    }

    /**
     * Adds every id from the list whose server check shows no friendship. checkFriends first drops
     * ids that are already local friends, so when all of them are, no callback fires at all.
     */
    fun ensureFriends(
        friendIDList: MutableList<String>,
        callback: V2TIMValueCallback<Any>? = null,
        friendType: Int = 2,
    ) {
        checkFriends(friendIDList, object : V2TIMValueCallback<MutableList<V2TIMFriendCheckResult>> {
            override fun onSuccess(v2TIMFriendCheckResults: MutableList<V2TIMFriendCheckResult>?) {
                // A null result list ends here without notifying the callback.
                if (v2TIMFriendCheckResults == null) return
                v2TIMFriendCheckResults.forEach {
                    val userID = it?.userID
                    val resultType = it?.resultType ?: 0
                    // A resultType of 0 or less is treated as "not friends" and triggers an add.
                    // Any other value is reported as onError(200, "").
                    if (resultType <= 0) {
                        // A null userID becomes "", which addFriend2 ignores without calling back.
                        addFriend2(userID ?: "", callback, friendType)
                    } else {
                        // The callback can fire once per checked id, not once per call.
                        callback?.onError(200, "")
                    }
                }
            }

            override fun onError(code: Int, desc: String?) {
                callback?.onError(code, desc)
            }
        }, friendType)
    }

    // 校验好友关系
    fun checkFriend2(
        userId: String,
        callback: V2TIMValueCallback<MutableList<V2TIMFriendCheckResult>>,
        friendType: Int = 2,
        ensure: Boolean = true,
    ) {
        if (userId.isEmpty()) return
        val userIDList = mutableListOf<String>()
        userIDList.add(userId)
        checkFriends(userIDList, callback, friendType, ensure)
    }

    fun checkFriends(
        friendIDList: MutableList<String>,
        callback: V2TIMValueCallback<MutableList<V2TIMFriendCheckResult>>,
        friendType: Int = 2,
        ensure: Boolean = true,
    ) {
        // An empty list returns without calling back.
        if (friendIDList.isEmpty()) return
        val checkList = mutableListOf<String>()
        // With ensure true, only ids whose local friend type differs from friendType are sent to
        // the server.
        if (ensure) {
            friendIDList.forEach {
                val userID = it
                if (!isFriendOfType(userID, friendType)) {
                    checkList.add(userID)
                }
            }
        } else {
            checkList.addAll(friendIDList)
        }
        // When nothing is left to check, the method returns without any callback. Callers that
        // chain work on it, such as ensureFriend, therefore stop here.
        if (checkList.isEmpty()) return

        V2TIMManager.getFriendshipManager().checkFriend(
            checkList, friendType,
            object : V2TIMValueCallback<MutableList<V2TIMFriendCheckResult>> {
                override fun onSuccess(v2TIMFriendCheckResults: MutableList<V2TIMFriendCheckResult>?) {
                    // A null server result is dropped, so the callback is not called.
                    if (v2TIMFriendCheckResults == null) return
                    callback.onSuccess(v2TIMFriendCheckResults)
                }

                override fun onError(code: Int, desc: String) {
                    callback.onError(code, desc)
                }
            })
    }

    // 删除好友
    fun deleteFriend(userId: String) {
        val userIDList = mutableListOf<String>()
        userIDList.add(userId)
        // The local row is deleted only after the server succeeds. Errors are ignored, which
        // leaves the local row in place.
        V2TIMManager.getFriendshipManager().deleteFromFriendList(userIDList, 2,
            object : V2TIMValueCallback<MutableList<V2TIMFriendOperationResult>> {
                override fun onSuccess(v2TIMFriendOperationResults: MutableList<V2TIMFriendOperationResult>?) {
                    DbHelper.deleteUser(userId)
                }

                override fun onError(code: Int, desc: String) {
                }
            })
    }

    // 更新自定义好友信息
    private fun setFriendInfo2(
        userID: String,
        type: String,
        typeTwo: String,
        isFollow: Boolean,
        checkSame: Boolean,
        fromAiId: String? = "0",
        aiOrPlotType: String = "",
    ) {
        val modifyFriendInfo = V2TIMFriendInfo()
        modifyFriendInfo.userID = userID
        val friendCustomMap = hashMapOf<String, ByteArray>()
        // The relation is serialized to JSON with the shared Gson and stored under the custom key
        // "info". updateFriendType reads the same key back.
        val friendRelationBean = FriendRelationBean(type, typeTwo, fromAiId, isFollow, aiOrPlotType)
        val friendInfoObject = GsonFactory.getSingletonGson().toJson(friendRelationBean)
        friendCustomMap["info"] = friendInfoObject.toByteArray()
        modifyFriendInfo.friendCustomInfo = friendCustomMap
        V2TIMManager.getFriendshipManager().setFriendInfo(
            modifyFriendInfo,
            object : V2TIMCallback {
                override fun onSuccess() {
                    // Type "5" is stored locally with relation "4" plus the raw type and typeTwo.
                    // Types "4" and "-14" are stored with "3". Every other type goes through
                    // saveFriendRelation.
                    if (type == "5") {
                        DbHelper.updateFriendRelation(userID, "4", 2, type, typeTwo, aiOrPlotType)
                    } else if (type == "4" || type == "-14") {
                        DbHelper.updateFriendRelation(userID, "3", 2, type, typeTwo, aiOrPlotType)
                    } else {
                        DbHelper.saveFriendRelation(userID, type, isFollow, aiOrPlotType)
                    }
                    // Raises the isChange flags of both message list fragments after the DB write.
                    MessageListFragment.isChange = true
                    MessageFollowListFragment.isChange = true
                }

                override fun onError(code: Int, desc: String) {
                    // 好友不存在时先加好友再重试
                    if (code == 30001 && desc == "Err_SNS_FriendUpdate_Friend_Not_Exist") {
                        // Retries only when checkSame is false, and the retry passes true, so a
                        // second failure does not loop. addFriend2 reports its success through
                        // onError too, so the retry runs after the add either succeeds or fails.
                        if (!checkSame) {
                            addFriend2(
                                userID, object : V2TIMValueCallback<Any> {
                                    override fun onSuccess(t: Any?) {
                                    }

                                    override fun onError(code: Int, desc: String?) {
                                        setFriendInfo2(userID, type, typeTwo, isFollow, true, fromAiId, aiOrPlotType)
                                    }
                                })
                        }
                    } else {
                        if (!checkSame) {
                            // For "2", "4" and the final branch, the friendship is ensured first
                            // and then retried once. If the user is already a local friend,
                            // checkFriends returns silently and no retry happens.
                            if (type == "2" || type == "4") {
                                ensureFriend(
                                    userID,
                                    object : V2TIMValueCallback<Any> {
                                        override fun onSuccess(t: Any?) {}

                                        override fun onError(code: Int, desc: String?) {
                                            setFriendInfo2(userID, type, typeTwo, isFollow, true, fromAiId, aiOrPlotType)
                                        }

                                    }, 2
                                )
                            } else if (type == "5") {
                                // Type "5" re-enters updateFriendType with checkSame true. That
                                // re-reads the server info once and makes one more attempt without
                                // further retries.
                                updateFriendType(userID, type, isFollow, true, fromAiId, aiOrPlotType)
                            } else {
                                ensureFriend(
                                    userID,
                                    object : V2TIMValueCallback<Any> {
                                        override fun onSuccess(t: Any?) {}

                                        override fun onError(code: Int, desc: String?) {
                                            setFriendInfo2(userID, type, typeTwo, isFollow, true, fromAiId, aiOrPlotType)
                                        }

                                    }, 2
                                )
                            }
                        }
                    }
                }
            })
    }

    // 批量获取好友信息
    fun getFriendsInfo2(
        friendIDList: MutableList<String>,
        callback: V2TIMValueCallback<in MutableList<V2TIMFriendInfoResult>>,
    ) {
        // Forwards results and errors unchanged. onSuccess may receive null.
        V2TIMManager.getFriendshipManager()
            .getFriendsInfo(friendIDList, object : V2TIMValueCallback<MutableList<V2TIMFriendInfoResult>> {
                override fun onSuccess(v2TIMFriendInfoResults: MutableList<V2TIMFriendInfoResult>?) {
                    callback.onSuccess(v2TIMFriendInfoResults)
                }

                override fun onError(code: Int, desc: String) {
                    callback.onError(code, desc)
                }
            })
    }

    // 获取好友信息
    fun getFriendInfo(
        userId: String,
        callback: V2TIMValueCallback<in MutableList<V2TIMFriendInfoResult>>,
    ) {
        val userIDList = mutableListOf<String>()
        userIDList.add(userId)
        getFriendsInfo2(userIDList, callback)
    }

    fun updateFriendType(
        userId: String,
        type: String,
        isFollow: Boolean = false,
        checkSame: Boolean = false,
        fromAiId: String? = "0",
        aiOrPlotType: String
    ) {
        // Types 4, 5, -14 and -15 are merged with the relation already stored on the server. Every
        // other type overwrites both type and typeTwo with itself.
        if (type == "4" || type == "5" || type == "-14" || type == "-15") {
            getFriendInfo(
                userId,
                object : V2TIMValueCallback<MutableList<V2TIMFriendInfoResult>> {
                    override fun onSuccess(list: MutableList<V2TIMFriendInfoResult>?) {
                        // A null or empty answer writes nothing.
                        if (list == null || list.isEmpty()) return
                        val friendInfoResult = list[0]
                        val friendCustomInfo =
                            friendInfoResult?.friendInfo?.friendCustomInfo ?: hashMapOf()
                        var friendCustomJson = ""
                        // A missing "info" key leaves the JSON empty. Gson returns null for empty
                        // input, so the defaults below remain in use.
                        friendCustomInfo.forEach { (key, value) ->
                            if (key == "info") {
                                friendCustomJson = String(value!!)
                            }
                        }
                        // These start as the requested type and "0". If parsing succeeds, any null
                        // field in the stored JSON becomes "".
                        var typeAlias = type
                        var typeTwoAlias = type
                        var fromAiIdAlias = "0" //好友来源Id
                        try {
                            GsonFactory.getSingletonGson().fromJson(
                                friendCustomJson,
                                FriendRelationBean::class.java
                            )?.let {
                                try {
                                    typeAlias = it.type ?: ""
                                    typeTwoAlias = it.typeTwo ?: ""
                                    fromAiIdAlias = it.fromAiId ?: ""
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                        // Example: the server holds type "4" and typeTwo "5", and the request is
                        // "5". Then setFriendInfo2 receives type "4", typeTwo "5" and the stored
                        // fromAiId. A request of "4" keeps the stored typeTwo but uses the
                        // caller's fromAiId. "-14" and "-15" behave like "4" and "5", except that
                        // both keep the stored fromAiId.
                        if (type == "4") {
                            setFriendInfo2(userId, type, typeTwoAlias, isFollow, checkSame, fromAiId, aiOrPlotType)
                        } else if (type == "5") {
                            setFriendInfo2(userId, typeAlias, type, isFollow, checkSame, fromAiIdAlias, aiOrPlotType)
                        } else if (type == "-14") {
                            setFriendInfo2(userId, type, typeTwoAlias, isFollow, checkSame, fromAiIdAlias, aiOrPlotType)
                        } else if (type == "-15") {
                            setFriendInfo2(userId, typeAlias, type, isFollow, checkSame, fromAiIdAlias, aiOrPlotType)
                        }
                    }

                    override fun onError(code: Int, desc: String?) {
                        // When the read fails, the requested type is written into both slots with
                        // the caller's fromAiId.
                        setFriendInfo2(userId, type, type, isFollow, checkSame, fromAiId, aiOrPlotType)
                    }
                })
        } else {
            setFriendInfo2(userId, type, type, isFollow, checkSame, fromAiId, aiOrPlotType)
        }
    }

    /**
     * Returns true only when a local row exists and all five fields match. A missing row gives
     * false, so the update goes ahead.
     */
    fun isSameRelation(
        userId: String,
        type: String,
        typeTwo: String,
        isFollow: Boolean,
        friendType: Int = 2,
        aiOrPlotType: String
    ): Boolean {
        val userEntity = DbHelper.getUser(userId)
        return userEntity != null && userEntity.friendType == friendType && userEntity.friendInfoRelationType == type &&
                userEntity.friendInfoRelationTypeTwo == typeTwo &&
                userEntity.friendInfoRelationIsFollow == isFollow &&
                userEntity.friendInfoRelationAiOrPlotType == aiOrPlotType
    }

    // 标记会话，只提交标记状态不同的会话
    fun markConversation(conversationIDList: MutableList<String>, enableMark: Boolean) {
        if (conversationIDList.isEmpty()) return
        val checkList = mutableListOf<String>()
        // Uses the same mark value 16 that isMarkedConversation checks.
        val markType = 16L
        conversationIDList.forEach {
            val conversationID = it
            // Conversations already in the requested state are left out of the request.
            if (!isMarkedConversation(conversationID, enableMark)) {
                checkList.add(conversationID)
            }
        }
        if (checkList.isEmpty()) return
        V2TIMManager.getConversationManager().markConversation(
            checkList,
            markType,
            enableMark,
            object : V2TIMValueCallback<MutableList<V2TIMConversationOperationResult>> {
                // Records every requested id locally once the call succeeds, without looking at
                // the per-conversation results.
                override fun onSuccess(v2TIMConversationOperationResults: MutableList<V2TIMConversationOperationResult>?) {
                    checkList.forEach {
                        val conversationID = it
                        DbHelper.setConversationMark(conversationID, markType, enableMark)
                    }
                }

                // On failure the local marks stay unchanged, so the next call sends the same ids
                // again.
                override fun onError(code: Int, desc: String) {
                }
            })
    }
}
