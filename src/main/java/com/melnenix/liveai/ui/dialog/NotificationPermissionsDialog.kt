/*
 * Builds a dialog anchored at the top of the screen, using the top animation, that shows a title
 * and a content line from its own layout. The two setters write into lazily found text views and
 * return the builder; it has no buttons or listener of its own.
 */
package com.melnenix.liveai.ui.dialog

import action.AnimAction
import android.content.Context
import android.view.Gravity
import android.widget.TextView
import com.melnenix.base.BaseDialog
import com.melnenix.liveai.R

/**
 *    desc   : 通知权限对话框
 */
class NotificationPermissionsDialog {

    typealias NotificationPermissionsDialogBuilder = Builder

    class Builder(context: Context) : BaseDialog.BaseDialogBuilder<NotificationPermissionsDialog.Builder>(context) {

        val titleView: TextView? by lazy { findViewById<TextView>(R.id.tv_title) }
        val contentView: TextView? by lazy { findViewById<TextView>(R.id.tv_content) }

        init {
            setContentView(R.layout.notification_permissions_dialog)
            setAnimationStyle(AnimAction.ANIM_TOP)
            setGravity(Gravity.TOP)
        }

        fun setTitle(text: CharSequence?): NotificationPermissionsDialog.Builder {
            titleView?.text = text
            return this
        }

        fun setContent(text: CharSequence?):  NotificationPermissionsDialog.Builder {
            contentView?.text = text
            return this
        }
    }
}
