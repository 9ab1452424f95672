/*
 * Keeps an in-memory list of items for a list adapter and pairs each edit with the matching notify
 * call, so the shown rows follow the list. Inserts, removals, replacements and moves go by
 * position. setData adopts the caller's list and clearData empties the current one, and both then
 * refresh everything. getItemCount reads the list size. Subclasses build holders from
 * AppViewHolder, whose bind code reads items back through getItem.
 */
package com.tencent.qcloud.tuikit.tuichat.classicui.widget.chatadapter

import android.content.Context
import android.view.View
import androidx.annotation.IntRange
import androidx.annotation.LayoutRes
import com.melnenix.base.BaseAdapter

abstract class AppChatAdapter<T>(context: Context) : BaseAdapter<AppChatAdapter<T>.AppViewHolder?>(context) {
    /**
     * 数据集合
     */
    private var dataSet: MutableList<T> = ArrayList()
    /**
     * The setter is marked non-negative; paging starts at 1.
     */
    @setparam:IntRange(from = 0)
    var pageNumber = 1
    var isLastPage = false
    private var tag: Any? = null

    fun getTag(): Any? {
        return tag
    }

    fun setTag(tag: Any) {
        this.tag = tag
    }

    /**
     * 添加一条数据
     */
    fun addItem(item: T) {
        addItem(dataSet.size, item)
    }

    /**
     * 添加一条数据
     */
    fun addItem(@IntRange(from = 0) position: Int, item: T) {
        var position = position
        // A position past the end appends instead. For example, with size 3 and position 7 the
        // item lands at index 3, and index 3 is what gets notified.
        if (position < dataSet.size) {
            dataSet.add(position, item)
        } else {
            dataSet.add(item)
            position = dataSet.size - 1
        }
        notifyItemInserted(position)
    }

    /**
     * 添加多条数据
     */
    fun addData(data: List<T>?) {
        if (data != null && !data.isEmpty()) {
            dataSet.addAll(data)
            // The range starts at the old size. For example, with 5 items and 2 added, the range
            // is index 5, count 2.
            notifyItemRangeInserted(dataSet.size - data.size, data.size)
        }
    }

    /**
     * 判断某个数据是否存在
     */
    fun containsItem(@IntRange(from = 0) position: Int): Boolean {
        // An index outside the list throws from getItem rather than returning false.
        return containsItem(getItem(position))
    }

    /**
     * 判断某个数据是否存在
     */
    fun containsItem(item: T?): Boolean {
        return item != null && dataSet.contains(item)
    }

    /**
     * 设置一条数据
     */
    fun setItem(@IntRange(from = 0) position: Int, item: T) {
        dataSet[position] = item
        notifyItemChanged(position)
    }



    /**
     * 移动到头部
     */
    fun movedItem(@IntRange(from = 0) fromPosition: Int) {
        // The item at fromPosition is reinserted at index 0, so the items before it shift down
        // one. A single move notice covers that shift.
        dataSet.add(0, dataSet.removeAt(fromPosition))
        notifyItemMoved(fromPosition, 0)
    }

    /**
     * 移除某条数据
     */
    fun removeItem(@IntRange(from = 0) position: Int) {
        dataSet.removeAt(position)
        notifyItemRemoved(position)
    }

    /**
     * 获取全部数据
     */
    fun getData(): List<T> {
        // This returns the adapter's own list, not a copy.
        return dataSet
    }

    /**
     * 设置新的数据，为空时清空数据
     */
    fun setData(data: MutableList<T>?) {
        if (data == null) {
            dataSet.clear()
        } else {
            // The adapter now holds the caller's list itself, so the caller and the adapter share
            // one list.
            dataSet = data
        }
        notifyDataSetChanged()
    }

    /**
     * 移除某条数据
     */
    fun removeItem(item: T) {
        // indexOf compares with equals, so only the first equal item is removed.
        val position = dataSet.indexOf(item)
        if (position != -1) {
            removeItem(position)
        }
    }

    /**
     * 清空数据
     */
    fun clearData() {
        dataSet.clear()
        notifyDataSetChanged()
    }

    /**
     * 获取指定位置的对象
     */
    fun getItem(@IntRange(from = 0) position: Int): T {
        return dataSet[position]
    }

    /**
     * 获取当前集合数量
     */
    val count: Int
        get() = dataSet.size

    override fun getItemCount(): Int {
        return count
    }

    abstract inner class AppViewHolder : BaseViewHolder {
        constructor(@LayoutRes id: Int) : super(id)
        constructor(itemView: View) : super(itemView)
    }

    /**
     * A holder whose binding does nothing, for rows with static content.
     */
    inner class SimpleViewHolder : AppViewHolder {
        constructor(@LayoutRes id: Int) : super(id)
        constructor(itemView: View) : super(itemView)

        override fun onBindView(position: Int) {
            // default implementation ignores params
        }
    }
}
