/*
 * Shows a screen that mixes classic Android views with Compose, and animates a wave with random
 * volume values. The activity's layout holds a ComposeView. Its Compose content in turn inflates
 * another XML layout, logs the input of the PassWordLayout in that layout, and draws text on top.
 * Separately, a main-thread Handler runs a self-reposting Runnable that feeds a new volume to the
 * WaveView about every 100 ms. initView starts that loop and onDestroy stops it.
 */
package com.melnenix.liveai.ui.compose.ui.activity

import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.LayoutInflater
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.viewinterop.AndroidView

import com.example.myapplicationcompose.ui.theme.White
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.widget.WaveView
import com.melnenix.liveai.widget.passwordlayout.PassWordLayout

class AndroidViewMixComposeViewActivity: AppActivity() {


    /**
     * Lazy defers findViewById until first use, so the lookup runs against the layout already set.
     * If the id is absent the result is null, and the ?. calls then do nothing.
     */
    private val composeView: ComposeView? by lazy {
        findViewById(R.id.compose_view)
    }
    private val waveView: WaveView? by lazy {
        findViewById(R.id.waveView)
    }



    @Composable
    fun ComposeContent() {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            // The factory inflates the layout once, with no parent, so fillMaxSize decides its
            // size. The trailing update block then attaches the password listener, and it runs
            // again whenever this AndroidView is updated.
            AndroidView(
                factory = {
                    val view = LayoutInflater.from(it)
                        .inflate(R.layout.password_teen_mode_activity, null)

                    view
                },
                modifier = Modifier
                    .fillMaxSize(),
            ) { inflate ->

                inflate.findViewById<PassWordLayout>(R.id.passLayout)?.setOnPasswordListener(object : PassWordLayout.OnPasswordListener {
                    override fun onPasswordCleared() {
                        Log.e("密码改变", "null")
                    }

                    override fun onPasswordChanged(s: String?) {
                        Log.e("密码改变", s ?: "空的")
                    }

                    override fun onFinished(s: String?) {
                        Log.e("密码改变", "结束$s")

                    }
                })

            }
            // Box draws later children above earlier ones, so this text appears centered over the
            // inflated view.
            Text(text = "Hello world!", style = MaterialTheme.typography.body1.copy(color = White))
            
        }
    }


    /**
     * Math.random() is in [0, 1), so the result lies in [0, 100).
     */
    private fun mockDbInput(): Float {
        // 模拟分贝输入，这里仅作为示例，你需要根据实际情况获取分贝输入
        return (Math.random() * 100).toFloat()
    }
    fun startUpdate() {
        updateHandler.post(updateRunnable)
    }

    fun stopUpdate() {
        updateHandler.removeCallbacks(updateRunnable)
    }

    /**
     * Bound to the main looper, so the runnable may touch waveView directly.
     */
    private val updateHandler = Handler(Looper.getMainLooper())

    /**
     * For example, a value of 42.37 stays 42.37 after coerceIn and reaches setVolume as 42.
     */
    private val updateRunnable = object : Runnable {
        override fun run() {
            val db = mockDbInput()
            waveView?.setVolume(db.coerceIn(0f, 100f).toInt())

            // 重新调度下一次更新
            updateHandler.postDelayed(this, 100)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.demo_android_view_mix_compose_view_activity
    }

    override fun initView() {
        composeView?.setContent {
            ComposeContent()
        }
        startUpdate()
    }

    override fun initData() {

    }

    /**
     * Stopping before super removes the pending runnable, so it cannot run again after the
     * activity is destroyed.
     */
    override fun onDestroy() {
        // 在 Activity 或 Fragment 的 onDestroy 中停止更新
        stopUpdate()
        super.onDestroy()
    }
}
