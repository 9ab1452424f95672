/*
 * Builds an action dialog holding a list of strings in which taps toggle check marks and confirm
 * hands the checked entries to an OnListDialogListener. The builder and its inner adapter share
 * the selected map, which both onItemClick and the row binding read, so every change to it is
 * followed by notifyDataSetChanged. Call setList and setSingleSelect before setSelect: setSelect
 * drops positions outside the current item count, and the single rule applies only to selections
 * made after it is set.
 */
package com.melnenix.liveai.ui.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melnenix.base.BaseAdapter
import com.melnenix.base.BaseDialog
import com.melnenix.liveai.R
import com.melnenix.liveai.app.BaseListAdapter

/**
 * A list dialog in which the user checks entries (one, in single-select mode) and confirms; the
 * listener gets the checked positions with their texts.
 */
class GenderPickerDialog {

    class ListDialogBuilder(context: Context) :
        ActionDialogBase.ActionDialogBaseBuilder<ListDialogBuilder>(context), BaseAdapter.OnItemClickListener {

        private val listView: RecyclerView? by lazy { findViewById(R.id.rv_select_list) }
        private val adapter = ItemAdapter(context)
        /**
         * Maps position to the entry's text; once single is set, every new check clears it first,
         * so from then on it holds one entry.
         */
        private val selected = HashMap<Int, String>()
        private var single = false
        private var listener: OnListDialogListener<String>? = null

        init {
            setCustomView(R.layout.select_dialog)
            adapter.setOnItemClickListener(this)
            listView?.adapter = adapter
        }

        fun setList(vararg items: String): ListDialogBuilder {
            adapter.setData(items.toMutableList())
            return this
        }

        /** Only one entry can be checked; checking another unchecks the first. */
        fun setSingleSelect(): ListDialogBuilder {
            single = true
            return this
        }

        /** Checks these positions beforehand. */
        fun setSelect(vararg positions: Int): ListDialogBuilder {
            for (position in positions) {
                if (position in 0 until adapter.count) {
                    // In single mode each valid position replaces the last one, so setSelect(1, 3)
                    // leaves only position 3 checked, and setSelect(1, 9) with five items keeps 1.
                    if (single) selected.clear()
                    selected[position] = adapter.getItem(position)
                }
            }
            adapter.notifyDataSetChanged()
            return this
        }

        fun setListener(listener: OnListDialogListener<String>?): ListDialogBuilder {
            this.listener = listener
            return this
        }

        override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
            // A checked row is unchecked only in multi mode; in single mode tapping it again keeps
            // it checked, so the single choice never becomes empty by a tap.
            if (selected.containsKey(position)) {
                if (!single) selected.remove(position)
            } else {
                if (single) selected.clear()
                selected[position] = adapter.getItem(position)
            }
            adapter.notifyDataSetChanged()
        }

        override fun onClick(view: View) {
            when (view.id) {
                R.id.tv_ui_confirm -> {
                    // Nothing checked: the dialog stays open.
                    if (selected.isEmpty()) return
                    autoDismiss()
                    // A copy is passed, so the listener can keep or change it without altering the
                    // dialog's own selection.
                    listener?.onConfirm(dialog, HashMap(selected))
                }

                R.id.tv_ui_cancel -> {
                    autoDismiss()
                    listener?.onCancel(dialog)
                }
            }
        }

        private inner class ItemAdapter(context: Context) : BaseListAdapter<String>(context) {

            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder = Holder()

            private inner class Holder : BaseViewHolder(R.layout.select_item) {
                private val textView: TextView? = findViewById(R.id.tv_select_text)
                private val checkView: View? = findViewById(R.id.tv_select_checkbox)

                override fun onBindView(position: Int) {
                    textView?.text = getItem(position)
                    // INVISIBLE rather than GONE keeps the check mark's space, so checked and
                    // unchecked rows have the same layout.
                    checkView?.visibility = if (selected.containsKey(position)) View.VISIBLE else View.INVISIBLE
                }
            }
        }
    }

    interface OnListDialogListener<T> {
        /** The checked positions and their entries. */
        fun onConfirm(dialog: BaseDialog?, data: HashMap<Int, T>)

        fun onCancel(dialog: BaseDialog?) {}
    }
}
