/*
 * When the recharge notice is confirmed, this refreshes the user's love number through the
 * fragment and then dismisses the dialog if one was passed.
 */
package com.melnenix.liveai.ui.fragment

import com.melnenix.base.BaseDialog
import com.melnenix.liveai.ui.dialog.RechargeNoticeDialog

class LoveNumberConfirmListener(private val mFragment: HomeChatAiFragment) : RechargeNoticeDialog.RechargeNoticeDialogListener {

    override fun onRecharge(dialog: BaseDialog?) {
        mFragment.getUserLoveNumber()
        dialog?.dismiss()
    }

}
