/*
 * Shows the cards held by the host HeartbeatCardsOpenActivity as ViewPager2 pages, lets the user
 * page through them, regenerate a card's image against a per-card quota, and receive the cards.
 * initView builds the adapter and page transformers, and initData then fills the adapter, so
 * initData depends on initView having run first. The page callback and the arrow clicks both write
 * mCurrentPosition, which the rebuild and receive requests read. Regeneration makes a create-again
 * request and then polls the image result once a second, with num counting the retries. The
 * confirm button's label doubles as the single-card mode flag that isOpenOne reads.
 */
package com.melnenix.liveai.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.view.isVisible
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.ViewPager2

import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallbackProxy
import com.tencent.bugly.crashreport.CrashReport
import com.youth.banner.transformer.AlphaPageTransformer
import com.youth.banner.transformer.RotateUpPageTransformer
import com.youth.banner.transformer.RotateYTransformer
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.app.AppFragment
import com.melnenix.liveai.http.api.AiCardCardImageResultApi
import com.melnenix.liveai.http.api.AiCardCreateCardAgainApi
import com.melnenix.liveai.http.api.AiCardOpenApi
import com.melnenix.liveai.http.api.AiCardReceiveApi
import com.melnenix.liveai.http.api.AiInfoApi
import com.melnenix.liveai.http.glide.GlideImageLoader
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.ui.activity.HeartbeatCardsOpenActivity
import com.melnenix.liveai.ui.adapter.CardOpenAdapter

import kotlin.math.max

/**
 * 心动卡片开卡页
 */
class HeartbeatCardsOpenFragment : AppFragment<AppActivity>() {

    companion object {
        private const val INTENT_KEY_IN_BEAN = "bean"
        private const val INTENT_KEY_IN_FROM = "from"


        /**
         * 实例化Fragment
         * @param from 来源
         */
        fun newInstance(bean: AiInfoApi.Bean?,from:String?=null): HeartbeatCardsOpenFragment {
            // Only the source string goes into the arguments; the card list reaches the fragment
            // later, through the host activity in initData.
            val fragment = HeartbeatCardsOpenFragment()
            val bundle=Bundle()
            bundle.putString(INTENT_KEY_IN_FROM,from)
            fragment.arguments=bundle
            return fragment
        }
    }

    /**
     * The views are lazy and nullable, so every access below goes through ?. and does nothing if
     * the view is missing.
     */
    private val ivBg: ImageView? by lazy { findViewById(R.id.iv_bg) }

    private val tvTitleName: TextView? by lazy { findViewById(R.id.tv_title_name) }
    private val viewPager: ViewPager2? by lazy {findViewById(R.id.vp_image_pager)}

    private val llBtnRebuild: LinearLayout? by lazy {findViewById(R.id.ll_btn_rebuild)}


    private val tvRebuild: TextView? by lazy { findViewById(R.id.tv_rebuild) }

    private val ivBtnLeft: ImageView? by lazy { findViewById(R.id.iv_btn_left) }
    private val ivBtnRight: ImageView? by lazy { findViewById(R.id.iv_btn_right) }

    private val flIndicator: FrameLayout? by lazy { findViewById(R.id.fl_indicator) }
    private val tvIndicatorNum: TextView? by lazy { findViewById(R.id.tv_indicator_num) }
    private val tvIndicatorNumAll: TextView? by lazy { findViewById(R.id.tv_indicator_num_all) }


    private val tvBtnConfirm: TextView? by lazy {findViewById(R.id.tv_btn_confirm)}


    private var mCompositePageTransformer: CompositePageTransformer? = null

    private var mBean: AiCardOpenApi.Bean? = null
    private var adapter: CardOpenAdapter? = null
    /**
     * Counts scheduled result-poll retries; postRebuild resets it to 0 before each new poll
     * sequence.
     */
    private var num = 0


    /**
     * Index of the page in view; the adapter reads and writes below all use it.
     */
    private var mCurrentPosition = 0

    private val mCallback: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrollStateChanged(state: Int) {

        }

