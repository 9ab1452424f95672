/*
 * Builds a single-choice role picker popup in which RoleAdapter lists RoleItem rows and marks the
 * chosen row with a check view. Selection state lives in the adapter's selectedItems map, keyed by
 * row position. The builder writes to this map when a choice is seeded through selectPosition and
 * when a tap is handled in onItemClick. A tap redraws the check mark, optionally dismisses the
 * popup after a short delay, and passes the whole RoleItem to OnRoleSelectListener.
 */
package com.melnenix.liveai.ui.popup

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import action.AnimAction
import com.melnenix.base.BaseAdapter
import com.melnenix.base.BasePopup
import com.melnenix.liveai.R
import com.melnenix.liveai.app.BaseListAdapter
import com.melnenix.liveai.http.glide.GlideImageLoader

class RolePopup {
    class RolePopupBuilder(context: Context) :
        BasePopup.BasePopupBuilder<RolePopupBuilder>(context),
        BaseAdapter.OnItemClickListener {
        private val recyclerView: RecyclerView? by lazy { findViewById(R.id.rv_list) }
        /**
         * Stored through an unchecked cast in setListener; the data passed to it is the tapped
         * RoleItem.
         */
        private var listener: OnRoleSelectListener<Any>? = null
        private val adapter: RoleAdapter
        private var dismissOnClick = true

        /**
         * The content view is set first so that the lazy recyclerView can find rv_list; the popup
         * animates with ANIM_ROLE_LIST.
         */
        init {
            setContentView(R.layout.role_list_popup)
            adapter = RoleAdapter(getContext())
            adapter.setOnItemClickListener(this)
            recyclerView?.adapter = adapter
            setAnimStyle(AnimAction.ANIM_ROLE_LIST)
        }

        fun setDismissOnClick(dismissOnClick: Boolean): RolePopupBuilder {
            this.dismissOnClick = dismissOnClick
            return this
        }

        fun setItems(list: List<RoleItem>): RolePopupBuilder {
            adapter.setData(list)
            return this
        }

        fun setListener(listener: OnRoleSelectListener<*>?): RolePopupBuilder {
            this.listener = listener as OnRoleSelectListener<Any>?
            return this
        }

        /**
         * Negative positions are ignored; a non-negative one is marked without clearing any
         * earlier marks, and it must be a valid index for the adapter's data.
         */
        fun selectPosition(position: Int): RolePopupBuilder {
            if (position >= 0) {
                adapter.selectPositions(position)
            }
            return this
        }

        /**
         * Keeps a single selection: every mark is cleared and all rows are redrawn, then only the
         * tapped position is marked and its row redrawn. For example, tapping row 2 while row 0
         * was checked leaves the map holding only key 2.
         */
        override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
            adapter.selectedItems.clear()
            adapter.notifyDataSetChanged()
            adapter.selectedItems[position] = adapter.getItem(position)
            adapter.notifyItemChanged(position)
            if (dismissOnClick) {
                // The 250 ms delay lets the new check mark show before the popup closes; the
                // listener below still runs immediately, before the dismiss.
                postDelayed({ dismiss() }, 250)
            }
            listener?.onItemSelected(getPopupWindow(), position, adapter.getItem(position))
        }
    }

    class RoleAdapter(context: Context) : BaseListAdapter<RoleItem>(context) {

        /**
         * Maps each row position to its item; a row shows its check mark exactly when its position
         * is a key in this map.
         */
        val selectedItems: HashMap<Int, Any>

        init {
            selectedItems = HashMap()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoleViewHolder {
            return RoleViewHolder()
        }

        /**
         * Adds each given position to the selection without removing existing entries, then
         * redraws the whole list.
         */
        fun selectPositions(vararg positions: Int) {
            for (position in positions) {
                selectedItems[position] = getItem(position)
            }
            notifyDataSetChanged()
        }

        inner class RoleViewHolder : BaseViewHolder(R.layout.role_list_popup_item) {
            private val iconView: ImageView? by lazy { findViewById(R.id.iv_icon) }//icon
            private val checkedView: ImageView? by lazy { findViewById(R.id.iv_checked) }//是否选中
            private val nameView: TextView? by lazy { findViewById(R.id.tv_name) }          //名字
            private val lineView: View? by lazy { findViewById(R.id.v_line) }          //分割线
            override fun onBindView(position: Int) {
                val item = getItem(position)
                // The first row has no divider; every later row shows one.
                lineView?.visibility = if (position == 0) View.GONE else View.VISIBLE
                nameView?.text = item.roleName
                //加载图片
                if (item.roleName == "旁白") {
                    iconView?.setImageResource(R.drawable.plot_create_prologue_narration_icon)
                } else
                    GlideImageLoader.loadCircle(
                        getContext(),
                        iconView,
                        item.imageUrl,
                    )
                //是否选中
                if (selectedItems.containsKey(position)) {
                    checkedView?.visibility = View.VISIBLE
                } else {
                    checkedView?.visibility = View.GONE
                }
            }
        }
    }


    /**
     * The constructor values seed the three mutable properties; the accessors on imageUrl and
     * roleName only read and write the backing field.
     */
    class RoleItem(id: String, image: String, name: String) {
        var roleId = id
        var imageUrl = image
            get() = field
            set(value) {
                field = value
            }
        var roleName: String = name
            get() = field
            set(value) {
                field = value
            }
    }


    /**
     * Generic over T, but RolePopupBuilder always calls it with a RoleItem.
     */
    interface OnRoleSelectListener<T> {
        /**
         * 点击条目时回调
         */
        fun onItemSelected(popupWindow: BasePopup?, position: Int, data: T)
    }
}
