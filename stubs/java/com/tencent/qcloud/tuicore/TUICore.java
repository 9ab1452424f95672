// Stand-in for Tencent TUICore (com.tencent.qcloud.tuicore): the extension registry between TUIKit modules.
package com.tencent.qcloud.tuicore;

import com.tencent.qcloud.tuicore.interfaces.TUIExtensionInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class TUICore {
    /**
     * The extensions registered for extensionID. No module of this app registers any (the call kit that
     * would add its buttons is not here), so the list is empty; it is a new mutable list, as callers sort it.
     */
    public static List<TUIExtensionInfo> getExtensionList(String extensionID, Map<String, Object> param) {
        return new ArrayList<>();
    }
}
