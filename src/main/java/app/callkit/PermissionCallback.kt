/*
 * Supplies a default onDenied that toasts one of two messages, and leaves onGranted to subclasses.
 */
package app.callkit

import com.hjq.permissions.OnPermissionCallback
import com.hjq.toast.Toaster
import com.melnenix.liveai.R

/**
 * Permission request callback: the caller handles the grant; a refusal is told to the user.
 */
abstract class PermissionCallback : OnPermissionCallback {

    override fun onDenied(permissions: MutableList<String>, doNotAskAgain: Boolean) {
        // When doNotAskAgain is true, the second message is shown, because the system will no
        // longer prompt for that permission.
        Toaster.show(if (doNotAskAgain) R.string.common_permission_fail_2 else R.string.common_permission_fail_1)
    }
}
