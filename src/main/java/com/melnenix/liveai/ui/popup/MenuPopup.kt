/*
 * Builds a menu popup whose rows are MenuItem values shown by MenuAdapter in a RecyclerView. The
 * builder registers itself as the adapter's click listener. A tap therefore runs through
 * onItemClick, which may dismiss the popup and then passes the row's name to
 * OnMenuItemClickListener. The parent layout's background is styled once during construction and
 * can be restyled later through applyGravity or applyLayout.
 */
package com.melnenix.liveai.ui.popup

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.recyclerview.widget.RecyclerView
import action.AnimAction
import com.melnenix.base.BaseAdapter
import com.melnenix.base.BasePopup
import com.melnenix.liveai.R
import com.melnenix.liveai.app.BaseListAdapter
import background.PopupBackground as StateLayoutUtil

class MenuPopup {

    typealias Builder = MenuPopupBuilder
    class MenuPopupBuilder(context: Context) :
        BasePopup.BasePopupBuilder<MenuPopupBuilder>(context),
        BaseAdapter.OnItemClickListener {
        /**
         * Both views are found lazily on first access, which comes after setContentView in init
         * has inflated the layout; each is null if the layout lacks that id.
         */
        private val recyclerView: RecyclerView? by lazy { findViewById(R.id.rv_list) }
        private val parentLayout: FrameLayout? by lazy { findViewById(R.id.fl_parent) }
        /**
         * Stored through an unchecked cast in setListener; onItemClick passes it the tapped item's
         * name, a String, as data.
         */
        private var listener: OnMenuItemClickListener<Any>? = null
        private val adapter: MenuAdapter
        /**
         * Defaults to true, so a tap closes the popup unless setDismissOnClick(false) is called.
         */
        private var dismissOnClick = true

        /**
         * Order matters: the content view must exist before the lazy views are first read, and the
         * adapter must be created before it is attached to the list.
         */
        init {
            setContentView(R.layout.menu_popup)
            adapter = MenuAdapter(getContext())
            adapter.setOnItemClickListener(this)
            recyclerView?.adapter = adapter
            parentLayout?.let {
                // Default background uses orientation TOP, gravity CENTER, a size from dp_5
                // truncated to whole pixels by toInt, and the cr_2a2b2e colour.
                StateLayoutUtil.Builder(context).setOrientation(Gravity.TOP)
                    .setGravity(Gravity.CENTER).setSize(context.resources.getDimension(R.dimen.dp_5).toInt())
                    .setColor(getColor(R.color.cr_2a2b2e)).apply(it)
            }
        }

        /**
         * Shortcut that keeps orientation at TOP; for example, applyGravity(Gravity.END) restyles
         * the background with END and TOP.
         */
        fun applyGravity(gravity: Int): MenuPopupBuilder {
            return applyLayout(gravity, Gravity.TOP)
        }

        /**
         * Rebuilds the background with the same size and colour as init but with the caller's
         * gravity and orientation; nothing happens when fl_parent is absent.
         */
        fun applyLayout(gravity: Int, orientation: Int): MenuPopupBuilder {
            parentLayout?.let {
                StateLayoutUtil.Builder(getContext()).setOrientation(orientation)
                    .setGravity(gravity).setSize(getContext().resources.getDimension(R.dimen.dp_5).toInt())
                    .setColor(getColor(R.color.cr_2a2b2e)).apply(it)
            }
            return this
        }

        fun setDismissOnClick(dismissOnClick: Boolean): MenuPopupBuilder {
            this.dismissOnClick = dismissOnClick
            return this
        }

        /**
         * Centered gravities switch the animation to ANIM_CENTER before delegating to the base
         * builder; any other gravity keeps the current animation style.
         */
        override fun setGravity(gravity: Int): MenuPopupBuilder {
            when (gravity) {
                Gravity.CENTER, Gravity.CENTER_VERTICAL -> setAnimStyle(AnimAction.ANIM_CENTER)
            }
            super.setGravity(gravity)
            return this
        }

        fun setItems(list: List<MenuItem>): MenuPopupBuilder {
            adapter.setData(list)
            return this
        }

        /**
         * The cast is unchecked, and whatever element type the listener declares, onItemClick
         * hands it the item's name String.
         */
        fun setListener(listener: OnMenuItemClickListener<*>?): MenuPopupBuilder {
            this.listener = listener as OnMenuItemClickListener<Any>?
            return this
        }

        /**
         * When enabled, the popup is dismissed first; the listener then receives the popup, the
         * tapped position and that item's name, looked up in the adapter's current data.
         */
        override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
            if (dismissOnClick) {
                dismiss()
            }
            listener?.onItemSelected(getPopupWindow(), position, adapter.getItem(position).name)
        }
    }

    class MenuAdapter(context: Context) : BaseListAdapter<MenuItem>(context) {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MenuAdapterViewHolder {
            return MenuAdapterViewHolder()
        }

        inner class MenuAdapterViewHolder : BaseViewHolder(R.layout.menu_popup_item) {
            private val imageView: ImageView? by lazy { findViewById(R.id.iv_image) }
            private val textView: TextView? by lazy { findViewById(R.id.tv_name) }
            private val rootLayout: LinearLayout? by lazy { findViewById(R.id.ll_parent) }
            override fun onBindView(position: Int) {
                val item = getItem(position)
                textView?.text = item.name
                // Rows without an icon hide the image and center their content horizontally.
                if (item.icon == null) {
                    imageView?.visibility = View.GONE
                    rootLayout?.gravity = Gravity.CENTER_HORIZONTAL
                } else {
                    // icon holds a drawable resource id and is set directly with setImageResource.
                    item.icon?.let { icon ->
                        imageView?.setImageResource(icon)
                    }
                    imageView?.visibility = View.VISIBLE
                }
            }
        }
    }

    /**
     * A null icon means the row shows text only.
     */
    class MenuItem(@DrawableRes var icon: Int?, var name: String)
    interface OnMenuItemClickListener<T> {
        /**
         * 点击条目时回调
         */
        fun onItemSelected(popupWindow: BasePopup?, position: Int, data: T)
    }
}
