/*
 * Builds a popup that lists arbitrary items as plain text rows and highlights selected positions.
 * ListPopupBuilder inflates list_popup, creates a ListAdapter, registers itself for row clicks and
 * attaches the adapter. Data can come from objects, string resource ids or strings, and each
 * setter returns the builder. ListAdapter shows each item's toString() in a TextView it creates
 * itself and colors rows whose position is in its selection map. On a click the builder makes that
 * row the only selected one and schedules dismissal 250 ms later if dismissOnClick is set. It
 * calls the OnListItemClickListener at once.
 */
package com.melnenix.liveai.ui.popup

import android.content.Context
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import action.AnimAction
import com.melnenix.base.BaseAdapter
import com.melnenix.base.BasePopup
import com.melnenix.liveai.R
import com.melnenix.liveai.app.BaseListAdapter

class ListPopup {
    // ============================================
    // 列表适配器
    // ============================================

    class ListAdapter(context: Context) : BaseListAdapter<Any>(context) {

        /**
         * Position-to-item map that onBindView reads to color rows; selectPositions and
         * onItemClick write to it.
         */
        private val selectedItems: HashMap<Int, Any> = HashMap()

        fun getSelectedItems(): HashMap<Int, Any> = selectedItems

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ListViewHolder {
            return ListViewHolder()
        }

        fun selectPositions(vararg positions: Int) {
            // Positions are added without clearing earlier ones, so several rows can be
            // highlighted until the next click resets the map.
            positions.forEach { selectedItems[it] = getItem(it) }
            notifyDataSetChanged()
        }

        /** ListViewHolder 视图持有者 */
        inner class ListViewHolder : BaseViewHolder(TextView(getContext())) {
            /**
             * The holder's item view is the TextView passed to BaseViewHolder above, so this cast
             * matches it.
             */
            private val titleLazy by lazy { getItemView() as TextView }
            fun getTitle(): TextView = titleLazy

            init {
                this.getTitle()?.setTextColor(getColor(R.color.white))
                // getDimension already returns pixels, so the size is applied with COMPLEX_UNIT_PX
                // to avoid scaling it a second time.
                this.getTitle()?.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    getContext().getResources().getDimension(R.dimen.sp_13)
                )
            }

            override fun onBindView(position: Int) {
                // Any item type is shown through toString(), so a string from setDataFromStrings
                // or setDataFromResIds appears as is.
                this.getTitle()?.text = getItem(position).toString()
                // 末项位置，当前未使用
                val lastPosition = getCount() - 1
                // Every side gets the same dp_16 value in pixels, truncated to Int.
                this.getTitle()?.setPaddingRelative(
                    getContext().getResources().getDimension(R.dimen.dp_16).toInt(),
                    getContext().getResources().getDimension(R.dimen.dp_16).toInt(),
                    getContext().getResources().getDimension(R.dimen.dp_16).toInt(),
                    getContext().getResources().getDimension(R.dimen.dp_16).toInt()
                )
                // Both branches set a color because a recycled holder may still carry the
                // highlight from another position.
                if (selectedItems.containsKey(position)) {
                    this.getTitle()?.setTextColor(getColor(R.color.cr_f93551))
                } else {
                    this.getTitle()?.setTextColor(getColor(R.color.white))
                }
            }
        }
    }

    // ============================================
    // 列表项点击监听接口
    // ============================================

    interface OnListItemClickListener<T> {
        fun onItemSelected(
            popupWindow: BasePopup?,
            position: Int,
            data: T
        )
    }

    // ============================================
    // 列表弹窗构建器
    // ============================================
    class ListPopupBuilder(context: Context) :
        BasePopup.BasePopupBuilder<ListPopupBuilder>(context),
        BaseAdapter.OnItemClickListener {

        /**
         * lazy caches the first lookup, and init first reads it only after setContentView has run.
         */
        private val recyclerViewLazy by lazy<RecyclerView?> { findViewById(R.id.rv_list) }
        private var listener: OnListItemClickListener<Any>? = null
        private var dismissOnClick: Boolean = true
        private val adapter: ListAdapter

        /**
         * The content view must be set before the RecyclerView lookup, and the adapter must exist
         * before it is attached.
         */
        init {
            setContentView(R.layout.list_popup)
            adapter = ListAdapter(getContext())
            adapter.setOnItemClickListener(this)
            getRecyclerView()?.adapter = adapter
            setAnimStyle(AnimAction.defaultStyle)
        }

        // ==================== Getter ====================

        fun getRecyclerView(): RecyclerView? = recyclerViewLazy

        // ==================== Setter ====================

        /** 设置点击item后是否关闭弹窗 */
        fun setDismissOnClick(dismiss: Boolean): ListPopupBuilder {
            dismissOnClick = dismiss
            return this
        }

        /** 设置列表数据 */
        fun setData(data: List<Any>): ListPopupBuilder {
            adapter.setData(data)
            return this
        }

        /** 通过资源ID设置数据 */
        fun setDataFromResIds(vararg ids: Int): ListPopupBuilder {
            val list: MutableList<Any> = ArrayList(ids.size)
            // Each id is resolved through getString. A null result throws from !! before setData
            // runs, so the adapter keeps its previous data.
            ids.forEach { list.add(getString(it)!!) }
            setData(list)
            return this
        }

        /** 通过字符串数组设置数据 */
        fun setDataFromStrings(vararg data: String): ListPopupBuilder {
            // The spread copies the vararg array into a new list, so later writes to the caller's
            // array do not reach the adapter.
            setData(listOf(*data))
            return this
        }

        /** 设置点击监听 */
        fun setListener(listener: OnListItemClickListener<*>?): ListPopupBuilder {
            // The unchecked cast stores any listener, which is then called with the raw item that
            // setData supplied for the clicked position.
            this.listener = listener as OnListItemClickListener<Any>?
            return this
        }

        /** 选中指定位置的项 */
        fun selectPosition(position: Int): ListPopupBuilder {
            adapter.selectPositions(position)
            return this
        }

        // ==================== 回调 ====================

        override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
            // 单选逻辑
            adapter.getSelectedItems().clear()
            // Refreshing all rows first clears the old highlight. For example, clicking row 2
            // while row 0 is selected turns the map from {0} into {} and then {2}, so row 0
            // rebinds white and row 2 cr_f93551.
            adapter.notifyDataSetChanged()
            adapter.getSelectedItems()[position] = adapter.getItem(position)
            adapter.notifyItemChanged(position)
            if (dismissOnClick) {
                // Dismissal is posted 250 ms later, so the listener below runs before the popup
                // closes.
                postDelayed({ dismiss() }, 250)
            }
            listener?.onItemSelected(getPopupWindow(), position, adapter.getItem(position))
        }
    }
}
