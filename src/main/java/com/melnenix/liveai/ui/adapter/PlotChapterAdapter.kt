/*
 * Lists the chapters of a plot: each row shows a chapter heading and the chapter title. Tapping a
 * row's info button opens a dialog about that chapter.
 */
package com.melnenix.liveai.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.melnenix.liveai.R
import com.melnenix.liveai.app.BaseListAdapter
import com.melnenix.liveai.http.api.PlotInfoApi.Chapter
import com.melnenix.liveai.ui.dialog.PlotChapterInfoDialog
import com.melnenix.liveai.util.ChineseNumerals

class PlotChapterAdapter(context: Context) : BaseListAdapter<Chapter>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return PlotChapterViewHolder()
    }

    inner class PlotChapterViewHolder : BaseViewHolder(R.layout.plot_chapter_list_item) {
        private val titleView: TextView? by lazy { findViewById(R.id.tv_title) }
        val tvName: TextView? by lazy { findViewById(R.id.tv_name) }
        private val infoButton: ImageView? by lazy { findViewById(R.id.siv_btn_info) }

        @SuppressLint("SetTextI18n")
        override fun onBindView(position: Int) {
            val item = getItem(position) ?: return
            titleView?.run {
                // The chapter number is item.sort turned into numerals by ChineseNumerals, with 0
                // used when sort is null.
                text = "第${ChineseNumerals.toChinese(item.sort ?: 0)}章/"
            }
            tvName?.text = item.title
            // The click listener is set again on each bind, so a reused holder always opens the
            // chapter it is showing now.
            infoButton?.setOnClickListener { onInfoClick(item, this@PlotChapterAdapter, it) }
        }


        /**
         * The dialog gets the adapter's context, plus the chapter's sort, title and showEnding as
         * its content.
         */
        fun onInfoClick(chapter: Chapter, adapter: PlotChapterAdapter, view: View) {
            PlotChapterInfoDialog.Builder(adapter.context)
                .setChapter(chapter.sort)
                .setName(chapter.title)
                .setContent(chapter.showEnding)
                .show()
        }
    }
}