        override fun onPageScrolled(
            position: Int,
            positionOffset: Float,
            positionOffsetPixels: Int
        ) {
            // Runs many times during a drag, with the left-most visible page as position, so the
            // title, indicator and quota follow the pager; at page 0 the indicator reads "1".
            mCurrentPosition = position
            tvTitleName?.text = adapter?.getData()?.get(mCurrentPosition)?.getTitle()
            tvIndicatorNum?.text = (position + 1).toString()

            // In single-card mode the quota always comes from item 0, even after regenerated
            // images are appended as extra pages.
            val post: Int = if (isOpenOne()) {
                //单独开第一张
                adapter?.getData()?.get(0)?.getRebuildNum()?:0
            } else {
                (adapter?.getData()?.get(mCurrentPosition)?.getRebuildNum()?:0)
            }
            setRebuildNum(post)
        }
    }






    /**
     * 单独开第一张吗
     */
    private fun isOpenOne():Boolean{
        // True when initData set the one-card label, which happens when the adapter held at most
        // one card; later addItem calls never change the label, so the mode stays fixed.
        val b=tvBtnConfirm?.text =="收下"
        return b
    }


    /**
     * 重新生成请求
     */
    private fun postRebuild() {
        val post: Int = if (isOpenOne()) {
            //单独开第一张
            adapter?.getData()?.get(0)?.getRebuildNum()?:0
        } else {
            adapter?.getData()?.get(mCurrentPosition)?.getRebuildNum()?:0
        }

        // A quota of zero or less sends no request.
        if (post <= 0) {
            return
        }








        // The request carries only the current card: its id as a string, its image URL and its
        // flex text through a string template.
        val list: MutableList<AiCardCreateCardAgainApi.RequestBean> = ArrayList()
        val data = adapter?.getData()?.get(mCurrentPosition)
        if (data != null) {
            list.add(
                AiCardCreateCardAgainApi.RequestBean(
                    data.getCardId()?.toString(),
                    data.getImageUrl(),
                    "${data.getUserCardFlexText()}"
                )
            )
        }

        EasyHttp.post(this)
            .api(AiCardCreateCardAgainApi().apply {
                cardInfos=list
            })
            .request(object : HttpCallbackProxy<HttpData<AiCardCreateCardAgainApi.Bean?>>(this) {
                override fun onHttpSuccess(result: HttpData<AiCardCreateCardAgainApi.Bean?>) {
                    if (result.isSuccess()) {
                        val b = result.getData()
                        // An empty result shows the server message, or the fallback text when the
                        // message is empty.
                        if (b?.isEmpty() == true) {
                            toastWait(result.getMessage()?.ifEmpty { "数据为空" })
                            return
                        }
                        val item = b?.get(0)
                        // Resets the retry counter so the new poll sequence can use all of its
                        // retries.
                        num = 0

                        // The quota read before the request goes along, so the result handler can
                        // store one less.
                        postRebuildResult(item, post)
                    }
                }
            })
    }

    private fun postRebuildResult(item: AiCardOpenApi.Data?,post: Int) {



        EasyHttp.post(this)
            .api(AiCardCardImageResultApi().apply {
                cardId="${item?.getCardId()}"
            })
            .request(object : HttpCallbackProxy<HttpData<AiCardCardImageResultApi.Bean?>>(this) {
                override fun onHttpSuccess(result: HttpData<AiCardCardImageResultApi.Bean?>) {
                    if (result.isSuccess()) {
                        val b = result.getData()
                        // Only status 1 applies the new cover and lowers the quota. Any other
                        // status requests the result again a second later.
                        if (b?.statusValue == 1) {
                            // The item is stored with one less than the quota read at request
                            // time; a quota of 3 becomes 2.
                            item?.setRebuildNum(post -1  )
                            item?.setFmImage(b.fmImageValue)
                            item?.setFmImageId(b.fmImageIdValue)

                            // In single-card mode the regenerated image becomes a new last page
                            // and the pager jumps to it: with one card the adapter grows to 2 and
                            // the position becomes 1. Any exception from this step goes to the
                            // crash reporter.
                            if(isOpenOne()){
                                adapter?.addItem(item)
                                setIndicatorView()
                                try {
                                    mCurrentPosition=(adapter?.count?:0) -1
                                    viewPager?.currentItem=mCurrentPosition
                                } catch (e: Exception) {
                                    CrashReport.postCatchedException(e)
                                }
                            }else{
                                // With several cards, the current page's item is replaced in
                                // place.
                                adapter?.setItem(mCurrentPosition,item)
                            }

                            // Item 0 also gets the lowered quota here, since single-card mode
                            // reads the quota from item 0.
                            val num =
                                if (isOpenOne()) {
                                    //单独开第一张
                                    adapter?.getData()?.get(0)?.setRebuildNum(post - 1)
                                    adapter?.getData()?.get(0)?.getRebuildNum()?:0
                                } else {
                                    (adapter?.getData()?.get(mCurrentPosition)?.getRebuildNum()?:0)
                                }
                            setRebuildNum(num)
                        } else {
                            // num goes up by one with each retry, so the fourth result request
                            // that still lacks status 1 shows the message and ends the polling.
                            if (num >= 3) {
                                toastWait(result.getMessage() ?: "请求失败")
                                return
                            }
                            // num rises after the delay is scheduled, so the delayed call sees the
                            // new value.
                            postDelayed({ postRebuildResult(item, post) }, 1000)
                            num++
                        }
                    }
                }

                override fun onHttpFail(throwable: Throwable) {
                    // The superclass failure handling runs only after num has reached 3; before
                    // that the failure is dropped here.
                    if (num >= 3) {
                        super.onHttpFail(throwable)
                    }
                }
            })
    }

    /**
     * 开卡操作
     */
    private fun postReceive() {


        var cardId: String = ""
        var userCardFlexText: String? = null
        // Single-card mode sends the current card's id and flex text; otherwise the ids of all
        // items are joined with commas, as in "5,8,9", and no flex text is sent.
        if (isOpenOne()) {
            val integer: Int? = adapter?.getData()?.get(mCurrentPosition)?.getCardId()
            cardId = integer.toString()
            userCardFlexText = adapter?.getData()?.get(mCurrentPosition)?.getUserCardFlexText()
        } else {
            adapter?.getData()
                ?.forEach { s ->
                    val idNum = s?.getCardId()

                    val strId = "$idNum"
                    if (cardId.isEmpty()) {
                        cardId = strId
                    } else {
                        cardId += ",$strId"
                    }
                }
        }








        EasyHttp.post(this)
            .api(
                AiCardReceiveApi().apply {
                    setCardId(cardId)
                    setUserCardFlexText(userCardFlexText)
                }
            )
            .request(object : HttpCallbackProxy<HttpData<Any?>>(this) {
                override fun onHttpSuccess(result: HttpData<Any?>) {
                   // Closes the page after any response that reaches onHttpSuccess.
                   finish()
                }
            })
    }


    /**
     * With at most one card, the arrows and counter are hidden; the total still shows as "/N", for
     * example "/3".
     */
    private fun setIndicatorView(){
        val size = adapter?.count ?: 0
        if (size <= 1) {
            ivBtnLeft?.isVisible = false
            ivBtnRight?.isVisible = false
            flIndicator?.isVisible = false
        } else {
            ivBtnLeft?.isVisible = true
            ivBtnRight?.isVisible = true
            flIndicator?.isVisible = true
        }
        tvIndicatorNumAll?.text = "/" + (adapter?.count ?: 0)
    }




    private fun setRebuildNum(rebuildNum: Int?) {
        if (tvRebuild != null) {
            // Fills the quota into the rebuild_generating format string; a null quota shows as 0.
            val format = getString(R.string.rebuild_generating)
            tvRebuild?.text = String.format(format,rebuildNum ?: 0)
        }


    }


    override fun getLayoutId(): Int {
        return R.layout.heartbeat_cards_open_fragment
    }


    override fun initData() {

        val activity=attachActivity
        // Card data is read only from a HeartbeatCardsOpenActivity host; any other host leaves
        // mBean null.
        mBean = if(activity is HeartbeatCardsOpenActivity){
            activity.bean
        } else {
            null
        }






        GlideImageLoader.loadImage(context, ivBg, mBean?.getData()?.get(0)?.getImageUrl())
        tvTitleName?.text = mBean?.getData()?.get(0)?.getTitle()
        // The adapter was created in initView and stays null if there was no context then.
        adapter?.setData(mBean?.getData() as MutableList<AiCardOpenApi.Data?>)

        // The label chosen here is the mode flag that isOpenOne checks.
        val size = adapter?.count ?: 0
        if (size <= 1) {
            tvBtnConfirm?.text="收下"
        }else{
            tvBtnConfirm?.text="全部收下"
        }

        setIndicatorView()
        // Shows the first card's quota before any page callback has run.
        setRebuildNum(mBean?.getData()?.get(0)?.getRebuildNum()?:0)

    }

    override fun initView() {
        setOnClickListener(
            R.id.tv_btn_confirm,
            R.id.ll_btn_rebuild,
            R.id.iv_btn_left,
            R.id.iv_btn_right
        )



        // Each page runs through RotateY, Alpha and RotateUp, in that order.
        mCompositePageTransformer = CompositePageTransformer()
        adapter = context?.let { CardOpenAdapter(it) }
        viewPager?.adapter = adapter

        viewPager?.registerOnPageChangeCallback(mCallback)

        viewPager?.setPageTransformer(mCompositePageTransformer)
        mCompositePageTransformer?.addTransformer(RotateYTransformer())
        mCompositePageTransformer?.addTransformer(AlphaPageTransformer())
        mCompositePageTransformer?.addTransformer(RotateUpPageTransformer())
    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.iv_btn_left -> {
                // Left from the first page wraps to the last: with 3 cards, position 0 becomes 2.
                if (mCurrentPosition <= 0) {
                    mCurrentPosition=(adapter?.count?:0) -1
                    viewPager?.setCurrentItem(mCurrentPosition)
                    return
                }
                mCurrentPosition--
                viewPager?.setCurrentItem(mCurrentPosition)
            }
            R.id.iv_btn_right -> {
                // The condition holds only on the last page, so right from there wraps to 0: with
                // 3 cards, position 2 becomes 0.
                if (mCurrentPosition> (adapter?.count ?: 0) -2) {
                    mCurrentPosition=0
                    viewPager?.setCurrentItem(mCurrentPosition)
                    return
                }
                mCurrentPosition++

                viewPager?.setCurrentItem(mCurrentPosition)
            }
            R.id.ll_btn_rebuild -> {
                postRebuild()
            }
            R.id.tv_btn_confirm ->{
                postReceive()
            }
            else -> {}
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes the callback registered in initView.
        viewPager?.unregisterOnPageChangeCallback(mCallback)
    }



    /**
     * 将 newList 中 id 相同的数据更新到 list
     *
     * @param list 目标列表，将被修改
     * @param newList 含有更新数据的列表
     */
    fun updateList(
        list: MutableList<AiCardOpenApi.Data?>?,
        newList: ArrayList<AiCardOpenApi.Data>
    ) {
        // 创建一个 Map 来存储 list 中的数据，以便快速查找
        val map: MutableMap<Int?, AiCardOpenApi.Data?>?

        if (list != null) {
            // Card ids map to items, and the map's initial capacity is at least 16; if ids repeat,
            // the map keeps the last item with that id.
            map = LinkedHashMap<Int?, AiCardOpenApi.Data?>(max(list.size,16))
            for (item in list) {
                map[item?.getCardId()] = item
            }
        } else {
            map = null
        }

        for (newItem in newList) {
            // New items whose id is not in the map are skipped; if list is null, the map is null
            // too and nothing changes.
            val existingItem = map?.get(newItem.getCardId())
            if (existingItem != null) {
                // 找到要更新的索引
                val index = list!!.indexOf(existingItem)

                // 替换或更新该索引的对象
                if (index >= 0 ) {
                    // indexOf returns the first element equal to the mapped item, and that slot
                    // gets the new item.
                    list?.set(index, newItem)
                }
            }
        }
    }
}
