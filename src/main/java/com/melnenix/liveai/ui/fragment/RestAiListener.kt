package com.melnenix.liveai.ui.fragment

import com.melnenix.base.BaseDialog
import com.melnenix.liveai.ui.dialog.PlotChatMenuDialog

class RestAiListener(private val mFragment: HomeChatAiFragment) : PlotChatMenuDialog.PlotChatMenuListener {

    /**
     * Specify does nothing; only reset acts, by calling restAi.
     */
    override fun onSpecify(dialog: BaseDialog?) {
    }

    override fun onReset(dialog: BaseDialog?) {
        mFragment.restAi()
    }

}
