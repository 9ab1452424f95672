// Stand-in for Tencent TUICore (com.tencent.qcloud.tuicore): an entry another TUIKit module adds to a UI slot.
package com.tencent.qcloud.tuicore.interfaces;

public class TUIExtensionInfo {
    private int weight;
    private Object icon;
    private TUIExtensionEventListener extensionListener;

    public int getWeight() {
        return weight;
    }

    public Object getIcon() {
        return icon;
    }

    public TUIExtensionEventListener getExtensionListener() {
        return extensionListener;
    }
}
