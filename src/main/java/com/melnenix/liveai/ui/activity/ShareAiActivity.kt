/*
 * Builds a share poster for either a plot or an AI entry, showing a name, an introduction, an
 * invite code and a QR code, and saves the poster to the device gallery. initData drives the
 * screen: it adjusts the logos when the overseas flag is "1", fills the QR code from the
 * configured channel or from a fetched share URL, and then fetches plot or AI details depending on
 * the "type" extra. The save button first checks the storage or media permission for the SDK
 * level, and only then inserts the bitmap returned by captureView for rlParent into MediaStore.
 * Network callbacks and the QR coroutine update views after they return, so each view is reached
 * through a nullable lazy lookup.
 */
package com.melnenix.liveai.ui.activity

import android.annotation.SuppressLint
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
import com.melnenix.liveai.http.api.PlotInfoApi
import com.melnenix.liveai.http.api.ShareUrlApi
import com.melnenix.liveai.http.glide.GlideImageLoader
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.other.SaveDataHelper
import com.melnenix.liveai.ui.dialog.NotificationPermissionsDialog
import com.melnenix.liveai.util.ColorUtil
import com.melnenix.liveai.util.ScreenUtils
import app.callkit.AppConfig
import app.callkit.ChatGlobalState
import app.callkit.ClickFilter as FastClickUtils
import app.callkit.PermissionCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import qrcode.QrCodeUtils
import fileutil.FileBase64Encoder

class ShareAiActivity : AppActivity() {


