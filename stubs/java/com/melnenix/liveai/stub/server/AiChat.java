// Stand-in of the app's backend: the AI service's side of the IM. The AI service can't be had, so this answers, as
// the AI's (or plot's) IM account, each message the IM stand-in hands its webhook: a user's text (cloud type "2" or
// "4"; "8" in a plot) and each silence "Hello" (types "1" and "7") get a voice-and-text reply (type "3") made from
// the message and the stored profile; in a plot, the chapters stored with it decide when a chapter is passed
// ("10", with the next chapter's target) and how the plot ends ("11" passed, "12" failed).
package com.melnenix.liveai.stub.server;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessage;
import com.tencent.imsdk.v2.V2TIMMessageManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;

final class AiChat implements V2TIMMessageManager.ServerCallback {

    /** How long the AI "writes" before its answer comes (the app shows its writing card meanwhile). */
    private static final long WRITING_MS = 300;
    /** User texts a plot chapter allows before the plot ends as failed. */
    private static final int CHAPTER_TURNS = 8;

    private final State state;
    private final Executor executor;

    private AiChat(State state, Executor executor) {
        this.state = state;
        this.executor = executor;
    }

    /** Makes the IM stand-in hand this server each message it takes (in-process, as the service's webhook). */
    static AiChat listen(State state, Executor executor) {
        AiChat chat = new AiChat(state, executor);
        V2TIMManager.getMessageManager().setServerCallback(chat);
        return chat;
    }

    void stop() {
        if (V2TIMManager.getMessageManager().getServerCallback() == this) {
            V2TIMManager.getMessageManager().setServerCallback(null);
        }
    }

    @Override
    public void afterSendMsg(String fromUserID, String toUserID, V2TIMMessage message) {
        if (message.getTextElem() == null || toUserID == null) {
            return;
        }
        String text = message.getTextElem().getText();
        Map<String, Object> cloud = parse(message.getCloudCustomData());
        try {
            executor.execute(() -> {
                try {
                    Thread.sleep(WRITING_MS);
                } catch (InterruptedException e) {
                    return;
                }
                List<V2TIMMessage> replies;
                synchronized (state) {
                    replies = answer(fromUserID, toUserID, ContentPaths.text(cloud.get("type")), text, cloud);
                }
                for (V2TIMMessage reply : replies) {
                    V2TIMManager.getMessageManager().deliverC2CMessage(toUserID, reply);
                }
            });
        } catch (RejectedExecutionException e) {
            // the server has stopped
        }
    }

    private List<V2TIMMessage> answer(String from, String to, String type, String text, Map<String, Object> cloud) {
        List<V2TIMMessage> replies = new ArrayList<>();
        Map<String, Object> user = state.first("user", "im_user_id", from);
        Map<String, Object> ai = state.first("ai", "im_user_id", to);
        Map<String, Object> plot = state.first("plot", "im_user_id", to);
        if (user != null && ai != null && (type.equals("1") || type.equals("2") || type.equals("4"))) {
            String content = type.equals("1") ? greeting(ai) : reply(ai, text, ContentPaths.text(ai.get("introduction")));
            replies.add(voiceAndText(user, to, ai, ai, content, "", false));
        } else if (user != null && plot != null && (type.equals("7") || type.equals("8"))) {
            plot(user, to, plot, type.equals("7") ? null : text, ContentPaths.text(cloud.get("target_ai_ids")), replies);
        }
        return replies;
    }

