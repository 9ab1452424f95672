// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): a friend and its custom info.
package com.tencent.imsdk.v2;

import java.util.HashMap;

public class V2TIMFriendInfo {
    public static final int V2TIM_FRIEND_TYPE_SINGLE = 1;
    public static final int V2TIM_FRIEND_TYPE_BOTH = 2;

    private String userID;
    private HashMap<String, byte[]> friendCustomInfo = new HashMap<>();

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public HashMap<String, byte[]> getFriendCustomInfo() {
        return friendCustomInfo;
    }

    public void setFriendCustomInfo(HashMap<String, byte[]> friendCustomInfo) {
        this.friendCustomInfo = friendCustomInfo == null ? new HashMap<>() : friendCustomInfo;
    }

    /** A copy, so what a caller gets back does not change the stored friend. */
    V2TIMFriendInfo copy() {
        V2TIMFriendInfo info = new V2TIMFriendInfo();
        info.userID = userID;
        info.friendCustomInfo = new HashMap<>(friendCustomInfo);
        return info;
    }
}
