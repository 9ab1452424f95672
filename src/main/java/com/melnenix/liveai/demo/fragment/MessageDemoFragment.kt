/*
 * Demo screen inside HomeActivity where each button runs one helper: three ways of loading an
 * image into a shared ImageView, a POST request whose outcome is only logged, a throwaway
 * MediaPlayer that reads a remote audio length, status bar font colour switching, and navigation
 * to other screens. initView registers the button ids and onClick dispatches on the clicked view's
 * id; initData does nothing. The lazily found imageView is the only state shared between clicks,
 * so each image button replaces whatever the previous one loaded.
 */
package com.melnenix.liveai.demo.fragment

import android.Manifest
import android.media.MediaPlayer
import android.util.Log
import android.view.View
import android.widget.ImageView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallbackProxy
import com.hjq.permissions.XXPermissions
import com.tencent.bugly.crashreport.CrashReport
import com.melnenix.liveai.R
import com.melnenix.liveai.app.TitleBarFragment
import com.melnenix.liveai.demo.activity.LoginActivity
import com.melnenix.liveai.http.api.LongTextToSpeechResultApi
import com.melnenix.liveai.http.glide.GlideHelper
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.ui.activity.HomeActivity
import app.callkit.PermissionCallback
import transform.RoundCornerTransform
import java.io.IOException

class MessageDemoFragment : TitleBarFragment<HomeActivity?>() {

    /**
     * The lookup runs on first access, which happens only in onClick after the layout is inflated;
     * it yields null if the layout lacks this id.
     */
    private val imageView: ImageView? by lazy { findViewById(R.id.iv_message_image) }

