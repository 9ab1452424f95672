/*
 * Builds a loading dialog from the GIF loading layout, using the toast animation from AnimAction,
 * that the back key cannot close.
 */
package com.melnenix.liveai.ui.dialog

import action.AnimAction
import android.content.Context
import com.melnenix.base.BaseDialog
import com.melnenix.liveai.R

/**
 *    desc   : 等待加载对话框
 */
class LoadingGifDialog {

    class Builder(context: Context) : BaseDialog.BaseDialogBuilder<Builder>(context) {

        init {
            setContentView(R.layout.loading_gif_dialog)
            setAnimationStyle(AnimAction.ANIM_TOAST)
            // 返回键是否可以取消
            setDialogCancelable(false)
        }
    }
}
