// Stand-in for the XXPermissions library (com.hjq.permissions): the outcome of a permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** @param allGranted whether every requested permission was granted */
    void onGranted(List<String> permissions, boolean allGranted);

    /** @param doNotAskAgain whether the user refused for good (the system won't ask again) */
    default void onDenied(List<String> permissions, boolean doNotAskAgain) {}
}