    companion object {
        fun newInstance(): MessageDemoFragment {
            return MessageDemoFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.message_demo_fragment
    }

    override fun initView() {
        // Only ids listed here reach onClick, so a button added to the layout must also be added
        // here.
        setOnClickListener(
            R.id.btn_message_image1,
            R.id.btn_message_image2,
            R.id.btn_message_image3,
            R.id.btn_message_toast,
            R.id.btn_message_permission,
            R.id.btn_message_setting,
            R.id.btn_message_black,
            R.id.btn_message_white, R.id.btn_message_tab
        )
    }

    override fun initData() {

    }

    /**
     * 是否使用沉浸式状态栏
     */
    override fun isStatusBarEnabled(): Boolean {
        // Inverts whatever the base class returns, so this screen takes the opposite immersive
        // setting from the default.
        return !super.isStatusBarEnabled()
    }

    override fun onClick(view: View) {
        when (view.id) {
            // All three image branches make the view visible first, because it may start hidden,
            // and do nothing when the view is missing.
            R.id.btn_message_image1 -> {
                if (imageView != null) {
                    imageView?.setVisibility(View.VISIBLE)
                    GlideHelper.with(this)
                        .load("https://www.baidu.com/img/bd_logo.png")
                        .into(imageView!!)
                }
            }

            R.id.btn_message_image2 -> {
                if (imageView != null) {
                    imageView?.setVisibility(View.VISIBLE)
                    // Same source as the first branch, with the n() step applied before the
                    // target.
                    GlideHelper.with(this)
                        .load("https://www.baidu.com/img/bd_logo.png")
                        .n()
                        .into(imageView!!)
                }
            }

            R.id.btn_message_image3 -> {
                if (imageView != null) {
                    imageView?.setVisibility(View.VISIBLE)
                    // getDimension converts dp_20 to pixels as a float, and toInt truncates it to
                    // the radius the transform takes.
                    GlideHelper.with(this)
                        .load("https://www.baidu.com/img/bd_logo.png")
                        .transform(RoundCornerTransform(resources.getDimension(R.dimen.dp_20).toInt()))
                        .into(imageView!!)
                }
            }
            R.id.btn_message_toast -> {
                // Both the request and the callback proxy receive this fragment; the super calls
                // keep the proxy's default handling before logging.
                EasyHttp.post(this)
                    .api(
                        LongTextToSpeechResultApi().apply { setId("1a17f8f8-e068-482b-890d-9a0f4dad4b19") }
                    )
                    .request(object : HttpCallbackProxy<HttpData<LongTextToSpeechResultApi.Bean?>>(this){
                        override fun onHttpSuccess(result: HttpData<LongTextToSpeechResultApi.Bean?>) {
                            super.onHttpSuccess(result)
                            Log.e("MessageDemoFragment", "onHttpSuccess: ${result}" )
                        }

                        override fun onHttpFail(throwable: Throwable) {
                            super.onHttpFail(throwable)
                            Log.e("MessageDemoFragment", "onHttpFail: ${throwable.message}" )
                        }
                    })
            }
            R.id.btn_message_permission -> {
                // Despite its id, this branch only opens LoginActivity.
                startActivity(LoginActivity::class.java)
            }
            R.id.btn_message_setting -> {
                // A new player is made on each click, and every path releases it: after
                // preparation, on error, or when the source cannot be set.
                val mediaPlayer = MediaPlayer()
                try {
                    mediaPlayer.reset() // 先重置播放器
                    mediaPlayer.setDataSource("https://lf3-lab-speech-tt-sign.bytespeech.com/tos-cn-o-14155/oo9fmAAyoABPg7NYEFD0C6ijQCiDt4ni6ADnfA?x-expires=1726220342&x-signature=SIGNATURE_PLACEHOLDER")
                    // The prepared listener runs once the source is ready, so getDuration() there
                    // returns the real length.
                    mediaPlayer.setOnPreparedListener { mp ->
                        // 获取音频资源的时长，单位为毫秒
                        val duration = mp.getDuration()
                        // A duration of 0 is skipped; for 125000 ms, minutes = 2 and seconds = 5,
                        // logged as "2:5" with no zero padding.
                        if (duration != 0) {
                            // 转换为分钟和秒
                            val minutes = duration / 1000 / 60
                            val seconds = (duration / 1000) % 60
                            val formattedTime = minutes.toString() + ":" + seconds
                            Log.e("MessageDemoFragment", "onClick: $formattedTime")
                        }
                        // The player is only used to read the length and nothing is started, so it
                        // is released right away.
                        mp.release()
                    }
                    mediaPlayer.setOnErrorListener { mp, _, _ ->
                        mp.release()
                        // Returning true marks the error as handled, so MediaPlayer does not go on
                        // to call a completion listener.
                        true
                    }
                    // Returns at once; one of the two listeners above runs later.
                    mediaPlayer.prepareAsync()
                } catch (e: IOException) {
                    // setDataSource threw, so no listener will fire; release here to free the
                    // player.
                    e.printStackTrace()
                    mediaPlayer.release()
                }
            }

            R.id.btn_message_black -> {
                // statusBarDarkFont only updates the config; init applies it to the window.
                statusBarConfig.statusBarDarkFont(true).init()
            }

            R.id.btn_message_white -> {
                statusBarConfig.statusBarDarkFont(false).init()
            }

            R.id.btn_message_tab -> {
                // The !! throws if the fragment is not attached to its activity.
                HomeActivity.startWithFragment(attachActivity!!, HomeDemoFragment::class.java)
            }
        }
    }

    private fun requestPermission() {
        // When detached, activity is null and no request is made.
        activity?.let {
            XXPermissions.with(it)
                .permission(Manifest.permission.CAMERA)
                .request(object : PermissionCallback() {
                    override fun onGranted(permissions: MutableList<String?>, allGranted: Boolean) {
                        // The toast is shown only when every requested permission was granted.
                        if (allGranted) {
                            try {
                                toast("\u83b7\u53d6\u6444\u50cf\u5934\u6743\u9650\u6210\u529f")
                            } catch (throwable: Throwable) {
                                // A failure while showing the toast goes to crash reporting
                                // instead of propagating out of the callback.
                                CrashReport.postCatchedException(throwable)
                            }
                        }
                    }
                })
        }
    }
}
