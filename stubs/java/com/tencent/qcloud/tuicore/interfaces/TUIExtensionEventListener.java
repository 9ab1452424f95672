// Stand-in for Tencent TUICore (com.tencent.qcloud.tuicore): reacts to a click on an extension.
package com.tencent.qcloud.tuicore.interfaces;

import java.util.Map;

public abstract class TUIExtensionEventListener {
    public void onClicked(Map<String, Object> param) {
    }
}
