/*
 * Builds a popup that lists text items and reports the tapped row to a listener supplied by the
 * caller. The builder creates a RecyclerView when it is constructed, attaches a TextListAdapter to
 * it and registers itself as that adapter's item click listener. A tap therefore flows from the
 * adapter into onItemClick, which may dismiss the popup and then passes the popup, the position
 * and the item on to the listener. Data can be given as a list, as string resource ids or as
 * string varargs, and all three routes end in adapter.setData.
 */
package com.melnenix.liveai.demo.popup

import android.content.Context
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import anim.PopupAnim
import background.PopupBackground
import com.melnenix.base.BaseAdapter
import com.melnenix.base.BasePopup
import com.melnenix.liveai.R
import com.melnenix.liveai.app.BaseListAdapter

class TextListPopup {

    /**
     * 文字列表弹窗
     */
    class TextListPopupBuilder(context: Context) : BasePopup.Builder<TextListPopupBuilder>(context),
        BaseAdapter.OnItemClickListener {

        // 文字列表适配器
        val adapter: TextListAdapter
        /**
         * Set through an unchecked cast in setOnItemSelectListener. When it is null, a tap can
         * still dismiss the popup but nothing is reported.
         */
        private var listener: OnTextSelectListener<Any>? = null
        /**
         * Decides whether a tap closes the popup before the listener runs. It starts as true in
         * init and can be changed with setDismiss.
         */
        private var dismiss: Boolean
        /**
         * Dismissal is requested before the callback. The item is then read from the adapter at
         * the same position that was tapped.
         */
        override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
            if (dismiss) {
                dismiss()
            }
            listener?.onSelected(getPopupWindow(), position, adapter.getItem(position))

        }

        /**
         * The content view is a RecyclerView built in code rather than inflated from a layout. The
         * adapter is created here because onItemClick and setData read it.
         */
        init {
            val recyclerView = RecyclerView(context)
            recyclerView.layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            setContentView(recyclerView)
            dismiss = true
            adapter = TextListAdapter(getContext())
            adapter.setOnItemClickListener(this)
            recyclerView.adapter = adapter
            // Gives the list a white PopupBackground, set up with top orientation, centre gravity
            // and the dp_10 dimension converted to pixels.
            PopupBackground.Builder(context)
                .setOrientation(Gravity.TOP)
                .setGravity(Gravity.CENTER)
                .setSize(context.resources.getDimension(R.dimen.dp_10).toInt())
                .setBackgroundColor(getColor(R.color.white))
                .applyTo(recyclerView)
        }

        fun setDismiss(dismiss: Boolean): TextListPopupBuilder {
            this.dismiss = dismiss
            return this
        }

        /**
         * Any other gravity keeps the animation style that was set before, and the gravity itself
         * is always passed to super.
         */
        override fun setGravity(gravity: Int): TextListPopupBuilder {
            // 居中显示时换用居中动画
            if (gravity == Gravity.CENTER_VERTICAL || gravity == Gravity.CENTER) {
                setAnimStyle(PopupAnim.centerStyle)
            }
            super.setGravity(gravity)
            return this
        }

        fun setData(data: List<Any>): TextListPopupBuilder {
            adapter.setData(data)
            return this
        }


        /**
         * Each id is resolved in the order given, so setDataFromRes(a, b) produces [getString(a),
         * getString(b)]. The !! throws if a lookup returns null.
         */
        fun setDataFromRes(vararg ids: Int): TextListPopupBuilder {
            val data: MutableList<Any> = ArrayList(ids.size)
            for (id in ids) {
                data += getString(id)!!
            }
            setData(data)
            return this
        }

        fun setDataArray(vararg data: String): TextListPopupBuilder {
            setData(listOf(*data))
            return this
        }

        fun setOnItemSelectListener(listener: OnTextSelectListener<out Any?>?): TextListPopupBuilder {
            // The cast is not checked, so the listener's type has to match the type of the items
            // stored in the adapter.
            this.listener = listener as OnTextSelectListener<Any>?
            return this
        }
    }

    /**
     * 文字列表适配器
     */
    class TextListAdapter(context: Context) : BaseListAdapter<Any>(context) {

        /**
         * Each row is a bare TextView created in code, so no layout is inflated for a row.
         */
        inner class TextListViewHolder :
            BaseViewHolder(TextView(getContext())) {
            val textView by lazy {
                itemView as TextView
            }

            init {
                textView.setTextColor(getColor(R.color.black50))
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getContext().resources.getDimension(R.dimen.sp_16))
            }

            override fun onBindView(position: Int) {
                // The string template shows any item through its toString().
                textView.setText("${getItem(position)}")
                // Only row 0 gets top padding, which gives the list a top inset without adding
                // extra space between rows.
                textView.setPaddingRelative(
                    getContext().resources.getDimension(R.dimen.dp_12).toInt(),
                    if (position == 0) getContext().resources.getDimension(R.dimen.dp_12).toInt() else 0,
                    getContext().resources.getDimension(R.dimen.dp_12).toInt(),
                    getContext().resources.getDimension(R.dimen.dp_10).toInt()
                )
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TextListViewHolder {
            return TextListViewHolder()
        }
    }

    /**
     * Receives the popup window, which may be null, together with the tapped position and its
     * item.
     */
    interface OnTextSelectListener<T> {
        fun onSelected(popupWindow: BasePopup?, position: Int, data: T)
    }
}
