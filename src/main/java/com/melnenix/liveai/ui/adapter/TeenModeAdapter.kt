/*
 * Shows a list of plain strings, one teen_mode_item row each, writing every string into that row's
 * tv_content.
 */
package com.melnenix.liveai.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.TextView
import com.melnenix.liveai.R
import com.melnenix.liveai.app.BaseListAdapter

class TeenModeAdapter : BaseListAdapter<String> {

    constructor(context: Context) : super(context)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TeenModeHolder {
        return TeenModeHolder()
    }

    inner class TeenModeHolder : BaseViewHolder(R.layout.teen_mode_item) {

        val tvContent: TextView? by lazy { findViewById(R.id.tv_content) }

        override fun onBindView(position: Int) {
            // When getItem yields null, the row keeps whatever text it already had.
            getItem(position)?.let { data ->
                tvContent?.text = data
            }
        }

    }

}
