/*
 * Runs the login screen in three modes held in model: email plus emailed code (0), phone plus SMS
 * code gated by an image captcha (1), and binding an email to a verified phone (2). An
 * 11-character phone triggers checkMobile, whose status decides whether phone login proceeds or is
 * steered elsewhere. toCommit validates per mode, then calls toPostLogin or toBind. Both store the
 * token and call getUserInfo, which logs into the IM SDK; ImLoginCallback then navigates away.
 * Change modes only through switchLogin or switchRegister, so visible fields, validator and
 * countdown match model.
 */
package com.melnenix.liveai.ui.activity

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import com.hjq.http.EasyConfig
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.HttpCallbackProxy
import com.hjq.shape.layout.ShapeFrameLayout
import com.hjq.shape.layout.ShapeLinearLayout
import com.tencent.mmkv.MMKV
import com.tencent.qcloud.tuicore.TUILogin
import com.melnenix.base.BaseDialog
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.http.api.GetCodeApi
import com.melnenix.liveai.http.api.GetConfigsApi
import com.melnenix.liveai.http.api.ImageCaptchaApi
import com.melnenix.liveai.http.api.LoginApi
import com.melnenix.liveai.http.api.LoginEmailApi
import com.melnenix.liveai.http.api.UserBindEmailApi
import com.melnenix.liveai.http.api.UserCheckMobileApi
import com.melnenix.liveai.http.api.UserEmailCaptchaApi
import com.melnenix.liveai.http.api.UserInfoApi
import com.melnenix.liveai.http.glide.GlideImageLoader
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.other.SaveDataHelper
import com.melnenix.liveai.ui.dialog.MessageDialog
import com.melnenix.liveai.util.ExpandTouchHelper
import com.melnenix.widget.view.CountdownView
import com.melnenix.widget.view.SubmitButton
import app.callkit.AppConfig
import app.callkit.ChatGlobalState
import app.callkit.ClickFilter
import app.callkit.EventBusHelper
import form.FormValidator
import java.util.Calendar

/**
 *    desc   : 手机号和验证码登录界面
 */
