// Stand-in for Tencent TUICallKit (com.tencent.qcloud.tuikit.tuicallkit.manager.EngineManager): the call
// engine's entry point. No call can be placed through this stand-in (the app never starts one here), so the
// engine is always idle and hanging up only confirms that, on the main thread.
package com.tencent.qcloud.tuikit.tuicallkit.manager;

import android.os.Handler;
import android.os.Looper;

import com.tencent.qcloud.tuikit.TUICommonDefine;

public class EngineManager {
    private static final EngineManager INSTANCE = new EngineManager();
    private final Handler main = new Handler(Looper.getMainLooper());

    public static EngineManager getInstance() {
        return INSTANCE;
    }

    public void hangup(TUICommonDefine.Callback callback) {
        main.post(() -> {
            if (callback != null) callback.onSuccess();
        });
    }
}
