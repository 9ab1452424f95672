package com.melnenix.liveai.ui.activity

import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.callkit.AppConfig
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.HttpCallbackProxy
import com.youth.banner.Banner
import com.youth.banner.transformer.ZoomOutPageTransformer
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.http.api.UserInviteListApi
import com.melnenix.liveai.http.api.UserInviteRecordsApi
import com.melnenix.liveai.http.glide.GlideImageLoader
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.other.SaveDataHelper
import com.melnenix.liveai.ui.adapter.BannerMarqueeViewAdapter
import com.melnenix.liveai.util.ClipboardUtil

class InviteActivity : AppActivity() {

    private val tvRules: TextView? by lazy { findViewById(R.id.tv_rules) }
    private val tvCode: TextView? by lazy { findViewById(R.id.tv_code) }
    private val tvNum: TextView? by lazy { findViewById(R.id.tv_num) }
    private val llInvitationHistory: LinearLayout? by lazy { findViewById(R.id.ll_invitation_history) }
    private val tvInvitationAward: TextView? by lazy { findViewById(R.id.tv_invitation_award) }
    private val llInvitationAward: LinearLayout? by lazy { findViewById(R.id.ll_invitation_award) }
    private val ivInviteBg: ImageView? by lazy { findViewById(R.id.iv_invite_bg) }
    private val bannerMarqueeView: Banner<List<UserInviteRecordsApi.Data>, BannerMarqueeViewAdapter>? by lazy { findViewById(R.id.banner_marquee_view) }

    /**
     * Fires two independent requests; they may complete in either order, and each callback only
     * touches its own views.
     */
    private fun getList() {
        EasyHttp.post(this)
            .api(UserInviteRecordsApi().apply {
                this.page = 1
                // A page size of 999 pulls all records in one request so the marquee can be built
                // from a single response.
                this.pageSize = 999
            }).request(object : HttpCallbackProxy<HttpData<UserInviteRecordsApi.Bean>>(this) {
                override fun onHttpSuccess(result: HttpData<UserInviteRecordsApi.Bean>) {
                    if (result.isSuccess) {
                        if (!result.getData()?.dataListValue.isNullOrEmpty()) {
                            llInvitationAward?.visibility = View.GONE
                            tvInvitationAward?.visibility = View.GONE
                            // Records are grouped in pairs so each vertical banner page shows two
                            // rows, e.g. 5 records give pages of 2, 2 and 1.
                            val dataList = splitList(result.getData()!!.dataListValue!!, 2)
                            if (!dataList.isNullOrEmpty()) {
                                bannerMarqueeView?.apply {
                                    addBannerLifecycleObserver(this@InviteActivity)
                                    setOrientation(Banner.VERTICAL)
                                    setAdapter(BannerMarqueeViewAdapter(dataList))
                                    setPageTransformer(ZoomOutPageTransformer())
                                    setOnBannerListener { _, _ ->                                }
                                }
                            }
                        }else{
                            llInvitationAward?.visibility = View.GONE
                            tvInvitationAward?.visibility = View.GONE
                        }
                    }
                }
            })

        EasyHttp.post(this)
            .api(UserInviteListApi().apply {
                this.page = 1
                // Only the total count and whether any entry exists are used here, so two entries
                // are enough.
                this.pageSize = 2
            }).request(object : HttpCallbackProxy<HttpData<UserInviteListApi.Bean>>(this) {
                override fun onHttpStart(api: IRequestApi) {

                }

                override fun onHttpSuccess(result: HttpData<UserInviteListApi.Bean>) {
                    if (result.isSuccess) {
                        tvNum?.text = result.getData()?.countValue.toString() + "个"
                        val b = result.getData()?.dataListValue.isNullOrEmpty()
                        // The history row is shown only when at least one invitee is returned.
                        llInvitationHistory?.visibility = if (!b) View.VISIBLE else View.GONE
                    }
                }
            })
    }

    /**
     * Splits a list into consecutive chunks of groupSize; returns an empty list for empty input or
     * a groupSize of 0 or less.
     */
    private fun splitList(originalList: List<UserInviteRecordsApi.Data>, groupSize: Int): List<List<UserInviteRecordsApi.Data>> {
        val subLists = mutableListOf<List<UserInviteRecordsApi.Data>>()
        if (originalList.isNotEmpty() && groupSize > 0) {
            for (i in originalList.indices step groupSize) {
                // subList is a view of the original, so each chunk is copied with toList; for size
                // 5 and groupSize 2 the ranges are [0,2), [2,4), [4,5).
                subLists.add(originalList.subList(i, minOf(originalList.size, i + groupSize)).toList())
            }
        }
        return subLists
    }

    override fun getLayoutId(): Int {
        return R.layout.invite_activity
    }

    override fun initData() {
        tvRules?.movementMethod = ScrollingMovementMethod()
        tvRules?.text = AppConfig.getShareRule()
        // With no stored user info the code is null and the text view is left empty, so a tap
        // copies an empty string.
        tvCode?.text = SaveDataHelper.getUserInfo()?.inviteCode
        getList()
    }

    override fun initView() {
        setOnClickListener(R.id.tv_code, R.id.ll_btn_list, R.id.iv_btn_invite)

        val config = AppConfig
        // The background image loads only when a URL is configured; otherwise the layout's own
        // image stays.
        if (config.getShareBgImage().isNotEmpty()) {
            GlideImageLoader.loadWithOomRecovery(this, ivInviteBg, config.getShareBgImage())
        }
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.tv_code -> {
                // Copies the displayed text, which initData filled with the user's invite code.
                ClipboardUtil.copyToClipboard(this, tvCode?.text.toString())
            }
            R.id.iv_btn_invite -> {
                startActivity(ShareInviteActivity::class.java)
            }
            R.id.ll_btn_list -> {
                startActivity(InviteListActivity::class.java)
            }
        }
    }



}
