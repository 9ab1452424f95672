/*
 * Compile-time constants for the call kit: timeouts, member and grid limits, event names, bundle
 * keys, notification channel IDs, UI timing intervals and local key-value storage keys. Each const
 * val is copied into the code that reads it, so a changed value takes effect there only after that
 * code is recompiled.
 */
package app.callkit

/**
 * 集中常量声明。
 */
object AppConstants {

    const val DEFAULT_TIMEOUT_SECONDS = 30

    const val MAX_MEMBER_COUNT = 10

    const val GRID_SPAN_COUNT = 9

    /** 事件名 */
    const val EVENT_CALLKIT_CHANGED = "eventTUICallKitChanged"
    /**
     * Event names are plain strings, so a sender and its listener must use exactly the same value,
     * and a typo is not caught at compile time.
     */
    const val EVENT_START_FEATURE = "eventStartFeature"
    const val EVENT_START_ACTIVITY = "eventStartActivity"
    const val EVENT_SHOW_INCOMING_VIEW = "eventShowIncomingView"

    const val KEY_GROUP_ID = "groupId"
    const val KEY_SELECT_MEMBER_LIST = "selectMemberList"

    const val ACCEPT_CALL_ACTION = "accept_call_action"
    const val REJECT_CALL_ACTION = "reject_call_action"

    const val KEY_ENABLE_VIRTUAL_BACKGROUND = "enablevirtualbackground"

    /** 通知渠道 ID */
    const val CALL_CHANNEL_ID = "CallChannelId"
    const val NOTIFICATION_CHANNEL_ID = "notificationChannelId"

    /**
     * This is a Long, unlike the other intervals; 16 ms is about one frame at 60 frames per
     * second.
     */
    const val FRAME_INTERVAL_MS = 16L

    /**
     * This is an Int, which matches the withinMs parameter of ClickGuard.isFastClickWithin.
     */
    const val CLICK_INTERVAL_MS = 500

    const val SHORT_DELAY_MS = 400

    const val SCROLL_DELAY_MS = 500

    const val DEFAULT_COUNT = 5

    enum class Side {
        None,
        Local,
        Remote
    }

    /** 本地键值存储使用的 Key */
    object KvKeys {
        /**
         * Stored data is found only by these exact strings, so renaming a key leaves values saved
         * under the old name unreadable.
         */
        const val KV_EQUIPMENT_ID = "kv_equipment_id"
        const val KV_USER_INFO = "kv_user_info"
        const val KV_USER_ID_IM = "kv_user_id_im"
        const val KV_USER_ID_IM_USER_SIG = "kv_user_id_im_userSig"
        const val KV_TOKEN = "kv_token"
        const val KV_PHONE = "kv_phone"
        const val KV_IS_MEMBER = "kv_is_member"
        const val KV_IS_AUTO_PLAY = "kv_is_auto_play"
        const val KV_IS_READ_RECHARGE_AGREEMENT = "kv_is_read_recharge_agreement"
        const val KV_DRAFT_CREATE_AI_INFO = "kv_draft_create_ai_info"
        const val KV_DRAFT_CREATE_PLOT_INFO = "kv_draft_create_plot_info"
        const val KV_CHAT_MODEL = "kv_chat_model"
        const val KV_USER_MODEL = "kv_user_model"
        const val KV_IS_SET_TEENAGERS_PASSWORD = "kv_is_set_teenagers_password"
        const val KV_START_PAGE = "kv_start_page"
        const val KV_SHOW_DIALOG_TEEN_MODE = "kv_show_dialog_teen_mode"
        const val KV_IS_AGREE_PRIVACY_POLICY = "kv_is_agree_privacy_policy"
        const val KV_CREATED_COUNT = "kv_created_count"
        const val KV_AI_NUMBER = "kv_ai_number"
        const val KV_WITHDRAWN_STATUS = "kv_withdrawn_status"
        const val KV_AUTO_VOICE_STATUS = "kv_auto_voice_status"
        const val KV_USER_ID = "kv_user_id"
        const val KV_PHONE_BINDING = "kv_phone_binding"
        const val KV_USER_ADDRESS_ID = "kv_user_address_id"
        const val KV_DOU_YIN_OPEN_ID = "kv_dou_yin_open_id"
        const val KV_DOU_YIN_TOKEN = "kv_dou_yin_token"
        /**
         * Unlike the others, this key has no kv_ prefix, so keep the string unchanged to reach
         * values already stored under it.
         */
        const val IS_NOT_MUTE = "isNotMute"
    }
}
