/*
 * Supplies app-wide settings: fixed build constants, "1"/"0" flags derived from the download-url
 * key, server-driven text and image strings read by key from ChatGlobalState's chat cache, and
 * protocol page URLs built on the EasyHttp server host. The object keeps no fields, so every
 * getter reads its source on each call and returns whatever ChatGlobalState holds at that moment.
 * The overseas flag decides which protocol pages are used. Teenage-mode rules are stored in the
 * cache as a JSON string and parsed into a list on each call.
 */
package app.callkit

import com.google.gson.reflect.TypeToken
import com.hjq.gson.factory.GsonFactory
import com.hjq.http.EasyConfig
import com.tencent.bugly.crashreport.CrashReport
import com.melnenix.liveai.other.SaveDataHelper

/**
 * 应用配置类
 */
object AppConfig {

    /** 是否为测试环境 */
    fun isTestEnvironment(): Boolean {
        // Returns a constant, so isLogEnabled depends only on this and isLocalBuild and is false
        // as written.
        return false
    }

    /** 是否为本地构建 */
    fun isLocalBuild() = false

    /** 是否打印日志：测试环境或本地构建 */
    fun isLogEnabled() = isTestEnvironment() || isLocalBuild()

    /** 海外版标记 */
    fun getOverseasFlag(): String {
        // This is a substring check on the key, and the key is "download_url". It contains neither
        // "overseas" nor "app_shop", so this getter and getAppShop both return "0".
        return if (getDownloadUrlKey().contains("overseas")) "1" else "0"
    }

    /** App商店版本标记 */
    fun getAppShop(): String {
        // A local build is never marked as a shop build, whatever the key contains.
        return if (getDownloadUrlKey().contains("app_shop") && !isLocalBuild()) "1" else "0"
    }

    /** 登录标记 */
    fun getLoginFlag(): String {
        // Converts SaveDataHelper.isWithdrawn() to the same "1"/"0" string form as the other
        // flags.
        return if (SaveDataHelper.isWithdrawn()) "1" else "0"
    }

    /** 获取SessionId */
    fun getSessionId(): String {
        // A null value from ChatGlobalState becomes an empty string, and getChannel below does the
        // same.
        return ChatGlobalState.getLiveTitle() ?: ""
    }

    /** 获取渠道信息 */
    fun getChannel(): String {
        return ChatGlobalState.getChatContent() ?: ""
    }

    /** 应用包名 */
    fun getPackageName() = "com.melnenix.liveai"

    /** 应用版本名称 */
    fun getVersionName() = "1.3.7"

    /** 应用版本号 */
    fun getVersionCode() = 137

    /** 构建类型 */
    fun getBuildType() = "release"

    /** 构建ID */
    fun getBuildId() = "YOUR_APP_ID"

    /** 基础域名 */
    fun getBaseUrl() = "https://api.sampleco.example/"

    /** 下载地址键 */
    fun getDownloadUrlKey() = "download_url"

    /** 积分余额提现说明 */
    fun getWithdrawalTips(): String {
        // A missing key yields "". The cache getters below follow the same rule.
        return ChatGlobalState.getChatCache()["withdrawal_tips"] ?: ""
    }

    /** 分享规则 */
    fun getShareRule(): String {
        return ChatGlobalState.getChatCache()["share_rule"] ?: ""
    }

    /** 分享大图 */
    fun getShareBgImage(): String {
        return ChatGlobalState.getChatCache()["share_bg_image"] ?: ""
    }

    /** 邀请大图 */
    fun getInviteBgImage(): String {
        return ChatGlobalState.getChatCache()["invite_bg_image"] ?: ""
    }

    /** 获取分享上限 */
    fun getShareLimit(): String {
        // Unlike the cache getters, a null value falls back to "5" rather than "".
        return ChatGlobalState.getLastMessage() ?: "5"
    }

    /** 增益说明 */
    fun getIncomeTips(): String {
        return ChatGlobalState.getChatCache()["income_tips"] ?: ""
    }

    /** 关于 */
    fun getAbout(): String {
        return ChatGlobalState.getChatCache()["about"] ?: ""
    }

    /** 隐私协议 */
    fun getPrivacyProtocolUrl(): String {
        // The page name is appended to the host with no separator added. A flag of "1" selects the
        // _abroad page, and with the current key the flag is "0", so privacy_protocol.html is
        // used.
        return if (getOverseasFlag() == "1") {
            "${EasyConfig.getInstance().server.host}" + "privacy_protocol_abroad.html"
        } else {
            "${EasyConfig.getInstance().server.host}" + "privacy_protocol.html"
        }
    }

    /** 用户协议 */
    fun getUserProtocolUrl(): String {
        // Follows the same host-plus-page rule as getPrivacyProtocolUrl and picks
        // user_protocol_abroad.html only when the overseas flag is "1".
        return if (getOverseasFlag() == "1") {
            "${EasyConfig.getInstance().server.host}" + "user_protocol_abroad.html"
        } else {
            "${EasyConfig.getInstance().server.host}" + "user_protocol.html"
        }
    }

    /** 开书说明 */
    fun getAiCreateTips(): String {
        return ChatGlobalState.getChatCache()["ai_create_tips"] ?: ""
    }

    /** 充值协议 */
    fun getRechargeProtocol(): String {
        return ChatGlobalState.getChatCache()["recharge_protocol"] ?: ""
    }

    /** 充值须知 */
    fun getRechargeNotice(): String {
        return ChatGlobalState.getChatCache()["recharge_notice"] ?: ""
    }

    /** 青少年模式提示 */
    fun getTeenageModeRules(): List<String> {
        // The anonymous TypeToken subclass keeps the generic List<String> type, which Gson needs
        // to build a typed list.
        val type = object : TypeToken<List<String>>() {}.type
        var rules: List<String> = ArrayList()
        try {
            // Parses the cached "teenage_mode_rules" JSON array. Any exception thrown here leaves
            // the empty list from above in place.
            rules = GsonFactory.getSingletonGson().fromJson(ChatGlobalState.getChatCache()["teenage_mode_rules"], type)
        } catch (e: Exception) {
            // Reports the handled exception to Bugly without crashing, after which the method
            // returns the empty list.
            CrashReport.postCatchedException(e)
        }
        return rules
    }

    /** 是否开通AI填充大纲 */
    fun getOpenPlotFlag(): String {
        return ChatGlobalState.getChatCache()["is_open_plot"] ?: ""
    }

    /** 卡片购买提示 */
    fun getCardPurchaseTips(): String {
        return ChatGlobalState.getChatCache()["card_purchase_tips"] ?: ""
    }

    /** 卡片热度增减规则 */
    fun getCardHotRule(): String {
        return ChatGlobalState.getChatCache()["card_hot_rule"] ?: ""
    }

    /** 卡片规则 */
    fun getCardRule(): String {
        return ChatGlobalState.getChatCache()["card_rule"] ?: ""
    }

    /** 卡片是否二次售卖 */
    fun getAiCardIsResell(): String {
        return ChatGlobalState.getChatCache()["ai_card_is_resell"] ?: ""
    }

    /** 启动引导页 */
    fun getStartPage(): String {
        return ChatGlobalState.getChatCache()["start_page"] ?: ""
    }
}
