// Stand-in for the app's TUIKit fork (com.tencent.qcloud.tuikit.tuichat.other): the voice file a voice-and-text card
// asked its page for: its local path, or the download's failure.
package com.tencent.qcloud.tuikit.tuichat.other;

import java.io.File;

public interface ISoundAndTextResultClickListener {
    void onConfirm(String path);

    void onDownloadFail(File file, Throwable throwable);
}
