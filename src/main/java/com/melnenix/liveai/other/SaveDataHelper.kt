/*
 * Keeps the signed-in user's profile, settings flags, cached API beans and drafts in MMKV's
 * default instance, and refreshes some of them from the server through EasyHttp. saveUserInfo
 * stores the whole bean as JSON and also copies single fields to their own keys. Most getters read
 * those single keys, while getUserInfo and the getChatModel fallback read the JSON copy. The
 * per-field setters write only their own key, so the two copies can differ until the next
 * saveUserInfo. Beans go in as Gson JSON and come back with any exception turned into null.
 * Primitive reads go through the *2 helpers, which default to false, "", 0 and 0L.
 */
package com.melnenix.liveai.other

import android.os.Parcelable
import androidx.lifecycle.LifecycleOwner
import app.callkit.ChatGlobalState
import com.hjq.gson.factory.GsonFactory
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.HttpCallbackProxy
import com.hjq.http.listener.OnHttpListener
import com.tencent.mmkv.MMKV
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.bean.EditAiInfoBean
import com.melnenix.liveai.http.api.AiCardOpenApi
import com.melnenix.liveai.http.api.AiInfoApi
import com.melnenix.liveai.http.api.AiMyList
import com.melnenix.liveai.http.api.PlotInfoApi
import com.melnenix.liveai.http.api.UserInfoApi
import com.melnenix.liveai.http.api.UserLoveNumberApi
import com.melnenix.liveai.http.model.HttpData

object SaveDataHelper {

    /**
     * 缓存用户信息
     * */
    fun saveUserInfo(bean: UserInfoApi.Bean?) {
        // A null bean leaves every key untouched, so values from an earlier save stay in place.
        // Each field goes to the key that its getter below reads, for example chatModel to
        // "kv_chat_model" and withdrawnStatus to "kv_withdrawn_status".
        if (bean != null) {
            MMKV.defaultMMKV().putString("kv_user_info", GsonFactory.getSingletonGson().toJson(bean))
            MMKV.defaultMMKV().putString("kv_user_id", bean.id)
            MMKV.defaultMMKV().putString("kv_user_id_im", bean.imUserId)
            MMKV.defaultMMKV().putString("kv_user_id_im_userSig", bean.userSig)
            MMKV.defaultMMKV().putString("kv_phone", bean.phone)
            MMKV.defaultMMKV().putInt("kv_is_member", bean.isMember)
            MMKV.defaultMMKV().putInt("kv_chat_model", bean.chatModel)
            MMKV.defaultMMKV().putInt("kv_user_model", bean.userModel)
            MMKV.defaultMMKV().putInt("kv_is_set_teenagers_password", bean.isSetTeenagersPassword)
            MMKV.defaultMMKV().putInt("kv_created_count", bean.createdCount)
            MMKV.defaultMMKV().putInt("kv_ai_number", bean.aiNumber)
            MMKV.defaultMMKV().putString("kv_withdrawn_status", bean.withdrawnStatus)
            MMKV.defaultMMKV().putString("kv_auto_voice_status", bean.autoVoiceStatus)
        }
    }

    /**
     * 获取缓存的用户信息
     * */
    fun getUserInfo(): UserInfoApi.Bean? {
        // Any parse exception is caught and turned into null, so a corrupt or incompatible stored
        // JSON never crashes the caller. Callers must therefore handle null.
        try {
            val json = MMKV.defaultMMKV().getString("kv_user_info", "")
            return GsonFactory.getSingletonGson().fromJson(json, UserInfoApi.Bean::class.java)
        } catch (e: Exception) {
            return null
        }
    }

    /**
     * 用户模式
     * */
    fun saveUserModel(user_model: Int?) {
        // A null model is stored as 0, the same value getInt2 returns when the key was never
        // written.
        MMKV.defaultMMKV().putInt("kv_user_model", user_model ?: 0)
    }

    fun getUserModel(): Int {
        return getInt2("kv_user_model")
    }

    /**
     * 聊天模式
     * */
    fun saveChatModel(chat_model: Int?) {
        MMKV.defaultMMKV().putInt("kv_chat_model", chat_model ?: 0)  //聊天模式
    }

