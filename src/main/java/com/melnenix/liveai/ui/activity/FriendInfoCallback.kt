/*
 * Reads the IM friend's custom "info" field as JSON, then loads the AI info for the friend
 * relation's from AI id on the activity. A failed IM lookup or a parse error shows an error whose
 * retry reruns initData.
 */
package com.melnenix.liveai.ui.activity

import com.hjq.gson.factory.GsonFactory
import com.tencent.imsdk.v2.V2TIMFriendInfoResult
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.melnenix.liveai.bean.FriendRelationBean

class FriendInfoCallback(private val activity: ChatCommonActivity) : V2TIMValueCallback<List<V2TIMFriendInfoResult?>> {
    @Suppress("UNCHECKED_CAST")
    override fun onSuccess(v2TIMFriendInfoResultList: List<V2TIMFriendInfoResult?>?) {
        // An empty list ends here with no status change; a null list falls through to an empty
        // map.
        if (v2TIMFriendInfoResultList != null && v2TIMFriendInfoResultList.isEmpty()) {
            return
        }
        var hashMap: HashMap<String, ByteArray?> = hashMapOf()
        hashMap = v2TIMFriendInfoResultList?.get(0)?.friendInfo?.friendCustomInfo ?: hashMapOf()
        var modelJson = ""
        // Only the "info" key is read, its bytes decoded with the default charset.
        for (key in hashMap.keys) {
            when (key) {
                "info" -> {
                    modelJson = String(hashMap[key]!!)
                }

            }
        }
        // A blank modelJson makes Gson return null, so nothing further happens; malformed JSON
        // lands in the catch.
        try {
            val data = GsonFactory.getSingletonGson().fromJson(modelJson, FriendRelationBean::class.java)
            if (data != null) {
                // A null from AI id is sent as "", and getAiInfo then takes its AI-chat branch.
                activity.getAiInfo(data.fromAiId ?: "")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            activity.showError(FriendInfoParseRetry(activity))
        }
    }

    override fun onError(code: Int, desc: String?) {
        activity.showError(FriendInfoErrorRetry(activity))
    }

}
