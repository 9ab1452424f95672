/*
 * Fetches one AI card by id and shows it in a fragment once the request succeeds. start() puts the
 * id and an optional source tag into the intent. initData reads them back, keeps the tag in pFrom
 * and posts AiCardInfoApi through EasyHttp. The callback drives the StatusLayout: a delayed
 * loading state, an error state whose retry reruns initData, and either the content fragment or
 * the empty state.
 */
package com.melnenix.liveai.ui.activity

import android.content.Context
import android.content.Intent
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.HttpCallbackProxy
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.http.api.AiCardInfoApi
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.ui.fragment.HeartbeatCardsInfoFragment
import com.melnenix.liveai.widget.StatusLayout
import status.StatusHost

class HeartbeatCardsInfoActivity: AppActivity(), StatusHost {

    companion object {
        private const val INTENT_KEY_IN_ID: String = "id"
        private const val INTENT_KEY_IN_FROM: String = "from"
        fun start(context: Context, id: String?, from: String? = null) {
            val intent = Intent(context, HeartbeatCardsInfoActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_ID, id)
            intent.putExtra(INTENT_KEY_IN_FROM, from)
            context.startActivity(intent)
        }
    }

    /**
     * Lazy, so the view lookup runs after the layout from getLayoutId is set rather than at
     * construction.
     */
    private val hintLayout: StatusLayout? by lazy{
        findViewById(R.id.hl_hint)
    }

    /**
     * Set only by a successful response that carries data; it stays null after a failure or an
     * empty result.
     */
    var pBean : AiCardInfoApi.Bean? = null
    var pFrom : String? = null

    override fun getLayoutId(): Int {
        return R.layout.heartbeat_cards_info_activity
    }

    override fun getStatusLayout(): StatusLayout? = hintLayout

    override fun initView() {

    }

    override fun initData() {
        pFrom = getString(INTENT_KEY_IN_FROM)
        getInfo(getString(INTENT_KEY_IN_ID))
    }

    private fun getInfo(id: String?){
        EasyHttp.post(this)
            .api(AiCardInfoApi().apply {
                setId(id)
            }).request(object : HttpCallbackProxy<HttpData<AiCardInfoApi.Bean>>(this){
                override fun onHttpStart(api: IRequestApi) {
                    postDelayed({showLoading(true)},StatusHost.LOADING_DELAY_MS)
                }
                override fun onHttpFail(throwable: Throwable) {
                    super.onHttpFail(throwable)
                    showError(object : StatusLayout.OnRetryListener{
                        override fun onRetry(layout: StatusLayout) {
                            // Retrying reruns initData, which re-reads both extras and issues a
                            // fresh request.
                            initData()
                        }
                    })
                }
                override fun onHttpSuccess(result: HttpData<AiCardInfoApi.Bean>) {
                    // Content needs both isSuccess and non-null data; a successful response with
                    // null data goes to showEmpty.
                    if (result.isSuccess()  && result.getData() != null) {
                        pBean = result.getData()
                        // pBean is assigned before this transaction, and create() gets no
                        // arguments, so the card is held only on the activity;
                        // commitAllowingStateLoss lets the swap proceed even if the response
                        // arrives after state is saved.
                        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, HeartbeatCardsInfoFragment.create()).commitAllowingStateLoss()
                        showComplete()
                    }else{
                        showEmpty()
                    }
                }
            })
    }
}