    fun getChatModel(): Int {
        var model = getInt2("kv_chat_model")
        // A stored 0 counts as unset. The method then takes chatModel from the cached JSON bean,
        // or 0 if there is none, and writes it back. For example, a key of 0 with JSON chatModel 3
        // stores 3 and returns 3. While the result stays 0, every call parses the JSON again.
        if (model==0){
            val user = getUserInfo()
            MMKV.defaultMMKV().putInt("kv_chat_model", user?.chatModel ?: 0) //聊天模式
        }
        return getInt2("kv_chat_model")
    }


    /** Fetches the user's info again and stores it (e.g. after a bought AI place); the screen hears the request. */
    fun updateUserInfo(activity: AppActivity) {
        EasyHttp.post(activity).api(UserInfoApi())
            .request(object : HttpCallbackProxy<HttpData<UserInfoApi.Bean>>(activity) {
                override fun onHttpSuccess(result: HttpData<UserInfoApi.Bean>) {
                    // result.data is passed on as it is. A null data does nothing, because
                    // saveUserInfo ignores null.
                    saveUserInfo(result.data)
                }
            })
    }

    fun updateLoveNumber(lifecycleOwner: LifecycleOwner) {
        EasyHttp.post(lifecycleOwner)
            .api(UserLoveNumberApi())
            .api(UserLoveNumberApi())
            .request(object : OnHttpListener<HttpData<UserLoveNumberApi.Bean>> {
                override fun onHttpStart(api: IRequestApi) {

                }
                override fun onHttpSuccess(result: HttpData<UserLoveNumberApi.Bean>) {
                    // When data or loveNumberValue is null, the count becomes 0. That value is
                    // handed on to ChatGlobalState.setPageSize.
                    val loveNumber = result.data?.loveNumberValue?.toInt() ?: 0
                    ChatGlobalState.setPageSize(loveNumber)
                }
                override fun onHttpFail(throwable: Throwable) {

                }
            })
    }

    /**
     * Teen mode is on: the saved user model is 2 (PasswordTeenModeActivity saves it, user info brings it).
     */
    fun isLegacyFlag(): Boolean {
        return getUserModel() == 2
    }

    /**
     * 是否设置过青少年模式密码
     * */
    fun saveTeenagersPassword(isSetTeenagersPassword: Int?) {
        MMKV.defaultMMKV().putInt("kv_is_set_teenagers_password", isSetTeenagersPassword ?: 0)
    }

    fun isTeenagersPasswordSet(): Boolean {
        // Only exactly 1 counts as set. A missing key reads 0, and any other number also gives
        // false.
        return getInt2("kv_is_set_teenagers_password") == 1
    }

    /**
     * 会员
     * */
    fun isMember(): Boolean {
        // This reads the key that saveUserInfo fills from isMember. The default is 0, so an
        // unknown user is not a member.
        return MMKV.defaultMMKV().getInt("kv_is_member", 0) == 1
    }

    fun saveAiNumber(ai_number: Int) {
        // This overwrites only the single key. The next saveUserInfo replaces it with the server's
        // aiNumber.
        MMKV.defaultMMKV().putInt("kv_ai_number", ai_number)
    }

    fun getAiNumber(): Int {
        return getInt2("kv_ai_number")
    }

    fun saveShowDialogTeenMode(long: Long) {
        MMKV.defaultMMKV().putLong("kv_show_dialog_teen_mode", long)
    }

    fun getShowDialogTeenMode(): Long {
        // The result is 0 when nothing has been saved.
        return getLong2("kv_show_dialog_teen_mode")
    }

    /**
     * 启动页信息
     * */
    fun saveStartPage(url: String) {
        MMKV.defaultMMKV().putString("kv_start_page", url)
    }

    fun getStartPage(): String {
        return getString2("kv_start_page")
    }

    /**
     * 自动播放
     * */
    fun saveAutoPlay(value: Boolean) {
        MMKV.defaultMMKV().putBoolean("kv_is_auto_play", value)
    }

    fun isAutoPlay(): Boolean {
        return getBoolean2("kv_is_auto_play")
    }

    fun saveAutoVoiceStatus(isAutoVoiceStatus: String) {
        MMKV.defaultMMKV().putString("kv_auto_voice_status", isAutoVoiceStatus)
    }

