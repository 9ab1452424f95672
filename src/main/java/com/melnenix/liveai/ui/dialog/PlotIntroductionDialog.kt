/*
 * Shows a centered dialog introducing a plot with a title, an indented body text and a horizontal
 * list of AI entries. The init block inflates the layout, wires the two outer containers to close
 * the dialog, and attaches a CustomPlotIntroductionAiListAdapter with a horizontal
 * LinearLayoutManager to the list. Because of that, setAiList only has to hand data to the
 * adapter. Each setter returns the builder for chaining.
 */
package com.melnenix.liveai.ui.dialog

import action.AnimAction
import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tencent.qcloud.tuikit.tuichat.classicui.widget.chatadapter.CustomPlotIntroductionAiListAdapter
import com.melnenix.base.BaseDialog.BaseDialogBuilder
import com.melnenix.liveai.R

/**
 *    desc   :  情景介绍组 弹窗
 */
class PlotIntroductionDialog {
    class PlotIntroductionBuilder constructor(context: Context) :
        BaseDialogBuilder<PlotIntroductionBuilder>(context) {

        /**
         * Views are found lazily on first access, so aiListView is resolved in init and the text
         * views on their first setter call.
         */
        private val titleView by lazy { findViewById<TextView>(R.id.tv_title) }

        private val contentView by lazy { findViewById<TextView>(R.id.tv_content) }

        private val aiListView by lazy { findViewById<RecyclerView>(R.id.rv_ai_list) }


        private var adapter: CustomPlotIntroductionAiListAdapter? = null

        init {
            setContentView(R.layout.plot_introduction_info_dialog)
            setAnimStyle(AnimAction.ANIM_DIALOG)
            setGravity(Gravity.CENTER)
            setOnClickListener(R.id.ll_parent,R.id.fl_parent)
            adapter = CustomPlotIntroductionAiListAdapter(getContext())
            aiListView?.adapter=adapter
            aiListView?.layoutManager = LinearLayoutManager(getContext(),RecyclerView.HORIZONTAL,false)
        }

        /**
         * A tap on either outer container closes the dialog, and other ids are ignored.
         */
        override fun onClick(view: View) {
            val viewId = view.id
            if (viewId == R.id.fl_parent){
                dismiss()
            }
            if (viewId == R.id.ll_parent){
                dismiss()
            }
        }

        fun setAiList(aiList: MutableList<CustomPlotIntroductionAiListAdapter.Ai>):PlotIntroductionBuilder{
            adapter?.setData(aiList)
            // The list is made visible only once data is supplied; if setAiList is never called,
            // it keeps whatever visibility the layout gives it.
            aiListView?.visibility = View.VISIBLE
            return this
        }

        @SuppressLint("SetTextI18n")
        fun setContent(text:CharSequence?):PlotIntroductionBuilder{
            // Six ideographic spaces and one en space go before the text so the first line of the
            // body starts indented.
            contentView?.text = "\u3000\u3000\u3000\u3000\u3000\u3000\u2002$text"
            return this
        }

        fun setTitle(text: CharSequence?):PlotIntroductionBuilder{
            titleView?.text = text
            return this
        }


    }

}
