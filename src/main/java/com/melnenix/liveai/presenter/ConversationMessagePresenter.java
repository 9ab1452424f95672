/*
 * A load asks the IM SDK for a page of conversations, then asks for the friend info of the page's
 * users, filters and builds rows on the SDK's callbacks, and hands onPage the page that then goes
 * to rows. The generation counter, nextSeq, loadCompleted and loading make up the shared state:
 * refresh and resume start again at seq 0 with a new generation, and loadMore continues from
 * nextSeq. After each page, fetchNames asks the backend about unnamed rows through EasyHttp, which
 * needs the listener to be a LifecycleOwner, and rename fills every row again from the database.
 * Pinning refreshes the list; deleting removes the row at once and then asks the IM SDK.
 */
package com.melnenix.liveai.presenter;

import androidx.lifecycle.LifecycleOwner;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.hjq.http.EasyHttp;
import com.hjq.http.listener.OnHttpListener;
import com.melnenix.liveai.R;
import com.melnenix.liveai.bean.FriendRelationBean;
import com.melnenix.liveai.http.api.AiImIdToAiListApi;
import com.melnenix.liveai.http.api.AiInfoApi;
import com.melnenix.liveai.http.api.PlotInfoApi;
import com.melnenix.liveai.http.model.HttpData;
import com.tencent.imsdk.v2.V2TIMCallback;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMConversationResult;
import com.tencent.imsdk.v2.V2TIMFriendInfoResult;
import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMValueCallback;
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback;
import com.tencent.qcloud.tuikit.tuichat.util.ChatMessageParser;
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.db.DbHelper;
import app.entity.UserEntity;
import listener.ConversationDataListener;
import manager.AppManager;

/**
 * Builds the rows of the conversation lists: the logged-in user's IM conversations, each joined with the friend
 * relation that the IM friend info holds ("info", a FriendRelationBean) and the profile that the user's database
 * keeps for that IM user (name, avatar, AI id and introduction). The type picks the rows:
 * 1 every conversation (the messages tab), 2 and 5 the followed AIs and plots, 4 the AIs and plots chatted with;
 * a fromAiId keeps the conversations that came from that AI. Pages are loaded as the list scrolls. AIs and plots
 * that the database doesn't name yet are asked from the backend and recorded as their profile pages record them.
 */
public class ConversationMessagePresenter {
    /**
     * TYPE_FOLLOW and TYPE_FOLLOWED pick the same rows in accepts.
     */
    public static final int TYPE_ALL = 1;
    public static final int TYPE_FOLLOW = 2;
    public static final int TYPE_TALKED = 4;
    public static final int TYPE_FOLLOWED = 5;

    /**
     * Besides receiving the rows, the listener is the LifecycleOwner that the backend requests are
     * bound to; when it is not one, names are never fetched.
     */
    private ConversationDataListener listener;
    private int conversationType = TYPE_ALL;
    private String fromAiId;
    private int pageSize = 20;

    /**
     * The rows shown so far; the listener always receives a copy, never this list.
     */
    private final List<ConversationInfo> rows = new ArrayList<>();
    /**
     * The IM SDK's cursor for the next page; resume also reads it as the count to load again.
     */
    private long nextSeq;
    private boolean loadCompleted;
    private boolean loading;
    /** Raised by each refresh, so the answer of a load that a refresh overtook is dropped. */
    private int generation;