    fun isAutoVoiceEnabled(): Boolean {
        // The status is a string, and only "1" enables it. An absent key reads as "" and gives
        // false.
        return getString2("kv_auto_voice_status") == "1"
    }

    /**
     * This is true only when the server-side status from user info and the locally saved auto-play
     * switch are both on.
     */
    fun isAutoVoicePlay(): Boolean = isAutoVoiceEnabled() && isAutoPlay()

    fun isMemberAutoPlay(): Boolean {
        return isMember() && isAutoPlay() //会员 && 自动播放
    }

    /**
     * 是否已经阅读充值协议
     * */
    fun saveReadRechargeAgreement(value: Boolean) {
        MMKV.defaultMMKV().putBoolean("kv_is_read_recharge_agreement", value)
    }

    fun isReadRechargeAgreement(): Boolean {
        return getBoolean2("kv_is_read_recharge_agreement")
    }

    /**
     * 是否同意隐私协议
     * */
    fun saveAgreePrivacyPolicy(value: Boolean) {
        MMKV.defaultMMKV().putBoolean("kv_is_agree_privacy_policy", value)
    }

    fun isAgreePrivacyPolicy(): Boolean {
        return getBoolean2("kv_is_agree_privacy_policy")
    }

    /**
     * 写入数据
     * */
    fun saveAiMyList(key: String, data: AiMyList.Data) {
        // The caller chooses the key, so saveAiMyList and getAiMyList must be given the same one.
        // removeValue or removeByFuzzyKey clears it.
        MMKV.defaultMMKV().putString(key, GsonFactory.getSingletonGson().toJson(data))
    }

    /**
     * 读取数据
     * */
    fun getAiMyList(key: String): AiMyList.Data? {
        try {
            val json = MMKV.defaultMMKV().getString(key, "")
            return GsonFactory.getSingletonGson().fromJson(json, AiMyList.Data::class.java)
        } catch (e: Exception) {
            return null
        }
    }

    fun savePlotInfo(key: String, data: PlotInfoApi.Bean) {
        MMKV.defaultMMKV().putString(key, GsonFactory.getSingletonGson().toJson(data))
    }

    fun getPlotInfo(key: String): PlotInfoApi.Bean? {
        try {
            val json = MMKV.defaultMMKV().getString(key, "")
            return GsonFactory.getSingletonGson().fromJson(json, PlotInfoApi.Bean::class.java)
        } catch (e: Exception) {
            return null
        }
    }

    fun saveAiInfo(key: String, data: AiInfoApi.Bean) {
        MMKV.defaultMMKV().putString(key, GsonFactory.getSingletonGson().toJson(data))
    }

    fun getAiInfo(key: String): AiInfoApi.Bean? {
        try {
            val json = MMKV.defaultMMKV().getString(key, "")
            return GsonFactory.getSingletonGson().fromJson(json, AiInfoApi.Bean::class.java)
        } catch (e: Exception) {
            return null
        }
    }

    fun saveAiCard(key: String, data: AiCardOpenApi.Bean) {
        MMKV.defaultMMKV().putString(key, GsonFactory.getSingletonGson().toJson(data))
    }

    /**
     * This reads what saveAiCard wrote under the same key. As with the other getters, a parse
     * failure returns null.
     */
    fun getAiCardOpen(key: String): AiCardOpenApi.Bean? {
        try {
            val json = MMKV.defaultMMKV().getString(key, "")
            return GsonFactory.getSingletonGson().fromJson(json, AiCardOpenApi.Bean::class.java)
        } catch (e: Exception) {
            return null
        }
    }

    fun removeValue(key: String) {
        MMKV.defaultMMKV().remove(key)
    }

    fun saveDraftPlotInfo(data: PlotInfoApi.Bean) {
        // The draft sits under one fixed key, so saving again replaces the previous draft. It
        // stays until removeDraftPlotInfo is called.
        MMKV.defaultMMKV().putString("kv_draft_create_plot_info", GsonFactory.getSingletonGson().toJson(data))
    }

    fun getDraftPlotInfo(): PlotInfoApi.Bean? {
        try {
            val json = MMKV.defaultMMKV().getString("kv_draft_create_plot_info", "")
            return GsonFactory.getSingletonGson().fromJson(json, PlotInfoApi.Bean::class.java)
        } catch (e: Exception) {
            return null
        }
    }