    companion object {

        private const val INTENT_KEY_IN_ID = "id"
        private const val INTENT_KEY_IN_TYPE = "type"

        /**
         * A null id is allowed, and the default type "" sends the screen down the AI branch in
         * initData. FLAG_ACTIVITY_NEW_TASK is added because Android needs a new task when an
         * activity is started from a non-Activity context.
         */
        fun start(
            context: Context,
            id: String? = null,
            type: String? = ""
        ) {

            val intent = Intent(context, ShareAiActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_ID, id)
            intent.putExtra(INTENT_KEY_IN_TYPE, type)

            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Each view is looked up lazily on first use, after the layout is set, and is null if the id
     * is absent, so every use goes through a safe call.
     */
    private val ivBg: ImageView? by lazy {
        findViewById(R.id.iv_bg)
    }

    private val ivImage: ImageView? by lazy {
        findViewById(R.id.iv_image)
    }

    private val ivCode: ImageView? by lazy {
        findViewById(R.id.iv_code)
    }

    private val srlContent: ShapeRelativeLayout? by lazy {
        findViewById(R.id.srl_content)
    }

    private val stv_btn_save: TextView? by lazy {
        findViewById(R.id.stv_btn_save)
    }

    private val rlParent: RelativeLayout? by lazy {
        findViewById(R.id.rl_parent)
    }

    private val tvCode: TextView? by lazy {
        findViewById(R.id.tv_code)
    }

    private val tvName: TextView? by lazy {
        findViewById(R.id.tv_name)
    }

    private val tvContent: TextView? by lazy {
        findViewById(R.id.tv_content)
    }

    private val ivLogoName: ImageView? by lazy {
        findViewById(R.id.iv_logo_name)
    }

    private val ivLogo: ImageView? by lazy {
        findViewById(R.id.iv_logo)
    }

    override fun getLayoutId(): Int {
        return R.layout.share_ai_activity
    }

    override fun initView() {

        setOnClickListener(R.id.stv_btn_save)
    }

    override fun initData() {
        val config = AppConfig
        if (config.getOverseasFlag() == "1") {
            ivLogoName?.visibility = View.INVISIBLE
            ivLogo?.setImageResource(R.mipmap.share_logo_img)
        }

        // An empty channel triggers the share URL request, which sets the QR code later; otherwise
        // the channel string itself is encoded.
        if (config.getChannel().isEmpty()) {
            getShareUrlApi()
        } else {
            setQrCode(config.getChannel())
        }

        val id: String? = getString(INTENT_KEY_IN_ID)

        // Only the exact string "2" selects the plot request, so a null or empty type, or any
        // other value, loads the AI entry. A null id becomes "" for the plot request but is passed
        // through unchanged to the AI request.
        if (getString(INTENT_KEY_IN_TYPE) == "2") {
            getPlotInfo(id ?: "")
        } else {
            getAiInfo(id)
        }
    }

    override fun onClick(view: View) {
        // Repeated taps caught by the click filter are dropped, which keeps a burst of taps from
        // starting several permission flows.
        if (FastClickUtils.isFastClick(view)) {
            return
        }

        if (view.id == R.id.stv_btn_save) {

            // The explanation dialog is shown only when READ_MEDIA_IMAGES is not granted, and it
            // is dismissed only inside a callback where all requested permissions were granted.
            var dialog: NotificationPermissionsDialog.Builder? = null
            if (!XXPermissions.isGranted(
                    this,
                    Permission.READ_MEDIA_IMAGES
                )
            ) {
                dialog = NotificationPermissionsDialog.Builder(this)
                dialog.setTitle("存储权限使用说明")
                    .setContent("在“角色中心-分享海报-保存图片”场景下，需获取存储权限，仅用于保存分享海报到手机，不涉隐私泄露。")
                    .show()
            }

            // API 28 and lower asks for WRITE_EXTERNAL_STORAGE, while newer releases ask for
            // READ_MEDIA_IMAGES; both paths run generateAndShareImage only when allGranted is
            // true.
            if (Build.VERSION.SDK_INT <= 28) {
                XXPermissions.with(this)
                    .permission(Permission.WRITE_EXTERNAL_STORAGE)
                    .request(object : PermissionCallback() {
                        override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                            if (allGranted) {
                                dialog?.dismiss()
                                generateAndShareImage()
                            }
                        }
                    })
            } else {
                XXPermissions.with(this)
                    .permission(Permission.READ_MEDIA_IMAGES)
                    .request(object : PermissionCallback() {
                        override fun onGranted(permissions: MutableList<String>, allGranted: Boolean) {
                            if (allGranted) {
                                dialog?.dismiss()
                                generateAndShareImage()
                            }
                        }
                    })
            }
        }
    }

    private fun generateAndShareImage() {
        // With no root layout the method returns without saving and shows no message.
        val rlParent = rlParent ?: return
        try {
            // The image title is "Share" followed by the current millisecond count. insertImage
            // returns null when it fails, and Uri.parse(null) then throws, so that failure also
            // ends up in the catch below, which reports it to Bugly and shows an error toast.
            val uri: Uri = Uri.parse(
                MediaStore.Images.Media.insertImage(
                    rlParent.context.contentResolver,
                    FileBase64Encoder.captureView(rlParent),
                    "Share" + System.currentTimeMillis(), "Share"
                )
            )
            toastSuccess("已保存")
        }catch (e: Exception){
            CrashReport.postCatchedException(e)
            toast("截图出现未知错误")
        }
    }

    /**
     * A successful response with data fills the poster with setInfoView(ai, null), and a null data
     * field leaves the views unchanged. A failure runs the proxy's default handling and then
     * closes the screen.
     */
    private fun getAiInfo(id: String?) {
        EasyHttp.post(this)
            .api(
                AiInfoApi().apply {
                    setId(id)
                }
            )
            .request(object : HttpCallbackProxy<HttpData<AiInfoApi.Bean>>(this) {
                override fun onHttpSuccess(result: HttpData<AiInfoApi.Bean>) {
                    result.data?.let { setInfoView(it, null) }
                }

                override fun onHttpFail(throwable: Throwable) {
                    super.onHttpFail(throwable)
                    finish()
                }
            })
    }

    /**
     * Same flow as getAiInfo for the plot endpoint, with the bean passed as the second argument to
     * setInfoView.
     */
    private fun getPlotInfo(id: String) {
        EasyHttp.post(this)
            .api(
                PlotInfoApi().apply {
                    this.id = id
                }
            )
            .request(object : HttpCallbackProxy<HttpData<PlotInfoApi.Bean>>(this) {
                override fun onHttpSuccess(result: HttpData<PlotInfoApi.Bean>) {
                    result.data?.let { setInfoView(null, it) }
                }

                override fun onHttpFail(throwable: Throwable) {
                    super.onHttpFail(throwable)
                    finish()
                }
            })
    }


    /**
     * The QR code is set only when the response reports success and carries data. inviteCode and
     * shareUrl are also copied into ChatGlobalState, and a null shareUrl is encoded as "". There
     * is no failure override, so on error the QR code simply stays empty.
     */
    private fun getShareUrlApi() {
        EasyHttp.post(this)
            .api(ShareUrlApi())
            .request(object : HttpCallbackProxy<HttpData<ShareUrlApi.Bean>>(this) {
                override fun onHttpSuccess(result: HttpData<ShareUrlApi.Bean>) {
                    if (result.isSuccess) {
                        result.data?.let {
                            ChatGlobalState.liveTitle = it.inviteCode
                            ChatGlobalState.chatContent = it.shareUrl
                            setQrCode(it.shareUrl ?: "")
                        }
                    }
                }
            })
    }

    /**
     * The invite code comes from the session id, falling back to the stored user info code when it
     * is null or empty. If both are missing, the string template prints "null".
     */
    @SuppressLint("SetTextI18n")
    private fun setInfoView(ai: AiInfoApi.Bean?, plot: PlotInfoApi.Bean?) {
        tvCode?.apply {
            var code: String? = AppConfig.getSessionId()
            if (code.isNullOrEmpty()) {
                code = SaveDataHelper.getUserInfo()?.code
            }
            text = "邀请码：$code"
        }

        // The callers pass exactly one non-null bean. The same background image feeds both the
        // blurred backdrop and the palette colour, which is adjusted and then used to tint the
        // content card.
        plot?.let {
            tvName?.text = it.title
            tvContent?.text = it.introduction

            GlideImageLoader.loadBlurred(this, ivBg, it.bgImage)
            GlideImageLoader.loadBitmapWithPalette(this, ivImage, it.bgImage) { color ->
                srlContent?.shapeDrawableBuilder
                    ?.setSolidColor(ColorUtil.adjustColor(color))
                    ?.intoBackground()
            }
        }

        ai?.let {
            tvName?.text = it.nicknameAlt
            tvContent?.text = it.introductionAlt

            GlideImageLoader.loadBlurred(this, ivBg, it.bgImageAlt)
            GlideImageLoader.loadBitmapWithPalette(this, ivImage, it.bgImageAlt) { color ->
                srlContent?.shapeDrawableBuilder
                            ?.setSolidColor(ColorUtil.adjustColor(color))
                            ?.intoBackground()
            }
        }
    }

    private fun setQrCode(shareUrl: String) {
        // The QR bitmap, sized at 75dp converted to pixels, is built on the Default dispatcher.
        // The coroutine is tied to lifecycleScope, so it is cancelled when the activity is
        // destroyed.
        lifecycleScope.launch(Dispatchers.Default) {
            // 子线程中处理耗时操作
            val bitmap = QrCodeUtils.createQrCode(
                shareUrl,
                ScreenUtils.dp2px(this@ShareAiActivity, 75f)
            )

            // 回到主线程更新UI
            withContext(Dispatchers.Main) {
                // A null bitmap keeps whatever image the view already showed.
                bitmap ?: return@withContext

                ivCode?.setImageBitmap(bitmap)
            }
        }
    }
}
