package app.callkit

import android.app.Activity
import android.graphics.Rect
import android.view.ViewTreeObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * Tells a screen when the soft keyboard opens (with its height in px) or closes, from the layout
 * changes of the activity's window. The listener is dropped when the activity is destroyed.
 */
class EventBusHelper private constructor(private val activity: Activity) {

    interface ChatEventListener {
        fun onSoftKeyboardOpened(keyboardHeightInPx: Int)

        fun onSoftKeyboardClosed()
    }

    private var listener: ChatEventListener? = null
    private var open = false

    private val layoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val decor = activity.window.decorView
        val frame = Rect()
        decor.getWindowVisibleDisplayFrame(frame)
        val covered = decor.rootView.height - frame.bottom
        // Less than a fifth of the window covered is a navigation bar, not a keyboard.
        val nowOpen = covered > decor.rootView.height / 5
        if (nowOpen != open) {
            open = nowOpen
            if (nowOpen) listener?.onSoftKeyboardOpened(covered) else listener?.onSoftKeyboardClosed()
        }
    }

    fun register(listener: ChatEventListener) {
        if (this.listener == null) {
            activity.window.decorView.viewTreeObserver.addOnGlobalLayoutListener(layoutListener)
            (activity as? LifecycleOwner)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
                if (event == Lifecycle.Event.ON_DESTROY) unregister()
            })
        }
        this.listener = listener
    }

    fun setListener(listener: ChatEventListener) = register(listener)

    private fun unregister() {
        listener = null
        activity.window.decorView.viewTreeObserver.removeOnGlobalLayoutListener(layoutListener)
    }

    companion object {
        fun with(activity: Activity): EventBusHelper = EventBusHelper(activity)
    }

    /** The same helper under the names LoginPhoneCodeActivity and PlotSettingActivity use. */
    object EventBusInstance {
        fun with(activity: Activity): EventBusHelper = EventBusHelper(activity)

        operator fun get(activity: Activity): EventBusHelper = EventBusHelper(activity)
    }
}
