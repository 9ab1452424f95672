/*
 * Builds a shareable chat poster and lets the user save it to the gallery. Intent extras supply a
 * blurred and palette-sampled background, a round avatar and a title, and SharedListHolder
 * supplies the message list. An invite code and a QR code are also shown; the QR code encodes
 * either the channel value or a URL fetched from ShareUrlApi. After a short delay the poster body
 * animates in and then reveals the save button. Saving asks for a storage or media permission,
 * captures a long screenshot of the poster on the main thread and writes it to MediaStore on a
 * background coroutine.
 */
package com.melnenix.liveai.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallbackProxy
import com.hjq.permissions.Permission
import com.hjq.permissions.XXPermissions
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.http.api.ShareUrlApi
import com.melnenix.liveai.http.glide.GlideImageLoader
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.other.SaveDataHelper
import com.melnenix.liveai.ui.adapter.ChatMessageAdapter
import com.melnenix.liveai.ui.dialog.NotificationPermissionsDialog
import com.melnenix.liveai.util.ScreenUtils
import com.melnenix.liveai.util.ScreenshotHelper
import com.melnenix.liveai.util.SharedListHolder
import app.callkit.AppConfig
import app.callkit.ChatGlobalState
import app.callkit.ClickFilter
import app.callkit.PermissionCallback
import app.util.android.scaleFadeIn
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import qrcode.QrCodeUtils

class ShareForwardActivity : AppActivity() {
    private val ivBg: ImageView? by lazy {
        findViewById(R.id.iv_bg)
    }
    private val ivBgImage: ImageView? by lazy {
        findViewById(R.id.iv_bg_image)
    }
    private val ivAvatar: ImageView? by lazy { findViewById(R.id.iv_avatar) }
    private val tvName: TextView? by lazy { findViewById(R.id.tv_name) }
    private val rvList: RecyclerView? by lazy { findViewById(R.id.rv_list) }
    private val flTop: FrameLayout? by lazy { findViewById(R.id.fl_top) }
    private val llBottom: LinearLayout? by lazy { findViewById(R.id.ll_bottom) }
    private val nsvBody: NestedScrollView? by lazy { findViewById(R.id.nsv_body) }
    private val flBody: FrameLayout? by lazy { findViewById(R.id.fl_body) }
    val stvBtnSave: TextView? by lazy { findViewById(R.id.stv_btn_save) }
    val ivCode: ImageView? by lazy { findViewById(R.id.iv_code) }
    private val tvCode: TextView? by lazy { findViewById(R.id.tv_code) }
    private val ivLogoName: ImageView? by lazy { findViewById(R.id.iv_logo_name) }
    private val ivLogo: ImageView? by lazy { findViewById(R.id.iv_logo) }

