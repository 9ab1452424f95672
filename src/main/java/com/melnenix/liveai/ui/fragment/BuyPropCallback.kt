/*
 * Purchase listener whose onPurchased is empty, so a completed purchase triggers nothing.
 */
package com.melnenix.liveai.ui.fragment

import com.melnenix.base.BaseDialog
import com.melnenix.liveai.ui.dialog.BuyPropDialog

/**
 * 购买道具回调
 */
class BuyPropCallback : BuyPropDialog.PurchaseListener {
    override fun onPurchased(dialog: BaseDialog?) {
    }
}
