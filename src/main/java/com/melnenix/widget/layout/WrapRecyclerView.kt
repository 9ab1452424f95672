/*
 * Keeps two FixedViewAdapter instances for the lifetime of the view and wraps whatever adapter is
 * set between them, so headers and footers added before or after setAdapter both appear. Each
 * fixed view is inflated against this RecyclerView for its layout params but not attached, and the
 * fixed adapter hands that same view instance to its single holder.
 */
package com.melnenix.widget.layout

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView

/**
 * A RecyclerView that shows header views before and footer views after the items of its adapter.
 * The adapter given to setAdapter is joined with the headers and footers in a ConcatAdapter, so
 * its own positions (bindingAdapterPosition) don't count them.
 */
class WrapRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    private val headerAdapter = FixedViewAdapter()
    private val footerAdapter = FixedViewAdapter()
    private var realAdapter: Adapter<*>? = null

    override fun setAdapter(adapter: Adapter<*>?) {
        realAdapter = adapter
        // A new ConcatAdapter is built on every call; passing null clears the adapter entirely,
        // headers and footers included.
        super.setAdapter(if (adapter == null) null else ConcatAdapter(headerAdapter, adapter, footerAdapter))
    }

    /** Inflates the layout and adds it as the last header view. */
    fun addHeaderView(@LayoutRes id: Int): View {
        val view = inflate(id)
        headerAdapter.add(view, id)
        return view
    }

    /** The header view inflated from this layout, added first if there is none yet. */
    fun getHeaderView(@LayoutRes id: Int): View {
        // The lookup returns the first view added from that layout, so after two addHeaderView
        // calls with one id the earlier view is returned.
        return headerAdapter.find(id) ?: addHeaderView(id)
    }

    /** Inflates the layout and adds it as the last footer view. */
    fun addFooterView(@LayoutRes id: Int): View {
        val view = inflate(id)
        footerAdapter.add(view, id)
        return view
    }

    private fun inflate(@LayoutRes id: Int): View =
        LayoutInflater.from(context).inflate(id, this, false)

    /** An adapter whose items are given views, one view type each. */
    private class FixedViewAdapter : Adapter<ViewHolder>() {

        private val views = ArrayList<View>()
        private val layoutIds = ArrayList<Int>()

        fun add(view: View, @LayoutRes layoutId: Int) {
            views.add(view)
            layoutIds.add(layoutId)
            // Notifies the insert so that an already attached ConcatAdapter shows the new row at
            // once.
            notifyItemInserted(views.size - 1)
        }

        fun find(@LayoutRes layoutId: Int): View? {
            val index = layoutIds.indexOf(layoutId)
            return if (index < 0) null else views[index]
        }

        override fun getItemCount(): Int = views.size

        // The position is the view type: each fixed view has a holder of its own.
        override fun getItemViewType(position: Int): Int = position

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            // The view type equals the position, so each fixed view gets exactly one holder;
            // ConcatAdapter isolates view types by default, so these small numbers do not clash
            // with the wrapped adapter's. The view is detached from any former parent first
            // because a view can have only one parent.
            val view = views[viewType]
            (view.parent as? ViewGroup)?.removeView(view)
            return object : ViewHolder(view) {}
        }

        // Nothing to bind; callers change the returned views directly.
        override fun onBindViewHolder(holder: ViewHolder, position: Int) {}
    }
}
