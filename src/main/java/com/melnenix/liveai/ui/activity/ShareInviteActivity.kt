/*
 * Shows an invite poster with a background image, an invite code, a reward tip and a QR code, and
 * lets the user save the whole poster to the gallery. initData picks the QR content. It uses the
 * configured channel when there is one. Otherwise it fetches a share URL from the server and
 * encodes that. The QR bitmap is built on an IO thread and set on the main thread. A tap on save
 * may first show a permission explanation, then requests a storage permission chosen by SDK level,
 * and saves only once that permission is fully granted.
 */
package com.melnenix.liveai.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.lifecycle.lifecycleScope

import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallbackProxy
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.hjq.shape.layout.ShapeRelativeLayout
import com.tencent.bugly.crashreport.CrashReport
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.http.api.AiInfoApi
import com.melnenix.liveai.http.api.ShareUrlApi
import com.melnenix.liveai.http.glide.GlideImageLoader
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.other.SaveDataHelper
import com.melnenix.liveai.ui.dialog.NotificationPermissionsDialog
import com.melnenix.liveai.util.ScreenUtils

import app.callkit.AppConfig
import app.callkit.ChatGlobalState
import app.callkit.ClickFilter
import app.callkit.PermissionCallback as SimplePermissionCallback

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import qrcode.QrCodeUtils

import fileutil.FileBase64Encoder

