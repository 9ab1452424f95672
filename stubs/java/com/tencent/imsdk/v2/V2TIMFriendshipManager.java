// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): the IM service is a server that can't be had,
// so each user's friend list is kept in memory in this process. A friend request is accepted at once
// (AIs and people here need no approval). Callbacks run on the main thread.
package com.tencent.imsdk.v2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class V2TIMFriendshipManager {
    static final V2TIMFriendshipManager INSTANCE = new V2TIMFriendshipManager();

    private static final int ERR_ALREADY_FRIEND = 30515;
    private static final int ERR_FRIEND_NOT_EXIST = 30001;

    /** Friend lists by owner user id; each maps a friend's user id to its info. */
    private final Map<String, Map<String, V2TIMFriendInfo>> friendLists = new HashMap<>();

    synchronized void clear() {
        friendLists.clear();
    }

    private Map<String, V2TIMFriendInfo> listOf(String owner) {
        Map<String, V2TIMFriendInfo> list = friendLists.get(owner);
        if (list == null) {
            list = new LinkedHashMap<>();
            friendLists.put(owner, list);
        }
        return list;
    }

    private static String requireLogin(V2TIMCallback errorTarget, V2TIMValueCallback<?> valueTarget) {
        String me = V2TIMManager.getInstance().getLoginUser();
        if (me == null) {
            V2TIMManager.runOnMain(() -> {
                if (errorTarget != null) errorTarget.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
                if (valueTarget != null) valueTarget.onError(V2TIMManager.ERR_SDK_NOT_LOGGED_IN, "not logged in");
            });
        }
        return me;
    }

    /** Adds the user to the logged-in user's list and, for V2TIM_FRIEND_TYPE_BOTH, the logged-in user to theirs. */
    public void addFriend(V2TIMFriendAddApplication application, V2TIMValueCallback<V2TIMFriendOperationResult> callback) {
        String me = requireLogin(null, callback);
        if (me == null) return;
        String userID = application.getUserID();
        if (userID == null || userID.isEmpty()) {
            V2TIMManager.runOnMain(() -> callback.onError(V2TIMManager.ERR_INVALID_PARAMETERS, "userID is empty"));
            return;
        }
        int code;
        synchronized (this) {
            Map<String, V2TIMFriendInfo> mine = listOf(me);
            code = mine.containsKey(userID) ? ERR_ALREADY_FRIEND : 0;
            if (code == 0) {
                V2TIMFriendInfo info = new V2TIMFriendInfo();
                info.setUserID(userID);
                mine.put(userID, info);
            }
            // Any non-empty id becomes a friend here, even one for which no account was imported,
            // while the IM service rejects a user without an account.
            Map<String, V2TIMFriendInfo> theirs = listOf(userID);
            if (application.getAddType() == V2TIMFriendInfo.V2TIM_FRIEND_TYPE_BOTH && !theirs.containsKey(me)) {
                V2TIMFriendInfo info = new V2TIMFriendInfo();
                info.setUserID(me);
                theirs.put(me, info);
            }
        }
        V2TIMFriendOperationResult result = new V2TIMFriendOperationResult(userID, code);
        V2TIMManager.runOnMain(() -> callback.onSuccess(result));
    }

    /** One result per user: which of the two friend lists hold the other (checkType SINGLE looks at the own list only). */
    public void checkFriend(List<String> userIDList, int checkType, V2TIMValueCallback<List<V2TIMFriendCheckResult>> callback) {
        String me = requireLogin(null, callback);
        if (me == null) return;
        List<V2TIMFriendCheckResult> results = new ArrayList<>();
        synchronized (this) {
            for (String userID : userIDList) {
                boolean inMine = listOf(me).containsKey(userID);
                boolean inTheirs = checkType == V2TIMFriendInfo.V2TIM_FRIEND_TYPE_BOTH && listOf(userID).containsKey(me);
                int type = inMine && inTheirs ? V2TIMFriendCheckResult.V2TIM_FRIEND_RELATION_TYPE_BOTH_WAY
                        : inMine ? V2TIMFriendCheckResult.V2TIM_FRIEND_RELATION_TYPE_IN_MY_FRIEND_LIST
                        : inTheirs ? V2TIMFriendCheckResult.V2TIM_FRIEND_RELATION_TYPE_IN_OTHER_FRIEND_LIST
                        : V2TIMFriendCheckResult.V2TIM_FRIEND_RELATION_TYPE_NONE;
                results.add(new V2TIMFriendCheckResult(userID, type));
            }
        }
        V2TIMManager.runOnMain(() -> callback.onSuccess(results));
    }

    /** Removes each user from the own list and, for V2TIM_FRIEND_TYPE_BOTH, the logged-in user from theirs. */
    public void deleteFromFriendList(List<String> userIDList, int deleteType, V2TIMValueCallback<List<V2TIMFriendOperationResult>> callback) {
        String me = requireLogin(null, callback);
        if (me == null) return;
        List<V2TIMFriendOperationResult> results = new ArrayList<>();
        synchronized (this) {
            for (String userID : userIDList) {
                boolean removed = listOf(me).remove(userID) != null;
                if (deleteType == V2TIMFriendInfo.V2TIM_FRIEND_TYPE_BOTH) {
                    listOf(userID).remove(me);
                }
                results.add(new V2TIMFriendOperationResult(userID, removed ? 0 : ERR_FRIEND_NOT_EXIST));
            }
        }
        V2TIMManager.runOnMain(() -> callback.onSuccess(results));
    }

    /** Merges the given custom info keys into the stored friend; a user who is no friend is an error. */
    public void setFriendInfo(V2TIMFriendInfo info, V2TIMCallback callback) {
        String me = requireLogin(callback, null);
        if (me == null) return;
        boolean exists;
        synchronized (this) {
            V2TIMFriendInfo stored = listOf(me).get(info.getUserID());
            exists = stored != null;
            if (exists) {
                stored.getFriendCustomInfo().putAll(info.getFriendCustomInfo());
            }
        }
        if (exists) {
            V2TIMManager.runOnMain(callback::onSuccess);
        } else {
            V2TIMManager.runOnMain(() -> callback.onError(ERR_FRIEND_NOT_EXIST, "Err_SNS_FriendUpdate_Friend_Not_Exist"));
        }
    }

    /**
     * The stand-in's own call, as the service's friend import that the app's server calls: puts userID in owner's
     * friend list, if not there yet, and merges the custom info into that friend.
     */
    public synchronized void importFriend(String owner, String userID, Map<String, byte[]> customInfo) {
        V2TIMFriendInfo friend = listOf(owner).get(userID);
        if (friend == null) {
            friend = new V2TIMFriendInfo();
            friend.setUserID(userID);
            listOf(owner).put(userID, friend);
        }
        friend.getFriendCustomInfo().putAll(customInfo);
    }

    /** One result per user; a user who is no friend comes back with an empty custom info map. */
    public void getFriendsInfo(List<String> userIDList, V2TIMValueCallback<List<V2TIMFriendInfoResult>> callback) {
        String me = requireLogin(null, callback);
        if (me == null) return;
        List<V2TIMFriendInfoResult> results = new ArrayList<>();
        synchronized (this) {
            for (String userID : userIDList) {
                V2TIMFriendInfo stored = listOf(me).get(userID);
                V2TIMFriendInfo info;
                if (stored != null) {
                    info = stored.copy();
                } else {
                    info = new V2TIMFriendInfo();
                    info.setUserID(userID);
                }
                results.add(new V2TIMFriendInfoResult(info));
            }
        }
        V2TIMManager.runOnMain(() -> callback.onSuccess(results));
    }
}
