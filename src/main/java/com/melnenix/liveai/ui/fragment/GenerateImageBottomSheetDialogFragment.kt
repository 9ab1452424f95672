package com.melnenix.liveai.ui.fragment

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.lottie.LottieAnimationView
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.HttpCallbackProxy
import com.hjq.http.model.FileContentResolver
import com.hjq.http.model.ResponseClass
import com.tencent.bugly.crashreport.CrashReport
import com.melnenix.base.BaseDialog
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.app.TitleBarBottomSheetDialogFragment
import com.melnenix.liveai.http.api.AiCreateApi
import com.melnenix.liveai.http.api.PhotoToPhotoApi
import com.melnenix.liveai.http.api.TextToPhotoApi
import com.melnenix.liveai.http.api.UpdateImageApi
import com.melnenix.liveai.http.api.UrlUploadApi
import com.melnenix.liveai.http.glide.GlideImageLoader
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.ui.activity.EditAiActivity
import com.melnenix.liveai.ui.adapter.ImageAdapter
import com.melnenix.liveai.ui.dialog.MessageDialog
import app.callkit.AppConfig
import app.callkit.ClickFilter
import app.state.CommonState
import fileutil.FileBase64Encoder
import me.relex.circleindicator.CircleIndicator3
import java.io.File
import java.net.URI
import java.net.URISyntaxException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 *    desc   : 图像生成 BottomSheetDialogFragment
 */
class GenerateImageBottomSheetDialogFragment : TitleBarBottomSheetDialogFragment<AppActivity>() {

    companion object {

        /**
         * Returns a bare instance. A host setter must also be called before the sheet loads its
         * data, because initData and every later step read the host.
         */
        fun create(): GenerateImageBottomSheetDialogFragment {
            return GenerateImageBottomSheetDialogFragment()
        }
    }
    /**
     * Views are looked up lazily on first access, so they can only be used after the layout from
     * getLayoutId exists. Every use goes through ?., so a missing view turns the call into a
     * no-op.
     */
    private val llBtnRebuild by lazy { findViewById<LinearLayout>(R.id.ll_btn_rebuild)}
    private val tvTitle by lazy { findViewById<TextView>(R.id.tv_title)}
    private val tvRebuild by lazy { findViewById<TextView>(R.id.tv_rebuild)}
    private val flContent by lazy { findViewById<FrameLayout>(R.id.fl_content)}
    private val llContent by lazy { findViewById<LinearLayout>(R.id.ll_content)}
    private val llAvatar by lazy { findViewById<LinearLayout>(R.id.ll_avatar)}
    private val ivAvatar by lazy { findViewById<ImageView>(R.id.iv_avatar)}
    private val tvContent by lazy { findViewById<TextView>(R.id.tv_content)}
    private val lottieView by lazy { findViewById<LottieAnimationView>(R.id.lav_generating_lottie)}
    private val tvUpdateGeneratingProgress by lazy { findViewById<TextView>(R.id.tv_update_generating_progress)}
    private val ivGeneratingImage by lazy { findViewById<ImageView>(R.id.iv_generating_image)}
    private val flImageVp by lazy { findViewById<FrameLayout>(R.id.fl_image_vp)}
    private val viewPager by lazy { findViewById<ViewPager2>(R.id.vp_image_pager)}
    private val indicatorView by lazy { findViewById<CircleIndicator3>(R.id.cv_image_indicator)}
    private val tvBtnConfirm by lazy { findViewById<TextView>(R.id.tv_btn_confirm) }

    /**
     * Host that supplies the prompt fields, style, source file and rebuild counter. Every read
     * checks this host and then editAiActivity, so the second one overwrites the first when both
     * are set.
     */
    private var createAgentBottomSheetDialogFragment: CreateAgentBottomSheetDialogFragment? = null
    private var editAiActivity: EditAiActivity? = null

    private var adapter: ImageAdapter? = null

    /**
     * Set when a crop finishes. updateImage then uploads avatarOutputFile as the head image and
     * clears the flag, so a second confirm without a new crop keeps the earlier head image.
     */
    private var isToCropImageSuccess = false

    /** 原生图像输出 */
    private var avatarOutputFile: File? = null
    /**
     * Local background source, set only on the custom-style path in initData. When it is non-null,
     * updateImage uploads this file instead of aiImageUrl, and toCropImage crops it on the
     * custom-style path.
     */
    private var bgOutputFile: File? = null

    /**
     * Head image upload results: display URL, base URL and resource key, all passed to AiCreateApi
     * in postSubmit. They are filled either from the crop upload or by copying the background
     * values.
     */
    private var headImage: String? = null
    private var headImageBase: String? = null
    private var headImageId: String? = null


