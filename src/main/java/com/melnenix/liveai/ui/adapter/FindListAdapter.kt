/*
 * Binds AiInfoApi.Bean items into a two-column staggered grid where each FindItemHolder decides
 * the AI-card badge, live button and chapter label from isAiCardOpenAlt, createUserShowStatusAlt
 * and type, fills the text fields and builds a nested tag list. The card's bottom background is
 * tinted from a colour that GlideImageLoader derives from the item's image. TagAdapter renders the
 * item's role tags as strings with a prefix inside a Flexbox-wrapped nested RecyclerView.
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
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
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

class FindListAdapter : BaseListAdapter<AiInfoApi.Bean> {

    constructor(context: Context) : super(context)


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FindItemHolder {
        return FindItemHolder()
    }

    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager {
        // Two vertical spans let cards of differing heights pack into columns instead of aligned
        // rows.
        return StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
    }

    inner class FindItemHolder : BaseViewHolder(R.layout.find_list_item) {
        private val ivImage: ImageView? by lazy { findViewById(R.id.iv_image) }
        private val srlBottomBg: ShapeRelativeLayout? by lazy { findViewById(R.id.srl_bottom_bg) }
        private val sllBtnLiveOnline: ShapeLinearLayout? by lazy { findViewById(R.id.sll_btn_live_online) }
        val tvName: TextView? by lazy { findViewById(R.id.tv_name) }
        private val tvNum: TextView? by lazy { findViewById(R.id.tv_num) }
        val tvContent: TextView? by lazy { findViewById(R.id.tv_content) }
        private val sllIsAiCardOpen: ShapeLinearLayout? by lazy { findViewById(R.id.sll_is_ai_card_open) }
        private val flType: FrameLayout? by lazy { findViewById(R.id.fl_type) }
        private val tvChapterNum: TextView? by lazy { findViewById(R.id.tv_chapter_num) }

        private val rvTags: RecyclerView? by lazy { findViewById(R.id.rvTags) }


        @SuppressLint("SetTextI18n")
        override fun onBindView(position: Int) {
            // When getItem yields null, nothing in the holder is touched.
            getItem(position)?.let { data ->
                //是否显示卡片（AI的卡片）
                when (data.isAiCardOpenAlt) {
                    // The badge shows only for isAiCardOpenAlt 1 with a type other than "2": for
                    // example, 1 with "1" is VISIBLE, 1 with "2" is GONE and 0 is GONE.
                    1 -> if (data.type == "2") {
                        sllIsAiCardOpen?.visibility = View.GONE
                    } else {
                        sllIsAiCardOpen?.visibility = View.VISIBLE
                    }
                    else -> sllIsAiCardOpen?.visibility = View.GONE
                }


                //发布人是否公开显示
                if (data.createUserShowStatusAlt != 1) {
                    // The type branch below sets this button again for every item, so its final
                    // visibility is decided there.
                    sllBtnLiveOnline?.visibility = View.GONE
                }
                // 剧情类型隐藏该按钮，只显示章节数量
                if (data.type == "2") {
                    sllBtnLiveOnline?.visibility = View.GONE
                    // For example, chapterNumAlt 5 gives "剧情 | 共5章".
                    tvChapterNum?.text = "剧情 | 共${data.chapterNumAlt}章"
                    tvChapterNum?.visibility = View.VISIBLE
                } else {
                    tvChapterNum?.visibility = View.GONE
                    // Both states are set explicitly so a reused holder does not keep the previous
                    // item's button visibility.
                    if (data.createUserShowStatusAlt != 1) {
                        sllBtnLiveOnline?.visibility = View.GONE
                    } else {
                        sllBtnLiveOnline?.visibility = View.VISIBLE
                    }
                }

                //初始化标签
                if (!data.roleTagsCollection.isNullOrEmpty()) {
                    // A new TagAdapter with the default "#" prefix and a new layout manager are
                    // created on every bind, so tags use HashTagHolder.
                    val adapter = TagAdapter(context)
                    rvTags?.let { recyclerView ->
                        // 标签使用流式布局排列
                        val layoutManager = FlexboxLayoutManager(recyclerView.context)
                        layoutManager.flexWrap = FlexWrap.WRAP
                        layoutManager.flexDirection = FlexDirection.ROW
                        layoutManager.justifyContent = JustifyContent.FLEX_START
                        recyclerView.layoutManager = layoutManager
                        recyclerView.adapter = adapter
                        // The tag list does not take part in nested scrolling with the outer grid.
                        recyclerView.isNestedScrollingEnabled = false
                    }
                    // This runs even when rvTags is null, because the adapter is created outside
                    // the let.
                    adapter.data = data.roleTagsCollection
                    rvTags?.visibility = View.VISIBLE
                } else {
                    // A null or empty tag collection hides the list, so a reused holder shows no
                    // stale tags.
                    rvTags?.visibility = View.GONE
                }

                tvContent?.text = data.introductionAlt
                tvName?.text = data.nicknameAlt
                // commentNumAlt is turned into text before assignment.
                tvNum?.text = data.commentNumAlt.toString()

                // 根据bitmap获取颜色
                GlideImageLoader.loadPaletteBitmap(
                    context, ivImage, data.bgImageAlt
                ) { colorInt ->
                    try {
                        // Builds a linear gradient from the palette colour at the bottom to colour
                        // int 0 (fully transparent) at the top, then applies it as the background.
                        srlBottomBg?.shapeDrawableBuilder?.setSolidGradientColors(
                            colorInt,
                            0
                        )
                            ?.setSolidGradientOrientation(ShapeGradientOrientation.BOTTOM_TO_TOP)
                            ?.setSolidGradientType(GradientDrawable.LINEAR_GRADIENT)?.intoBackground()
                    } catch (e: OutOfMemoryError) {
                        // When building the background runs out of memory, Glide's memory cache is
                        // cleared on this thread and its disk cache on an executor thread, as
                        // Glide requires. The error is then reported to Bugly.
                        ToastUtils.toastWait("内存不足，正在尝试为您释放内存")
                        // 释放 Glide 缓存
                        GlideHelper.get(context).clearMemory()
                        ExecutorHelper.getExecutor().execute {
                            GlideHelper.get(context).clearDiskCache()
                        }
                        CrashReport.postCatchedException(e)

                    }
                }

            }
        }
    }

    /**
     * tag is both the text prefix and the layout selector: "#" uses HashTagHolder with
     * find_list_tag_item, and any other value uses TagHolder with ai_personal_data_tag_item.
     */
    class TagAdapter(context: Context, private val tag: String = "#") : BaseListAdapter<String>(context){

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
            return if (tag == "#"){
                HashTagHolder()
            } else {
                TagHolder()
            }
        }

        inner class TagHolder internal constructor() : BaseViewHolder(R.layout.ai_personal_data_tag_item) {
            private val tvTags: TextView? by lazy { findViewById(R.id.tvTags) }

            @SuppressLint("SetTextI18n")
            override fun onBindView(position: Int) {
                getItem(position)?.let { data ->
                    tvTags?.text = "$tag$data"
                }
            }
        }

        inner class HashTagHolder internal constructor() : BaseViewHolder(R.layout.find_list_tag_item) {
            private val tvTags: TextView? by lazy { findViewById(R.id.tvTags) }

            @SuppressLint("SetTextI18n")
            override fun onBindView(position: Int) {
                getItem(position)?.let { data ->
                    tvTags?.text = "$tag$data"
                }
            }
        }
    }
}
