/*
 * Runs a one-tap phone login with the Umeng verify SDK and turns the resulting token into a
 * signed-in session. initView builds the token listener and SDK helper, creates the login UI from
 * UiConfigFactory, shows it and requests a token with a 5000 ms timeout. A token with code 600000
 * is posted to the server, and the returned session token is stored in MMKV and added as a global
 * EasyHttp parameter. User info is then fetched and the Tencent IM login runs last. The screen
 * moves on only after IM login succeeds, while most failure paths release mUIConfig.
 */
package com.melnenix.liveai.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.hjq.http.EasyConfig
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.HttpCallbackProxy
import com.tencent.mmkv.MMKV
import com.tencent.qcloud.tuicore.TUILogin
import com.tencent.qcloud.tuicore.interfaces.TUICallback
import com.umeng.umverify.UMVerifyHelper
import com.umeng.umverify.listener.UMTokenResultListener
import com.umeng.umverify.model.UMTokenRet
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.http.api.GetConfigsApi
import com.melnenix.liveai.http.api.LoginApi
import com.melnenix.liveai.http.api.UserInfoApi
import com.melnenix.liveai.http.api.UserOneClickLoginApi
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.other.SaveDataHelper
import com.melnenix.liveai.util.LogoutHelper
import app.callkit.AppConfig
import app.callkit.ChatGlobalState
import app.db.DbHelper
import manager.AppManager
import loginui.UiConfig
import loginui.UiConfigFactory

class OneKeyLoginActivity : AppActivity() {
    /**
     * Built in sdkInit; it must exist before either UMVerifyHelper.getInstance call, since both
     * pass it in and token results come back through it.
     */
    private var mTokenResultListener: UMTokenResultListener? = null
    /**
     * Assigned twice: first in sdkInit with the activity, then in oneKeyLogin with the application
     * context; mUIConfig receives the value from the first assignment.
     */
    var mPhoneNumberAuthHelper: UMVerifyHelper? = null
    var mUIConfig: UiConfig? = null

    /**
     * Copied from the login response's register field, defaulting to 0; 1 routes to
     * EnterInvitationCodeActivity after IM login, and any other value routes to HomeActivity.
     */
    var isRegister = 0

