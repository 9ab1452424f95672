/*
 * Shows AiInfoApi.Bean entries as cards in a two-column grid. Each holder finds its views lazily,
 * and onBindView sets them from one item: visibility of the AI card badge, online status and
 * chapter label, a wrapping tag list, the text fields, and a background image. A palette color
 * taken from that image tints the card's bottom gradient. An OutOfMemoryError while applying that
 * gradient clears Glide's caches and reports the error instead of crashing.
 */
package com.melnenix.liveai.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.hjq.shape.drawable.ShapeGradientOrientation
import com.hjq.shape.layout.ShapeLinearLayout
import com.hjq.shape.layout.ShapeRelativeLayout
import com.tencent.bugly.crashreport.CrashReport
import com.melnenix.liveai.R
import com.melnenix.liveai.app.BaseListAdapter
import com.melnenix.liveai.http.api.AiInfoApi
import com.melnenix.liveai.http.glide.GlideHelper
import com.melnenix.liveai.http.glide.GlideImageLoader
import com.melnenix.liveai.util.ToastUtils
import executor.ExecutorHelper

class AuthorDataAdapter(context: Context) : BaseListAdapter<AiInfoApi.Bean>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AuthorViewHolder {
        return AuthorViewHolder()
    }

    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 2)
    }

    /**
     * Inflates author_personal_data_list_item. Each view is looked up on first access and then
     * cached for this holder, and is null when the layout lacks that id.
     */
    inner class AuthorViewHolder: BaseListAdapter<AiInfoApi.Bean>.BaseViewHolder(R.layout.author_personal_data_list_item) {

        val imageView: ImageView? by lazy { findViewById(R.id.iv_image) }
        val bottomBgLayout: ShapeRelativeLayout? by lazy { findViewById(R.id.srl_bottom_bg) }
        val liveOnlineLayout: ShapeLinearLayout? by lazy { findViewById(R.id.sll_btn_live_online) }
        val tvName: TextView? by lazy { findViewById(R.id.tv_name) }
        val numView: TextView? by lazy { findViewById(R.id.tv_num) }
        val tvContent: TextView? by lazy { findViewById(R.id.tv_content) }
        val aiCardLayout: ShapeLinearLayout? by lazy { findViewById(R.id.sll_is_ai_card_open) }
        val typeLayout: FrameLayout? by lazy { findViewById(R.id.fl_type) }
        val chapterNumView: TextView? by lazy { findViewById(R.id.tv_chapter_num) }
        val tagsView: RecyclerView? by lazy { findViewById(R.id.rvTags) }

        @SuppressLint("SetTextI18n")
        override fun onBindView(position: Int) {
            // A null item returns before any view is touched, so a recycled holder keeps showing
            // the previous item's content.
            val item = getItem(position)
            if(item == null){
                return
            }

            // The AI card shows only when isAiCardOpen is 1 and type is not "2". For example,
            // isAiCardOpen 1 with type "1" is visible, while type "2" or any other isAiCardOpen
            // value is hidden.
            if(item.isAiCardOpen == 1){ // 是否开启AI卡片，1为开启
                if(item.type == "2"){ // 2为剧情类型
                    aiCardLayout?.visibility = View.GONE
                } else {
                    aiCardLayout?.visibility = View.VISIBLE
                }
            } else {
                aiCardLayout?.visibility = View.GONE
            }

            if(item.createUserShowStatus != 1){ // 是否显示在线状态。1展示，其他为不展示
                liveOnlineLayout?.visibility = View.GONE
            }

            // Plot items always hide the online status, whatever createUserShowStatus is. The
            // label is built from chapterNum, so 12 gives "剧情 | 共12章".
            if(item.type == "2"){ // 2为剧情类型，显示章节数
                liveOnlineLayout?.visibility = View.GONE
                chapterNumView?.text = "剧情 | 共${item.chapterNum}章"
                chapterNumView?.visibility = View.VISIBLE
            } else {
                chapterNumView?.visibility = View.GONE
                if(item.createUserShowStatus != 1){ // 是否显示在线状态。1展示，其他为不展示
                    liveOnlineLayout?.visibility = View.GONE
                } else {
                    liveOnlineLayout?.visibility = View.VISIBLE
                }
            }

            // A new TagAdapter and FlexboxLayoutManager are installed on every bind. Tags run in
            // rows that wrap and are aligned to the start. Nested scrolling is turned off so the
            // inner list does not scroll on its own inside the grid.
            if(item.roleTagsCollection != null && item.roleTagsCollection!!.isNotEmpty()){
                val tagAdapter = FindListAdapter.TagAdapter(context)
                tagsView?.apply {
                    val linearLayoutManager =  FlexboxLayoutManager(context)
                    //设置主轴排列方式
                    linearLayoutManager.flexDirection = FlexDirection.ROW
                    //设置是否换行
                    linearLayoutManager.flexWrap = FlexWrap.WRAP
                    linearLayoutManager.justifyContent = JustifyContent.FLEX_START
                    layoutManager = linearLayoutManager
                    adapter = tagAdapter
                    isNestedScrollingEnabled = false
                }

                tagAdapter.setData(item.roleTagsCollection)
                tagsView?.visibility = View.VISIBLE
            }else{
                // A null or empty tag collection hides the tag list entirely.
                tagsView?.visibility = View.GONE
            }

            tvContent?.text = item.introduction
            tvName?.text = item.nickname
            numView?.text = item.commentNum.toString()

            // The callback receives a color taken from bgImage. The bottom background then becomes
            // a linear gradient from that color to 0, the fully transparent ARGB value, running
            // bottom to top.
            GlideImageLoader.loadPaletteBitmap(context, imageView, item.bgImage) { color ->
                try {
                    bottomBgLayout?.shapeDrawableBuilder?.setSolidGradientColors(color, 0)
                        ?.setSolidGradientOrientation(ShapeGradientOrientation.BOTTOM_TO_TOP)
                        ?.setSolidGradientType(GradientDrawable.LINEAR_GRADIENT)
                        ?.intoBackground()
                } catch (e: OutOfMemoryError) {
                    // Glide's memory cache is cleared on the current thread. Its disk cache is
                    // cleared on an executor, because Glide requires clearDiskCache to run off the
                    // main thread. The error is then sent to Bugly.
                    ToastUtils.toastWait("内存不足，正在尝试为您释放内存")
                    //清理内存缓存
                    GlideHelper.getGlide(context).clearMemory()
                    ExecutorHelper.getExecutor().execute {
                        GlideHelper.getGlide(context).clearDiskCache() //在后台线程清理磁盘缓存
                    }

                    CrashReport.postCatchedException(e)
                }
            }
        }
    }
}
