// Stand-in for the XXPermissions library (com.hjq.permissions): permission names the app asks for.
package com.hjq.permissions;

public final class Permission {

    private Permission() {}

    public static final String READ_MEDIA_IMAGES = "android.permission.READ_MEDIA_IMAGES";

    public static final String WRITE_EXTERNAL_STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";

    /** Not a runtime permission: granted while the app may post notifications. */
    public static final String NOTIFICATION_SERVICE = "android.permission.NOTIFICATION_SERVICE";
}