    /** A plot's answer: the speaking AI's reply in the current chapter, then what the chapter's condition decides. */
    private void plot(Map<String, Object> user, String to, Map<String, Object> plot, String text, String targets,
                      List<V2TIMMessage> replies) {
        List<Map<String, Object>> ais = new ArrayList<>();
        for (String id : ContentPaths.split(ContentPaths.text(plot.get("ai_ids")))) {
            Map<String, Object> ai = state.row("ai", id);
            if (ai != null) {
                ais.add(ai);
            }
        }
        List<?> chapters = plot.get("chapters") instanceof List ? (List<?>) plot.get("chapters") : new ArrayList<>();
        if (ais.isEmpty() || chapters.isEmpty()) {
            return;
        }
        Map<String, Object> progress = ContentPaths.plotState(state, user, plot);
        int index = (int) Math.min(State.toLong(progress.get("chapter"), 0), chapters.size() - 1);
        Map<?, ?> chapter = (Map<?, ?>) chapters.get(index);
        Map<String, Object> speaker = speaker(ais, text == null ? ContentPaths.text(plot.get("open_remark_ai_id"))
                : targets, progress);
        String content = text == null ? (ContentPaths.text(plot.get("open_remark")).isEmpty()
                ? ContentPaths.text(chapter.get("content")) : ContentPaths.text(plot.get("open_remark")))
                : reply(speaker, text, ContentPaths.text(chapter.get("content")));
        replies.add(voiceAndText(user, to, plot, speaker, content, String.valueOf(index + 1), true));
        progress.put("last_ai", speaker.get("id"));
        if (text == null) {
            return;
        }
        long turns = State.toLong(progress.get("turns"), 0) + 1;
        progress.put("turns", turns);
        String title = ContentPaths.text(chapter.get("title"));
        if (passes(ContentPaths.text(chapter.get("ending")), text)) {
            progress.put("turns", 0L);
            if (index + 1 < chapters.size()) {
                Map<?, ?> next = (Map<?, ?>) chapters.get(index + 1);
                progress.put("chapter", (long) index + 1);
                replies.add(plotMessage(plot, "10", "「" + title + "」达成：" + ContentPaths.text(chapter.get("ending")),
                        String.valueOf(index + 2), "1", State.fields("title", ContentPaths.text(next.get("title")),
                                "content", ContentPaths.text(next.get("content"))), ""));
            } else {
                String ending = ContentPaths.text(chapter.get("show_ending"));
                replies.add(plotMessage(plot, "11", ending.isEmpty() ? "「" + title + "」达成，" + ContentPaths.text(
                        plot.get("title")) + "完结" : ending, String.valueOf(index + 1), "2", null, "1"));
            }
        } else if (turns >= CHAPTER_TURNS) {
            replies.add(plotMessage(plot, "12", "「" + title + "」未能达成", String.valueOf(index + 1), "2", null, "2"));
        }
    }

    /** The AI the user named (@ in the text), else the one the plot was told to let answer, else the next in turn. */
    private static Map<String, Object> speaker(List<Map<String, Object>> ais, String wanted, Map<String, Object> progress) {
        List<String> ids = new ArrayList<>(ContentPaths.split(wanted));
        ids.add(ContentPaths.text(progress.get("appoint_ai_id")));
        for (String id : ids) {
            for (Map<String, Object> ai : ais) {
                if (State.same(ai.get("id"), id)) {
                    return ai;
                }
            }
        }
        for (int i = 0; i < ais.size(); i++) {
            if (State.same(ais.get(i).get("id"), progress.get("last_ai"))) {
                return ais.get((i + 1) % ais.size());
            }
        }
        return ais.get(0);
    }

    /** A chapter's condition is met when the text names one of its parts (a chapter without one passes at once). */
    private static boolean passes(String condition, String text) {
        for (String part : condition.split("[,，。、；;！!？?\\s]+")) {
            if (!part.isEmpty() && text.contains(part)) {
                return true;
            }
        }
        return condition.trim().isEmpty();
    }

    private static String greeting(Map<String, Object> ai) {
        String remark = ContentPaths.text(ai.get("open_remark"));
        return remark.isEmpty() ? "你好，我是" + ContentPaths.text(ai.get("nickname")) + "。"
                + ContentPaths.text(ai.get("introduction")) : remark;
    }

