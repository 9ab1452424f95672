/*
 * Keeps a three-column grid of image paths, where an empty string marks the slot that shows the
 * add button. init seeds one empty entry. onChildClick handles three kinds of click. The add
 * button opens ImageSelectActivity and merges the picked paths into the list. The image opens a
 * preview. The delete button removes a path, or blanks the last slot. The add and delete paths try
 * to keep a single empty slot while fewer than maxNum images are held, and fill that slot with an
 * image once the limit is reached.
 */
package com.melnenix.liveai.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melnenix.base.BaseActivity
import com.melnenix.base.BaseAdapter
import com.melnenix.liveai.R
import com.melnenix.liveai.app.BaseListAdapter
import com.melnenix.liveai.demo.activity.ImagePreviewActivity
import com.melnenix.liveai.demo.activity.ImageSelectActivity
import com.melnenix.liveai.http.glide.GlideImageLoader

/**
 *    desc   : 九子格适配器
 */
class NineGridAdapter(
    context: Context,
    private val activity: BaseActivity? = null,
    private val maxNum: Int = 3
) : BaseListAdapter<String?>(context),
    BaseAdapter.OnChildClickListener {

    /**
     * All three child views route to onChildClick, which tells them apart by view id.
     */
    init {
        setOnChildClickListener(R.id.sfl_btn_add, this)
        setOnChildClickListener(R.id.siv_btn_image, this)
        setOnChildClickListener(R.id.siv_btn_del, this)
        // One empty entry means the grid starts with only the add slot.
        val list: MutableList<String?> = ArrayList()
        list.add("")
        data = list
    }

    // The list is set in init and never null; typed so, as the code below reads it.
    override fun getData(): MutableList<String?> = super.getData()!!

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return NineGridViewHolder()
    }

    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager {
        // Three columns per row; maxNum caps the images, not the columns.
        return GridLayoutManager(context, 3)
    }

    inner class NineGridViewHolder : BaseViewHolder(R.layout.nine_grid_item) {

        /**
         * Each view is looked up lazily, only on first use.
         */
        val addButton: FrameLayout? by lazy { findViewById(R.id.sfl_btn_add) }
        val imageButton: ImageView? by lazy { findViewById(R.id.siv_btn_image) }
        val deleteButton: ImageView? by lazy { findViewById(R.id.siv_btn_del) }

        override fun onBindView(position: Int) {
            val item = getItem(position) ?: return
            // An empty string is the add slot, so its image and delete views are hidden.
            if (item.isNotEmpty()) {
                GlideImageLoader.loadRoundedCorners(context, imageButton, item, context.resources.getDimension(R.dimen.dp_4).toInt())

                imageButton?.visibility = View.VISIBLE
                deleteButton?.visibility = View.VISIBLE
            } else {
                imageButton?.visibility = View.GONE
                deleteButton?.visibility = View.GONE
            }
        }

    }

    override fun onChildClick(recyclerView: RecyclerView?, childView: View?, position: Int) {
        when (childView?.id) {
            R.id.sfl_btn_add -> {
                val selectedItems = data.filter { !it.isNullOrEmpty() }
                // Remaining room; with maxNum 3 and one image already held, size is 2.
                var size = maxNum - selectedItems.size

                activity?.let {
                    ImageSelectActivity.start(it, size, object : ImageSelectActivity.ImageSelectCallback {

                        override fun onSelected(data: List<String>) {
                            for (path in data) {
                                // With data [a, ""] and size 2, picking p1 and p2 runs as follows.
                                // p1 drops size to 1 and is inserted first, giving [p1, a, ""]. p2
                                // drops size to 0 and replaces the last entry, giving [p1, a, p2],
                                // so the add slot is gone.
                                if (--size == 0) {
                                    // 如果列表已经达到上限，就替代最后一位
                                    setItem(getData().size - 1, path)
                                } else {
                                    // 需要放到 data 第一位
                                    addItem(0, path)
                                }
                            }
                        }

                    }, "在 “举报/问题反馈” 处，需获取更换、发送图片及调用摄像头权限，仅用于上传图片证据，不涉隐私泄露。")
                }
            }
            R.id.siv_btn_image -> {
                // The stored path at the clicked position is what the preview receives.
                getData().get(position)?.let {
                    ImagePreviewActivity.start(context, it)
                }
            }
            R.id.siv_btn_del -> {
                // 最后一个位置内容替换为空，且不显示
                if (position == data.size - 1) {
                    // The visible holder is also hidden directly, not just through setItem.
                    val viewHolder = recyclerView?.findViewHolderForAdapterPosition(position)
                    val imageButton = viewHolder?.itemView?.findViewById<ImageView>(R.id.siv_btn_image)
                    imageButton?.visibility = View.GONE
                    childView.visibility = View.GONE
                    setItem(position, "")
                } else {
                    // For example, deleting p1 from [p1, a, p2] leaves [a, p2]. Since no empty
                    // entry remains, one is appended, giving [a, p2, ""].
                    removeItem(position)

                    // 如果 data 中长度为零的 String 数量为零，就添加一个
                    if (data.filter { it?.isEmpty() == true }.isEmpty()) {
                        addItem("")
                    }
                }
            }
        }
    }

}
