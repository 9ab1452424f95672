/*
 * Shows the details of an AI role: its background image, nickname, settings text and the name of
 * its voice timbre. The caller passes an id and, optionally, the role bean; the bean is not put in
 * the Intent but written to SaveDataHelper under a shared key. On start the screen reads that key:
 * a stored bean is rendered directly, otherwise the role is fetched by id, stored under the same
 * key and then rendered. Rendering starts a second request for the timbre name, and the key is
 * cleared when the screen is destroyed.
 */
package com.melnenix.liveai.ui.activity

import android.content.Context
import android.content.Intent
import android.widget.ImageView
import android.widget.TextView

import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.HttpCallbackProxy
import com.hjq.http.model.CacheMode
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.http.api.AiInfoApi
import com.melnenix.liveai.http.api.AiMyList
import com.melnenix.liveai.http.api.TimbresApi
import com.melnenix.liveai.http.glide.GlideImageLoader
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.other.SaveDataHelper

class PlotSettingAiRoleInfoActivity
    : AppActivity() {

    companion object {
        private const val INTENT_KEY_IN_ID: String = "id";
        /**
         * Key used with SaveDataHelper to hand the bean between start, initData, the fetch
         * callback and onDestroy.
         */
        const val INTENT_KEY_IN_BEAN_KV_PlotSettingAiRoleInfoActivity: String = "kv_bean_PlotSettingAiRoleInfoActivity";

        /**
         * Always clears or overwrites the stored bean before launching, so a bean left by an
         * earlier launch is never shown for a new id.
         */
        fun start(context: Context, id: String?, bean: AiMyList.Data? = null) {
            context.startActivity(Intent(context, PlotSettingAiRoleInfoActivity::class.java).apply {
                putExtra(INTENT_KEY_IN_ID, id)
                if (bean != null) {
                    SaveDataHelper.saveAiMyList(INTENT_KEY_IN_BEAN_KV_PlotSettingAiRoleInfoActivity, bean)
                } else {
                    SaveDataHelper.removeValue(INTENT_KEY_IN_BEAN_KV_PlotSettingAiRoleInfoActivity)
                }
            })
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.plot_setting_ai_role_info_activity
    }

    private val ivBgImage: ImageView? by lazy { findViewById(R.id.iv_bg_image) }
    private val tvName: TextView? by lazy { findViewById(R.id.tv_name) }
    private val tvSettings: TextView? by lazy { findViewById(R.id.tv_settings) }
    private val tvSoundName: TextView? by lazy { findViewById(R.id.tv_sound_name) }

    private var mBean: AiMyList.Data? = null

    override fun initView() {

    }

    override fun initData() {
        // A bean saved by start takes priority over the id; the id is used only when no bean was
        // stored.
        mBean = SaveDataHelper.getAiMyList(INTENT_KEY_IN_BEAN_KV_PlotSettingAiRoleInfoActivity)
        val id = getString(INTENT_KEY_IN_ID)
        // When neither a bean nor an id is available, setInfoView runs with a null bean and leaves
        // the views as the layout defines them.
        if (mBean == null && !id.isNullOrEmpty()) {
            getAiInfo(id)
        } else {
            setInfoView()
        }
    }

    private fun getAiInfo(id: String) {
        EasyHttp.post(this)
            .api(AiInfoApi().apply {
                setCacheMode(CacheMode.DEFAULT)
                setId(id)
            })
            .request(object :
                HttpCallbackProxy<HttpData<AiMyList.Data>>(this) {

                override fun onHttpFail(throwable: Throwable) {
                    super.onHttpFail(throwable)
                    // A failed lookup closes the screen, since there is nothing to show.
                    finish()
                }

                override fun onHttpSuccess(result: HttpData<AiMyList.Data>) {
                    result.data?.let {
                        mBean = it
                        // Stores the fetched bean under the shared key, the same way start stores
                        // a passed bean, so onDestroy clears both cases.
                        SaveDataHelper.saveAiMyList(INTENT_KEY_IN_BEAN_KV_PlotSettingAiRoleInfoActivity, it)
                        setInfoView()
                    }
                }
            })
    }

    private fun getTimbresById(timbreId: String?) {
        EasyHttp.post(this)
            .api(TimbresApi().apply {
                this.timbreId = timbreId
            })
            .request(object : HttpCallbackProxy<HttpData<TimbresApi.Bean>>(this) {
                override fun onHttpStart(api: IRequestApi) {
                }

                override fun onHttpSuccess(result: HttpData<TimbresApi.Bean>) {
                    // The sound name is set only for a successful response with at least one
                    // system timbre; otherwise the text view keeps its layout value.
                    if (result.isSuccess && result.data?.systemTimbresValue.isNullOrEmpty().not()) {
                        // Only the first timbre is shown; for a list of three entries, the name of
                        // index 0 is displayed.
                        val t = result.data?.systemTimbresValue?.get(0)
                        tvSoundName?.text = t?.nameValue
                    }
                }

                override fun onHttpFail(throwable: Throwable) {
                    super.onHttpFail(throwable)
                }
            })
    }

    private fun setInfoView() {
        mBean?.let {
            GlideImageLoader.loadRoundedCorners(this@PlotSettingAiRoleInfoActivity, ivBgImage, it.bgImage, resources.getDimension(R.dimen.dp_10).toInt());
            tvName?.text = it.nickname
            tvSettings?.text = it.settingsValue
            // The timbre id is sent as a string, or as null when the bean has none.
            getTimbresById(it.timbreId?.toString())
        }
    }

    override fun onDestroy() {
        SaveDataHelper.removeValue(INTENT_KEY_IN_BEAN_KV_PlotSettingAiRoleInfoActivity);
        super.onDestroy()
    }
}
