/*
 * Shows a list dialog for choosing between two visibility options, each with a name, a description
 * and a type code. The builder fills a single-selection adapter with the two entries and marks the
 * first as selected. It then forwards the selected entry to an OnSelectListener both when the
 * dialog is shown and after each item tap. The adapter keeps selections in a map from position to
 * item, and its click handler applies the selection mode and the maximum count.
 */
package com.melnenix.liveai.ui.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.RecyclerView
import com.hjq.toast.Toaster
import com.melnenix.base.BaseAdapter
import com.melnenix.base.BaseDialog
import com.melnenix.liveai.R
import com.melnenix.liveai.app.BaseListAdapter

class SettingAuthStatusDialog {
    /**
     * Row model, where type tells the entries apart: 0 for the first and 1 for the second as built
     * here.
     */
    class SettingAuthStatusAdapterBean(
        val name:String,
        val content: String,
        val type:Int
    )

    class Builder(context: Context) : BaseDialog.BaseDialogBuilder<Builder?>(context) {
        private var listener: OnSelectListener? = null
        private val recyclerView: RecyclerView? by lazy { findViewById<RecyclerView?>(R.id.rv_list) }
        /**
         * Assigned in init, so selectIndex and loadSampleData can use it as soon as the builder
         * exists.
         */
        private val adapter: SettingAuthStatusAdapter

        init {
            setContentView(R.layout.setting_auth_status_dialog)
            setOnClickListener(R.id.iv_close)
            val list: MutableList<SettingAuthStatusAdapterBean?> = ArrayList()
            list.add(SettingAuthStatusAdapterBean("公开可聊","该智能体会被公开分发",0))
            list.add(SettingAuthStatusAdapterBean("隐身","该智能体不会被分发，不可被分享，但可被连接者找到",1))
            adapter = SettingAuthStatusAdapter(getContext())
            adapter.setData(list)
            // Forces single selection (maxCount 1, selectMode 1) before position 0 is preselected,
            // so tapping another entry replaces the current choice.
            adapter.resetSelection()
            adapter.selectPositions(0)
            // Captured by the show listener so item taps can pass the shown dialog on; it stays
            // null until onShow runs.
            var shownDialog: BaseDialog? = null
            adapter.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
                override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
                    adapter.onItemClick(recyclerView, itemView, position)
                    // The map is read after the adapter handles the tap. In single-select mode the
                    // tapped row is then always present, either kept because it was already
                    // selected or newly put.
                    listener?.onSelect(shownDialog, adapter.getSelectedItems()[position] as SettingAuthStatusAdapterBean?)
                }
            })
            recyclerView?.setAdapter(adapter)
            // The selection is reported when the dialog is shown and again after each tap in the
            // list. The loop keeps whichever entry comes last, and data stays null if
            // nothing is selected.
            setOnShowListener(object : BaseDialog.OnShowListener {
                override fun onShow(dialog: BaseDialog?) {
                    shownDialog = dialog
                    var data: SettingAuthStatusAdapterBean? = null
                    for ((_, value) in adapter.getSelectedItems().entries) {
                        data = value as SettingAuthStatusAdapterBean
                    }
                    listener?.onSelect(dialog, data)
                }
            })
        }

        fun setSelectListener(listener: OnSelectListener?): Builder {
            this.listener = listener
            return this
        }


        /**
         * Replaces the rows with variants carrying different descriptions, and leaves the
         * selection map as it was.
         */
        fun loadSampleData(): Builder {
            val list: MutableList<SettingAuthStatusAdapterBean?> = ArrayList()
            list.add(SettingAuthStatusAdapterBean("公开可聊","该剧情会被公开分发",0))
            list.add(SettingAuthStatusAdapterBean("隐身","该剧情不会被分发，不可被分享，但可被连接者找到",1))
            adapter.setData(list)
            return this
        }

        fun selectIndex(index: Int): Builder {
            // Out-of-range indexes are ignored, e.g. index 2 with two rows leaves the current
            // selection untouched.
            if (index < 0 || index >= adapter.getCount()) {
                return this
            }
            // Clearing first keeps the map at one entry, which matches single-select mode.
            adapter.getSelectedItems().clear()
            adapter.selectPositions(index)
            return this
        }

        override fun onClick(view: View) {
            val viewId: Int = view.getId()
            if (viewId == R.id.iv_close) {
                dismiss()
            }
        }
    }

    /**
     * 列表适配器
     */
    class SettingAuthStatusAdapter(context: Context) :
        BaseListAdapter<SettingAuthStatusAdapterBean?>(context), BaseAdapter.OnItemClickListener {
        /**
         * Together with maxCount, this decides isSingleSelect, and resetSelection sets both to 1.
         */
        var selectMode: Int = 1 //  选择模式
        var maxCount = Int.Companion.MAX_VALUE // 最多可以选择的数量

        init {
            setOnItemClickListener(this)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder()
        }

        val isSingleSelect: Boolean
            get() = maxCount == 1 && selectMode == 1

        // 当前选中的条目对象
        private val selectedItems = HashMap<Int, Any?>()
        /**
         * Returns the live map rather than a copy, and the builder reads and clears it directly.
         */
        fun getSelectedItems(): HashMap<Int, Any?> {
            return selectedItems
        }

        fun resetSelection() {
            // 重置成单选模式
            maxCount = 1
            selectMode = 1
        }

        fun selectPositions(vararg positions: Int) {
            for (position in positions) {
                selectedItems.put(position, getItem(position))
            }
            notifyDataSetChanged()
        }

        override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
            // Tapping a selected row deselects it, except in single-select mode, where the last
            // selection cannot be removed. Tapping an unselected row with maxCount 1 clears the
            // map first, so the choice moves. Otherwise the tap is refused with a hint once
            // maxCount entries are held, e.g. maxCount 3 with three already selected.
            if (selectedItems.containsKey(position)) {
                if (isSingleSelect) {
                    // 单选模式下无法取消最后一个条目的选中状态
                    return
                }
                selectedItems.remove(position)
            } else {
                if (maxCount == 1) {
                    selectedItems.clear()
                    // The full refresh redraws the row that lost its check, since only the tapped
                    // position is refreshed at the end.
                    notifyDataSetChanged()
                }
                if (selectedItems.size >= maxCount) {
                    Toaster.show(String.format(getString(R.string.select_max_hint)!!, maxCount))
                    return
                }
                selectedItems.put(position, getItem(position))
            }
            notifyItemChanged(position)
        }

        inner class ViewHolder :
            BaseListAdapter<SettingAuthStatusAdapterBean?>.BaseViewHolder(R.layout.setting_auth_status_item) {
            private val checkBox: AppCompatCheckBox? by lazy {
                findViewById<AppCompatCheckBox>(
                    R.id.rb_check
                )
            }
            private val titleView: TextView? by lazy { findViewById<TextView>(R.id.tv_title) }
            val tvContent: TextView? by lazy { findViewById<TextView>(R.id.tv_content) }

            override fun onBindView(position: Int) {
                val item: SettingAuthStatusAdapterBean? = getItem(position)
                titleView?.setText(item!!.name)
                tvContent?.setText(item?.content)
                // The checked state comes only from the selection map, keyed by position.
                checkBox?.setChecked(selectedItems.containsKey(position))
            }
        }
    }

    interface OnSelectListener {
        /**
         * 选择回调
         */
        fun onSelect(dialog: BaseDialog?, item: SettingAuthStatusAdapterBean?)
    }
}
