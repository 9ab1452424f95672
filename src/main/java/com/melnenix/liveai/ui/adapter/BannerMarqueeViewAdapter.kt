/*
 * Shows invite records as banner pages, where each page is a list of records drawn by a
 * RecyclerView nested inside the page. onCreateHolder inflates the page layout, and the holder
 * finds that inner list. Each call to onBindView then builds a new InviteRecordsAdapter for the
 * inner list and passes it that page's records.
 */
package com.melnenix.liveai.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.youth.banner.adapter.BannerAdapter
import com.youth.banner.util.BannerUtils
import com.melnenix.liveai.R
import com.melnenix.liveai.http.api.UserInviteRecordsApi

class BannerMarqueeViewAdapter(mDatas: List<List<UserInviteRecordsApi.Data>>?) :
    BannerAdapter<List<UserInviteRecordsApi.Data>?, BannerMarqueeViewAdapter.MarqueeViewHolder>(mDatas) {
    override fun onBindView(
        holder: MarqueeViewHolder?,
        data: List<UserInviteRecordsApi.Data>?,
        position: Int,
        size: Int
    ) {
        // The context for the inner adapter comes from the inner list, so no adapter is made when
        // the list view is missing.
        val context: Context? = holder?.recyclerView?.context
        val adapter = context?.let { InviteRecordsAdapter(it) }
        holder?.recyclerView?.let {
            it.adapter = adapter
            // Turning off nested scrolling keeps the inner list out of nested scrolling with the
            // banner around it.
            it.isNestedScrollingEnabled = false
        }
        // The page's list is cast to the mutable type that setData takes.
        adapter?.setData(data as MutableList<UserInviteRecordsApi.Data?>)
    }

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): MarqueeViewHolder {
        return MarqueeViewHolder(BannerUtils.getView(parent, R.layout.banner_marquee_view_item))
    }


    inner class MarqueeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var recyclerView: RecyclerView? = view.findViewById(R.id.rv_list)
    }
}
