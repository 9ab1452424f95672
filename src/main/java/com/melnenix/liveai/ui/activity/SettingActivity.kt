/*
 * Drives the settings screen: it routes taps on setting rows to other screens, shows the user's
 * invite code and manages an auto-play switch that needs a purchase to enable. initData reads
 * stored state from SaveDataHelper to set up the switch and the invite row, and onCheckedChanged
 * writes switch changes back. When an agreement URL is missing from AppConfig, getConfig requests
 * config entries and writes them into the ChatGlobalState chat cache. The invitationCode field is
 * shared by initData, the click handler and the code-entry callback, and it decides whether the
 * invite row is still tappable.
 */
package com.melnenix.liveai.ui.activity

import android.view.View
import app.callkit.AppConfig
import app.callkit.ChatGlobalState
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallbackProxy
import com.tencent.qcloud.tuikit.timcommon.interfaces.ChatCommonManager
import com.melnenix.base.BaseDialog
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.http.api.GetConfigsApi
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.other.SaveDataHelper
import com.melnenix.liveai.ui.dialog.BuyAutoPlayDialog
import com.melnenix.liveai.ui.dialog.MessageDialog
import com.melnenix.liveai.util.LogoutHelper
import com.melnenix.widget.layout.SettingBar
import com.melnenix.widget.view.SwitchButton

/**
 *   description: 设置界面
 */
class SettingActivity : AppActivity(),SwitchButton.OnCheckedChangeListener {
    /**
     * Null or empty means the user has no code yet. It is filled from stored user info in initData
     * or by the entry screen's callback.
     */
    private var invitationCode: String? = ""
    private val accountManagementView by lazy { findViewById<SettingBar?>(R.id.sb_setting_account_management) }
    private val authenticationView by lazy { findViewById<SettingBar?>(R.id.sb_setting_authentication) }
    private val invitationCodeView by lazy { findViewById<SettingBar?>(R.id.sb_setting_invitation_code) }
    private val teenModeView by lazy { findViewById<SettingBar?>(R.id.sb_setting_teen_mode) }
    private val feedbackView by lazy { findViewById<SettingBar?>(R.id.sb_setting_feedback) }
    private val aboutView by lazy { findViewById<SettingBar?>(R.id.sb_setting_about) }
    private val privacyAgreementView by lazy { findViewById<SettingBar?>(R.id.sb_setting_privacy_agreement) }
    private val agreementView by lazy { findViewById<SettingBar?>(R.id.sb_setting_agreement) }
    /**
     * All view lookups are nullable, so every use goes through ?. and a missing view is skipped
     * without error.
     */
    private val autoSwitchView by lazy { findViewById<SwitchButton?>(R.id.sb_setting_switch) }
    override fun getLayoutId(): Int {
        return R.layout.setting_activity
    }

    override fun initView() {
        autoSwitchView?.setOnCheckedChangeListener(this)
        // The earnings and heartbeat-card rows have no field and are only wired here for onClick.
        setOnClickListener(
            R.id.sb_setting_account_management,
            R.id.sb_setting_authentication,
            R.id.sb_setting_invitation_code,
            R.id.sb_setting_teen_mode,
            R.id.sb_setting_earnings,
            R.id.sb_setting_heartbeat_card,
            R.id.sb_setting_feedback,
            R.id.sb_setting_about,
            R.id.sb_setting_privacy_agreement,
            R.id.sb_setting_agreement,
            R.id.tv_btn_setting_exit,
        )
    }
    override fun initData() {
        // The stored auto-play preference is shown only while auto voice is enabled; otherwise the
        // switch is forced off whatever was saved.
        if (SaveDataHelper.isAutoVoiceEnabled()) {
            autoSwitchView?.setChecked(SaveDataHelper.isAutoPlay())
        } else {
            autoSwitchView?.setChecked( false)
        }
        invitationCode = SaveDataHelper.getUserInfo()?.inviteCode
        // The hint is cleared only when a real code exists, so an empty code keeps the layout's
        // hint.
        if (!invitationCode.isNullOrEmpty()) {
            invitationCodeView?.setRightText(invitationCode)
            invitationCodeView?.setRightHint(null)
        }
        // The overseas flag is compared as the string "1", not as a number.
        if (AppConfig.getOverseasFlag() == "1"){
            aboutView?.setLeftText(getString(R.string.about_love_ai_overseas))
        }
    }

