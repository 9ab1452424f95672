/*
 * Lists invite records, one row per UserInviteRecordsApi.Data held by BaseListAdapter, showing
 * each record's remark and update time. Rows are created by onCreateViewHolder and filled by
 * onBindView on each bind.
 */
package com.melnenix.liveai.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.melnenix.liveai.R
import com.melnenix.liveai.app.BaseListAdapter
import com.melnenix.liveai.http.api.UserInviteRecordsApi

class InviteRecordsAdapter constructor(context: Context) :
    BaseListAdapter<UserInviteRecordsApi.Data>(context) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): InviteRecordViewHolder {
        return InviteRecordViewHolder()
    }

    /**
     * Child views are looked up lazily on first access and cached for the life of the holder, so
     * recycled rows reuse them.
     */
    inner class InviteRecordViewHolder : BaseViewHolder(R.layout.invite_records_list_item) {

        val lineView: View? by lazy {
            findViewById(R.id.v_line)
        }

        val tvName: TextView? by lazy {
            findViewById(R.id.tv_name)
        }

        val timeView: TextView?  by lazy {
            findViewById(R.id.tv_time)
        }

        override fun onBindView(position: Int) {
            val inviteRecords = getItem(position)
            // A null item leaves the row's previous contents untouched.
            if (inviteRecords != null) {
                // The first item has no divider line above it
                if (position == 0) {
                    lineView?.visibility = View.GONE
                } else {
                    // Rows are recycled, so a row hidden at position 0 must be made visible again
                    // when rebound elsewhere.
                    lineView?.visibility = View.VISIBLE
                }
                tvName?.setText(inviteRecords.getRemarkValue())
                timeView?.setText(inviteRecords.getUpdateTimeValue())
            }
        }
    }
}