    fun removeDraftPlotInfo() {
        MMKV.defaultMMKV().remove("kv_draft_create_plot_info")
    }

    fun saveDraftAiInfo(data: EditAiInfoBean) {
        // There is a single draft slot, and it is overwritten on each save. removeDraftAiInfo
        // clears it.
        MMKV.defaultMMKV().putString("kv_draft_create_ai_info", GsonFactory.getSingletonGson().toJson(data))
    }

    fun getDraftAiInfo(): EditAiInfoBean? {
        try {
            val json = MMKV.defaultMMKV().getString("kv_draft_create_ai_info", "")
            return GsonFactory.getSingletonGson().fromJson(json, EditAiInfoBean::class.java)
        } catch (e: Exception) {
            return null
        }
    }

    fun removeDraftAiInfo() {
        MMKV.defaultMMKV().remove("kv_draft_create_ai_info")
    }

    fun saveCreatedCount(value: Int) {
        // This overwrites only the single key. The next saveUserInfo replaces it with
        // createdCount.
        MMKV.defaultMMKV().putInt("kv_created_count", value)
    }

    fun getCreatedCount(): Int {
        return getInt2("kv_created_count")
    }

    fun removeByFuzzyKey(fuzzyMatchingKey: String) {
        val mmkv = MMKV.defaultMMKV()
        val allKeys = mmkv.allKeys()

        // 使用模糊键找到匹配的键列表
        val matchingKeys = allKeys?.filter { key ->
            key.contains(fuzzyMatchingKey)
        } ?: emptyList()

        // 移除匹配的键
        for (key in matchingKeys) {
            mmkv.remove(key)
        }
    }

    // 存储 Parcelable 类型数据
    fun <T> saveParcelable(key: String, value: T) {
        // T has no bound, so the Parcelable check happens at run time. Any other type throws
        // IllegalArgumentException instead of being stored.
        if (value is Parcelable) {
            MMKV.defaultMMKV().encode(key, value)
        } else {
            throw IllegalArgumentException("Unsupported type")
        }
    }

    // 获取 Parcelable 类型数据
    fun <T : Parcelable> getParcelable(key: String, clazz: Class<T>): T? {
        // The value must have been written with saveParcelable under the same key, and clazz must
        // match its type.
        return MMKV.defaultMMKV().decodeParcelable(key, clazz)
    }


    // 实现 Boolean 类型数据的获取
    fun getBoolean2(key: String): Boolean {
        return getBooleanValue(key, false)
    }

    fun getBooleanValue(key: String, defValue: Boolean): Boolean {
        return MMKV.defaultMMKV().getBoolean(key, defValue)
    }

    // 实现 String 类型数据的获取
    fun getString2(key: String): String {
        return getStringValue(key, "")
    }

    fun getStringValue(key: String, defValue: String): String {
        // The Elvis fallback covers a null that can come back from the Java getString, so callers
        // always get a non-null String.
        return MMKV.defaultMMKV().getString(key, defValue) ?: defValue
    }

    // 实现 Int 类型数据的获取
    fun getInt2(key: String): Int {
        return getIntValue(key, 0)
    }

    fun getIntValue(key: String, defValue: Int): Int {
        return MMKV.defaultMMKV().getInt(key, defValue)
    }

    // 实现 Long 类型数据的获取
    fun getLong2(key: String): Long {
        return getLongValue(key, 0L)
    }

    fun getLongValue(key: String, defValue: Long): Long {
        return MMKV.defaultMMKV().getLong(key, defValue)
    }

    fun getToken(): String {
        // No method in this object writes "kv_token", so the value depends on code elsewhere
        // storing it.
        return getStringValue("kv_token", "")
    }

    fun getUserId(): String {
        return getStringValue("kv_user_id", "")
    }

    fun getUserIdIm(): String {
        return getStringValue("kv_user_id_im", "")
    }

    fun getPhone(): String {
        return getStringValue("kv_phone", "")
    }

    fun isWithdrawn(): Boolean {
        // Like the auto-voice status, this is a string flag taken from user info, and only "1"
        // counts as withdrawn.
        return getString2("kv_withdrawn_status") == "1"
    }

}
