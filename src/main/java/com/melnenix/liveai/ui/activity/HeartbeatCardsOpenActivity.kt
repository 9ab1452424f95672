/*
 * Plays a bundled video full screen, then reveals a card-opening fragment with a zoom-settle
 * animation. initView reads a cached AiCardOpenApi.Bean from SaveDataHelper and registers this
 * activity as the player's listener. It shows the player over a hidden fragment container, starts
 * playback and attaches HeartbeatCardsOpenFragment up front. When onPlayEnd fires, the player is
 * hidden and the attached fragment is shown and scaled back to normal size.
 */
package com.melnenix.liveai.ui.activity

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentContainerView
import app.callkit.AppConfig
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.http.api.AiCardOpenApi
import com.melnenix.liveai.http.api.AiInfoApi
import com.melnenix.liveai.other.SaveDataHelper
import com.melnenix.liveai.ui.fragment.HeartbeatCardsOpenFragment
import com.melnenix.liveai.widget.PlayerView

class HeartbeatCardsOpenActivity: AppActivity(), PlayerView.PlayerListener {
    
    companion object {
        private const val INTENT_KEY_IN_BEAN: String = "bean"
        private const val INTENT_KEY_IN_ID: String = "id"
        private const val INTENT_KEY_IN_FROM: String = "from"

        /**
         * Only id and from go into the intent. FLAG_ACTIVITY_NEW_TASK is added outside an Activity
         * context because Android needs a new task to start an activity from a non-activity
         * context.
         */
        fun start(context: Context, activity: Activity? = null,bean: AiInfoApi.Bean? = null, id: String? = null, from: String? = null) {
            val intent = Intent(context, HeartbeatCardsOpenActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_ID, id)
            intent.putExtra(INTENT_KEY_IN_FROM, from)
            if (context !is Activity){
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Filled in initView from SaveDataHelper under a fixed key, not from the intent.
     */
    var bean: AiCardOpenApi.Bean? = null

    private val playerView: PlayerView? by lazy{
        findViewById(R.id.pv_view)
    }
    private val fragmentContainer: FragmentContainerView? by lazy{
        findViewById(R.id.fragment_container)
    }

    override fun getLayoutId(): Int {
        return R.layout.heartbeat_cards_open_activity
    }

    override fun initView() {
        bean = SaveDataHelper.getAiCardOpen("kv_bean_HeartbeatCardsFragment")
        
        playerView?.setPlayerListener(this)
        playerView?.setControlListener(this)
        playerView?.visibility = View.VISIBLE
        fragmentContainer?.visibility = View.GONE
        
        // video resource addressed by its numeric resource id
        playerView?.setDataSource("android.resource://" + AppConfig.getPackageName() + "/2131820544")
        playerView?.setControlsEnabled(false)
        playerView?.setLockEnabled(false)
        
        playerView?.play()
        // The fragment is attached while its container is GONE, so it is already built when
        // onPlayEnd makes the container visible.
        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, HeartbeatCardsOpenFragment.newInstance(null)).commitAllowingStateLoss()
    }

    override fun initData() {
    }

    override fun onPlayEnd(videoBox: PlayerView) {
        playerView?.visibility = View.GONE
        fragmentContainer?.setScaleX(1.8f);
        fragmentContainer?.setScaleY(1.8f);
        fragmentContainer?.visibility = View.VISIBLE

        // Both animators drive scale from 1.5 down to 1.0 over 500 ms, so the card shrinks into
        // place evenly on both axes.
        val scaleXAnimator: ObjectAnimator = ObjectAnimator.ofFloat(fragmentContainer, "scaleX", 1.5f, 1.0f)
        val scaleYAnimator: ObjectAnimator = ObjectAnimator.ofFloat(fragmentContainer, "scaleY", 1.5f, 1.0f)
        scaleXAnimator.setDuration(500)
        scaleYAnimator.setDuration(500)
        // 启动动画
        scaleXAnimator.start();
        scaleYAnimator.start();
    }
}
