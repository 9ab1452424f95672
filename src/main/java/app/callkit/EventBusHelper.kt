/*
 * Detects the soft keyboard on every global layout pass by comparing the decor view's visible
 * window frame with the root view's height. Only changes are reported: opened, with the covered
 * height, or closed. register attaches the layout listener. When the activity is a LifecycleOwner,
 * the listener is detached again on ON_DESTROY; otherwise the caller must call unregister.
 */
package app.callkit

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Tells a screen when the soft keyboard opens (with its height) or closes, by watching how much of
 * the activity's window stays visible. The watch ends when the activity is destroyed.
 */
class EventBusHelper private constructor(private val activity: Activity) :
    ViewTreeObserver.OnGlobalLayoutListener {

    interface ChatEventListener {
        fun onSoftKeyboardOpened(keyboardHeightInPx: Int)

        fun onSoftKeyboardClosed()
    }

    companion object {
        /** A keyboard is assumed open when more than this share of the window is covered. */
        private const val OPEN_RATIO = 0.15f

        fun with(activity: Activity): EventBusHelper = EventBusHelper(activity)
    }

    private val contentView: View = activity.window.decorView
    private var listener: ChatEventListener? = null
    /**
     * Holds the last reported state, so repeated layout passes report each change only once.
     */
    private var keyboardOpened = false

    /** Starts reporting keyboard changes to the listener. */
    fun register(listener: ChatEventListener) {
        this.listener = listener
        contentView.viewTreeObserver.addOnGlobalLayoutListener(this)
        (activity as? LifecycleOwner)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) unregister()
        })
    }

    fun unregister() {
        listener = null
        contentView.viewTreeObserver.removeOnGlobalLayoutListener(this)
    }

    override fun onGlobalLayout() {
        val visible = Rect()
        contentView.getWindowVisibleDisplayFrame(visible)
        val screenHeight = contentView.rootView.height
        // The height hidden below the visible frame: on a 2000 px screen with visible.bottom at
        // 1200 it is 800, above the 300 px threshold, so the keyboard counts as open.
        val covered = screenHeight - visible.bottom
        if (!keyboardOpened && covered > screenHeight * OPEN_RATIO) {
            keyboardOpened = true
            listener?.onSoftKeyboardOpened(covered)
        } else if (keyboardOpened && covered <= screenHeight * OPEN_RATIO) {
            keyboardOpened = false
            listener?.onSoftKeyboardClosed()
        }
    }
}
