/*
 * Shows a bottom sheet that generates an AI image from a description and a style, either from text
 * alone or from a local photo sent as base64, and lets the user regenerate a limited number of
 * times before confirming. initData reads the arguments and either shows an existing file directly
 * or starts a generation request. Each successful result is appended to an ImageAdapter inside a
 * ViewPager2, while a timer counts a progress percentage until the response arrives. The
 * page-change callback keeps aiImageUrl on the page being viewed, and confirming uploads either
 * the local file or that URL, then dismisses the sheet and hands the response to the
 * ResultListener.
 */
package com.melnenix.liveai.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.lottie.LottieAnimationView
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.HttpCallbackProxy
import com.tencent.bugly.crashreport.CrashReport
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.app.TitleBarBottomSheetDialogFragment
import com.melnenix.liveai.http.api.PlotPhotoToPhotoApi
import com.melnenix.liveai.http.api.PlotTextToPhotoApi
import com.melnenix.liveai.http.api.TextToPhotoApi
import com.melnenix.liveai.http.api.UpdateImageApi
import com.melnenix.liveai.http.api.UrlUploadApi
import com.melnenix.liveai.http.glide.GlideImageLoader
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.ui.adapter.ImageAdapter
import app.callkit.ClickFilter
import fileutil.FileBase64Encoder
import java.io.File
import me.relex.circleindicator.CircleIndicator3

