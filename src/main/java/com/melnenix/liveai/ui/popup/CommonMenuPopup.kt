/*
 * Builds a popup menu whose rows show an icon and a name, and preloads three chapter actions:
 * fold, insert above and delete. CommonMenuBuilder sets the layout and creates a MenuAdapter. It
 * registers itself as the adapter's click listener and attaches the adapter to the RecyclerView,
 * and each setter returns the builder for chaining. A row click makes that position the only entry
 * in the adapter's selection map and optionally dismisses the popup. It then hands the popup, the
 * position and the MenuItem to the OnMenuItemClickListener.
 */
package com.melnenix.liveai.ui.popup

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import action.AnimAction
import com.melnenix.base.BaseAdapter
import com.melnenix.base.BasePopup
import com.melnenix.liveai.R
import com.melnenix.liveai.app.BaseListAdapter

class CommonMenuPopup {
    // ============================================
    // 菜单项数据类
    // ============================================

    class MenuItem(
        @DrawableRes @setparam:DrawableRes var icon: Int?,
        var name: String
    )

    // ============================================
    // 菜单点击回调接口
    // ============================================

    interface OnMenuItemClickListener<T> {
        /**
         * Called from CommonMenuBuilder.onItemClick after the selection map is updated and, when
         * dismissOnClick is true, after dismiss() has been called.
         */
        fun onItemSelected(
            popupWindow: BasePopup?,
            position: Int,
            data: T
        )
    }

    // ============================================
    // 菜单列表适配器
    // ============================================

    class MenuAdapter(context: Context) : BaseListAdapter<MenuItem>(context) {

        /**
         * Maps an adapter position to the item at that position. onItemClick leaves at most one
         * entry, while selectPositions can add several without clearing.
         */
        private val selectedItems: HashMap<Int, Any> = HashMap()

        fun getSelectedItems(): HashMap<Int, Any> = selectedItems

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuViewHolder =
            MenuViewHolder()

        fun selectPositions(vararg positions: Int) {
            // Repeating a position writes the same key again, so duplicates still yield one entry
            // per position.
            positions.forEach { selectedItems[it] = getItem(it) }
            notifyDataSetChanged()
        }

        /** MenuViewHolder 视图持有者 */
        inner class MenuViewHolder : BaseViewHolder(R.layout.common_menu_popup_item) {

            /**
             * Each lazy view is looked up once, on first access, and then reused for every later
             * bind of this holder.
             */
            private val iconLazy by lazy { findViewById<ImageView>(R.id.iv_icon) }
            private val titleLazy by lazy { findViewById<TextView>(R.id.tv_name) }
            private val dividerLazy by lazy { findViewById<View>(R.id.v_line) }

            fun getIcon(): ImageView? = iconLazy
            fun getTitle(): TextView? = titleLazy
            fun getDivider(): View? = dividerLazy

            override fun onBindView(position: Int) {
                val popupItem = getItem(position)

                // Only the first row hides its divider; every other row shows it.
                getDivider()?.visibility = if (position == 0) View.GONE else View.VISIBLE
                getTitle()?.text = popupItem.name

                // A null icon skips the call and leaves the ImageView showing whatever it already
                // had.
                popupItem.icon?.let { getIcon()?.setImageResource(it) }

                // Color is chosen by exact name match: only the item named 删除 gets cr_db4d. Every
                // other item is set back to white, which matters because holders are reused across
                // rows.
                if (popupItem.name == "删除") {
                    getTitle()?.setTextColor(ContextCompat.getColor(getContext(), R.color.cr_db4d))
                } else {
                    getTitle()?.setTextColor(ContextCompat.getColor(getContext(), R.color.white))
                }
            }
        }
    }

    // ============================================
    // 菜单弹窗构建器
    // ============================================
    class CommonMenuBuilder(context: Context) :
        BasePopup.BasePopupBuilder<CommonMenuBuilder>(context),
        BaseAdapter.OnItemClickListener {

        /**
         * lazy caches the first lookup, and init first reads it only after setContentView has run.
         */
        private val recyclerViewLazy by lazy<RecyclerView?> { findViewById(R.id.rv_list) }
        private var listener: OnMenuItemClickListener<Any>? = null
        private var dismissOnClick: Boolean = true
        private val adapter: MenuAdapter

        /**
         * Order matters here: the adapter must exist before setData uses it, and the content view
         * must be set before the RecyclerView is first looked up.
         */
        init {
            setContentView(R.layout.common_menu_popup)
            adapter = MenuAdapter(getContext())
            adapter.setOnItemClickListener(this)
            getRecyclerView()?.adapter = adapter
            setAnimStyle(AnimAction.defaultStyle)
            val itemList = mutableListOf(
                MenuItem(R.drawable.plot_create_chapter_fold_icon,"折叠该章节"),
                MenuItem(R.drawable.plot_create_chapter_insert_icon,"向上插入新章节"),
                MenuItem(R.drawable.plot_create_chapter_delete_icon,"删除")
            )
            // Default items go through the same setData path a caller would use.
            setData(itemList)
        }

        // ==================== Getter ====================

        fun getRecyclerView(): RecyclerView? = recyclerViewLazy

        // ==================== Setter ====================

        /** 设置点击item后是否关闭弹窗 */
        fun setDismissOnClick(dismiss: Boolean): CommonMenuBuilder {
            dismissOnClick = dismiss
            return this
        }

        /** 设置菜单项数据 */
        fun setData(data: List<MenuItem>): CommonMenuBuilder {
            adapter.setData(data)
            return this
        }

        /** 设置点击监听 */
        fun setListener(listener: OnMenuItemClickListener<*>?): CommonMenuBuilder {
            // The unchecked cast stores any listener. onItemClick passes it the MenuItem at the
            // clicked position, so the listener's T is expected to be MenuItem.
            this.listener = listener as OnMenuItemClickListener<Any>?
            return this
        }

        /** 选中指定位置的项 */
        fun selectPosition(position: Int): CommonMenuBuilder {
            adapter.selectPositions(position)
            return this
        }

        // ==================== 回调 ====================

        override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
            // 单选逻辑
            adapter.getSelectedItems().clear()
            // The map is cleared and every row refreshed before the new position is recorded,
            // which leaves exactly one entry. For example, a click on row 2 while row 0 is stored
            // turns the map from {0} into {} and then {2}.
            adapter.notifyDataSetChanged()
            adapter.getSelectedItems()[position] = adapter.getItem(position)
            adapter.notifyItemChanged(position)

            // dismiss() is called before the listener, so the listener receives getPopupWindow()
            // after dismissal has started.
            if (dismissOnClick) {
                dismiss()
            }
            listener?.onItemSelected(getPopupWindow(), position, adapter.getItem(position))
        }
    }
}
