// Stand-in for Tencent TUICallEngine's shared definitions (com.tencent.qcloud.tuikit.TUICommonDefine).
package com.tencent.qcloud.tuikit;

public class TUICommonDefine {
    public interface Callback {
        void onSuccess();

        void onError(int errCode, String errMsg);
    }
}
