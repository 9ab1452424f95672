package com.melnenix.liveai.ui.fragment

import com.melnenix.base.BaseDialog
import com.melnenix.liveai.ui.dialog.PlotChatMenuDialog

class RestAiListener(private val mFragment: HomeChatAiFragment) : PlotChatMenuDialog.PlotChatMenuListener {

    /**
     * Specify closes the menu and lists the plot's AIs to pick the one that answers; reset calls restAi.
     */
    override fun onSpecify(dialog: BaseDialog?) {
        dialog?.dismiss()
        mFragment.showAiListDialog()
    }

    override fun onReset(dialog: BaseDialog?) {
        mFragment.restAi()
    }

}