    /**
     * Background upload results. Once bgImage is non-empty, updateImage skips the background
     * upload on later confirms.
     */
    private var bgImage: String? = null
    private var bgImageBase: String? = null
    private var bgImageId: String? = null

    /**
     * URL of the generated image in use. It is set to the first URL of each successful response
     * and to the page being swiped in the pager. toCropImage, showThatsItImage and the URL upload
     * read it.
     */
    private var aiImageUrl: String? = null

    /**
     * Value shown by updateGeneratingProgress: 0 to 99 while ticking, 100 or more when done, -1
     * for a failed request and -2 for an empty image list. Any negative value stops the pending
     * tick.
     */
    private var newProgress = 0

    /** 位图对象 */
    private var mBitmap: Bitmap? = null

    override fun getLayoutId(): Int{
        return R.layout.generate_image_bottom_sheet_dialog_fragment
    }

    override fun initView() {
        setOnClickListener(R.id.ll_btn_rebuild, R.id.iv_btn_close, R.id.ll_avatar, R.id.iv_generating_image, R.id.tv_btn_confirm)

        // Confirm stays disabled until an image is on screen, either the custom file in initData
        // or a generated one after the 800 ms delay in the success callback.
        tvBtnConfirm?.isEnabled = false

        // Without a context there is no adapter. In that case the pager has no content and the ?.
        // calls on adapter do nothing.
        adapter = getContext()?.let { ImageAdapter(it) }
        viewPager?.adapter = adapter

        // The callback keeps aiImageUrl on the swiped page. It is unregistered in onDestroy.
        viewPager?.registerOnPageChangeCallback(mCallback)
    }

    override fun initData() {
        // Each data load resets the counter of remaining generations to 4 on both hosts.
        // getTextOrPhotoToPhoto maps this counter to the scale it sends, and each successful
        // generation lowers it by one.
        createAgentBottomSheetDialogFragment?.rebuildNum = 4
        editAiActivity?.rebuildNum = 4

        var isCustomStyle = true
        var file: File? = null

        if (createAgentBottomSheetDialogFragment != null) {
            isCustomStyle = createAgentBottomSheetDialogFragment!!.isCustomStyle
            file = createAgentBottomSheetDialogFragment!!.file
        }

        if (editAiActivity != null) {
            isCustomStyle = editAiActivity!!.isCustomStyle
            file = editAiActivity!!.file
        }

        // Custom-style path: the picked file is shown as both avatar and background and no
        // generation request is sent. A null or missing file falls through to generation instead.
        if (isCustomStyle && file != null && file!!.exists()) {
            // 头像与背景使用同一图片
            avatarOutputFile = file
            bgOutputFile = file

            // 加载图片
            GlideImageLoader.loadBitmapCornerTransform(context, ivGeneratingImage, bgOutputFile, resources.getDimension(R.dimen.dp_8).toInt())
            ivAvatar?.let { GlideImageLoader.loadAvatarPlaceholder(context, it, avatarOutputFile) }

            // 隐藏加载动画
            lottieView?.visibility = View.GONE
            tvUpdateGeneratingProgress?.visibility = View.GONE

            // 显示图片
            ivGeneratingImage?.visibility = View.VISIBLE
            tvBtnConfirm?.isEnabled = true
            llBtnRebuild?.visibility = View.GONE
            tvBtnConfirm?.text = getString(R.string.common_confirm)

            // 延迟展示动画
            postDelayed({
                tvTitle?.text = "设置头像及聊天背景"
                llContentAnimator()     // 执行 llContent 缩小动画效果
            }, 400)
            return
        }

        // 文生图/图生图
        getTextOrPhotoToPhoto()
    }

