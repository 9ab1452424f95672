// Stand-in for Tencent TUIChat (com.tencent.qcloud.tuikit.tuichat): the chat module's service, giving its app context.
package com.tencent.qcloud.tuikit.tuichat;

import android.content.Context;

import com.tencent.qcloud.tuicore.TUIConfig;

public class TUIChatService {
    public static Context getAppContext() {
        return TUIConfig.getAppContext();
    }
}
