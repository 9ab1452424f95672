/*
 * Hosts CreateImageFragment in its container and provides startForResult, which launches this
 * screen and turns its result into ResultListener calls. A null listener gets no call. Missing
 * data or a missing bean gives onCancel. A bean with RESULT_OK gives onImageResult, and any other
 * result code gives onCancel.
 */
package com.melnenix.liveai.ui.activity

import android.content.Intent

import com.melnenix.base.BaseActivity
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.http.api.UpdateImageApi
import com.melnenix.liveai.ui.fragment.CreateImageFragment

class CreateImagesActivity : AppActivity() {
    /**
     * Both methods have empty defaults, so a caller overrides only the outcome it cares about.
     */
    interface ResultListener {
        fun onImageResult(imagesBean: UpdateImageApi.Bean?) {}
        fun onCancel() {}
    }
    override fun getLayoutId(): Int {
        return R.layout.create_images_activity
    }

    override fun initData() {
    }

    override fun initView() {
        // commitAllowingStateLoss lets the commit go through even after the activity's state has
        // been saved.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.fragment_container, CreateImageFragment.create())
            .commitAllowingStateLoss()
    }

    companion object {
        /**
         * The key under which the returned intent is expected to carry the UpdateImageApi.Bean.
         */
        const val CREATE_IMAGES_ACTIVITY_INTENT_KEY_OUT_BEAN = "CreateImagesActivityBean"

        fun startForResult(activity: BaseActivity, listener: ResultListener?) {
            activity.startActivityForResult(
                Intent(activity, CreateImagesActivity::class.java),
                object : BaseActivity.ActivityResultCallback {
                    // The checks run in order: null data or a missing bean means cancel whatever
                    // the result code, and a bean counts only with RESULT_OK.
                    override fun onActivityResult(resultCode: Int, data: Intent?) {

                        // 没有通知意义
                        if (listener == null) {
                            return
                        }

                        if (data == null) {
                            listener.onCancel()
                            return
                        }

                        // 读取返回的图片数据
                        val selectBean: UpdateImageApi.Bean = data.getParcelableExtra(CREATE_IMAGES_ACTIVITY_INTENT_KEY_OUT_BEAN)
                            ?: run {
                                // 没有返回值
                                listener.onCancel()
                                return
                            }

                        // -1
                        if (resultCode == RESULT_OK) {
                            listener.onImageResult(selectBean)
                            // 0 or other
                        } else {
                            listener.onCancel()
                        }
                    }

                }
            )
        }

    }
}