    override fun onClick(view: View) {

        // Rapid repeated taps on the same view are ignored.
        if (ClickFilter.isFastClick(view)) {
            return
        }

        when (view.id) {

            R.id.iv_btn_close-> {
                dismissAllowingStateLoss()
            }

            R.id.ll_avatar-> {
                toCropImage()   // 裁剪头像图片
            }

            R.id.ll_btn_rebuild-> {
                // 检测生成数量
                if (createAgentBottomSheetDialogFragment != null && createAgentBottomSheetDialogFragment!!.rebuildNum <= 0) {
                    return
                }
                if (editAiActivity != null && editAiActivity!!.rebuildNum <= 0){
                    return
                }

                // 禁用按钮
                llBtnRebuild?.isEnabled = false

                // 文生图/图生图
                getTextOrPhotoToPhoto()

                // 隐藏加载前图片
                ivGeneratingImage?.visibility = View.GONE
                // The request is sent before the old image and pager are hidden. Its callback is
                // asynchronous, and its 800 ms success block shows them again. onHttpEnd
                // re-enables the rebuild button after success or failure.
                flImageVp?.visibility = View.GONE

                // 显示加载动画
                lottieView?.visibility = View.VISIBLE
                tvUpdateGeneratingProgress?.visibility = View.VISIBLE

            }

            R.id.tv_btn_confirm-> {

                // 确认按钮
                confirm()

            }
        }
    }
    override fun onDestroy() {
        super.onDestroy()
        // Removes the page callback registered in initView.
        viewPager?.unregisterOnPageChangeCallback(mCallback)
        mBitmap = null

    }
    private fun confirm(){

        // 确认状态下，弹出版权声明后更新图片
        if (tvBtnConfirm?.text.toString() == getString(R.string.common_confirm)) {
            context?.let {
                MessageDialog.MessageDialogBuilder(it).setTitle("版权声明")
                    .setText(AppConfig.getAiCreateTips())
                    .setConfirm(getString(R.string.common_confirm), true)
                    .setListener(object : MessageDialog.MessageDialogListener {
                        override fun onCancel(dialog: BaseDialog?) {

                        }

                        override fun onConfirm(dialog: BaseDialog?) {

                            // 更新图片
                            updateImage()

                        }
                    }).show()
            }

        } else {
            // 使用当前图片
            showThatsItImage()

        }
    }

    /**
     * Must be called before the sheet loads its data. The host is read again on each generation,
     * crop and submit.
     */
    fun setCreateAgentBottomSheetDialogFragment(createAgentBottomSheetDialogFragment: CreateAgentBottomSheetDialogFragment?) {
        this.createAgentBottomSheetDialogFragment = createAgentBottomSheetDialogFragment
    }

    fun setEditAiActivity(editAiActivity: EditAiActivity?) {
        this.editAiActivity = editAiActivity
    }


