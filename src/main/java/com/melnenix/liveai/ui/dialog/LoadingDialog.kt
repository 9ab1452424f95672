/*
 * Builds a plain loading dialog from the loading layout that opens and closes with the platform
 * toast animation; the text setters return the builder for chaining.
 */
package com.melnenix.liveai.ui.dialog

import android.content.Context
import androidx.annotation.StringRes
import com.melnenix.base.BaseDialog
import com.melnenix.liveai.R

/**
 *    desc   : 加载对话框
 */
class LoadingDialog {

    class Builder(context: Context) : BaseDialog.BaseDialogBuilder<Builder>(context) {

        init {
            setContentView(R.layout.loading_dialog)
            setAnimationStyle(android.R.style.Animation_Toast)
        }

        fun setTextRes(@StringRes id: Int): Builder {
            return setText(getString(id))
        }

        fun setText(text: CharSequence?): Builder {
            return this
        }
    }
}
