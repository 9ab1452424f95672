/*
 * Defines a popup builder whose only setup is using the copy_popup layout as its content view.
 */
package com.melnenix.liveai.demo.popup

import android.content.Context
import com.melnenix.base.BasePopup
import com.melnenix.liveai.R

class CopyPopup {

    class CopyPopupBuilder(context: Context) : BasePopup.Builder<CopyPopupBuilder>(context) {

        init {
            setContentView(R.layout.copy_popup)
        }
    }
}
