// Stand-in for the Tencent IM SDK (com.tencent.imsdk.v2): the IM service is a server that can't be had,
// so the login state and the nicknames of the accounts the app's server imported are kept in memory in this process.
// Callbacks run on the main thread, as the SDK's do.
package com.tencent.imsdk.v2;

import android.os.Handler;
import android.os.Looper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class V2TIMManager {
    public static final int V2TIM_STATUS_LOGINED = 1;
    public static final int V2TIM_STATUS_LOGINING = 2;
    public static final int V2TIM_STATUS_LOGOUT = 3;

    /** The SDK's error codes that the stand-in reports. */
    static final int ERR_INVALID_PARAMETERS = 6017;
    static final int ERR_SDK_NOT_LOGGED_IN = 6014;

    private static final V2TIMManager INSTANCE = new V2TIMManager();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private String loginUser;
    /** The nicknames of the accounts that the app's server imported, by user id. */
    private final Map<String, String> nicknames = new ConcurrentHashMap<>();

    /**
     * The stand-in's own call: a new IM service, with no user's conversations, messages or friends. Tests start one
     * with each backend stand-in, which numbers its users (and so their IM ids) afresh.
     */
    public static void resetService() {
        V2TIMConversationManager.INSTANCE.clear();
        V2TIMFriendshipManager.INSTANCE.clear();
        INSTANCE.nicknames.clear();
    }

    /** The stand-in's own call, as the service's account import that the app's server calls: the account's nickname. */
    public static void importAccount(String userID, String nickname) {
        INSTANCE.nicknames.put(userID, nickname == null ? "" : nickname);
    }

    String nicknameOf(String userID) {
        return nicknames.getOrDefault(userID, "");
    }

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    public static V2TIMFriendshipManager getFriendshipManager() {
        return V2TIMFriendshipManager.INSTANCE;
    }

    public static V2TIMConversationManager getConversationManager() {
        return V2TIMConversationManager.INSTANCE;
    }

    public static V2TIMMessageManager getMessageManager() {
        return V2TIMMessageManager.INSTANCE;
    }


    /** Any non-empty user id and sig are accepted; logging in as another user replaces the current one. */
    public void login(String userID, String userSig, V2TIMCallback callback) {
        if (userID == null || userID.isEmpty() || userSig == null || userSig.isEmpty()) {
            runOnMain(() -> callback.onError(ERR_INVALID_PARAMETERS, "userID or userSig is empty"));
            return;
        }
        // The UserSig is not checked here, while the IM service verifies it and fails the login on
        // a bad one.
        synchronized (this) {
            loginUser = userID;
        }
        runOnMain(callback::onSuccess);
    }

    public void logout(V2TIMCallback callback) {
        synchronized (this) {
            loginUser = null;
        }
        runOnMain(callback::onSuccess);
    }

    public synchronized String getLoginUser() {
        return loginUser;
    }

    public synchronized int getLoginStatus() {
        // LOGINING is never returned here, since login completes at once, while the SDK reports it
        // while a login is under way.
        return loginUser == null ? V2TIM_STATUS_LOGOUT : V2TIM_STATUS_LOGINED;
    }

    static void runOnMain(Runnable runnable) {
        MAIN.post(runnable);
    }
}