    companion object {
        private const val INTENT_KEY_IN_IMAGE = "image"
        private const val INTENT_KEY_IN_IMAGE_BG = "imageBg"
        private const val INTENT_KEY_IN_NAME = "name"

        /**
         * Packs the three strings under the companion keys that initData reads back. A
         * non-Activity context gets FLAG_ACTIVITY_NEW_TASK, because Android needs a task to start
         * an activity from outside one.
         */
        fun start(context: Context, image: String?, imageBg: String?, name: String?) {
            val intent = Intent(context, ShareForwardActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_IMAGE, image)
            intent.putExtra(INTENT_KEY_IN_IMAGE_BG, imageBg)
            intent.putExtra(INTENT_KEY_IN_NAME, name)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.share_forward_activity
    }

    override fun initData() {
        // When the overseas flag is "1", the logo-name image is hidden but keeps its layout space
        // (INVISIBLE, not GONE), and the logo switches to share_logo_img.
        if (AppConfig.getOverseasFlag() == "1") {
            ivLogoName?.visibility = View.INVISIBLE
            ivLogo?.setImageResource(R.mipmap.share_logo_img)
        }

        // The same background URL feeds both the blurred backdrop and the palette load. The
        // extracted color goes into vibrantColor for the screenshot, so a save tapped before
        // extraction finishes uses 0.
        GlideImageLoader.loadBlurred(this, ivBg, getString(INTENT_KEY_IN_IMAGE_BG))
        GlideImageLoader.loadPaletteBitmap(
            context = this,
            imageView = ivBgImage,
            url = getString(INTENT_KEY_IN_IMAGE_BG),
            onColorExtracted = { vibrantColor = it },
        )
        GlideImageLoader.loadCircle(this, ivAvatar, getString(INTENT_KEY_IN_IMAGE))
        tvName?.text = "和" + getString(INTENT_KEY_IN_NAME) + "的对话"

        // adapter is created in initView. If it is still null here, or nothing was shared, the
        // list stays empty.
        adapter?.setData(SharedListHolder.getInstance().items as? MutableList<TUIMessageBean?>)

        tvCode?.text =
            "邀请码：" + (AppConfig.getSessionId().ifEmpty { SaveDataHelper.getUserInfo()?.code })
        // An empty channel means the QR content must come from the network request; otherwise the
        // channel string itself is encoded and no request is made.
        if (AppConfig.getChannel().isEmpty()) {
            getShareUrlApi()
        } else {
            setQrCode(AppConfig.getChannel())
        }

        // After 350 ms the body scales down from 1.8x while fading in over 800 ms. Its completion
        // callback then reveals the save button starting from scale 0, so the button appears only
        // once the poster is in place.
        postDelayed(Runnable {
            flBody?.scaleFadeIn(startScale = 1.8f, durationMillis = 800) {
                stvBtnSave?.scaleFadeIn(0f)
            }
        }, 350)
    }

    /**
     * The request is tied to this activity through EasyHttp.post(this).
     */
    private fun getShareUrlApi() {
        EasyHttp.post(this)
            .api(ShareUrlApi())
            .request(object : HttpCallbackProxy<HttpData<ShareUrlApi.Bean>>(this) {
                // Only a successful response with non-null data updates ChatGlobalState and the QR
                // code; a null shareUrl is encoded as an empty string. Failures leave the QR image
                // empty.
                override fun onHttpSuccess(result: HttpData<ShareUrlApi.Bean>) {
                    if (result.isSuccess) {
                        val bean = result.getData()
                        if (bean != null) {
                            ChatGlobalState.liveTitle = bean.inviteCode
                            ChatGlobalState.chatContent = bean.shareUrl
                            setQrCode(bean.shareUrl ?: "")
                        }
                    }
                }
            })
    }

    /**
     * The bitmap is built on Dispatchers.Default at a size of 80 dp converted to pixels, then set
     * on the main thread. Because it runs in lifecycleScope, the work is cancelled if the activity
     * is destroyed first. A null result leaves ivCode unchanged.
     */
    private fun setQrCode(shareUrl: String) {
        lifecycleScope.launch(Dispatchers.Default) {
            val qrCodeBitmap = QrCodeUtils.createQrCode(shareUrl, ScreenUtils.dp2px(this@ShareForwardActivity, 80f))
            withContext(Dispatchers.Main) {
                if (qrCodeBitmap != null) {
                    ivCode?.setImageBitmap(qrCodeBitmap)
                }
            }
        }
    }

    /**
     * The body starts GONE and the save button INVISIBLE. Only the delayed animation scheduled in
     * initData makes them visible.
     */
    override fun initView() {
        setOnClickListener(R.id.stv_btn_save)
        adapter = ChatMessageAdapter(this)
        rvList?.adapter = adapter
        // Disabling nested scrolling lets the enclosing scroll container drive scrolling instead
        // of the list.
        rvList?.isNestedScrollingEnabled = false

        flBody?.visibility = View.GONE
        stvBtnSave?.visibility = View.INVISIBLE
    }

    private var adapter: ChatMessageAdapter? = null
    /**
     * Palette color reported by the background load in initData and passed to the screenshot as
     * its fill color; stays 0 until a color is extracted.
     */
    private var vibrantColor: Int = 0
    override fun onClick(view: View) {
        // Repeated rapid taps are dropped before any dialog or permission request is started.
        if (ClickFilter.isFastClick(view)) {
            return
        }
        if (view.id == R.id.stv_btn_save) {
            // The explanatory dialog appears only while READ_MEDIA_IMAGES is not granted, and it
            // is dismissed only when the following request reports every permission granted.
            var dialog: NotificationPermissionsDialog.NotificationPermissionsDialogBuilder? = null
            if (!XXPermissions.isGranted(
                    this,
                    Permission.READ_MEDIA_IMAGES
                )
            ) {
                dialog = NotificationPermissionsDialog.NotificationPermissionsDialogBuilder(this)
                dialog
                    .setTitle("存储权限使用说明")
                    .setContent("在“角色中心-分享海报-保存图片”场景下，需获取存储权限，仅用于保存分享海报到手机，不涉隐私泄露。")
                    .show()
            }

            // Android 9 (P) and lower request WRITE_EXTERNAL_STORAGE, while newer versions request
            // READ_MEDIA_IMAGES. In both branches the poster is saved only when allGranted is
            // true, so a partial grant saves nothing and leaves the dialog open.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                XXPermissions.with(this)
                    .permission(Permission.WRITE_EXTERNAL_STORAGE)
                    .request(object : PermissionCallback() {
                        override fun onGranted(permissions: List<String>, allGranted: Boolean) {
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
                        override fun onGranted(permissions: List<String>, allGranted: Boolean) {
                            if (allGranted) {
                                dialog?.dismiss()
                                generateAndShareImage()
                            }
                        }
                    })
            }
        }
    }

    /**
     * Nothing happens if ivBgImage is absent. The long screenshot stitches the top view, the full
     * list and the bottom view over the background, filling with vibrantColor, and runs on the
     * caller's thread. Only the MediaStore insert and the broadcast move to Dispatchers.Default.
     */
    internal fun generateAndShareImage() {
        ivBgImage?.let { imageView ->
            val bitmap = ScreenshotHelper.captureLongScreenshot(
                background = imageView,
                recyclerView = rvList!!,
                topView = flTop!!,
                bottomView = llBottom!!,
                vibrantColor = vibrantColor
            )
            bitmap?.let {
                lifecycleScope.launch(Dispatchers.Default) {
                    val uri = ScreenshotHelper.insertBitmapToMediaStore(this@ShareForwardActivity, it)
                    if (uri != null) {
                        // Let the media scanner pick up the saved image
                        sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
                    }
                    withContext(Dispatchers.Main) {
                        // The toast and recycle happen on the main thread after the insert has
                        // finished reading the bitmap. If the insert fails, no toast is shown and
                        // the bitmap is not recycled.
                        if (uri != null) {
                            toast("保存成功")
                            bitmap.recycle()
                        }
                    }
                }
            }
        }
    }

    /**
     * Clears any running animations on the two views that scaleFadeIn animates.
     */
    override fun onDestroy() {
        super.onDestroy()
        flBody?.clearAnimation()
        stvBtnSave?.clearAnimation()
    }
}
