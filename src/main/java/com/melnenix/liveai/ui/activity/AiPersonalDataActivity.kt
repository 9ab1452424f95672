/*
 * Shows the profile page for an AI or a script, chosen by the "type" extra ("2" means script; any
 * other value means AI). `initData` clears the two cached beans and sends the request that matches
 * the type. A successful response is stored and the fragment container is replaced with a new
 * `AiPersonalDataFragment`. A failed request closes the activity. When the screen was opened with
 * a calling activity, `start` records that fact, so the slide-in on entry is matched by the
 * slide-out animations in `finish`.
 */
package com.melnenix.liveai.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallbackProxy
import com.hjq.http.model.CacheMode
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.http.api.AiInfoApi
import com.melnenix.liveai.http.api.PlotInfoApi
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.ui.fragment.AiPersonalDataFragment

/**
 *ai 个人资料页
 */
class AiPersonalDataActivity : AppActivity() {
    /**
     * Filled by `getAiInfo`; its id and card flag are passed to the fragment.
     */
    var bean: AiInfoApi.Bean? = null
    var plotInfoBean: PlotInfoApi.Bean? = null
    companion object {
        private const val INTENT_KEY_IN_ID = "id"
        private const val INTENT_KEY_IN_BEAN = "bean"
        private const val INTENT_KEY_IN_FROM = "from"
        private const val INTENT_KEY_IN_TYPE = "type"
        private const val INTENT_KEY_IN_IS_HAVE_ACTIVITY = "isHaveActivity"

        /**
         * activity 不为空时使用进出场动画
         * type  1 ai type  2 剧本
         */
        fun start(context: Context, activity:Activity?=null, bean: AiInfoApi.Bean?=null, id:String?=null, from:String?=null, type:String?=null){
            // `FLAG_ACTIVITY_NEW_TASK` lets a non-activity `Context` start this screen. The
            // transition is only overridden on the passed activity, which must be the one doing
            // the launch for the animation to take effect.
            val intent = Intent(context, AiPersonalDataActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_ID, id)
            intent.putExtra(INTENT_KEY_IN_FROM, from)
            intent.putExtra(INTENT_KEY_IN_TYPE, type)
            if(activity !=null){
                // Read back in `finish` to decide whether to play the exit animation.
                intent.putExtra(INTENT_KEY_IN_IS_HAVE_ACTIVITY, true)
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
            if(activity!=null){
                activity.overridePendingTransition(R.anim.bottom_in_activity,R.anim.bottom_out_activity)
            }



        }
    }

    private fun getAiInfo(id:String?){
        EasyHttp.post(this)
            .api(AiInfoApi().apply {
                // Falls back to a cached response only when the network request fails.
                setCacheMode(CacheMode.USE_CACHE_AFTER_FAILURE)
                setId(id)
            })
            .request(object : HttpCallbackProxy<HttpData<AiInfoApi.Bean?>>(this) {
                override fun onHttpSuccess(result: HttpData<AiInfoApi.Bean?>) {
                    result.data?.let {
                        this@AiPersonalDataActivity.bean = it
                        // The state-loss-tolerant commit lets the response arrive after the
                        // activity has saved its state without throwing.
                        supportFragmentManager.beginTransaction().replace(
                            R.id.fragment_container,
                            AiPersonalDataFragment.newInstance(null, bean?.idAlt.toString(), getString(INTENT_KEY_IN_FROM), bean?.isAiCardOpenAlt.toString(), getString(INTENT_KEY_IN_TYPE))
                        ).commitAllowingStateLoss()
                    }
                }

                override fun onHttpFail(throwable: Throwable) {
                    super.onHttpFail(throwable)
                    // With no data to show, the page closes rather than staying empty.
                    finish()
                }
            })
    }
    private fun getPlotInfo(id:String?){
        EasyHttp.post(this)
            .api(PlotInfoApi().apply {
                this.id= id
            })
            .request(object : HttpCallbackProxy<HttpData<PlotInfoApi.Bean?>>(this) {
                override fun onHttpSuccess(result: HttpData<PlotInfoApi.Bean?>) {
                    result.data?.let {
                        this@AiPersonalDataActivity.plotInfoBean = it
                        supportFragmentManager.beginTransaction().replace(
                            R.id.fragment_container,
                            AiPersonalDataFragment.newInstance(null, bean?.idAlt.toString(), getString(INTENT_KEY_IN_FROM), bean?.isAiCardOpenAlt.toString(), getString(INTENT_KEY_IN_TYPE))
                        ).commitAllowingStateLoss()
                    }
                }

                override fun onHttpFail(throwable: Throwable) {
                    super.onHttpFail(throwable)
                    finish()
                }
            })
    }

    /**
     * `overridePendingTransition` is called after `super.finish()` so that it applies to this
     * exit.
     */
    override fun finish() {
        super.finish()
        if (getBoolean(INTENT_KEY_IN_IS_HAVE_ACTIVITY)) {
            overridePendingTransition(R.anim.top_in_activity, R.anim.top_out_activity)
        }
    }
    override fun onSaveInstanceState(outState: Bundle) {
        // 不保存页面状态
    }
    override fun getLayoutId(): Int {
        return R.layout.ai_personal_info_activity;
    }
    override fun initView() {
    }

    override fun initData() {
        bean = null
        plotInfoBean=null
        val id = getString(INTENT_KEY_IN_ID)
        // Only the exact string "2" selects the script request; a null or any other type loads AI
        // info.
        if(getString(INTENT_KEY_IN_TYPE) == "2"){
            getPlotInfo(id)
        }else{
            getAiInfo(id)
        }
    }
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent, so the extras read in `initData` come from the new launch.
        // Then the page reloads from scratch.
        setIntent(intent)
        initView()
        initData()
    }

}