class LoginPhoneCodeActivity : AppActivity(), EventBusHelper.ChatEventListener,
    TextView.OnEditorActionListener {

    private var model: Int = 0 //0:邮箱登录、1:手机号登录、2:绑定邮箱
    /**
     * Set from the register flag in the login or bind response, defaulting to 0; ImLoginCallback
     * reads it to choose between the invite-code screen (1) and home.
     */
    internal var isRegister: Int = 0

    companion object {
        private const val INTENT_KEY_IN_PHONE = "phone"
        private const val INTENT_KEY_IN_PASSWORD = "password"

        fun launch(context: Context, phone: String?, password: String?) {
            val intent = Intent(context, LoginPhoneCodeActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_PHONE, phone)
            intent.putExtra(INTENT_KEY_IN_PASSWORD, password)
            // Starting an activity from a non-Activity context, such as an application context,
            // requires a new task.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private val welcomeView: TextView? by lazy { findViewById(R.id.tv_login_welcome) }
    private val bodyLayout: ViewGroup? by lazy { findViewById(R.id.ll_login_body) }
    private val llPhoneView: ShapeLinearLayout? by lazy { findViewById(R.id.ll_login_phone) }
    private val phoneView: EditText? by lazy { findViewById(R.id.et_login_phone) }
    private val emailView: EditText? by lazy { findViewById(R.id.et_login_email) }
    internal val commitView: SubmitButton? by lazy { findViewById(R.id.btn_login_commit) }
    private val checkBox: AppCompatCheckBox? by lazy { findViewById(R.id.tv_select_checkbox) }
    private val llAgreement: LinearLayout? by lazy { findViewById(R.id.ll_agreement) }
    private val llCodeView: LinearLayout? by lazy { findViewById(R.id.ll_login_code) }
    private val tvUserAgreement: TextView? by lazy { findViewById(R.id.tv_user_agreement) }
    private val tvPrivacyAgreement: TextView? by lazy { findViewById(R.id.tv_privacy_agreement) }
    private val codeView: EditText? by lazy { findViewById(R.id.et_login_phone_code) }
    private val countdownView: CountdownView? by lazy { findViewById(R.id.cv_phone_reset_countdown) }
    private val ivCaptcha: ImageView? by lazy { findViewById(R.id.iv_captcha) }
    private val etImageCaptcha: EditText? by lazy { findViewById(R.id.et_image_captcha) }
    private val llBtnPhoneLogin: LinearLayout? by lazy { findViewById(R.id.llBtnPhoneLogin) }
    private val sflImageCaptcha: ShapeFrameLayout? by lazy { findViewById(R.id.sflImageCaptcha) }
    private val sflEmail: ShapeFrameLayout? by lazy { findViewById(R.id.sflEmail) }
    private val dtvPhoneSignWarning: TextView? by lazy { findViewById(R.id.dtvPhoneSignWarning) }

    /**
     * Duration in milliseconds of the keyboard open and close animations.
     */
    private val animTime = 300

    // 登录页面 Logo 缩放比例
    private val logoScale = 0.8f
    /**
     * Stays -1 until checkMobile answers; with -1, phone login passes the status checks in
     * toCommit.
     */
    private var status = -1 //手机号注册状态 0：未注册、1：无邮箱、 2：绑定邮箱
    private var statusEmail: String? = "" //手机号绑定邮箱

    override fun getLayoutId(): Int {
        return R.layout.login_phone_code_activity
    }


    override fun initData() {
        // Event bus registration is deferred by 500 ms instead of happening during setup.
        postDelayed({ EventBusHelper.with(this).register(this) }, 500)
        phoneView?.setText(getString(INTENT_KEY_IN_PHONE))
        // Agreement config is only fetched when nothing is cached yet; onClick fetches it again if
        // the agreement URLs are still empty.
        if (ChatGlobalState.getChatCache().isEmpty()) {
            getConfig("系统协议")
        }
        getImageCaptcha()
        // In local builds this prefills the code field so the code step can be skipped by hand.
        setDebugCode()
    }

    override fun initView() {
        // Enlarges the checkbox's touch area by 40 so the small box is easier to hit.
        checkBox?.let { ExpandTouchHelper.expandTouchView(it, this, 40) }
        setOnClickListener(
            countdownView,
            ivCaptcha,
            commitView,
            llBtnPhoneLogin,
            tvUserAgreement,
            tvPrivacyAgreement,
            llAgreement
        )
        codeView?.setOnEditorActionListener(this)

        // Initial validation covers the email and code fields, matching the default email mode
        // (model 0).
        commitView?.let {
            FormValidator.InputValidationBuilder.with(this)
                .addView(emailView)
                .addView(codeView)
                .setMainView(it)
                .build()
        }
        if (AppConfig.getOverseasFlag() == "1") {
            welcomeView?.text = getString(R.string.app_welcome_overseas)
        }

        initPhoneView()
    }

    /**
     * Asks the server whether the typed phone is registered and has an email. Stores status and
     * statusEmail for toCommit and the dialog. A missing status is treated as 0 and a missing
     * email as empty.
     */
    private fun checkMobile() {
        EasyHttp.post(this).api(UserCheckMobileApi().apply {
            setMobile(phoneView?.text.toString())
        })
            .request(object : HttpCallbackProxy<HttpData<UserCheckMobileApi.Bean>>(this) {
                override fun onHttpSuccess(data: HttpData<UserCheckMobileApi.Bean>) {
                    if (data.isSuccess()) {
                        status = data.getData()?.getStatusValue() ?: 0
                        statusEmail = data.getData()?.getEmailValue() ?: ""
                        setStatusView(status)
                        // An email-bound phone with a known email immediately gets the dialog
                        // steering to email login.
                        if (status == 2 && !statusEmail.isNullOrEmpty()) {
                            showEmailLoginDialog()
                        }
                    }
                }
            })
    }

    /**
     * Fetches server config for the given key and copies each returned code and value pair into
     * the chat cache.
     */
    private fun getConfig(code: String) {
        EasyHttp.post(this).api(GetConfigsApi().apply { setKeys(code) })
            .request(object : HttpCallbackProxy<HttpData<GetConfigsApi.Bean>>(this) {
                override fun onHttpStart(api: IRequestApi) {}
                override fun onHttpSuccess(data: HttpData<GetConfigsApi.Bean>) {
                    if (data.isSuccess()) {
                        data.getData()?.forEach { item ->
                            item.dataValue?.let { list ->
                                for (keysBean in list) {
                                    // A null code or value is stored as the string "null", because
                                    // toString is called on the nullable value.
                                    ChatGlobalState.getChatCache().put(
                                        keysBean?.codeValue.toString(),
                                        keysBean?.valueValue.toString(),
                                    )
                                }
                            }
                        }
                        // The start page is saved only after the cache is filled, so AppConfig can
                        // read the fresh values.
                        SaveDataHelper.saveStartPage(AppConfig.getStartPage())
                    }
                }
            })
    }

    /**
     * Loads a new image captcha into ivCaptcha with 4 dp rounded corners. It runs at start and on
     * each tap of the image.
     */
    private fun getImageCaptcha() {
        EasyHttp.post(this).api(ImageCaptchaApi()).request(object :
            HttpCallbackProxy<HttpData<ImageCaptchaApi.Bean>>(this@LoginPhoneCodeActivity) {
            override fun onHttpSuccess(result: HttpData<ImageCaptchaApi.Bean>) {
                GlideImageLoader.loadImageWithListener(
                    this@LoginPhoneCodeActivity,
                    ivCaptcha,
                    result.getData()?.getImage(),
                    resources.getDimension(R.dimen.dp_4).toInt()
                )
            }
        })
    }

    /**
     * Loads the profile after a token is set. On success it saves the profile and starts the IM
     * login, which ImLoginCallback completes. A server-side failure or a network failure both put
     * the button into its error state after one second.
     */
    private fun getUserInfo() {
        EasyHttp.post(this).api(UserInfoApi())
            .request(object : HttpCallbackProxy<HttpData<UserInfoApi.Bean>>(this@LoginPhoneCodeActivity) {
                override fun onHttpStart(api: IRequestApi) {}
                override fun onHttpFail(throwable: Throwable) {
                    super.onHttpFail(throwable)
                    postDelayed({ commitView?.showError(3000) }, 1000)
                }

                override fun onHttpSuccess(data: HttpData<UserInfoApi.Bean>) {
                    if (data.isSuccess()) {
                        SaveDataHelper.saveUserInfo(data.getData())
                        // The IM user id and signature are read from MMKV at call time, after
                        // saveUserInfo has run.
                        TUILogin.login(application, 0 /* IM SDKAppID */, MMKV.defaultMMKV()?.getString("kv_user_id_im", ""), MMKV.defaultMMKV()?.getString("kv_user_id_im_userSig", ""), ImLoginCallback(this@LoginPhoneCodeActivity, data))
                    } else {
                        postDelayed({ commitView?.showError(3000) }, 1000)
                        toast(data.getMsg())
                    }
                }
            })
    }

    /**
     * Watches the phone field so the registration check runs as soon as a full number is typed.
     */
    private fun initPhoneView() {
        phoneView?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // Every time the length reaches exactly 11, a new checkMobile request is sent.
                // Deleting a digit and retyping it sends another.
                if (s?.length == 11) {
                    checkMobile()
                } else if (dtvPhoneSignWarning?.visibility == View.VISIBLE) {
                    // Any length other than 11 clears a shown warning and restores the neutral
                    // border, so a stale status message never stays under an edited number.
                    llPhoneView?.shapeDrawableBuilder?.setSolidColor(getColor(R.color.cr_393a3e))
                        ?.setStrokeColor(getColor(R.color.cr_393a3e))
                        ?.intoBackground()
                    dtvPhoneSignWarning?.visibility = View.GONE
                }
            }
        })
    }

    /**
     * In email mode back behaves normally. In phone or bind mode it returns to email login instead
     * of leaving the screen.
     */
    override fun onLeftClick(view: View) {
        if (isEmailLogin()) {
            super.onLeftClick(view)
        } else {
            switchLogin(false)
        }
    }

    private fun isEmailLogin(): Boolean {
        return model == 0
    }

    /**
     *  屏蔽部分邮箱（@之前不足3位时整体替换为一个*，3位及以上显示前2位、其余打*，保留@以后完整显示）
     */
    private fun maskEmail(email: String): String {
        // Input that is empty or has no at sign is returned unchanged.
        if (email.isEmpty()) return email
        if (!email.contains("@")) return email
        val atIndex = email.indexOf("@")
        val namePart = email.substring(0, atIndex)
        if (namePart.length <= 2) {
            return "*" + email.substring(atIndex)
        }
        val maskPart = "*".repeat(namePart.length - 2)
        val visiblePart = namePart.substring(0, 2)
        val domainPart = email.substring(atIndex)
        return visiblePart + maskPart + domainPart
    }

    /**
     * Builds a six-digit code of hour, minute and day of month, each zero-padded to two digits. At
     * 09:05 on the 3rd it gives "090503". Builds other than local ones get an empty string, which
     * clears the field.
     */
    private fun setDebugCode() {
        val calendar = Calendar.getInstance()
        var hour = calendar.get(Calendar.HOUR_OF_DAY).toString()
        if (calendar.get(Calendar.HOUR_OF_DAY) < 10) {
            hour = "0" + calendar.get(Calendar.HOUR_OF_DAY)
        }
        var minute = calendar.get(Calendar.MINUTE).toString()
        if (calendar.get(Calendar.MINUTE) < 10) {
            minute = "0" + calendar.get(Calendar.MINUTE)
        }
        var day = calendar.get(Calendar.DAY_OF_MONTH).toString()
        if (calendar.get(Calendar.DATE) < 10) {
            day = "0" + calendar.get(Calendar.DATE)
        }
        val code =
            if (AppConfig.isLocalBuild()) "$hour$minute$day" else ""
        codeView?.setText(code)
    }

    /**
     * Shows the phone's registration status on the phone field. 0 and 2 get a red border plus a
     * warning line, 1 gets the neutral look, and any other value changes nothing.
     */
    private fun setStatusView(status: Int) {
        val warning: String
        when (status) {
            0 -> {
                warning = "未注册"
                llPhoneView?.shapeDrawableBuilder?.setSolidColor(getColor(R.color.cr_ea4242_10))
                    ?.setStrokeColor(getColor(R.color.cr_ea4242))
                    ?.intoBackground()
                dtvPhoneSignWarning?.visibility = View.VISIBLE
            }

            1 -> {
                warning = ""
                llPhoneView?.shapeDrawableBuilder?.setSolidColor(getColor(R.color.cr_393a3e))
                    ?.setStrokeColor(getColor(R.color.cr_393a3e))
                    ?.intoBackground()
                dtvPhoneSignWarning?.visibility = View.GONE
                // Returns before the text is set, so the hidden warning keeps its old text.
                return
            }

            2 -> {
                warning = "已绑定邮箱"
                llPhoneView?.shapeDrawableBuilder?.setSolidColor(getColor(R.color.cr_ea4242_10))
                    ?.setStrokeColor(getColor(R.color.cr_ea4242))
                    ?.intoBackground()
                dtvPhoneSignWarning?.visibility = View.VISIBLE
            }

            else -> {
                // Covers -1 and unknown values, leaving the current look as is.
                return
            }
        }
        dtvPhoneSignWarning?.text = warning
    }

    /**
     * Tells the user that this phone belongs to an email account and offers to switch to email
     * login. The dialog cannot be cancelled by tapping outside.
     */
    private fun showEmailLoginDialog() {
        val maskedEmail = maskEmail(statusEmail.orEmpty())
        val content = "${maskedEmail}是您该手机号的注册邮箱，请使用此邮箱进行登录。"
        val warningHint: SpannableString = SpannableString(content)
        // Only the masked email at the start of the message is coloured, since the span runs from
        // 0 to its length.
        warningHint.setSpan(
            ForegroundColorSpan(getColor(R.color.cr_f93551)), 0,
            maskedEmail.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        MessageDialog.MessageDialogBuilder(this)
            .setTitle("提示")
            .setText(warningHint)
            .setConfirm("前往登录")
            .setCancelable(false)
            .setListener(object : MessageDialog.MessageDialogListener {
                override fun onCancel(dialog: BaseDialog?) {
                    super.onCancel(dialog)

                }

                // Confirming moves to email login. The email field is not filled in for the user.
                override fun onConfirm(dialog: BaseDialog?) {
                    switchLogin(false)
                }
            })
            .show()
    }

    /**
     *  切换登录
     */
    private fun switchLogin(isNumberLogin: Boolean) {
        // 隐藏软键盘
        hideKeyboard(currentFocus)
        // Each branch rebuilds the form validator for its own fields, so the button's validation
        // follows the fields that are visible.
        if (isNumberLogin) {
            model = 1
            getTitleBar()?.setLeftIcon(R.drawable.arrows_left_ic)
            llPhoneView?.visibility = View.VISIBLE
            sflImageCaptcha?.visibility = View.VISIBLE
            sflEmail?.visibility = View.GONE
            commitView?.text = getString(R.string.common_step_next)
            llBtnPhoneLogin?.visibility = View.GONE

            commitView?.let {
                FormValidator.InputValidationBuilder.with(this)
                    .addView(phoneView)
                    .addView(codeView)
                    .setMainView(it)
                    .build()
            }
            // Stops a running countdown from the other mode, so a fresh code can be requested
            // right away.
            countdownView?.stop()
        } else {
            model = 0
            getTitleBar()?.setLeftIcon(R.mipmap.close_ic)
            llPhoneView?.visibility = View.GONE
            sflImageCaptcha?.visibility = View.GONE
            sflEmail?.visibility = View.VISIBLE
            commitView?.text = getString(R.string.login_text)
            llBtnPhoneLogin?.visibility = View.VISIBLE

            commitView?.let {
                FormValidator.InputValidationBuilder.with(this)
                    .addView(emailView)
                    .addView(codeView)
                    .setMainView(it)
                    .build()
            }
            countdownView?.stop()
        }
        // Resets the countdown label in both modes, replacing the resend text set when a code was
        // sent.
        countdownView?.text = getString(R.string.common_code_send)
    }

    /**
     *  切换绑定邮箱
     */
    internal fun switchRegister() {
        // Bind mode keeps the phone just verified by the phone login and asks only for an email
        // and its emailed code.
        model = 2
        // Passing a null drawable removes the back icon, so the user cannot leave bind mode that
        // way.
        getTitleBar()?.setLeftIcon(null as android.graphics.drawable.Drawable?)
        welcomeView?.text ="请绑定常用邮箱，作为以后在平台登录使用。"
        sflImageCaptcha?.visibility = View.GONE
        emailView?.setText("")
        sflEmail?.visibility = View.VISIBLE
        // Replaces the code just used for phone login with the local-build code, or clears it
        // elsewhere.
        setDebugCode()
        commitView?.text ="确认"
        // The agreement row is hidden because toCommit's bind branch returns before the agreement
        // check.
        llAgreement?.visibility = View.GONE

        commitView?.let {
            FormValidator.InputValidationBuilder.with(this)
                .addView(phoneView)
                .addView(emailView)
                .addView(codeView)
                .setMainView(it)
                .build()
        }
        // The phone field is locked so the number bound to the email stays the one just verified.
        phoneView?.isEnabled = false
        countdownView?.stop()
        countdownView?.text = getString(R.string.common_code_send)
    }

    /**
     * 提交绑定邮箱
     */
    private fun toBind() {
        // Sends the email and emailed code to bind them to the account logged in by the phone
        // step. The success path mirrors toPostLogin: save the token, set isRegister, then
        // getUserInfo.
        EasyHttp.post(this).api(UserBindEmailApi().apply {
            setEmail(emailView?.text.toString())
            setCode(codeView?.text.toString())
        })
            .request(object : HttpCallbackProxy<HttpData<UserBindEmailApi.Bean>>(this@LoginPhoneCodeActivity) {
                override fun onHttpStart(api: IRequestApi) {
                    commitView?.showProgress()
                }

                override fun onHttpFail(throwable: Throwable) {
                    super.onHttpFail(throwable)
                    postDelayed({ commitView?.showError(3000) }, 1000)
                }

                override fun onHttpSuccess(data: HttpData<UserBindEmailApi.Bean>) {
                    super.onHttpSuccess(data)
                    if (data.isSuccess()) {
                        // The token goes both into MMKV and into EasyConfig's shared parameters,
                        // so later EasyHttp requests such as UserInfoApi carry it.
                        MMKV.defaultMMKV()?.putString("kv_token", data.getData()?.getToken())
                        isRegister = data.getData()?.getRegisterFlag() ?: 0
                        EasyConfig.getInstance()
                            .addParam("token", data.getData()?.getToken() ?: null)
                        getUserInfo()
                    } else {
                        postDelayed({ commitView?.showError(3000) }, 1000)
                        toast(data.getMsg())
                    }
                }
            })
    }

    /**
     *  提交
     */
    private fun toCommit() {
        // Each mode checks its own fields first. Only bind mode (2) returns from inside this
        // block; the others fall through to the shared code and agreement checks below.
        when (model) {
            2 -> {
                // Bind mode repeats the 11-character phone check, then the email and code checks,
                // and skips the agreement check.
                if (phoneView?.text.toString().length != 11) {
                    llPhoneView?.startAnimation(
                        AnimationUtils.loadAnimation(
                            context,
                            R.anim.shake_anim
                        )
                    )
                    commitView?.showError(3000)
                    toast(R.string.common_phone_input_error)
                    return
                }
                if (emailView?.text.toString().isBlank()) {
                    emailView?.startAnimation(
                        AnimationUtils.loadAnimation(
                            context,
                            R.anim.shake_anim
                        )
                    )
                    toast("请输入邮箱")
                    return
                }

                // The code must be exactly the length given by the sms_code_length integer
                // resource.
                if (codeView?.text.toString().length != resources.getInteger(R.integer.sms_code_length)) {
                    llCodeView?.startAnimation(
                        AnimationUtils.loadAnimation(
                            context,
                            R.anim.shake_anim
                        )
                    )
                    commitView?.showError(3000)
                    toast(R.string.common_code_error_hint)
                    return
                }
                toBind()
                return
            }

            1 -> {
                // Unregistered (0) is rejected and email-bound (2) reopens the email dialog. Only
                // 1 or an unchecked -1 continues.
                when (status) {
                    0 -> {
                        llPhoneView?.startAnimation(
                            AnimationUtils.loadAnimation(
                                context,
                                R.anim.shake_anim
                            )
                        )
                        commitView?.showError(3000)
                        toast("未注册")
                        return
                    }

                    2 -> {
                        llPhoneView?.startAnimation(
                            AnimationUtils.loadAnimation(
                                context,
                                R.anim.shake_anim
                            )
                        )
                        commitView?.showError(3000)
                        showEmailLoginDialog()
                        return
                    }
                }
                // The length check runs after the status check, so a short number with a stale
                // status of 0 or 2 is rejected for that status first.
                if (phoneView?.text.toString().length != 11) {
                    llPhoneView?.startAnimation(
                        AnimationUtils.loadAnimation(
                            context,
                            R.anim.shake_anim
                        )
                    )
                    commitView?.showError(3000)
                    toast(R.string.common_phone_input_error)
                    return
                }
            }

            // Email mode only checks that the email is not blank; its format is not checked here.
            0 -> {
                if (emailView?.text.toString().isBlank()) {
                    emailView?.startAnimation(
                        AnimationUtils.loadAnimation(
                            context,
                            R.anim.shake_anim
                        )
                    )
                    toast("请输入邮箱")
                    return
                }
            }
        }

        if (codeView?.text.toString().length != resources.getInteger(R.integer.sms_code_length)) {
            llCodeView?.startAnimation(
                AnimationUtils.loadAnimation(
                    context,
                    R.anim.shake_anim
                )
            )
            commitView?.showError(3000)
            toast(R.string.common_code_error_hint)
            return
        }

        // A null checkbox skips the agreement requirement; otherwise it must be ticked before any
        // login request is sent.
        if (checkBox != null && !checkBox!!.isChecked) {
            llAgreement?.startAnimation(
                AnimationUtils.loadAnimation(
                    context,
                    R.anim.shake_anim
                )
            )
            toast("请先阅读并同意《用户协议》和《隐私政策》")
            commitView?.showError(3000)
            return
        }

        // 隐藏软键盘
        hideKeyboard(currentFocus)

        // Reached only in modes 0 and 1 after every check has passed.
        toPostLogin()
    }

    /**
     * 提交登录
     */
    private fun toPostLogin() {
        // Email mode logs in with LoginEmailApi and phone mode with LoginApi. Both answers are
        // read as a LoginApi.Bean.
        val request = EasyHttp.post(this)
        (if (model == 0) {
            request.api(LoginEmailApi().apply {
                setEmail(emailView?.text.toString())
                setCode(codeView?.text.toString())
            })
        } else {
            request.api(LoginApi().apply {
                setPhone(phoneView?.text.toString())
                setCode(codeView?.text.toString())
            })
        }).request(object : HttpCallbackProxy<HttpData<LoginApi.Bean>>(this@LoginPhoneCodeActivity) {
                override fun onHttpStart(api: IRequestApi) {
                    commitView?.showProgress()
                }

                override fun onHttpFail(throwable: Throwable) {
                    super.onHttpFail(throwable)
                    postDelayed({ commitView?.showError(3000) }, 1000)
                }

                override fun onHttpSuccess(data: HttpData<LoginApi.Bean>) {
                    super.onHttpSuccess(data)
                    if (data.isSuccess()) {
                        MMKV.defaultMMKV()?.putString("kv_token", data.getData()?.getToken())
                        isRegister = data.getData()?.getRegisterFlag() ?: 0
                        // Registering the token globally must happen before getUserInfo, whose
                        // request depends on it.
                        EasyConfig.getInstance().addParam("token", data.getData()?.getToken() ?: null)
                        // A phone login for a number with no email (status 1) stops here and asks
                        // the user to bind one. RegisterDialogListener then calls switchRegister.
                        if (model == 1 && status == 1) {
                            commitView?.showSucceed()
                            // The button is reset after one second so it can submit again in bind
                            // mode.
                            postDelayed({ commitView?.reset() }, 1000)
                            MessageDialog.MessageDialogBuilder(this@LoginPhoneCodeActivity)
                                .setTitle("完善账号信息")
                                .setText("验证成功，为保障您的账户安全，请完成邮箱绑定。")
                                .setConfirm("前往绑定", true)
                                .setCancelable(false)
                                .setListener(RegisterDialogListener(this@LoginPhoneCodeActivity))
                                .show()
                        } else {
                            // Every other successful login goes straight to loading the profile
                            // and the IM login.
                            getUserInfo()
                        }
                    } else {
                        postDelayed({ commitView?.showError(3000) }, 1000)
                        toast(data.getMsg())
                    }
                }
            })
    }

    /**
     * The countdown, submit and agreement views are matched before the fast-click filter, so only
     * later views are throttled by ClickFilter.
     */
    override fun onClick(v: View) {
        if (v == countdownView) {
            // Email and bind modes send the code to the typed email and skip the image captcha.
            // Phone mode needs an 11-character number and a 4-character image captcha.
            if (model == 0 || model == 2) {
                if (emailView?.text.toString().isBlank()) {
                    emailView?.startAnimation(
                        AnimationUtils.loadAnimation(
                            context,
                            R.anim.shake_anim
                        )
                    )
                    toast("请输入邮箱")
                    return
                }
                EasyHttp.post(this)
                    .api(UserEmailCaptchaApi().apply {
                        setEmail(emailView?.text.toString())
                        setType("0")
                        setScene("1")
                    })
                    .request(object :
                        HttpCallbackProxy<HttpData<Void>>(this@LoginPhoneCodeActivity) {
                        override fun onHttpSuccess(data: HttpData<Void>) {
                            toast(R.string.common_code_send_hint)
                            countdownView?.text = "重新发送"
                            // The countdown starts only after the server accepts the request, so a
                            // failed send can be retried at once.
                            countdownView?.start()
                        }
                    })
                return
            }
            if (phoneView?.text.toString().length != 11) {
                phoneView?.startAnimation(
                    AnimationUtils.loadAnimation(
                        context,
                        R.anim.shake_anim
                    )
                )
                toast(R.string.common_phone_input_error)
                return
            }
            // The image captcha must be exactly 4 characters before an SMS code is requested.
            if (etImageCaptcha?.text.toString().length != 4) {
                etImageCaptcha?.startAnimation(
                    AnimationUtils.loadAnimation(
                        context,
                        R.anim.shake_anim
                    )
                )
                toast(R.string.common_image_code_error_hint)
                return
            }

            EasyHttp.post(this)
                .api(GetCodeApi().apply {
                    setPhone(phoneView?.text.toString())
                    setCaptcha(etImageCaptcha?.text.toString())
                    setType("0")
                })
                .request(object : HttpCallbackProxy<HttpData<Void>>(this@LoginPhoneCodeActivity) {
                    override fun onHttpSuccess(data: HttpData<Void>) {
                        toast(R.string.common_code_send_hint)
                        countdownView?.text = "重新发送"
                        countdownView?.start()
                    }
                })
        } else if (v == commitView) {
            // Bypasses the fast-click filter; toCommit's own validation and the button's progress
            // state handle repeated taps.
            toCommit()
        } else if (v == llAgreement) {

        } else if (ClickFilter.isFastClick(v)) {
            // Throttled taps on the remaining views are dropped here.
            return
        } else if (v === ivCaptcha) {
            getImageCaptcha()
            return
        } else if (v == llBtnPhoneLogin) {
            switchLogin(true)
            return
        } else if (v === tvUserAgreement) {
            // An empty URL means the config is not cached yet. The tap triggers a fetch and the
            // user has to tap again.
            if (AppConfig.getUserProtocolUrl().length == 0) {
                toast("请稍等...")
                getConfig("系统协议")
            } else {
                BrowserActivity.start(
                    this@LoginPhoneCodeActivity,
                    AppConfig.getUserProtocolUrl(),
                    "用户协议"
                )
            }
        } else if (v === tvPrivacyAgreement) {
            if (AppConfig.getPrivacyProtocolUrl().length == 0) {
                toast("请稍等...")
                getConfig("系统协议")
            } else {
                BrowserActivity.start(
                    this@LoginPhoneCodeActivity,
                    AppConfig.getPrivacyProtocolUrl(),
                    "隐私政策"
                )
            }
        }
    }

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Done on the keyboard acts like tapping the submit button, but only while the button is
        // enabled.
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            commitView?.let {
                if (it.isEnabled) {
                    onClick(it)
                    return true
                }
            }
        }
        return false
    }

    /**
     * Moves the body up by the submit button's height while the keyboard is open. The welcome text
     * shrinks to logoScale and moves up by the same amount.
     */
    override fun onSoftKeyboardOpened(keyboardHeight: Int) {
        bodyLayout?.let { layout ->
            val bodyAnimator =
                ObjectAnimator.ofFloat(layout, "translationY", 0f, -(commitView?.height?.toFloat() ?: 0f))
            // Both animations share the 300 ms animTime, so the body and the welcome text move
            // together.
            bodyAnimator.duration = animTime.toLong()
            bodyAnimator.interpolator = AccelerateDecelerateInterpolator()
            bodyAnimator.start()

        }

        welcomeView?.let { logoView ->
            // 起始点为底部
            logoView.pivotX = 0f
            // With the pivot at the bottom-left corner, scaling pulls the welcome text down toward
            // the body instead of around its centre.
            logoView.pivotY = logoView.height.toFloat()
            val scaleAnimatorSet = AnimatorSet()
            val scaleXAnimator = ObjectAnimator.ofFloat(logoView, "scaleX", 1.0f, logoScale)
            val scaleYAnimator = ObjectAnimator.ofFloat(logoView, "scaleY", 1.0f, logoScale)
            val translationYAnimator = ObjectAnimator.ofFloat(logoView, "translationY", 0f, -(commitView?.height?.toFloat() ?: 0f))
            scaleAnimatorSet.play(translationYAnimator).with(scaleXAnimator).with(scaleYAnimator)
            scaleAnimatorSet.duration = animTime.toLong()
            scaleAnimatorSet.start()
        }
    }

    /**
     * Animates the body and welcome text back from their current offsets to zero, undoing
     * onSoftKeyboardOpened.
     */
    override fun onSoftKeyboardClosed() {
        bodyLayout?.let { layout ->
            val bodyAnimator =
                ObjectAnimator.ofFloat(layout, "translationY", layout.translationY, 0f)
            bodyAnimator.duration = animTime.toLong()
            bodyAnimator.interpolator = AccelerateDecelerateInterpolator()
            bodyAnimator.start()

        }

        welcomeView?.let { logoView ->
            // 起始点为底部
            logoView.pivotX = 0f
            logoView.pivotY = logoView.height.toFloat()
            // A welcome text that was never moved skips the scale-back. This return leaves the
            // whole method, after the body animation has already started.
            if (logoView.translationY == 0f) {
                return
            }
            val scaleAnimatorSet = AnimatorSet()
            val scaleXAnimator =
                ObjectAnimator.ofFloat(logoView, "scaleX", logoScale, 1.0f)
            val scaleYAnimator =
                ObjectAnimator.ofFloat(logoView, "scaleY", logoScale, 1.0f)
            val translationYAnimator =
                ObjectAnimator.ofFloat(logoView, "translationY", logoView.translationY, 0f)
            scaleAnimatorSet.play(translationYAnimator).with(scaleXAnimator).with(scaleYAnimator)
            scaleAnimatorSet.duration = animTime.toLong()
            scaleAnimatorSet.start()
        }
    }
}
