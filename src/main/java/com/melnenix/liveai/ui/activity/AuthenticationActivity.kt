/*
 * Shows the user's real-name verification state and lets them enter a name and ID number and
 * submit them. Startup first renders the cached user bean from SaveDataHelper, then requests fresh
 * data from the server and renders again. mData is the state shared by these steps. Clicks on the
 * three setting bars open dialogs that write into each bar's right text. submit reads those texts
 * back, checks them, posts them, and on success updates mData and the cache, raises change flags
 * on other screens, and closes the page.
 */
package com.melnenix.liveai.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.HttpCallbackProxy
import com.hjq.shape.view.ShapeTextView
import com.melnenix.base.BaseDialog
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.http.api.UserAuthRealNameApi
import com.melnenix.liveai.http.api.UserInfoApi
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.other.SaveDataHelper
import com.melnenix.liveai.ui.dialog.GenderPickerDialog
import com.melnenix.liveai.ui.dialog.InputDialog
import com.melnenix.liveai.ui.fragment.MineFragment
import com.melnenix.liveai.util.StringUtils
import com.melnenix.widget.layout.SettingBar
import java.util.HashMap
import compat.ColorUtils

/**
 * 实名认证页面
 */
class AuthenticationActivity : AppActivity() {

    private val ivTipsIcon: ImageView? by lazy { findViewById(R.id.iv_tips_icon) }
    private val tvTips: TextView? by lazy { findViewById(R.id.tv_tips) }
    private val sbName: SettingBar? by lazy { findViewById(R.id.sb_name) }
    private val sbType: SettingBar? by lazy { findViewById(R.id.sb_type) }
    private val sbNumber: SettingBar? by lazy { findViewById(R.id.sb_number) }

    private val stvBtnSubmit: ShapeTextView? by lazy { findViewById(R.id.stv_btn_submit) }
    private val stvBtnUpdate: ShapeTextView? by lazy { findViewById(R.id.stv_btn_update) }

    /**
     * Latest user bean, first from the cache and later from the server. After a successful submit
     * it is changed in place and saved again. If no cached bean exists and the fetch does not
     * succeed, it stays null, and the submit updates through ?. do nothing.
     */
    private var mData: UserInfoApi.Bean? = null

    override fun getLayoutId(): Int {
        return R.layout.authentication_activity
    }

    /**
     * Order matters: the cached data is drawn first so the page is filled before the network
     * answers, and getUserInfo later overwrites both mData and the view.
     */
    override fun initData() {
        mData = SaveDataHelper.getUserInfo()
        setViewData(mData)
        getUserInfo()
    }

    override fun initView() {
        setOnClickListener(sbName, sbType, sbNumber, stvBtnSubmit, stvBtnUpdate)
    }

    private fun getUserInfo() {
        // The start and fail callbacks are empty, so a failed fetch leaves the page showing the
        // cached state.
        EasyHttp.post(this).api(UserInfoApi()).request(object : HttpCallbackProxy<HttpData<UserInfoApi.Bean?>>(this) {
            override fun onHttpStart(api: IRequestApi) {

            }

            override fun onHttpSuccess(result: HttpData<UserInfoApi.Bean?>) {
                // Only a successful result replaces mData, the cache and the view. If its data is
                // null, setViewData falls into the unverified branch.
                if (result.isSuccess) {
                    mData = result.getData()
                    SaveDataHelper.saveUserInfo(result.getData())
                    setViewData(result.getData())
                }
            }

            override fun onHttpFail(throwable: Throwable?) {

            }
        })
    }

    /**
     * authStatus 1 is treated as verified. In that case the stored name and number are shown as
     * grey hints, the type arrow is removed and the submit button is hidden. Any other status, or
     * a null bean, only switches the tip icon, text and colour. The parameter shadows the field of
     * the same name.
     */
    private fun setViewData(mData: UserInfoApi.Bean?) {
        if (mData != null && mData.authStatus == 1) {
            ivTipsIcon?.setImageResource(R.drawable.authentication_on_ic)
            tvTips?.text=getString(R.string.authentication_on)
            tvTips?.setTextColor(ColorUtils.getColor(this@AuthenticationActivity, R.color.cr_f93551))
            sbName?.setRightHint(StringUtils.formatText(mData.realName))
            sbType?.setRightHint("身份证")
            sbNumber?.setRightHint(StringUtils.formatText(mData.idCardNumber))

            sbName?.setRightHintColor(ColorUtils.getColor(this@AuthenticationActivity,R.color.cr_a5a5a6))
            sbType?.setRightHintColor(ColorUtils.getColor(this@AuthenticationActivity,R.color.cr_a5a5a6))
            sbNumber?.setRightHintColor(ColorUtils.getColor(this@AuthenticationActivity,R.color.cr_a5a5a6))

            sbType?.setRightDrawable(null)
            stvBtnSubmit?.visibility= View.GONE
        }else {
            ivTipsIcon?.setImageResource(R.drawable.authentication_off_ic)
            tvTips?.text=getString(R.string.authentication_off)
            tvTips?.setTextColor(ColorUtils.getColor(this@AuthenticationActivity, R.color.cr_5a5a5c))
        }
    }