class CommonGenerateImageBottomSheetDialogFragment :
    TitleBarBottomSheetDialogFragment<AppActivity>() {

    companion object {
        private const val INTENT_KEY_IN_STYLE_CODE: String = "styleCode"
        private const val INTENT_KEY_IN_IS_CUSTOM_STYLE: String = "isCustomStyle"
        private const val INTENT_KEY_IN_DESCRIPTION: String = "description"
        private const val INTENT_KEY_IN_FILE_PATH: String = "filePath"
        /**
         * Packs the four inputs into the arguments Bundle so initData can read them back,
         * including after the fragment is recreated; null strings are stored as null.
         */
        fun newInstance(
            styleCode: String?,
            isCustomStyle: Boolean,
            description: String?,
            filePath: String?
        ): CommonGenerateImageBottomSheetDialogFragment {
            return CommonGenerateImageBottomSheetDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(INTENT_KEY_IN_STYLE_CODE, styleCode)
                    putBoolean(INTENT_KEY_IN_IS_CUSTOM_STYLE, isCustomStyle)
                    putString(INTENT_KEY_IN_DESCRIPTION, description)
                    putString(INTENT_KEY_IN_FILE_PATH, filePath)
                }
            }
        }
    }

    /**
     * Views are looked up by id on first access, so they must not be read before the layout
     * exists; every use goes through a safe call.
     */
    private val llBtnRebuild by lazy { findViewById<LinearLayout>(R.id.ll_btn_rebuild) }
    private val tvRebuild by lazy { findViewById<TextView>(R.id.tv_rebuild) }
    private val lottieView by lazy { findViewById<LottieAnimationView>(R.id.lav_generating_lottie) }
    private val tvUpdateGeneratingProgress by lazy { findViewById<TextView>(R.id.tv_update_generating_progress) }
    private val ivGeneratingImage by lazy { findViewById<ImageView>(R.id.iv_generating_image) }
    private val flImageVp by lazy { findViewById<FrameLayout>(R.id.fl_image_vp) }
    private val viewPager by lazy { findViewById<ViewPager2>(R.id.vp_image_pager) }
    private val indicatorView by lazy { findViewById<CircleIndicator3>(R.id.cv_image_indicator) }
    private val tvBtnConfirm by lazy { findViewById<TextView>(R.id.tv_btn_confirm) }

    private var adapter: ImageAdapter? = null
    private var listener: ResultListener? = null
    /**
     * Regenerations left: starts at 4, drops by one after each shown result while above zero,
     * picks the scale in getTextOrPhotoToPhoto, and blocks the rebuild button at zero.
     */
    private var rebuildNum = 4
    private var isCustomStyle = true
    private var styleCode: String? = ""
    private var description: String? = ""
    /**
     * Source photo from the filePath argument; when it exists, every request is sent as
     * photo-to-photo.
     */
    private var file: File? = null
    /**
     * Set only on the custom-style path in initData and uploaded by toConfirm when the confirm
     * button shows the common_confirm text.
     */
    private var bgOutputFile: File? = null
    /**
     * URL uploaded on confirm for generated images; set to the newest result on success and
     * overwritten with the current page's URL while scrolling.
     */
    private var aiImageUrl: String? = null
    /**
     * Shown percentage: 0 to 99 are counted by the timer, 100 or more means done, and -1 and -2
     * are failure markers that stop the timer.
     */
    private var newProgress = 0

    override fun getLayoutId(): Int = R.layout.common_generate_image_bottom_sheet_dialog_fragment

    /**
     * A custom style with an existing file skips generation: the photo is shown with 8dp corners,
     * progress and rebuild views are hidden, and the confirm text becomes common_confirm, which
     * toConfirm checks to choose the file upload.
     */
    override fun initData() {
        rebuildNum = 4
        isCustomStyle = getBoolean(INTENT_KEY_IN_IS_CUSTOM_STYLE)
        styleCode = getString(INTENT_KEY_IN_STYLE_CODE)
        description = getString(INTENT_KEY_IN_DESCRIPTION)
        val filePath = getString(INTENT_KEY_IN_FILE_PATH)
        // A null path gives a null file, which routes generation to text-to-photo.
        file = if (filePath != null) File(filePath) else null
        if (isCustomStyle && file !== null && file!!.exists()) {
            bgOutputFile = file!!
            GlideImageLoader.loadBitmapCornerTransform(
                context, ivGeneratingImage, bgOutputFile,
                resources.getDimension(R.dimen.dp_8).toInt()
            )
            lottieView?.visibility = View.GONE
            tvUpdateGeneratingProgress?.visibility = View.GONE
            ivGeneratingImage?.visibility = View.VISIBLE
            tvBtnConfirm?.setEnabled(true)
            llBtnRebuild?.visibility = View.GONE
            tvBtnConfirm?.text = getString(R.string.common_confirm)
        } else {
            getTextOrPhotoToPhoto()
        }
    }

    /**
     * Confirm starts disabled; it is enabled by the custom-style path in initData or once a
     * generated image is shown.
     */
    override fun initView() {
        setOnClickListener(R.id.ll_btn_rebuild, R.id.iv_btn_close, R.id.tv_btn_confirm)
        tvBtnConfirm?.setEnabled(false)
        adapter = context?.let { ImageAdapter(it) }
        viewPager?.adapter = adapter
        // Unregistered in onDestroy so the pager stops calling into this fragment.
        viewPager?.registerOnPageChangeCallback(mCallback)
    }

    override fun onClick(view: View) {
        // Taps that ClickFilter reports as too fast are ignored, so one press cannot fire two
        // requests.
        if (ClickFilter.isFastClick(view)) {
            return
        }

        when (view.id) {
            R.id.iv_btn_close -> dismissAllowingStateLoss()
            R.id.ll_btn_rebuild -> {
                // With no regenerations left the tap does nothing.
                if (rebuildNum <= 0) return
                // Stays disabled until onHttpEnd, so another request cannot be started from this
                // button while one is running.
                llBtnRebuild?.setEnabled(false)
                getTextOrPhotoToPhoto()
                // Hides the current result and shows the animation and progress text while the new
                // request runs.
                ivGeneratingImage?.visibility = View.GONE
                flImageVp?.visibility = View.GONE
                lottieView?.visibility = View.VISIBLE
                tvUpdateGeneratingProgress?.visibility = View.VISIBLE
            }
            R.id.tv_btn_confirm -> toConfirm()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        viewPager?.unregisterOnPageChangeCallback(mCallback)
    }

    // 页面切换回调
    private val mCallback: ViewPager2.OnPageChangeCallback =
        object : ViewPager2.OnPageChangeCallback() {
            // 当页面滚动过程中回调
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                // Records the URL of the page at position; a null item becomes an empty string.
                val url = adapter?.getItem(position) ?: ""
                aiImageUrl = url
                // The indicator is shown when the last page is current and is dragged with a
                // positive pixel offset.
                if (viewPager != null &&
                    viewPager?.currentItem == (adapter?.count ?: 0) - 1 && positionOffsetPixels > 0
                ) {
                    // 让CircleIndicator显示出来
                    indicatorView?.visibility = View.VISIBLE
                }
            }

            // 当滚动状态改变时回调
            override fun onPageScrollStateChanged(state: Int) {
                when (state) {
                    ViewPager2.SCROLL_STATE_IDLE ->                 // 让CircleIndicator显示出来
                        indicatorView?.visibility = View.VISIBLE
                }
            }
        }

    /**
     * The scale comes from the regenerations left: 3 gives "7", 2 gives "17", 1 gives "27", and
     * anything else, including the first request at 4, gives "3.5". An existing file is sent as a
     * JPEG data URI; otherwise only text and style are sent.
     */
    private fun getTextOrPhotoToPhoto() {
        val request = EasyHttp.post(this)
        val scale: String = when (rebuildNum) {
            3 -> "7"
            2 -> "17"
            1 -> "27"
            else -> "3.5"
        }
        // Failures while building the request, such as reading the file for base64, are reported
        // to Bugly and shown as a retry toast instead of crashing.
        try {
            val api: IRequestApi
            if (file !== null && file!!.exists()) {
                val apiTmp = PlotPhotoToPhotoApi()
                apiTmp.setImageBase64(
                    "data:image/jpeg;base64," + FileBase64Encoder.encode(
                        file!!
                    )
                )
                apiTmp.setText(description)
                apiTmp.setPaintingStyle(styleCode)
                apiTmp.setScale(scale)
                api = apiTmp;
            } else {
                val apiTmp = PlotTextToPhotoApi()
                apiTmp.setText(description)
                apiTmp.setPaintingStyle(styleCode)
                apiTmp.setScale(scale)
                api = apiTmp;
            }
            request.api(api)
                .request(object : HttpCallbackProxy<HttpData<TextToPhotoApi.Bean>>(this) {
                    // Each request resets progress to 0 and starts a new timer chain.
                    override fun onHttpStart(api: IRequestApi) {
                        tvBtnConfirm?.isEnabled = false
                        newProgress = 0
                        updateGeneratingProgress()
                    }

                    override fun onHttpSuccess(result: HttpData<TextToPhotoApi.Bean>) {
                        try {
                            val textToPhotoData = result.getData() ?: return
                            // Setting 100 makes the pending timer tick step to 101 and stop
                            // rescheduling.
                            newProgress = 100
                            updateGeneratingProgress()
                            // An empty URL list is shown as a failure through the -2 marker, and
                            // the result views stay hidden.
                            if (textToPhotoData.imageUrlsValue.isEmpty()) {
                                newProgress = -2
                                updateGeneratingProgress()
                                tvUpdateGeneratingProgress?.text = "生成失败: 未生成形象";
                                return
                            }
                            // Only the first returned URL is used; once more than one image
                            // exists, the pager jumps to the newest page and the indicator is
                            // bound.
                            aiImageUrl = textToPhotoData.imageUrlsValue[0]
                            adapter?.addItem(aiImageUrl)
                            if ((adapter?.count ?: 0) > 1) {
                                viewPager?.currentItem = (adapter?.count ?: 0) - 1
                                indicatorView?.setViewPager(viewPager)
                            }
                            GlideImageLoader.loadBitmapCornerTransform(
                                context, ivGeneratingImage, textToPhotoData.imageUrlsValue[0],
                                resources.getDimension(R.dimen.dp_8).toInt()
                            )
                            // After 800 ms the result replaces the progress views and confirm is
                            // enabled. Example: the first success drops 4 to 3, the label shows 3,
                            // and the next request uses scale "7".
                            postDelayed({
                                lottieView?.visibility = View.GONE
                                tvUpdateGeneratingProgress?.visibility = View.GONE
                                ivGeneratingImage?.visibility = View.VISIBLE
                                flImageVp?.visibility = View.VISIBLE
                                tvBtnConfirm?.isEnabled = true
                                if (rebuildNum > 0) {
                                    rebuildNum -= 1;
                                    tvRebuild?.text = String.format(getString(R.string.rebuild_generating), rebuildNum);
                                } else {
                                    tvRebuild?.text = String.format(getString(R.string.rebuild_generating), 0);
                                }
                                llBtnRebuild?.visibility = View.VISIBLE
                            }, 800)

                        } catch (e: java.lang.Exception) {
                            CrashReport.postCatchedException(e)
                            toastWait("出现异常,请尝试重新生成")
                        }
                    }

                    // The -1 marker stops the timer, then the generic failure text is replaced
                    // with the error message.
                    override fun onHttpFail(throwable: Throwable) {
                        toastWait(throwable.message)
                        lottieView?.visibility = View.INVISIBLE
                        newProgress = -1
                        updateGeneratingProgress()
                        tvUpdateGeneratingProgress?.text = "生成失败: " + throwable.message;
                    }

                    // Runs after success or failure, so the rebuild button is always re-enabled.
                    override fun onHttpEnd(api: IRequestApi) {
                        llBtnRebuild?.setEnabled(true)
                    }
                })
        } catch (e: java.lang.Exception) {
            CrashReport.postCatchedException(e)
            toastWait("出现异常,请尝试重新生成")
        }
    }

    /**
     * The confirm button's text picks the upload: common_confirm text, set only by initData's
     * custom path, uploads bgOutputFile, otherwise aiImageUrl is sent. The sheet closes and the
     * listener is called only when the response reports success; otherwise it stays open.
     */
    private fun toConfirm() {
        val request = EasyHttp.post(this)
        val api: IRequestApi
        if (tvBtnConfirm?.text == getString(R.string.common_confirm)) {
            val updateImageApi = UpdateImageApi().apply {
                setFile(bgOutputFile)
            }
            api = updateImageApi
        } else {
            val updateImageApi = UrlUploadApi().apply {
                setImageUrl(aiImageUrl)
            }
            api = updateImageApi
        }
        request.api(api)
            .request(object : HttpCallbackProxy<HttpData<UpdateImageApi.Bean>>(this) {
                override fun onHttpSuccess(result: HttpData<UpdateImageApi.Bean>) {
                    if (result.isSuccess) {
                        dismissAllowingStateLoss()
                        listener?.onConfirmed(result.getData())
                    }
                }
            })
    }

    /**
     * Terminal values write their final text and schedule nothing. Otherwise one tick is scheduled
     * 250 ms later that adds one and, while below 100, updates the text and calls this again, so
     * from 0 the text reaches 99 after 99 ticks, about 25 seconds.
     */
    private fun updateGeneratingProgress() {
        if (newProgress >= 100) {
            tvUpdateGeneratingProgress?.text =
                String.format(getString(R.string.update_generating), 100)
            return
        }
        if (newProgress == -1) {
            tvUpdateGeneratingProgress?.text = "生成失败";
            return;
        }
        if (newProgress == -2) {
            tvUpdateGeneratingProgress?.text = "生成失败: 未生成形象";
            return;
        }
        postDelayed({
            // A failure marker set while a tick was pending ends the chain here.
            if (newProgress < 0) {
                return@postDelayed
            }
            newProgress += 1
            if (newProgress < 100) {
                tvUpdateGeneratingProgress?.text =
                    String.format(getString(R.string.update_generating), newProgress)
                updateGeneratingProgress()
            }
        }, 250)
    }

    /**
     * Without a listener the confirmed result is not delivered anywhere.
     */
    fun setListener(listener: ResultListener?) {
        this.listener = listener
    }

    /**
     * Receives the upload response data, which may be null, right after the sheet is dismissed.
     */
    interface ResultListener {
        fun onConfirmed(bean: UpdateImageApi.Bean?)
    }
}
