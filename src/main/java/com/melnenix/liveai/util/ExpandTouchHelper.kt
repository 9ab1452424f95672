/*
 * Enlarges a view's touchable area. It installs a TouchDelegate on the parent whose rect is the
 * child's hit rect grown by the padding on all four sides.
 */
package com.melnenix.liveai.util

import android.content.Context
import android.graphics.Rect
import android.view.TouchDelegate
import android.view.View

object ExpandTouchHelper {

    fun expandTouchView(view: View, context: Context, triggerPadding: Int = 10) {
        val paddingPx = ScreenUtils.dp2px(context, triggerPadding.toFloat())
        // When the parent is not a View, the method returns and changes nothing.
        val parentView = view.parent as? View ?: return
        // The work is posted so the hit rect is read on a later main-thread turn, after pending
        // layout, rather than before the child has bounds.
        parentView.post { setExpandedTouchDelegate(view, paddingPx, parentView) }
    }

    private fun setExpandedTouchDelegate(targetView: View, triggerPadding: Int, parentView: View) {
        val rect = Rect()
        targetView.getHitRect(rect)
        rect.left -= triggerPadding
        rect.top -= triggerPadding
        rect.right += triggerPadding
        rect.bottom += triggerPadding
        // A View holds one touchDelegate, so this replaces any delegate the parent already had.
        // Only one child per parent stays expanded.
        parentView.touchDelegate = TouchDelegate(rect, targetView)
    }
}
