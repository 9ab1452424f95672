package com.melnenix.liveai.ui.dialog

import action.AnimAction
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.melnenix.base.BaseAdapter
import com.melnenix.base.BaseDialog
import com.melnenix.liveai.R
import com.melnenix.liveai.app.BaseListAdapter
import com.melnenix.liveai.http.api.PlotInfoApi
import com.melnenix.liveai.http.glide.GlideImageLoader

/**
 *    desc   : 剧情 AI 列表 弹窗：picks the AI of a plot that answers next
 */
class AiListDialog {

    interface AiSelectListener {
        fun onAiSelected(ai: PlotInfoApi.Ai?, dialog: BaseDialog?)
    }

    class Builder(context: Context) : BaseDialog.BaseDialogBuilder<Builder>(context), BaseAdapter.OnItemClickListener {

        private val adapter = AiListAdapter(context)
        private var listener: AiSelectListener? = null

        init {
            setContentView(R.layout.plot_sel_ai_list_dialog)
            setAnimStyle(AnimAction.ANIM_BOTTOM)
            setGravity(Gravity.BOTTOM)
            adapter.setOnItemClickListener(this)
            findViewById<RecyclerView>(R.id.rv_list)?.adapter = adapter
        }

        fun setList(ais: List<PlotInfoApi.Ai>?): Builder {
            adapter.setData(ais.orEmpty().toMutableList())
            return this
        }

        fun setListener(listener: AiSelectListener?): Builder {
            this.listener = listener
            return this
        }

        /** A tap on an AI closes the list and hands the AI on. */
        override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
            val dialog = getDialog()
            dismiss()
            listener?.onAiSelected(adapter.getItem(position), dialog)
        }
    }

    private class AiListAdapter(context: Context) : BaseListAdapter<PlotInfoApi.Ai>(context) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder = ViewHolder()

        inner class ViewHolder : BaseViewHolder(R.layout.plot_sel_ai_item) {
            private val avatarView: ImageView? by lazy { findViewById(R.id.iv_avatar) }
            private val nameView: TextView? by lazy { findViewById(R.id.tv_name) }

            override fun onBindView(position: Int) {
                val ai = getItem(position)
                nameView?.text = ai.nickname
                GlideImageLoader.loadAvatarPlaceholder(context, avatarView, ai.headImage)
            }
        }
    }
}