    /**
     * builder is assigned only in the three dialog branches. The submit, update and unknown-view
     * branches return early, so show is reached only for a dialog.
     */
    override fun onClick(view: View) {
        val builder: BaseDialog.BaseDialogBuilder<*>
        when (view) {
            sbName -> {
                // 输入姓名对话框
                builder = InputDialog.InputDialogBuilder(this@AuthenticationActivity)
                    .setTitle("请输入姓名")
                    .setInputText(sbName?.getRightText())
                    .setCancel(getString(R.string.common_cancel))
                    .setConfirm(getString(R.string.common_confirm))
                    .setListener(object : InputDialog.InputDialogListener {
                        override fun onConfirm(dialog: BaseDialog?, content: String) {
                            if (sbName == null) {
                                return
                            }
                            // Entering the same text as before leaves the bar untouched.
                            if (sbName!!.getRightText() == content) {
                                return
                            }
                            sbName!!.setRightText(content)
                        }
                    })
            }

            sbType -> {
                // 选择证件类型对话框
                builder = GenderPickerDialog.ListDialogBuilder(this@AuthenticationActivity)
                    .setTitle("请选择证件类型")
                    .setList("身份证")
                    .setSingleSelect()
                    .setSelect(0)
                    .setListener(object : GenderPickerDialog.OnListDialogListener<String> {
                        // The selection map is not read. Confirming always writes the single
                        // offered option 身份证.
                        override fun onConfirm(dialog: BaseDialog?, data: HashMap<Int, String>) {
                            if (sbType == null) {
                                return
                            }
                            sbType!!.setRightText("身份证")
                        }

                        override fun onCancel(dialog: BaseDialog?) {}
                    })
            }

            sbNumber -> {
                // 输入号码对话框
                builder = InputDialog.InputDialogBuilder(this@AuthenticationActivity)
                    .setTitle("请输入证件号码")
                    .setInputText(sbNumber?.getRightText())
                    .setCancel(getString(R.string.common_cancel))
                    .setConfirm(getString(R.string.common_confirm))
                    .setListener(object : InputDialog.InputDialogListener {
                        override fun onConfirm(dialog: BaseDialog?, content: String) {
                            if (sbNumber == null) {
                                return
                            }
                            if (sbNumber!!.getRightText() == content) {
                                return
                            }
                            sbNumber!!.setRightText(content)
                        }
                    })
            }
            // The submit and update buttons run the same submit flow.
            stvBtnSubmit -> {
                submit()
                return
            }
            stvBtnUpdate -> {
                submit()
                return
            }
            else -> return
        }
        builder.show()
    }

    /**
     * The three texts are trimmed before checking, so a value of only spaces, such as "  ",
     * becomes "" and is rejected with a toast. Because each check is isEmpty()==true, a null text
     * from a missing bar passes the check instead of stopping it.
     */
    private fun submit() {
        val name = sbName?.getRightText()?.toString()?.trim()
        val type = sbType?.getRightText()?.toString()?.trim()
        val number = sbNumber?.getRightText()?.toString()?.trim()

        if (name?.isEmpty()==true) {
            toast("未输入姓名")
            return
        }

        if (type?.isEmpty()==true) {
            toast("未选择证件类型")
            return
        }

        if (number?.isEmpty()==true) {
            toast("未输入证件号码")
            return
        }

        EasyHttp.post(this)
            .api(UserAuthRealNameApi().apply {
                // The request re-reads and trims the bars rather than using name and number, so it
                // sends the same values that were checked.
                setRealName(sbName?.getRightText()?.toString()?.trim())
                setIdCardNumber(sbNumber?.getRightText()?.toString()?.trim())
            })
            .request(object : HttpCallbackProxy<HttpData<Any?>?>(this) {
                // A result that is null or not successful does nothing here, and the page stays
                // open for another try.
                override fun onHttpSuccess(result: HttpData<Any?>?) {
                    if (result?.isSuccess==true) {
                        toastSuccess("已提交")
                        // The local bean is marked verified with the submitted values, so the
                        // cache matches without a refetch.
                        mData?.authStatus = 1
                        mData?.realName = name.toString()
                        mData?.idCardNumber = number.toString()
                        SaveDataHelper.saveUserInfo(mData)
                        // Sets static change flags on MineFragment and three activities before
                        // finishing this page.
                        MineFragment.setChange(true)
                        PayoutsActivity.isChange = true
                        MyEarningsActivity.isChange = true
                        MineWalletActivity.isChange = true
                        finish();
                    }
                }
            })
    }

    companion object {
        /**
         * Outside an Activity context, Android requires FLAG_ACTIVITY_NEW_TASK to start an
         * activity. An Activity context starts it in the current task.
         */
        fun start(context: Context){
            context.startActivity(Intent(context, AuthenticationActivity::class.java).apply {
                if (context !is Activity) {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
            })
        }
    }
}