    /**
     * 文生图/图生图请求
     */
    private fun getTextOrPhotoToPhoto() {
        // 获取相关参数
        val request = EasyHttp.post(this)

        // Defaults used when no host is set: counter 4, empty strings and no file. These produce a
        // text-only request with scale 3.5.
        var rebuildNum = 4
        var sex = ""
        var file: File? = null
        var imageDescription = ""
        var introduction = ""
        var styleCode = ""

        if (createAgentBottomSheetDialogFragment != null) {
            rebuildNum = createAgentBottomSheetDialogFragment!!.rebuildNum
            sex = createAgentBottomSheetDialogFragment!!.sex
            file = createAgentBottomSheetDialogFragment!!.file
            imageDescription = createAgentBottomSheetDialogFragment!!.imageDescription
            introduction = createAgentBottomSheetDialogFragment!!.introduction
            styleCode = createAgentBottomSheetDialogFragment!!.styleCode
        }

        if (editAiActivity != null) {
            rebuildNum = editAiActivity!!.rebuildNum
            sex = editAiActivity!!.sex
            file = editAiActivity!!.file
            imageDescription = editAiActivity!!.imageDescription
            introduction = editAiActivity!!.introduction
            styleCode = editAiActivity!!.styleCode
        }

        // 检查字符串是否有效
        if (imageDescription == "null"){
            // The literal text "null" from a host counts as no description, so introduction is
            // sent as the text instead.
            imageDescription = ""
        }

        // The scale follows the remaining generations: 3 gives 7, 2 gives 17, 1 gives 27, and any
        // other value, including the initial 4 and 0, gives 3.5. For example, the first request
        // after initData sees 4 and sends 3.5. After one success the counter is 3, so the next
        // rebuild sends 7.
        val scale: String = if (rebuildNum == 3) {
            "7"
        } else if (rebuildNum == 2) {
            "17"
        } else if (rebuildNum == 1) {
            "27"
        } else {
            "3.5"
        }

        // Exceptions while building or sending the request, such as from encoding the file, are
        // reported to the crash reporter and shown as a toast. No request callback runs in that
        // case.
        try {
            // 判断使用文生图还是图生图
            if (file != null && file.exists()) {

                // An existing file selects the image-to-image request. The file goes out as a data
                // URL: its Base64 content behind a fixed JPEG prefix.
                val api = PhotoToPhotoApi()
                val imageBase64Encoder = "data:image/jpeg;base64,"+ FileBase64Encoder.encode(file)

                api.setImage(imageBase64Encoder)
                // 添加文本
                if (imageDescription.isEmpty()) {
                    // 无图像描述时使用简介
                    api.setText(introduction)
                } else {
                    api.setText(imageDescription)
                }

                api.setPaintingStyle(styleCode)
                api.setScale(scale)
                api.setSex(sex)
                request.api(api)

            } else {

                // Without a usable file the request is text-only. Both branches set the same text,
                // style, scale and sex fields.
                val api = TextToPhotoApi()
                if (imageDescription.isEmpty()) {
                    // 无图像描述时使用简介
                    api.setText(introduction)
                } else {
                    api.setText(imageDescription)
                }

                api.setPaintingStyle(styleCode)
                api.setScale(scale)
                api.setSex(sex)
                request.api(api)

            }

            // 文本请求
            request.request(object : HttpCallbackProxy<HttpData<TextToPhotoApi.Bean>>(this) {

                // Every start, including a rebuild, disables confirm, resets the counter to 0 and
                // starts the 250 ms progress ticker.
                override fun onHttpStart(api: IRequestApi) {

                    // 禁用按钮
                    tvBtnConfirm?.isEnabled = false

                    // 初始化状态
                    newProgress = 0

                    // 更新进度
                    updateGeneratingProgress()
                }

                // Both request types are parsed as TextToPhotoApi.Bean. Null data leaves the
                // loading view as it was. Setting 100 first ends the ticker, because its next tick
                // raises the value past 99 and schedules nothing more.
                override fun onHttpSuccess(result: HttpData<TextToPhotoApi.Bean>) {
                    try {
                        val bean = result.data
                        if (bean != null) {
                            newProgress = 100
                            // 更新进度
                            updateGeneratingProgress()

                            if (bean.imageUrlsValue.isEmpty()) {
                                // -2 ends the ticker and makes updateGeneratingProgress print the
                                // no-image text. Confirm stays disabled.
                                newProgress = -2
                                // 更新进度
                                updateGeneratingProgress()
                                tvUpdateGeneratingProgress?.text = "生成失败: 未生成形象"
                                return
                            }

                            // Only the first URL is used. Each success is appended to the pager,
                            // so rebuilds collect images there. From the second image on, the
                            // pager jumps to the newest page and the indicator is bound.
                            aiImageUrl = bean.imageUrlsValue[0]

                            // viewpager2页面加载
                            adapter?.addItem(aiImageUrl)

                            // 多张图片时切换到最新一张
                            if ((adapter?.getCount() ?: 0) > 1) {
                                // 更新状态
                                viewPager?.currentItem = (adapter?.getCount() ?: 0) - 1
                                // 设置指示器和viewPager联动
                                indicatorView?.setViewPager(viewPager)
                            }

                            // 加载图片
                            GlideImageLoader.loadBitmapCornerTransform(context, ivGeneratingImage, bean.imageUrlsValue[0],
                                resources.getDimension(R.dimen.dp_8).toInt())

                            // After 800 ms the loader hides, the image and pager show and confirm
                            // is enabled. Each set host's counter drops by one but never below 0,
                            // and the rebuild label is formatted with the new value. For example,
                            // a counter of 4 becomes 3 and the label shows 3.
                            postDelayed({

                                // 显示图片
                                lottieView?.visibility = View.GONE
                                tvUpdateGeneratingProgress?.visibility = View.GONE
                                ivGeneratingImage?.visibility = View.VISIBLE
                                flImageVp?.visibility = View.VISIBLE
                                tvBtnConfirm?.isEnabled = true

                                // 更新生成数量
                                if (createAgentBottomSheetDialogFragment != null) {
                                    if (createAgentBottomSheetDialogFragment!!.rebuildNum  > 0) {
                                        createAgentBottomSheetDialogFragment!!.rebuildNum = createAgentBottomSheetDialogFragment!!.rebuildNum  - 1
                                        tvRebuild?.text = String.format(getString(R.string.rebuild_generating),
                                            createAgentBottomSheetDialogFragment!!.rebuildNum)
                                    } else {
                                        tvRebuild?.text = String.format(getString(R.string.rebuild_generating),
                                            0)
                                    }

                                }

                                // 更新生成数量
                                if (editAiActivity != null) {
                                    if (editAiActivity!!.rebuildNum > 0) {
                                        editAiActivity!!.rebuildNum = editAiActivity!!.rebuildNum - 1
                                        tvRebuild?.text = String.format(getString(R.string.rebuild_generating),
                                            editAiActivity!!.rebuildNum)
                                    } else {
                                        tvRebuild?.text = String.format(getString(R.string.rebuild_generating),
                                            0)
                                    }

                                }

                                // 重新生成
                                llBtnRebuild?.visibility = View.VISIBLE

                            }, 800)

                        }

                    } catch (e: Exception) {
                        // Failures while handling the response are reported to the crash reporter
                        // and the user is asked to rebuild.
                        CrashReport.postCatchedException(e)
                        toastWait("出现异常,请尝试重新生成")
                    }

                }

                // -1 stops the ticker, and the text is then replaced with the failure message.
                // Confirm stays disabled from onHttpStart. A rebuild click makes the loader
                // visible again.
                override fun onHttpFail(throwable: Throwable) {

                    toastWait(throwable.message)

                    // 隐藏加载动画
                    lottieView?.visibility = View.INVISIBLE

                    // 更新进度
                    newProgress = -1
                    // 更新进度
                    updateGeneratingProgress()

                    tvUpdateGeneratingProgress?.text = "生成失败: " + throwable.message

                }

                // Runs after success or failure, so the rebuild button is always usable again once
                // a request ends.
                override fun onHttpEnd(api: IRequestApi) {
                    llBtnRebuild?.isEnabled = true
                }
            })
        } catch (e: Exception) {
            CrashReport.postCatchedException(e)
            toastWait("出现异常,请尝试重新生成")
        }

    }

