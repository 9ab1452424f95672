// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): the IM service is a server that can't be had, so a
// message that an AI or the server sends to a user comes in through this call of the stand-in.
package com.tencent.imsdk.v2;

public final class V2TIMIncoming {
    private V2TIMIncoming() {
    }

    /** Delivers a one-to-one message from fromUserID to userID: it lands unread in userID's conversation with them. */
    public static void deliverC2CMessage(String fromUserID, String userID, V2TIMMessage message) {
        message.stored(fromUserID, fromUserID, false);
        V2TIMManager.getConversationManager().receive(userID, fromUserID, message);
    }
}
