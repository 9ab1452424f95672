/*
 * Builds a centered, animated dialog from a fixed layout and fills its title, name and content
 * views through chained setters that each return the builder.
 */
package com.melnenix.liveai.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.widget.TextView
import action.AnimAction
import com.melnenix.base.BaseDialog
import com.melnenix.liveai.R
import com.melnenix.liveai.util.ChineseNumerals

class PlotChapterInfoDialog {

    class Builder(context: Context) : BaseDialog.BaseDialogBuilder<Builder>(context) {

        /**
         * Looked up lazily on first use, which comes after init has set the content view; if the
         * view is missing, the setters do nothing.
         */
        val titleView: TextView? by lazy { findViewById<TextView>(R.id.tv_title) }

        val nameView: TextView? by lazy { findViewById<TextView>(R.id.tv_name) }

        val contentView: TextView? by lazy { findViewById<TextView>(R.id.tv_content) }

        init {
            setContentView(R.layout.plot_chapter_info_dialog)
            setAnimStyle(AnimAction.defaultAnim)
            setGravity(Gravity.CENTER)
        }

        fun setName(name: CharSequence?): Builder {
            nameView?.text = name
            return this
        }

        @SuppressLint("SetTextI18n")
        fun setChapter(chapter: Int?): Builder {
            // A null chapter is shown as chapter 0; the number is converted by
            // ChineseNumerals.toChinese and wrapped in 第…章.
            titleView?.text = "第${ChineseNumerals.toChinese(chapter ?: 0)}章"
            return this
        }

        @SuppressLint("SetTextI18n")
        fun setContent(content: CharSequence?): Builder {
            // Indent the first line so it starts after the title
            contentView?.text = "\u3000\u3000\u3000\u3000\u3000\u3000\u2002$content"
            return this
        }
    }

}
