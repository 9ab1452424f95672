/*
 * Tracks which AiMyList.Data rows are chosen, keyed by adapter position in selectedItems, and
 * registers itself as the item click listener. onItemClick decides whether a tap adds, removes or
 * is refused. RoleViewHolder reads the map to draw the check icon. The optional listener hears
 * about every tap, whatever the outcome.
 */
package com.melnenix.liveai.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hjq.toast.Toaster
import com.melnenix.base.BaseAdapter
import com.melnenix.liveai.R
import com.melnenix.liveai.app.BaseListAdapter
import com.melnenix.liveai.http.api.AiMyList
import com.melnenix.liveai.http.glide.GlideImageLoader

class RoleSelectAdapter constructor(
    context: Context, private val listener: OnItemSelectedListener? = null
) : BaseListAdapter<AiMyList.Data>(
    context
), BaseAdapter.OnItemClickListener {

    var mode = 1
    /**
     * Int.MAX_VALUE means no limit; a value of 1 makes a new tap replace the current choice.
     */
    var maxCount = Int.MAX_VALUE
    val selectedItems = HashMap<Int, Any>()

    // 初始化列表项点击事件监听器
    init {
        setOnItemClickListener(this)
    }

    // 覆写 onCreateViewHolder 方法，创建一个 ViewHolder 对象
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): BaseViewHolder {
        return RoleViewHolder()
    }

    // 选择列表中的项
    fun selectPositions(vararg positions: Int) {
        positions.forEach { position ->
            selectedItems[position] = getItem(position) as AiMyList.Data
        }
        notifyDataSetChanged()
    }

    // 重置选择模式
    fun resetSelection() {
        this.mode = 1
        this.maxCount = 1
    }

    // 列表项点击事件
    override fun onItemClick(
        recyclerView: RecyclerView?,
        itemView: View?,
        position: Int,
    ) {
        // A tap on a selected row removes it only in multi-selection; in single selection the
        // choice stays.
        if (selectedItems.containsKey(position)) {
            if (!isSingleSelection) {
                selectedItems.remove(position)
                notifyItemChanged(position)
            }
        } else {
            // Clearing first lets the size check below pass, so the tap replaces the old choice;
            // for example, selected {4} with a tap on 6 gives {6}.
            if (maxCount == 1) {
                selectedItems.clear()
                notifyDataSetChanged()
            }
            // For example, with maxCount 3 and positions 0, 2 and 5 selected, a tap on 7 shows the
            // hint formatted with 3 and selects nothing.
            if (selectedItems.size >= maxCount) {
                Toaster.show(String.format(getString(R.string.select_max_hint)!!, maxCount))
            } else {
                selectedItems[position] = getItem(position) as AiMyList.Data
                notifyItemChanged(position)
            }
        }
        listener?.onItemSelected(position)
    }

    // 检查是否为单选模式
    val isSingleSelection: Boolean
        get() = maxCount == 1 && mode == 1

    // ViewHolder 类
    inner class RoleViewHolder : BaseViewHolder(R.layout.sel_plot_setting_ai_role_item) {
        val nameText: TextView? by lazy { findViewById(R.id.tv_name) } // 角色名称
        val iconImage: ImageView? by lazy { findViewById(R.id.iv_icon) } // 角色图标
        val checkedImage: ImageView? by lazy { findViewById(R.id.iv_checked) } // 选中状态

        // 覆写 onBindView 方法，绑定数据到视图
        override fun onBindView(position: Int) {
            val item = getItem(position)
            if (item != null) {
                nameText?.text = item.nickname

                GlideImageLoader.loadCircle(context, iconImage, item.headImageValue)

                val checkedIcon = if (selectedItems.containsKey(position)) {
                    R.drawable.checked_ic
                } else {
                    R.drawable.check_normal_ic
                }
                checkedImage?.setImageResource(checkedIcon)
            }
        }
    }

    // 选择监听器接口
    fun interface OnItemSelectedListener {
        fun onItemSelected(position: Int)
    }
}