    public void attachView(ConversationDataListener listener) {
        this.listener = listener;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    public void setFromAiId(String fromAiId) {
        this.fromAiId = fromAiId;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public boolean isLoadCompleted() {
        return loadCompleted;
    }

    /** Reads the conversations loaded so far again, so new messages, unread counts and names show. */
    public void resume() {
        // Nothing has been loaded yet, so there is nothing to read again; the first load comes
        // from refresh.
        if (rows.isEmpty() && !loadCompleted) {
            return;
        }
        // For example, nextSeq 40 with pageSize 20 asks for 40 conversations from seq 0, and
        // nextSeq 5 asks for 20.
        load(0, Math.max((int) nextSeq, pageSize), true);
    }

    /** Loads the list again from its first page. */
    public void refresh() {
        // loadMore stops at loadCompleted, so a refresh clears it to allow paging again.
        loadCompleted = false;
        load(0, pageSize, true);
    }

    /** Loads the next page. */
    public void loadMore() {
        if (loading || loadCompleted) {
            if (listener != null) {
                // The screen is told loading has stopped, so its load-more indicator does not stay
                // on when no page is asked for.
                listener.onLoadingStateChanged(false);
            }
            return;
        }
        load(nextSeq, pageSize, false);
    }

    private void load(long seq, int count, boolean replace) {
        // A replacing load raises the generation, so every answer still on its way is dropped; a
        // page load keeps the generation, so a refresh started after it makes its answer stale.
        // For example, loadMore at generation 3 followed by refresh gives 4, and the page answer
        // for 3 is ignored.
        int requested = replace ? ++generation : generation;
        loading = true;
        if (listener != null) {
            listener.onLoadingStateChanged(true);
        }
        V2TIMManager.getConversationManager().getConversationList(seq, count, new V2TIMValueCallback<V2TIMConversationResult>() {
            @Override
            public void onSuccess(V2TIMConversationResult result) {
                // The check is made on the first answer as well, so no friend info is asked for a
                // stale page.
                if (requested != generation) {
                    return;
                }
                List<V2TIMConversation> conversations = result.getConversationList();
                List<String> userIDs = new ArrayList<>();
                for (V2TIMConversation conversation : conversations) {
                    userIDs.add(conversation.getUserID());
                }
                if (userIDs.isEmpty()) {
                    // An empty page still goes through onPage so that nextSeq and loadCompleted
                    // follow the SDK's answer.
                    onPage(requested, new ArrayList<>(), result, replace);
                    return;
                }
                V2TIMManager.getFriendshipManager().getFriendsInfo(userIDs, new V2TIMValueCallback<List<V2TIMFriendInfoResult>>() {
                    @Override
                    public void onSuccess(List<V2TIMFriendInfoResult> infos) {
                        Map<String, FriendRelationBean> relations = new HashMap<>();
                        for (V2TIMFriendInfoResult info : infos) {
                            // A user without the "info" entry, or with unreadable JSON, maps to a
                            // null relation.
                            relations.put(info.getFriendInfo().getUserID(), relationOf(info));
                        }
                        List<ConversationInfo> page = new ArrayList<>();
                        for (V2TIMConversation conversation : conversations) {
                            FriendRelationBean relation = relations.get(conversation.getUserID());
                            // Conversations that the filter rejects still move the cursor, so a
                            // page can show fewer rows than pageSize, even none.
                            if (accepts(conversation.getUserID(), relation)) {
                                page.add(rowOf(conversation, relation));
                            }
                        }
                        onPage(requested, page, result, replace);
                    }

                    @Override
                    public void onError(int code, String desc) {
                        // If the friend info fails, the whole page is given up, just as when the
                        // conversation list itself fails.
                        onFailed(requested);
                    }
                });
            }

            @Override
            public void onError(int code, String desc) {
                onFailed(requested);
            }
        });
    }

    private void onPage(int requested, List<ConversationInfo> page, V2TIMConversationResult result, boolean replace) {
        // Checked again here, because the friend info answer can arrive after a refresh has
        // started.
        if (requested != generation) {
            return;
        }
        if (replace) {
            rows.clear();
        }
        rows.addAll(page);
        // Only the new page is looked up; rows from earlier pages were looked up when they
        // arrived.
        fetchNames(page);
        nextSeq = result.getNextSeq();
        loadCompleted = result.isFinished();
        loading = false;
        if (listener != null) {
            listener.onDataSourceChanged(new ArrayList<>(rows));
            listener.onLoadingStateChanged(false);
        }
    }

    private void onFailed(int requested) {
        if (requested != generation) {
            return;
        }
        // The rows and nextSeq stay as they were, so the next loadMore asks for the same page
        // again.
        loading = false;
        if (listener != null) {
            listener.onLoadingStateChanged(false);
        }
    }

    private static FriendRelationBean relationOf(V2TIMFriendInfoResult info) {
        // The friend's custom info maps keys to bytes, read here as UTF-8 JSON.
        byte[] json = info.getFriendInfo().getFriendCustomInfo().get("info");
        if (json == null) {
            return null;
        }
        try {
            return new Gson().fromJson(new String(json, StandardCharsets.UTF_8), FriendRelationBean.class);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    private boolean accepts(String userID, FriendRelationBean relation) {
        // A fromAiId overrides the type: only rows whose relation names that AI pass, and any row
        // without a relation is left out.
        if (fromAiId != null && !fromAiId.isEmpty()) {
            return relation != null && fromAiId.equals(relation.getFromAiId());
        }
        switch (conversationType) {
            case TYPE_FOLLOW:
            case TYPE_FOLLOWED:
                // Boolean.TRUE.equals also rejects a relation whose follow flag is null.
                return relation != null && Boolean.TRUE.equals(relation.isFollow());
            case TYPE_TALKED:
                // TYPE_TALKED keeps any user with a relation except the two notice accounts.
                return relation != null && !"admin_notice".equals(userID) && !"comment_notice".equals(userID);
            default:
                // TYPE_ALL, and any type not listed, keeps every conversation.
                return true;
        }
    }

    private static ConversationInfo rowOf(V2TIMConversation conversation, FriendRelationBean relation) {
        ConversationInfo info = new ConversationInfo();
        String userID = conversation.getUserID();
        info.setId(userID);
        info.setConversation(conversation);
        info.setTop(conversation.isPinned());
        info.setUnRead(conversation.getUnreadCount());
        // The IM show name is the starting title; the notice accounts replace it with fixed
        // strings, and a stored user's nickname overrides both in fillFrom.
        info.setTitle(conversation.getShowName());
        if ("admin_notice".equals(userID) || "comment_notice".equals(userID)) {
            info.setTitle(AppManager.getInstance().getApplication().getString(
                    "admin_notice".equals(userID) ? R.string.message_system_title : R.string.message_comment_title));
        }
        V2TIMMessage last = conversation.getLastMessage();
        if (last != null) {
            info.setLastMessageTime(last.getTimestamp());
            // The last message is parsed so the row can show its preview.
            info.setLastTUIMessageBean(ChatMessageParser.parseMessage(last));
        }
        if (relation != null) {
            info.setAiOrPlotType(relation.getAiOrPlotType());
        }
        UserEntity user = DbHelper.INSTANCE.getUser(userID);
        if (user != null) {
            fillFrom(info, user);
        }
        return info;
    }

    /** The row as the stored user names it: title, picture, AI id and introduction; a stored plot (role 22) is a plot row. */
    private static void fillFrom(ConversationInfo info, UserEntity user) {
        // An empty stored nickname keeps the title that rowOf already set.
        if (!user.getNickname().isEmpty()) {
            info.setTitle(user.getNickname());
        }
        info.setIconPath(user.getAvatarUrl());
        // An AI id of "0" is not copied, so the row keeps the id it had.
        if (!"0".equals(user.getAiId())) {
            info.setAiId(user.getAiId());
        }
        info.setAiIntroduction(user.getAiIntroduction());
        // The relation's type wins; for example, a stored user with role "22" and no type from any
        // relation makes the row type "2".
        if ((info.getAiOrPlotType() == null || info.getAiOrPlotType().isEmpty()) && "22".equals(user.getRole())) {
            info.setAiOrPlotType("2");
        }
    }

    /**
     * Asks for the AIs (in one request) of the rows that no stored user or IM name names, then for the plots among
     * what that didn't find; names all rows again.
     */
    private void fetchNames(List<ConversationInfo> page) {
        // EasyHttp needs a lifecycle to bind the requests to, so without one the rows keep their
        // IM titles.
        if (!(listener instanceof LifecycleOwner)) {
            return;
        }
        LifecycleOwner owner = (LifecycleOwner) listener;
        List<String> aiImIds = new ArrayList<>();
        for (ConversationInfo info : page) {
            UserEntity user = DbHelper.INSTANCE.getUser(info.getId());
            // A row is skipped when the database names it or when its title is no longer its bare
            // id, as when a show name or a notice title has set it.
            if ((user != null && !user.getNickname().isEmpty()) || !info.getTitle().equals(info.getId())) {
                continue;
            }
            // Rows already known as plots are asked about one by one; the rest go into one AI
            // request.
            if ("2".equals(info.getAiOrPlotType())) {
                fetchPlot(owner, info.getId());
            } else {
                aiImIds.add(info.getId());
            }
        }
        if (aiImIds.isEmpty()) {
            return;
        }
        AiImIdToAiListApi api = new AiImIdToAiListApi();
        // The ids go as one comma-separated string, for example "a1,a2".
        api.setAiImIds(String.join(",", aiImIds));
        EasyHttp.post(owner).api(api).request(new OnHttpListener<HttpData<AiImIdToAiListApi.Bean>>() {
            @Override
            public void onHttpSuccess(HttpData<AiImIdToAiListApi.Bean> result) {
                if (result.getData() != null) {
                    for (AiInfoApi.Bean ai : result.getData()) {
                        DbHelper.INSTANCE.saveBrowseRecord(ai.getImUserIdAlt(), ai.getHeadImageAlt(), ai.getNicknameAlt(), "2",
                                String.valueOf(ai.getIdAlt()), ai.getCreateUserImUserId());
                        // What remains in aiImIds after this loop is the ids that no AI matched.
                        aiImIds.remove(ai.getImUserIdAlt());
                    }
                }
                // A plot chatted with before any follow has no relation that says so.
                for (String imId : aiImIds) {
                    fetchPlot(owner, imId);
                }
                // rename runs even when nothing was found, so the screen always gets the list once
                // more.
                rename();
            }

            @Override
            public void onHttpFail(Throwable throwable) {
            }
        });
    }

    private void fetchPlot(LifecycleOwner owner, String imId) {
        PlotInfoApi api = new PlotInfoApi();
        api.setImUserId(imId);
        EasyHttp.post(owner).api(api).request(new OnHttpListener<HttpData<PlotInfoApi.Bean>>() {
            @Override
            public void onHttpSuccess(HttpData<PlotInfoApi.Bean> result) {
                PlotInfoApi.Bean plot = result.getData();
                // An empty answer saves nothing and does not rename.
                if (plot != null) {
                    DbHelper.INSTANCE.saveBrowseRecord(plot.getImUserId(), plot.getBgImage(), plot.getTitle(), "22",
                            String.valueOf(plot.getId()), null);
                    rename();
                }
            }

            @Override
            public void onHttpFail(Throwable throwable) {
            }
        });
    }

    /** Titles the loaded rows from the database again and shows them. */
    private void rename() {
        // Every loaded row is filled again, not only the latest page, because a saved record can
        // name rows from earlier pages.
        for (ConversationInfo info : rows) {
            UserEntity user = DbHelper.INSTANCE.getUser(info.getId());
            if (user != null && !user.getNickname().isEmpty()) {
                fillFrom(info, user);
            }
        }
        if (listener != null) {
            // The listener can be null here once destroy has run while a request was still open;
            // then nothing is shown.
            listener.onDataSourceChanged(new ArrayList<>(rows));
        }
    }

    private static String conversationIdOf(ConversationInfo info) {
        // Builds the IM conversation id of a one-to-one chat from the row's user id.
        return "c2c_" + info.getId();
    }

    /** Pins an unpinned conversation or unpins a pinned one, then shows the list in its new order. */
    public void setConversationTop(ConversationInfo info, IUIKitCallback<Void> callback) {
        if (info == null) {
            return;
        }
        // The new state is the opposite of the row's current one, so each call toggles the pin.
        boolean top = !info.isTop();
        V2TIMManager.getConversationManager().pinConversation(conversationIdOf(info), top, new V2TIMCallback() {
            @Override
            public void onSuccess() {
                info.setTop(top);
                if (callback != null) {
                    callback.onSuccess(null);
                }
                // A pinned conversation moves in the IM SDK's order, so the list is loaded again
                // from its first page to show where it now sits.
                refresh();
            }

            @Override
            public void onError(int code, String desc) {
                if (callback != null) {
                    callback.onError("ConversationMessagePresenter", code, desc);
                }
            }
        });
    }

    /** Deletes the conversation and its messages, and takes its row out of the list. */
    public void deleteConversation(ConversationInfo info) {
        if (info == null) {
            return;
        }
        // The row comes out of the list before the IM SDK answers; the SDK's answer does not
        // change the list.
        int index = rows.indexOf(info);
        if (index >= 0) {
            rows.remove(index);
            if (nextSeq > 0) {
                // The cursor goes down by one with the removed row, for example from 20 to 19, and
                // never below 0.
                nextSeq--;
            }
            if (listener != null) {
                listener.onItemRemoved(index);
            }
        }
        V2TIMManager.getConversationManager().deleteConversation(conversationIdOf(info), new V2TIMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int code, String desc) {
            }
        });
    }

    /** Stops reporting to the screen. */
    public void destroy() {
        // Raising the generation drops the answers of any load still open, and a null listener
        // keeps the backend callbacks from reaching the screen.
        listener = null;
        generation++;
    }
}