    /** An answer to text in the AI's voice: it takes up what was said and goes on with a sentence of about. */
    private static String reply(Map<String, Object> ai, String text, String about) {
        List<String> sentences = new ArrayList<>();
        for (String sentence : (about + "。" + ContentPaths.text(ai.get("settings"))).split("[。！？!?\\n]+")) {
            if (!sentence.trim().isEmpty()) {
                sentences.add(sentence.trim());
            }
        }
        String more = sentences.isEmpty() ? "" : sentences.get(Math.floorMod(text.hashCode(), sentences.size())) + "。";
        String said = text.replaceAll("@\\S+\\s", "").trim();
        return "（" + ContentPaths.text(ai.get("nickname")) + "听完想了想）你说“" + said + "”，" + more + "你呢？";
    }

    /** A type "3" reply; the speaker's name and picture go with it in a plot, where several AIs speak. */
    private V2TIMMessage voiceAndText(Map<String, Object> user, String to, Map<String, Object> from,
                                      Map<String, Object> speaker, String content, String part, boolean named) {
        String spoken = content.replaceAll("[（(][^）)]*[）)]", "").trim();
        Map<String, Object> info = State.fields("content", content, "read_content", spoken,
                "expected_read_time", Math.max(1, spoken.length() / 5), "spokesman_id", ContentPaths.text(speaker.get("id")),
                "spokesman_name", named ? ContentPaths.text(speaker.get("nickname")) : "",
                "spokesman_image", named ? ContentPaths.text(speaker.get("head_image")) : "",
                "spokesman_timbre_id", ContentPaths.text(speaker.get("timbre_id")),
                "is_new_timbre", ContentPaths.text(speaker.get("is_new_timbre")));
        Map<String, Object> owner = state.row("user", from.get("create_user"));
        V2TIMMessage message = message(content, State.fields("type", "3", "from_ai_id", ContentPaths.text(from.get("id")),
                "part", part, "content_info", info, "create_user_info",
                State.fields("show_status", owner == null ? 0 : State.toLong(owner.get("show_status"), 1))));
        state.insert("reply", State.fields("user_id", user.get("id"), "peer", to, "message", message));
        return message;
    }

    private static V2TIMMessage plotMessage(Map<String, Object> plot, String type, String text, String part,
                                            String handleType, Map<String, Object> target, String result) {
        Map<String, Object> cloud = State.fields("type", type, "from_ai_id", ContentPaths.text(plot.get("id")),
                "part", part, "handle_type", handleType, "result", result);
        if (target != null) {
            cloud.put("target", target);
        }
        return message(text, cloud);
    }

    private static V2TIMMessage message(String text, Map<String, Object> cloud) {
        V2TIMMessage message = V2TIMManager.getMessageManager().createTextMessage(text);
        message.setCloudCustomData(State.GSON.toJson(cloud));
        return message;
    }

    /** ai/reSay and plot/reSay: the user's rewrite replaces the text of the AI's answer at messageTime. */
    static void rewrite(State state, Map<String, Object> user, Object peer, String messageTime, String content) {
        for (Map<String, Object> row : state.where("reply", "user_id", user.get("id"))) {
            V2TIMMessage message = (V2TIMMessage) row.get("message");
            if (State.same(row.get("peer"), peer) && String.valueOf(message.getTimestamp()).equals(messageTime)) {
                Map<String, Object> cloud = parse(message.getCloudCustomData());
                @SuppressWarnings("unchecked")
                Map<String, Object> info = (Map<String, Object>) cloud.get("content_info");
                info.put("content", content);
                info.put("read_content", content.replaceAll("[（(][^）)]*[）)]", "").trim());
                message.setCloudCustomData(State.GSON.toJson(cloud));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> parse(String json) {
        try {
            Map<String, Object> map = State.GSON.fromJson(json, Map.class);
            return map == null ? State.fields() : map;
        } catch (RuntimeException e) {
            return State.fields();
        }
    }
}
