/*
 * Sends the AI picked in the list dialog to the chat input. For plot type "2" the nickname and id
 * go to addInputText; for any other type they go to updateInputText.
 */
package com.melnenix.liveai.ui.fragment

import com.melnenix.base.BaseDialog
import com.melnenix.liveai.http.api.PlotInfoApi
import com.melnenix.liveai.ui.dialog.AiListDialog

/**
 * 剧情选择结果监听器
 */
class PlotSelectResultListener(
    private val aiOrPlotType: String,
    private val mFragment: HomeChatAiFragment
) : AiListDialog.AiSelectListener {

    override fun onAiSelected(ai: PlotInfoApi.Ai?, dialog: BaseDialog?) {
        if (aiOrPlotType == "2") {
            // With no AI passed, the id argument is the text "null", because a nullable value's
            // toString gives that.
            mFragment.fragment?.addInputText(ai?.nickname, ai?.id.toString())
        } else {
            mFragment.fragment?.updateInputText(ai?.nickname, ai?.id.toString())
        }
    }

}
