// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): a message with a text or custom element.
// Sender, peer and time are set when it is stored.
package com.tencent.imsdk.v2;

import java.io.Serializable;

public class V2TIMMessage implements Serializable {
    private V2TIMTextElem textElem;
    private V2TIMCustomElem customElem;
    private String sender;
    private String userID;
    private boolean self;
    private long timestamp;
    private String cloudCustomData = "";
    private int localCustomInt;

    V2TIMMessage(V2TIMTextElem textElem, V2TIMCustomElem customElem, String sender) {
        this.textElem = textElem;
        this.customElem = customElem;
        this.sender = sender;
        this.self = true;
        this.timestamp = System.currentTimeMillis() / 1000;
    }

    public V2TIMTextElem getTextElem() {
        return textElem;
    }

    public V2TIMCustomElem getCustomElem() {
        return customElem;
    }

    public String getSender() {
        return sender;
    }

    /** The peer of a one-to-one message. */
    public String getUserID() {
        return userID;
    }

    public boolean isSelf() {
        return self;
    }

    /** Seconds since the epoch. */
    public long getTimestamp() {
        return timestamp;
    }

    public String getCloudCustomData() {
        return cloudCustomData;
    }

    public void setCloudCustomData(String cloudCustomData) {
        this.cloudCustomData = cloudCustomData;
    }

    /** The service stores a message as sent by sender in the conversation with userID. */
    void setStored(String sender, String userID, boolean self) {
        this.sender = sender;
        this.userID = userID;
        this.self = self;
        this.timestamp = System.currentTimeMillis() / 1000;
    }

    public int getLocalCustomInt() {
        return localCustomInt;
    }

    public void setLocalCustomInt(int localCustomInt) {
        this.localCustomInt = localCustomInt;
    }
}