    /**
     * 内容区域缩小动画，并展示头像
     */
    private fun llContentAnimator() {

        // Called from initData's custom path and from showThatsItImage. The pager is hidden and
        // the avatar starts at scale 0, so it can grow in later.
        flImageVp?.visibility = View.GONE

        llAvatar?.scaleX = 0f
        llAvatar?.scaleY = 0f

        llContent?.run {

            // 设置缩放的中心点为llContent的底部
            pivotX = width / 2f  // 设置X轴中心
            // With the pivot at the bottom center, shrinking to 73% keeps the bottom edge in place
            // and pulls the top and sides inward.
            pivotY = height.toFloat()       // 设置Y轴中心在底部


            // 创建缩放动画
            val animatorSet = ObjectAnimator.ofPropertyValuesHolder(this,
                PropertyValuesHolder.ofFloat("scaleX", 1f, 0.73f),
                PropertyValuesHolder.ofFloat("scaleY", 1f, 0.73f))
            animatorSet.duration = 500
            animatorSet.start()
            // 200 ms after the shrink starts, the avatar grows from 0 to full size over 500 ms.
            // When that ends, the confirm label is set, which switches confirm() to the notice and
            // upload path.
            this@GenerateImageBottomSheetDialogFragment.postDelayed({
                llAvatar?.run {
                    this.visibility = View.VISIBLE

                    val animatorSet = ObjectAnimator.ofPropertyValuesHolder(this,
                        PropertyValuesHolder.ofFloat("scaleX", 0f, 1f),
                        PropertyValuesHolder.ofFloat("scaleY", 0f, 1f))
                    animatorSet.duration = 500
                    animatorSet.start()
                    animatorSet.addListener(object : Animator.AnimatorListener {

                        override fun onAnimationStart(arg0: Animator) {
                        }

                        override fun onAnimationRepeat(arg0: Animator) {
                        }

                        override fun onAnimationEnd(arg0: Animator) {
                            // 显示确认按钮
                            tvBtnConfirm?.text = getString(R.string.common_confirm)
                        }

                        override fun onAnimationCancel(arg0: Animator) {
                        }
                    })
                }
            }, 200)

            // When the 500 ms shrink ends, tvContent is scaled by 1.37 around its bottom center
            // and shown. 1.37 is about the inverse of 0.73, since 0.73 × 1.37 ≈ 1.0.
            animatorSet.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(arg0: Animator) {}
                override fun onAnimationRepeat(arg0: Animator) {}

                override fun onAnimationEnd(arg0: Animator) {

                    tvContent?.run {

                        // 设置缩放的中心点为tvContent的底部
                        pivotX = width / 2f  // 设置X轴中心
                        pivotY = height.toFloat()       // 设置Y轴中心在底部

                        // 放大文本
                        scaleX = 1.37f
                        scaleY = 1.37f

                        this.visibility = View.VISIBLE
                    }
                }
                override fun onAnimationCancel(arg0: Animator) {}
            })
        }
    }

    /**
     * For the edit activity, hands aiImageUrl to the activity, marks the image as not customized,
     * switches the activity to page 0 and closes the sheet, with no upload here. Otherwise it
     * shows the URL as a round avatar and moves to the avatar step. That step's animation end sets
     * the confirm label.
     */
    private fun showThatsItImage() {
        if (editAiActivity != null) {
            editAiActivity!!.switchFragment(0)
            editAiActivity!!.setEditAiImageCustomize(false)

            editAiActivity!!.setEditAiImage(aiImageUrl)
            dismissAllowingStateLoss()

            return
        }

        // 更新头像
        ivAvatar?.let { GlideImageLoader.loadCircle(context, it, aiImageUrl) }
        llBtnRebuild?.visibility = View.GONE
        tvTitle?.text = "设置头像及聊天背景"
        llContentAnimator()     // 执行 llContent 缩小动画效果

    }

    /**
     * ViewPager2 reports in onPageScrolled the first page currently displayed, so aiImageUrl
     * follows the page being swiped. The indicator becomes visible once scrolling stops, or during
     * a scroll on the last page.
     */
    private val mCallback: ViewPager2.OnPageChangeCallback =
        object : ViewPager2.OnPageChangeCallback() {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

                // A null item or a missing adapter gives an empty string. toCropImage treats that
                // as no image and does not open.
                aiImageUrl = adapter?.getItem(position) ?: ""
                // 获取当前的索引
                val currentItem = viewPager?.currentItem
                // For example, three images give maxIndex 2, so the indicator shows when the
                // current item is 2 and the scroll reports a nonzero pixel offset.
                val maxIndex = (adapter?.getCount() ?: 0) - 1

                // 判断当前页面是否为最后页
                val isLastPage = currentItem != null && currentItem == maxIndex

                // 判断是否滑到了最后一页的右边，是的话就显示指示器
                if (isLastPage && positionOffsetPixels > 0) {
                    indicatorView?.visibility = View.VISIBLE
                }
            }

            override fun onPageScrollStateChanged(state: Int) {
                if (state == ViewPager2.SCROLL_STATE_IDLE) {
                    // 显示指示器
                    indicatorView?.visibility = View.VISIBLE
                }
            }
        }

    /**
     * 头像和背景图裁剪
     */
    private fun toCropImage() {

        // 判断是否自定义图片
        if (createAgentBottomSheetDialogFragment?.isCustomStyle != true && editAiActivity?.isCustomStyle != true) {
            // 图像地址不能为空
            if (aiImageUrl.isNullOrEmpty()) return
        } else {
            // 文件不能为空
            if (bgOutputFile == null) return
        }


        // Custom style on either host crops the local bgOutputFile; otherwise aiImageUrl is
        // cropped. The checks above return without opening the cropper when the URL is empty, or
        // when the file is null in custom style.
        activity?.let {
            var imageCropBottomSheetDialogFragment: ImageCropBottomSheetDialogFragment? = null

            val supportFragmentManager: FragmentManager? = it.supportFragmentManager
            if (supportFragmentManager == null) return@let

            // 判断是否自定义图片
            if (createAgentBottomSheetDialogFragment?.isCustomStyle == true) {
                imageCropBottomSheetDialogFragment = ImageCropBottomSheetDialogFragment.newInstanceFromFile(bgOutputFile)

            } else if (editAiActivity?.isCustomStyle == true) {
                imageCropBottomSheetDialogFragment = ImageCropBottomSheetDialogFragment.newInstanceFromFile(bgOutputFile)

            } else {
                imageCropBottomSheetDialogFragment = ImageCropBottomSheetDialogFragment.newInstanceFromUrl(aiImageUrl)

            }

            imageCropBottomSheetDialogFragment?.setListener(object : ImageCropBottomSheetDialogFragment.CropListener{
                // On Android 10 (API 29) and later, the content Uri is wrapped in
                // FileContentResolver. Earlier versions turn the Uri into a File, first as a file
                // URI. If that throws because the URI is malformed or not a usable file URI, the
                // raw Uri string is used as a path instead.
                override fun onCropSuccess(uri: Uri, fileName: String) {
                    context?.let {
                        // 输出文件
                        var file: File? = null
                        // 如果是 Android 10 以上的版本，就走新的 Uri 处理方案
                        file = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            FileContentResolver(it, uri, fileName)
                        } else {
                            var convertFile: File?
                            try {
                                // 第一种方案：通过 Uri 转 File
                                convertFile = File(URI(uri.toString()))
                            } catch (throwable: URISyntaxException) {
                                throwable.printStackTrace()
                                // 第二种方案：直接把 Uri 路径转换成 File 路径
                                convertFile = File(uri.toString())
                            } catch (throwable: IllegalArgumentException) {
                                throwable.printStackTrace()
                                // 第二种方案：直接把 Uri 路径转换成 File 路径
                                convertFile = File(uri.toString())
                            }
                            convertFile
                        }

                        // 更新头像ivAvatar
                        ivAvatar?.let { imageView ->
                            GlideImageLoader.loadCircle(it, imageView, uri)
                        }

                        // 拷贝文件缓存路径
                        if (file is FileContentResolver) {
                            // A FileContentResolver is copied into a file through uriToFile from
                            // its content Uri. Otherwise the converted File is used directly. The
                            // flag set next makes the following updateImage upload this file as
                            // the head image.
                            avatarOutputFile = FileBase64Encoder.uriToFile(it, file.contentUri)
                        } else {
                            // 默认头像图地址
                            avatarOutputFile = file
                        }

                        // 标记裁剪成功
                        isToCropImageSuccess = true

                    }
                }

            })

            // Shown with the activity's fragment manager under a fixed tag.
            imageCropBottomSheetDialogFragment?.show(supportFragmentManager, "ImageCropBottomSheetDialogFragment")

        }
    }

    /**
     * 更新生成进度
     */
    private fun updateGeneratingProgress() {
        // Final states are handled first and schedule nothing: 100 or more prints 100, while -1
        // and -2 print failure texts.
        if (newProgress >= 100) {
            tvUpdateGeneratingProgress?.run {
                text = String.format(getString(R.string.update_generating),100)
            }
            return
        } else if (newProgress == -1) {
            tvUpdateGeneratingProgress?.text = "生成失败"
            return
        } else if (newProgress == -2) {
            tvUpdateGeneratingProgress?.text = "生成失败: 未生成形象"
            return
        }

        // Otherwise one tick is scheduled: after 250 ms the value rises by one and, while still
        // under 100, is shown and the next tick is scheduled. For example, from 0 it shows 99
        // after about 25 s, and the following tick reaches 100 without printing it or scheduling
        // more. A negative value set in the meantime ends the chain at the next tick.
        postDelayed({
            if (newProgress < 0) {
                return@postDelayed
            }
            newProgress = newProgress + 1

            if (newProgress < 100) {
                tvUpdateGeneratingProgress?.run {
                    text = String.format(getString(R.string.update_generating), newProgress
                    ) }
                updateGeneratingProgress()
            }

        }, 250)

    }

    /**
     * 图片上传
     */
    private fun updateImage() {
        // The work runs on the IO dispatcher in the fragment's lifecycle scope. The execute calls
        // there are synchronous, and UI updates switch back to Main.
        showDialog("上传中...")

        lifecycleScope.launch(Dispatchers.IO) {
            try {
                // The background is uploaded only once. A later confirm reuses bgImage and its
                // ids. A generated image is uploaded by URL, and a picked custom-style file by file.
                if (bgImage.isNullOrEmpty()) {
                    var bean: UpdateImageApi.Bean?
                    if (bgOutputFile == null) {
                        // url上传
                        val requestSuccess = EasyHttp.post(this@GenerateImageBottomSheetDialogFragment)
                            .api(UrlUploadApi().apply { setImageUrl(aiImageUrl) })
                            .execute(object : ResponseClass<HttpData<UpdateImageApi.Bean?>?>() {})

                        // A null response or null data leaves bgImage empty. The result check
                        // below then fails, and the next confirm tries the background upload
                        // again.
                        bean = requestSuccess?.data

                    } else {
                        // 文件上传
                        val requestSuccess = EasyHttp.post(this@GenerateImageBottomSheetDialogFragment)
                            .api(UpdateImageApi().apply { setFile(bgOutputFile) })
                            .execute(object : ResponseClass<HttpData<UpdateImageApi.Bean?>?>() {})

                        bean = requestSuccess?.data
                    }

                    // 背景图
                    bgImage = bean?.showUrlValue
                    bgImageBase = bean?.baseUrlValue
                    bgImageId = bean?.resourceKey
                }

                // 上传本地图片
                if (isToCropImageSuccess) {
                    // A fresh crop is uploaded as the head image and the flag is cleared. Without
                    // a crop, the background values are copied only while no head image exists, so
                    // an earlier crop upload is kept.
                    val requestSuccess = EasyHttp.post(this@GenerateImageBottomSheetDialogFragment)
                        .api(UpdateImageApi().apply { setFile(avatarOutputFile) })
                        .execute(object : ResponseClass<HttpData<UpdateImageApi.Bean?>?>() {})

                    val bean = requestSuccess?.data
                    headImage = bean?.showUrlValue
                    headImageBase = bean?.baseUrlValue
                    headImageId = bean?.resourceKey
                    isToCropImageSuccess = false

                } else if (headImage.isNullOrEmpty()) {
                    // 未调整头像就用背景图
                    headImage = bgImage
                    headImageBase = bgImageBase
                    headImageId = bgImageId
                }

                // 成功
                withContext(Dispatchers.Main) {
                    // Both URLs must be non-empty before submitting. Otherwise a failure toast
                    // appears, and a later confirm retries only the background upload that is
                    // still missing.
                    hideDialog()

                    // 检查上传结果
                    if (headImage.isNullOrEmpty() || bgImage.isNullOrEmpty()){
                        toast("上传失败!!")
                        return@withContext
                    }

                    // 提交创建智能体
                    postSubmit()

                }

            } catch (throwable: Throwable) {
                // Any failure, including ones thrown by the synchronous requests, is reported to
                // the crash reporter and shown as a toast, and the upload dialog is closed.
                CrashReport.postCatchedException(throwable)
                withContext(Dispatchers.Main) {
                    toast(throwable.message)
                    hideDialog()
                }
            }

        }
    }

    /**
     * 创建智能体
     */
    private fun postSubmit() {
        // Builds one create request from the host's fields plus the uploaded base URLs and
        // resource keys. When both hosts are set, the create-host block runs last and its values
        // are the ones sent.
        val request = EasyHttp.post(this)
        val api = AiCreateApi()

        if (editAiActivity != null) {
            api.setNickname(editAiActivity!!.nickname)
            api.setSex(editAiActivity!!.sex)
            api.setHeadImageBase(headImageBase)
            api.setBgImageBase(bgImageBase)
            api.setIntroduction(editAiActivity!!.introduction)
            api.setOpenRemark(editAiActivity!!.openRemark)
            api.setTagIds(editAiActivity!!.tagIds)
            api.setTags(editAiActivity!!.tags)
            api.setTimbreId(editAiActivity!!.timbreId)
            api.setHeadImageId(headImageId)
            api.setBgImageId(bgImageId)
            api.setImageDescription(editAiActivity!!.imageDescription)
            api.setStyleCode(editAiActivity!!.styleCode)
            api.setSettings(editAiActivity!!.settings)
            api.setAuthStatus(editAiActivity!!.authStatus)
            api.setShowSettings(editAiActivity!!.isShowSettings)
            api.setRoleTags(editAiActivity!!.roleTags)
            api.setRoleTagIds(editAiActivity!!.roleTagIds)
        }

        if (createAgentBottomSheetDialogFragment != null) {
            api.setNickname(createAgentBottomSheetDialogFragment!!.nickname)
            api.setSex(createAgentBottomSheetDialogFragment!!.sex)
            api.setHeadImageBase(headImageBase)
            api.setBgImageBase(bgImageBase)
            api.setIntroduction(createAgentBottomSheetDialogFragment!!.introduction)
            api.setOpenRemark(createAgentBottomSheetDialogFragment!!.openRemark)
            api.setTagIds(createAgentBottomSheetDialogFragment!!.tagIds)
            api.setTags(createAgentBottomSheetDialogFragment!!.tags)
            api.setTimbreId(createAgentBottomSheetDialogFragment!!.timbreId)
            api.setHeadImageId(headImageId)
            api.setBgImageId(bgImageId)
            api.setImageDescription(createAgentBottomSheetDialogFragment!!.imageDescription)
            api.setStyleCode(createAgentBottomSheetDialogFragment!!.styleCode)
            api.setSettings(createAgentBottomSheetDialogFragment!!.settings)
            api.setAuthStatus(createAgentBottomSheetDialogFragment!!.authStatus)
            api.setShowSettings(createAgentBottomSheetDialogFragment!!.isShowSettings)
            api.setRoleTags(createAgentBottomSheetDialogFragment!!.roleTags)
            api.setRoleTagIds(createAgentBottomSheetDialogFragment!!.roleTagIds)
        }

        request.api(api)
            .request(object : HttpCallbackProxy<HttpData<AiCreateApi.Bean?>>(this) {
                override fun onHttpFail(throwable: Throwable) {
                    super.onHttpFail(throwable)
                }

                // Success requires non-null data with a non-empty agentId. Anything else shows the
                // failure toast and leaves the sheet open.
                override fun onHttpSuccess(result: HttpData<AiCreateApi.Bean?>) {
                    val bean = result.data
                    if (bean != null) {
                        val agentId = bean.agentId
                        if (agentId.isNotEmpty()) {
                            toastSuccess("智能体创建成功")
                            // The create host is flagged first. After 1 s this sheet and the
                            // create host are dismissed, and the shared CommonState flag is set to
                            // true.
                            createAgentBottomSheetDialogFragment?.isPostSubmitSuccess = true

                            // 关闭弹窗
                            postDelayed({
                                dismissAllowingStateLoss()
                                createAgentBottomSheetDialogFragment?.dismissAllowingStateLoss()
                                CommonState.instance.flag.set(true)
                            }, 1000)

                            return
                        }
                    }
                    toastWait("智能体创建失败")
                }
            })

    }

    /**
     * bitmap销毁
     */
    private fun bitmapDestroy() {
        mBitmap?.recycle()
        mBitmap = null

    }
}
