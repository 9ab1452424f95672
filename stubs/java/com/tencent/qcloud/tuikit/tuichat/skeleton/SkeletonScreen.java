// Stand-in for the app's TUIKit fork (com.tencent.qcloud.tuikit.tuichat.skeleton): placeholder rows shown in a list
// while its data loads.
package com.tencent.qcloud.tuikit.tuichat.skeleton;

public interface SkeletonScreen {
    void show();

    /** Puts the list's real adapter back. */
    void hide();
}
