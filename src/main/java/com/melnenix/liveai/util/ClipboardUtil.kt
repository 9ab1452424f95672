/*
 * Copies non-empty text to the system clipboard as a plain-text clip with an empty label, then
 * shows a confirmation toast; null or empty text, or a null context, does nothing.
 */
package com.melnenix.liveai.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.hjq.toast.Toaster

object ClipboardUtil {
    fun copyToClipboard(context: Context?, text: String?) {
        if (text.isNullOrEmpty()) return
        context?.run {
            val cm = getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            cm.setPrimaryClip(ClipData.newPlainText("", text))
            Toaster.show("已复制到剪贴板")
        }
    }
}