    companion object {

        fun start(context: Context) {
            val intent = Intent(context, OneKeyLoginActivity::class.java)
            // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
            // non-Activity context, so the flag is added only in that case.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.one_key_login_activity
    }

    override fun initView() {
        initUiConfigSdk()
    }

    /**
     * Copies every returned code/value pair into ChatGlobalState.chatCache, then restarts the
     * one-tap flow. A null code or value is stored as the text "null", because Kotlin's toString
     * on null gives that. A network failure opens the regular login screen and closes this one.
     */
    private fun getConfig(keys: String) {
        EasyHttp.post(this).api(GetConfigsApi().setKeys(keys)).
        request(object : HttpCallbackProxy<HttpData<GetConfigsApi.Bean>>(this) {
            override fun onHttpSuccess(result: HttpData<GetConfigsApi.Bean>) {
                if (result.isSuccess()) {
                    result.data?.forEach {
                        it.dataValue?.forEach{config->
                            ChatGlobalState.chatCache.put(config?.codeValue.toString(), config?.valueValue.toString())
                        }
                    }
                    initUiConfigSdk()
                    //保存启动页
                    SaveDataHelper.saveStartPage(AppConfig.getStartPage())
                }
            }

            override fun onHttpFail(throwable: Throwable) {
                hideDialog()
                LogoutHelper.returnToLogin(this@OneKeyLoginActivity)
                finish()
            }

            override fun onHttpEnd(api: IRequestApi) {
            }
        })
    }

    override fun initData() {
    }

    /**
     * Order matters: sdkInit must create the listener and helper before UiConfigFactory.create
     * receives the helper, and oneKeyLogin needs mUIConfig in place to show the page.
     */
    private fun initUiConfigSdk() {
        sdkInit()
        mUIConfig = UiConfigFactory.create(this, mPhoneNumberAuthHelper)
        oneKeyLogin()
    }

    private fun oneKeyLogin() {
        mPhoneNumberAuthHelper =
            UMVerifyHelper.getInstance(applicationContext, mTokenResultListener)
        mUIConfig?.show()
        getLoginToken(5000)
    }

    private fun sdkInit() {
        mTokenResultListener = object : UMTokenResultListener {
            override fun onTokenSuccess(json: String) {
                hideDialog()
                try {
                    val tokenRet = UMTokenRet.fromJson(json)
                    val isChangePage = "600001" == tokenRet.code
                    // Only code 600000 continues to the server exchange. Any other code reaching
                    // onTokenSuccess, including 600001, just hides the dialog and leaves the page
                    // open.
                    if ("600000" == tokenRet.code) {
                        getResultWithToken(tokenRet.token)
                        mUIConfig?.release()
                    }

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

            // Code 700000 only finishes; every other code opens the regular login screen first. If
            // parsing throws, neither branch runs and the activity stays open, but mUIConfig is
            // still released.
            override fun onTokenFailed(json: String) {
                hideDialog()
                mPhoneNumberAuthHelper?.quitLoginPage()
                try {
                    val tokenRet = UMTokenRet.fromJson(json)
                    if ("700000" == tokenRet.code) {
                        finish()
                    } else {
                        LogoutHelper.returnToLogin(this@OneKeyLoginActivity)
                        finish()
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
                mUIConfig?.release()
            }
        }
        mPhoneNumberAuthHelper =
            UMVerifyHelper.getInstance(this@OneKeyLoginActivity, mTokenResultListener)
    }

    fun getLoginToken(timeOut: Int) {
        mPhoneNumberAuthHelper?.getLoginToken(this@OneKeyLoginActivity, timeOut)
        showDialog()
    }

    override fun onResume() {
        super.onResume()
        mUIConfig?.resume()
    }

    override fun onDestroy() {
        // Closes the SDK login page whenever this activity is destroyed, including after finish()
        // in the callbacks.
        mPhoneNumberAuthHelper?.quitLoginPage()
        super.onDestroy()
    }

    private fun getResultWithToken(token: String?) {
        EasyHttp.post(this@OneKeyLoginActivity)
            .api(UserOneClickLoginApi().setMobileToken(token))
            .request(object :
                HttpCallbackProxy<HttpData<LoginApi.Bean>>(this@OneKeyLoginActivity) {
                override fun onHttpSuccess(result: HttpData<LoginApi.Bean>) {
                    if (result.isSuccess) {
                        // The server token goes into MMKV under kv_token and into EasyConfig's
                        // global params. It is added before getUserInfo so that the next request
                        // carries it.
                        MMKV.defaultMMKV().putString("kv_token", result.data?.token)
                        isRegister = result.data?.register ?: 0
                        EasyConfig.getInstance().addParam("token", result.data?.token)
                        getUserInfo()
                    } else {
                        mUIConfig?.release()
                    }
                }

                override fun onHttpFail(throwable: Throwable) {
                    super.onHttpFail(throwable)
                    mUIConfig?.release()
                }
            })
    }

    private fun getUserInfo() {

        EasyHttp.post(this@OneKeyLoginActivity)
            .api(UserInfoApi())
            .request(object : HttpCallbackProxy<HttpData<UserInfoApi.Bean>>(this) {
                override fun onHttpSuccess(result: HttpData<UserInfoApi.Bean>) {
                    if (result.isSuccess) {
                        //保存用户信息
                        SaveDataHelper.saveUserInfo(result.data)
                        // The IM user ID and signature are read from the MMKV keys kv_user_id_im
                        // and kv_user_id_im_userSig right after saveUserInfo, falling back to
                        // empty strings.
                        TUILogin.login(
                            application,
                            0, // IM SDKAppID placeholder
                            MMKV.defaultMMKV().getString("kv_user_id_im", ""),
                            MMKV.defaultMMKV().getString("kv_user_id_im_userSig", ""),
                            object : TUICallback() {
                                override fun onError(errorCode: Int, errorMsg: String) {
                                    toast("im登录失败")
                                    mUIConfig?.release()
                                }

                                override fun onSuccess() {
                                    DbHelper.saveUserId(result.data?.userId)
                                    result.data?.let {
                                        DbHelper.saveUserDetail(
                                            it?.userId,
                                            it.nickname,
                                            it.userSig,
                                            "1"
                                        )
                                    }
                                    // Navigation waits 1000 ms. AppManager then finishes
                                    // OneKeyLoginActivity by class, isRegister picks the next
                                    // screen, and the SDK page is closed before this instance
                                    // finishes.
                                    postDelayed({
                                        AppManager.getInstance()
                                            .finishActivity(OneKeyLoginActivity::class.java)
                                        if (isRegister == 1) {
                                            startActivity(EnterInvitationCodeActivity::class.java)
                                        } else {
                                            HomeActivity.start(context)
                                        }
                                        mPhoneNumberAuthHelper?.quitLoginPage()
                                        finish()
                                    }, 1000)
                                }
                            })
                    } else {
                        // A non-success user-info response releases the UI config and shows the
                        // server message, and the user stays on this screen.
                        mUIConfig?.release()
                        toast(result.msg)
                    }
                }

                override fun onHttpFail(throwable: Throwable) {
                    super.onHttpFail(throwable)
                    mUIConfig?.release()
                }
            })
    }
}
