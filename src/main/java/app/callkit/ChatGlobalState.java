/*
 * Holds the app's shared in-memory state as static fields, which screens read and write directly
 * or through accessors that get or set the same fields. Nothing here is stored on disk, so every
 * value returns to its initial value when the process restarts. currentChatMap is the same map
 * object as topLevelTopCurrentChat, so a write through either name shows in both.
 */
package app.callkit;

import com.melnenix.liveai.http.api.DailyCardTypeApi;
import com.melnenix.liveai.http.api.UserChatFreelyApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The app's in-memory state shared between screens (ChatGlobalState.kt's values). Written in Java so
 * that Kotlin callers can use each value both as a property ({@code ChatGlobalState.pageSize}) and
 * through its accessors ({@code ChatGlobalState.setPageSize(n)}), as they do; ChatGlobalState.kt stays
 * out of the build.
 */
public final class ChatGlobalState {

    private ChatGlobalState() {}

    /** 最后一次对话条目的index */
    public static int lastIndex = 0;

    /** 当前对话条目的index */
    public static int currentIndex = 0;

    /** 一级选择id */
    public static String topLevelId = null;

    /** 二级选择id */
    public static String secondLevelId = null;

    /** The user's love balance, as the last answer that carried it said. */
    public static int pageSize = 0;

    /**
     * The string fields start as "" rather than null, so readers need no null check until a setter
     * passes null.
     */
    public static String chatContent = "";

    public static String userAvatar = "";

    /** The contents stay mutable, and neither this list nor the maps below are synchronized. */
    public static final List<String> historyList = new ArrayList<>();

    /** 标识是否聊天页面 */
    public static boolean chatOpen = false;

    /** The configs (code → value) that GetConfigsApi answered. */
    public static final HashMap<String, String> chatCache = new HashMap<>();

    public static String liveTitle = "";
    public static String userName = "";
    public static String lastMessage = "";

    /** 用户输入列表 */
    public static ArrayList<UserChatFreelyApi.BeanItem> userChatList = new ArrayList<>();

    /** 每日卡牌列表 */
    public static ArrayList<DailyCardTypeApi.BeanItem> dailyCardList = new ArrayList<>();

    /** ChatStateHelper.isTopLevelKey reads this map and checks only its first entry. */
    public static final HashMap<String, String> topLevelTopCurrentChat = new HashMap<>();

    /** The AI of each open friend chat: chat id → the AI id it came from; the map that isTopLevelKey reads. */
    public static final HashMap<String, String> currentChatMap = topLevelTopCurrentChat;

    /**
     * No check is made on the value; a negative size is stored as given.
     */
    public static int getPageSize() {
        return pageSize;
    }

    public static void setPageSize(int size) {
        pageSize = size;
    }

    /**
     * Returns the live map, not a copy, so a caller's put changes the shared configs for every
     * screen.
     */
    public static HashMap<String, String> getChatCache() {
        return chatCache;
    }

    public static String getChatContent() {
        return chatContent;
    }

    public static void setChatContent(String content) {
        chatContent = content;
    }

    public static String getLiveTitle() {
        return liveTitle;
    }

    public static void setLiveTitle(String title) {
        liveTitle = title;
    }

    public static String getLastMessage() {
        return lastMessage;
    }

    public static void setLastMessage(String message) {
        lastMessage = message;
    }

    public static ArrayList<UserChatFreelyApi.BeanItem> getUserChatList() {
        return userChatList;
    }

    /**
     * Stores the given reference itself; a null is accepted, and later readers then get null.
     */
    public static void setUserChatList(ArrayList<UserChatFreelyApi.BeanItem> list) {
        userChatList = list;
    }

    public static ArrayList<DailyCardTypeApi.BeanItem> getDailyCardList() {
        return dailyCardList;
    }

    /**
     * Like setUserChatList, this replaces the list object rather than its contents.
     */
    public static void setDailyCardList(ArrayList<DailyCardTypeApi.BeanItem> list) {
        dailyCardList = list;
    }
}