    override fun onCheckedChanged(button: SwitchButton, isChecked: Boolean) {
        // Turning the switch on without auto voice enabled is undone at once, and false is saved
        // before the purchase dialog opens. Only onPurchased marks the status "1" and turns it
        // back on, so closing the dialog leaves it off.
        if (!SaveDataHelper.isAutoVoiceEnabled() && isChecked){
            autoSwitchView?.setChecked( false)
            SaveDataHelper.saveAutoPlay(false)
            BuyAutoPlayDialog.Builder(this)
                .setListener(object :BuyAutoPlayDialog.OnAutoPlayListener {
                    override fun onPurchased(dialog: BaseDialog?) {
                        SaveDataHelper.saveAutoVoiceStatus("1")
                        autoSwitchView?.setChecked( true)
                        SaveDataHelper.saveAutoPlay(true)
                    }
                })
                .show()
        } else {
            SaveDataHelper.saveAutoPlay(isChecked)
            // The chat layer gets its value back from storage through isAutoVoicePlay after the
            // save, not from isChecked directly.
            ChatCommonManager.isAutoPlay = SaveDataHelper.isAutoVoicePlay()
        }

    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.sb_setting_about ->{
                startActivity(AboutActivity::class.java)
            }
            R.id.sb_setting_account_management -> {
                startActivity(AccountManagementActivity::class.java)
            }
            R.id.sb_setting_agreement -> {
                val appConfig = AppConfig
                // With no URL, the user gets a toast and a config request and this method returns
                // without opening the browser. The request callback never opens it either, so the
                // user must tap again.
                if (appConfig.getUserProtocolUrl().isEmpty()) {
                    toast("暂无数据")
                    getConfig("系统协议")
                    return
                }
                BrowserActivity.openText(this, appConfig.getUserProtocolUrl(),"用户协议")
            }
            R.id.sb_setting_authentication -> {
                startActivity(AuthenticationActivity::class.java)
            }
            R.id.sb_setting_earnings -> {
                startActivity(MyEarningsActivity::class.java)
            }
            R.id.sb_setting_feedback -> {
                FeedbackActivity.start(this)
            }
            R.id.sb_setting_heartbeat_card -> {
                startActivity(MineHeartbeatCardsActivity::class.java)
            }
            R.id.sb_setting_invitation_code -> {
                // Once a code exists this row does nothing, and an empty result from the entry
                // screen leaves the row unchanged.
                if (invitationCode.isNullOrEmpty()){
                    EnterInvitationCodeActivity.start(this, "1") {
                        if (it.isNotEmpty()) {
                            invitationCode = it
                            invitationCodeView?.setRightText(invitationCode)
                            invitationCodeView?.setRightHint(null)
                        }
                    }
                }
            }
            R.id.sb_setting_privacy_agreement -> {
                val appConfig = AppConfig
                if (appConfig.getPrivacyProtocolUrl().isEmpty()) {
                    toast("暂无数据")
                    getConfig("系统协议")
                    return
                }
                BrowserActivity.openText(this,appConfig.getPrivacyProtocolUrl(),"隐私政策")
            }
            R.id.sb_setting_teen_mode -> {// 青少年模式
                startActivity(TeenModeActivity::class.java)
            }
            R.id.tv_btn_setting_exit -> {// 退出登陆
                // Logout runs only from onConfirm. Dismissing the dialog does nothing.
                MessageDialog.MessageDialogBuilder(this).setTitle("")
                    .setLightText("是否确定退出登录")
                    .setListener(object : MessageDialog.MessageDialogListener {
                        override fun onConfirm(dialog: BaseDialog?) {
                            LogoutHelper.logoutTui(this@SettingActivity)
                        }
                    }) .show()
            }
            else ->{}
        }
    }

    /**
     * Posts GetConfigsApi with the given keys. On a successful result it puts each entry of every
     * item's dataValue list into the chat cache, keyed by codeValue. Because toString on null
     * yields "null", a missing code or value is stored as that literal string. When the result is
     * not a success, nothing is written and the start page is not saved.
     */
    private fun getConfig(keys: String) {
        EasyHttp.post(this)
            .api(GetConfigsApi().apply { setKeys(keys) })
            .request(object : HttpCallbackProxy<HttpData<GetConfigsApi.Bean>>(this) {
                override fun onHttpSuccess(result: HttpData<GetConfigsApi.Bean>) {
                    if (result.isSuccess) {
                        result.data?.forEach {
                            it.dataValue?.forEach { value ->
                                ChatGlobalState.getChatCache().put(
                                    value?.codeValue.toString(),
                                    value?.valueValue.toString())
                            }
                        }
                        // Runs after the cache writes, saving whatever AppConfig.getStartPage
                        // returns at that point.
                        SaveDataHelper.saveStartPage(AppConfig.getStartPage())
                    }
                }
            })
    }
}
