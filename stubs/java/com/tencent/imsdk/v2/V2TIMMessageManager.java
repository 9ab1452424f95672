// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): makes messages; sender, peer and time are set when the
// service stores one.
package com.tencent.imsdk.v2;

public class V2TIMMessageManager {
    static final V2TIMMessageManager INSTANCE = new V2TIMMessageManager();

    public V2TIMMessage createTextMessage(String text) {
        return new V2TIMMessage(new V2TIMTextElem(text), null, V2TIMManager.getInstance().getLoginUser());
    }

    public V2TIMMessage createCustomMessage(byte[] data, String description, byte[] extension) {
        return new V2TIMMessage(null, new V2TIMCustomElem(data, description, extension), V2TIMManager.getInstance().getLoginUser());
    }
}
