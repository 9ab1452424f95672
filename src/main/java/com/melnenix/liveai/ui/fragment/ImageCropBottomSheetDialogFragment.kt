/*
 * Shows a bottom sheet that embeds a uCrop fragment to crop an image to a square and writes the
 * result as a PNG into the app cache directory. The source comes from the arguments set by one of
 * the two companion factories: a file path wins, otherwise the URL string is turned into a Uri.
 * initData builds the UCrop request and adds the crop fragment as a child. The confirm button asks
 * that fragment to crop, and uCrop reports back through onCropFinish, which dismisses the sheet
 * and notifies the CropListener, so setListener must be called before the crop finishes.
 */
package com.melnenix.liveai.ui.fragment

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.UCropFragment
import com.yalantis.ucrop.UCropFragmentCallback
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.app.TitleBarBottomSheetDialogFragment
import com.melnenix.liveai.util.ExpandTouchHelper
import fileutil.FileBase64Encoder
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ImageCropBottomSheetDialogFragment :
    TitleBarBottomSheetDialogFragment<AppActivity>(),
    UCropFragmentCallback {

    private val ivBtnClose: ImageView? by lazy {
        findViewById(R.id.iv_btn_close)
    }

    private var fragment: UCropFragment? = null

    /**
     * Set by startCrop and handed to onCropSuccess; it stays empty if startCrop receives a null
     * Uri.
     */
    private var fileName = ""

    private var listener: CropListener? = null

    override fun getLayoutId(): Int {
        return R.layout.image_crop_bottom_sheet_dialog_fragment
    }

    override fun initData() {
        // With dragging off, a drag gesture does not move or dismiss the sheet.
        behavior?.isDraggable = false

        // An empty or missing path falls back to the URL; if both give no Uri, startCrop does
        // nothing, so no crop fragment appears and confirm has no effect.
        startCrop(
            if (getString(INTENT_KEY_IN_SOURCE_IMAGE_PATH)
                    .isNullOrEmpty()
            ) FileBase64Encoder.parseUri(getString(INTENT_KEY_IN_URL))
            else Uri.fromFile(
                File(getString(INTENT_KEY_IN_SOURCE_IMAGE_PATH).orEmpty())
            )
        )
    }

    override fun initView() {
        context?.let { context ->
            ivBtnClose?.let {
                ExpandTouchHelper.expandTouchView(it, context, 30)
            }
        }

        setOnClickListener(R.id.iv_btn_close, R.id.tv_btn_confirm)
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_btn_close -> {
                dismissAllowingStateLoss()
            }

            R.id.tv_btn_confirm -> {
                fragment?.run {
                    // Taps that arrive before the child transaction has attached the fragment are
                    // ignored.
                    if (isAdded)
                        cropAndSaveImage()
                }
            }
        }
    }

    private fun advancedConfig(uCrop: UCrop?): UCrop? {
        val options = UCrop.Options()
        options.setCompressionFormat(Bitmap.CompressFormat.PNG)
        options.setHideBottomControls(true)
        options.setFreeStyleCropEnabled(false)
        options.setCircleDimmedLayer(true)
        options.setShowCropGrid(false)
        options.setShowCropFrame(false)
        return uCrop?.withOptions(options)
    }

    private fun startCrop(uri: Uri?) {
        uri?.let { uri ->
            val sdf = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault())

            // The timestamp has one-second resolution and uses the default locale, so two crops in
            // the same second get the same name.
            fileName = "CROP_" + sdf.format(Date()) + ".png"

            // The output goes to cacheDir/fileName, and the crop box is locked to a 1:1 ratio.
            setupFragment(
                advancedConfig(
                    UCrop.of(
                        uri, Uri.fromFile(File(context?.cacheDir, fileName))
                    ).withAspectRatio(1F, 1F)
                )
            )
        }
    }

    private fun setupFragment(crop: UCrop?) {
        // The extras of the UCrop intent carry the source, destination and options into the
        // fragment; with no context, the fragment gets a null bundle.
        fragment = crop?.getFragment(context?.let { crop.getIntent(it).extras })

        fragment?.let { fragment ->
            childFragmentManager.beginTransaction()
                .add(
                    R.id.fragment_container,
                    fragment,
                    "UCropFragment"
                )
                .commitAllowingStateLoss()
        }
    }

    private fun removeFragmentFromScreen() {
        childFragmentManager.beginTransaction()
            .remove(fragment!!)
            .commit()
    }

    /**
     * uCrop callback
     */
    override fun onCropFinish(result: UCropFragment.UCropResult?) {
        // Result codes other than these two are ignored, and the sheet stays open.
        when (result?.mResultCode) {
            Activity.RESULT_OK -> {
                handleCropResult(result?.mResultData)
            }

            UCrop.RESULT_ERROR -> {
                handleCropError(result?.mResultData)
            }
        }
    }

    /**
     * Left empty, so no progress is shown while uCrop works.
     */
    override fun loadingProgress(isShow: Boolean) {
    }

    private fun handleCropResult(result: Intent?) {
        val resultUri = if (result != null) UCrop.getOutput(result) else null
        // The sheet is dismissed before the listener runs on both paths; a missing output Uri
        // shows a toast instead of calling the listener.
        dismissAllowingStateLoss()
        if (resultUri != null) {
            listener?.onCropSuccess(resultUri, fileName)
        } else {
            toastWait("出现未知异常！")
        }
    }

    private fun handleCropError(result: Intent?) {
        val cropError = if (result != null) UCrop.getError(result) else null
        dismissAllowingStateLoss()
        listener?.onError(cropError?.message)
    }

    interface CropListener {
        fun onCropSuccess(uri: Uri, fileName: String)

        /**
         * The default is a no-op, so implementers need only handle success.
         */
        fun onError(msg: String?) {}
    }

    fun setListener(listener: CropListener?) {
        this.listener = listener
    }

    companion object {
        private const val INTENT_KEY_IN_SOURCE_IMAGE_PATH = "imagePath"
        private const val INTENT_KEY_IN_URL = "url"

        /**
         * A null file stores a null path, and initData then falls back to the URL key, which is
         * absent here.
         */
        fun newInstanceFromFile(file: File?): ImageCropBottomSheetDialogFragment {
            return ImageCropBottomSheetDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(INTENT_KEY_IN_SOURCE_IMAGE_PATH, file?.toString())
                }
            }
        }

        fun newInstanceFromUrl(url: String?): ImageCropBottomSheetDialogFragment {
            return ImageCropBottomSheetDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(INTENT_KEY_IN_URL, url)
                }
            }
        }
    }
}