class ShareInviteActivity : AppActivity() {
    companion object {
        private const val INTENT_KEY_IN_BEAN: String = "bean"
        private const val INTENT_KEY_IN_ID: String = "id"
        /**
         * Both extras are put even when null. A context that is not an Activity needs
         * FLAG_ACTIVITY_NEW_TASK to start an activity.
         */
        fun start(context: Context, bean: AiInfoApi.Bean? = null, id: String? = null) {
            val intent = Intent(context, ShareInviteActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_BEAN, bean)
            intent.putExtra(INTENT_KEY_IN_ID, id)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Views are looked up lazily on first access, so they must not be touched before the layout
     * from getLayoutId is set. The nullable types let a missing id give null, which the safe calls
     * below skip.
     */
    private val ivBg by lazy { findViewById<ImageView?>(R.id.iv_bg) }
    private val ivImage by lazy { findViewById<ImageView?>(R.id.iv_image) }
    private val ivCode by lazy { findViewById<ImageView?>(R.id.iv_code) }
    private val srlContent by lazy { findViewById<ShapeRelativeLayout?>(R.id.srl_content) }
    private val stv_btn_save by lazy { findViewById<TextView?>(R.id.stv_btn_save) }
    private val rlParent by lazy { findViewById<RelativeLayout?>(R.id.rl_parent) }
    private val tvCode by lazy { findViewById<TextView?>(R.id.tv_code) }
    private val tvTips by lazy { findViewById<TextView?>(R.id.tv_tips) }
    private val ivLogoName by lazy { findViewById<ImageView?>(R.id.iv_logo_name) }
    private val ivLogo by lazy { findViewById<ImageView?>(R.id.iv_logo) }
    override fun getLayoutId(): Int = R.layout.share_invite_activity

    override fun initData() {
        // With the overseas flag "1", the name logo becomes INVISIBLE, so it still keeps its
        // space, and the logo switches to a separate image.
        if (AppConfig.getOverseasFlag() == "1") {
            ivLogoName?.visibility = View.INVISIBLE
            ivLogo?.setImageResource(R.mipmap.share_logo_img)
        }
        // A configured channel is encoded directly. Only without one is the share URL requested
        // from the server.
        if (AppConfig.getChannel().isEmpty()) {
            getShareUrlApi()
        } else {
            setQrCode(AppConfig.getChannel())
        }
        // With a background URL configured, the same image loads twice: sharp into ivImage and
        // blurred into ivBg. Otherwise only ivBg gets the blurred bundled drawable.
        if (AppConfig.getInviteBgImage().isNotEmpty()) {
            // 加载背景图
            GlideImageLoader.loadWithOomRecovery(context = this, view = this.ivImage, url = AppConfig.getInviteBgImage())
            // 加载背景
            GlideImageLoader.loadBlurred(this, this.ivBg, AppConfig.getInviteBgImage())
        } else {
            GlideImageLoader.loadBlurred(this, this.ivBg, resources.getDrawable(R.mipmap.invite_bg_ic))
        }
    }

    override fun initView() {
        setOnClickListener(
            R.id.stv_btn_save
        )
        // The session id is shown first. The saved user's code is used only when the session id is
        // empty.
        tvCode?.text = "邀请码：" + AppConfig.getSessionId().ifEmpty { SaveDataHelper.getUserInfo()?.code }
        tvTips?.text = "(输入邀请码奖励${AppConfig.getShareLimit()}个爱心)"
    }

    override fun onClick(view: View) {
        // Taps that ClickFilter treats as too fast are dropped, so one double tap does not start
        // two permission requests.
        if (ClickFilter.isFastClick(view)) {
            return
        }
        if (view.id == R.id.stv_btn_save) {
            // 判断权限
            var dialog: NotificationPermissionsDialog.Builder? = null
            // The explanation dialog appears only when READ_MEDIA_IMAGES is not yet granted. It is
            // kept in dialog so the grant callbacks can dismiss it. When the permission is already
            // granted, dialog stays null.
            if (
                !XXPermissions.isGranted(
                    this@ShareInviteActivity,
                    Permission.READ_MEDIA_IMAGES
                )
            ) {
                dialog = NotificationPermissionsDialog.Builder(this@ShareInviteActivity)
                dialog.setTitle("存储权限使用说明")
                    .setContent("在“我的-邀请-分享海报-保存图片”场景下，需获取存储权限，仅用于保存分享海报到手机，不涉隐私泄露。")
                    .show()
            }

            // Android 9 and lower request WRITE_EXTERNAL_STORAGE. Newer versions request
            // READ_MEDIA_IMAGES.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                XXPermissions.with(this).permission(Permission.WRITE_EXTERNAL_STORAGE)
                    .request(object : SimplePermissionCallback() {
                        override fun onGranted(
                            permissions: MutableList<String>,
                            allGranted: Boolean
                        ) {
                            // The poster is saved only when every requested permission is granted.
                            // With a partial grant this callback does nothing.
                            if (allGranted) {
                                dialog?.dismiss()
                                // 生成图片并保存
                                generateAndShareImage()
                            }


                        }
                    })
            } else {
                XXPermissions.with(this).permission(Permission.READ_MEDIA_IMAGES)
                    .request(object : SimplePermissionCallback() {
                        override fun onGranted(
                            permissions: MutableList<String>,
                            allGranted: Boolean
                        ) {
                            if (allGranted) {
                                dialog?.dismiss()
                                // 生成图片并保存
                                generateAndShareImage()
                            }

                        }
                    })
            }


        }
    }

    /**
     * Captures rlParent, which holds the whole poster including the QR code, to an image path.
     * That file is then inserted into MediaStore under the title "Share" followed by the current
     * milliseconds. If rlParent is null, nothing runs and no toast appears.
     */
    internal fun generateAndShareImage() {
        rlParent?.let {
            try {
                // 生成图片
                val imagePath =
                    FileBase64Encoder.captureView(it)

                val contentResolver = it.context.contentResolver
                val uri = Uri.parse(
                    MediaStore.Images.Media.insertImage(
                        contentResolver,
                        imagePath,
                        "Share" + System.currentTimeMillis(),
                        "Share"
                    )
                )

                toastSuccess("已保存")

            } catch (e: Exception) {
                // Any failure in the capture or the insert is sent to Bugly as a caught exception
                // and shown as a toast instead of crashing the screen.
                CrashReport.postCatchedException(e)
                toast("截图出现未知错误")
            }
        }
    }

    private fun getShareUrlApi() {
        EasyHttp.post(this).api(ShareUrlApi())
            .request(object : HttpCallbackProxy<HttpData<ShareUrlApi.Bean>>(this) {
                override fun onHttpSuccess(result: HttpData<ShareUrlApi.Bean>) {
                    // The invite code and share URL are stored in ChatGlobalState before the QR is
                    // drawn. An unsuccessful result or null data changes nothing.
                    if (result.isSuccess) {
                        result.getData()?.let {
                            ChatGlobalState.setLiveTitle(it.inviteCode)
                            ChatGlobalState.setChatContent(it.shareUrl)

                            setQrCode(it.shareUrl ?: "")
                        }

                    }
                }
            })
    }

    /**
     * QR encoding runs on Dispatchers.IO inside lifecycleScope, so it is cancelled if the activity
     * is destroyed first. The side length is 75dp converted to pixels for the device.
     */
    private fun setQrCode(shareUrl: String) {
        // 生成二维码后设置到 ImageView 上
        lifecycleScope.launch(context = Dispatchers.IO) {
            val qrCodeBitmap = QrCodeUtils.createQrCode(
                shareUrl,
                ScreenUtils.dp2px(
                    this@ShareInviteActivity, 75F
                )
            )
            // The bitmap is set back on the main thread because views may only be changed there. A
            // null bitmap leaves ivCode unchanged.
            withContext(Dispatchers.Main) {
                qrCodeBitmap?.let {
                    ivCode?.setImageBitmap(it)
                }
            }

        }
    }


}
