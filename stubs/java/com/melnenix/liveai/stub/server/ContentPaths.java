// Stand-in of the app's backend: the ai/, plot/, comment/, addressBook/, square/, ai_card/ and SoulMate/ paths.
package com.melnenix.liveai.stub.server;

import com.tencent.imsdk.v2.V2TIMManager;
import com.tencent.imsdk.v2.V2TIMMessageManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import static java.nio.charset.StandardCharsets.UTF_8;

final class ContentPaths {

    static final String AI = "1";
    static final String PLOT = "2";

    /** Every field the AI beans (AiInfoApi.Bean, AiMyList.Data, PlotInfoApi.Ai) declare, as a new AI holds it. */
    private static final Map<String, Object> AI_FIELDS = State.fields(
            "id", 0, "im_user_id", "", "nickname", "", "sex", "", "introduction", "", "open_remark", "", "tags", "",
            "head_image", "", "head_image_id", 0, "head_image_base", "", "bg_image", "", "bg_image_id", 0,
            "bg_image_base", "", "bg_image_original", "", "code", "", "status", 1, "status_cn", "", "show_status", 1,
            "create_user_show_status", 1, "fail_reason", "", "timbre_id", 0, "is_new_timbre", "0", "settings", "",
            "is_show_settings", "0", "auth_status", "0", "painting_style", "", "image_desc", "", "chat_use_num", 0,
            "voice_use_num", 0, "comment_num", 0, "follow_num", 0, "followed_num", 0, "friends_num", "0",
            "is_follow", 0, "is_ai_card_open", 0, "is_can_update_image", "1", "create_user", 0,
            "create_user_im_user_id", "", "author_name", "", "type", "", "chapter_num", "", "user_comment_total", "0",
            "ai_mode", "", "role_tags", new ArrayList<>(), "role_tags_collection", new ArrayList<>(),
            "ai_card_group_info", new LinkedHashMap<>(), "user_identity", new LinkedHashMap<>(),
            "create_time", "", "update_time", "");

    /** Every field the plot beans (PlotInfoApi.Bean, MyPlotListApi.Data) declare, as a new plot holds it. */
    private static final Map<String, Object> PLOT_FIELDS = State.fields(
            "id", 0, "im_user_id", "", "title", "", "introduction", "", "bg_image", "", "bg_image_base", "",
            "bg_image_id", 0, "character_settings", "", "global_background", "", "narration_timbre_id", "",
            "open_remark", "", "open_remark_ai_id", 0, "mark", 0, "status", 1, "status_cn", "", "fail_reason", "",
            "unlock_use_love_num", 0, "unlock_count", "0", "user_role", "", "comment_num", 0, "followed_num", 0,
            "friends_num", "0", "is_follow", 0, "auth_status", "0", "user_comment_total", "0", "author_name", "",
            "create_user", 0, "create_user_im_user_id", "", "ai_list", new ArrayList<>(), "chapters", new ArrayList<>(),
            "user_settings", new ArrayList<>(), "role_tags", new ArrayList<>(), "role_tags_collection",
            new ArrayList<>(), "create_time", "", "update_time", "");

    private static final Map<String, Object> CHAPTER_FIELDS = State.fields(
            "id", 0, "plot_id", 0, "sort", 0, "title", "", "content", "", "show_content", "", "ending", "",
            "show_ending", "", "ending_settings", "", "is_show_ending", 0, "bg_image", "", "bg_image_base", "",
            "bg_image_id", 0, "bg_music_id", 0, "bg_music_url", "", "bg_music_name", "", "mark", 0, "create_user", 0,
            "create_time", "", "update_time", "");

    private ContentPaths() {
    }

    static void register(Routes r) {
        // ---- AIs ----
        r.user("ai/create", c -> {
            Map<String, Object> row = aiFields(c.fields());
            row.put("create_user", c.user.get("id"));
            Map<String, Object> ai = c.state.insert("ai", row);
            ai.put("im_user_id", String.valueOf(ai.get("id")));
            return State.fields("id", String.valueOf(ai.get("id")), "im_user_id", ai.get("im_user_id"));
        });
        r.user("ai/update", c -> {
            Map<String, Object> ai = own(c, "ai", c.id("id"), "AI");
            ai.putAll(aiFields(withoutId(c.fields())));
            State.touch(ai);
            return State.fields("id", String.valueOf(ai.get("id")));
        });
        r.user("ai/remove", c -> {
            own(c, "ai", c.id("id"), "AI");
            c.state.remove("ai", c.id("id"));
            return null;
        });
        r.open("ai/info", c -> {
            Map<String, Object> ai = c.has("id") ? c.state.row("ai", c.num("id", -1))
                    : c.state.first("ai", "im_user_id", c.str("im_user_id"));
            if (ai == null) {
                throw new ApiError("no such AI");
            }
            return aiView(c, ai, true);
        });
        r.user("ai/myAiList", c -> {
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> ai : UserPaths.newestFirst(c.state.where("ai", "create_user", c.user.get("id")))) {
                items.add(aiView(c, ai, true));
            }
            Map<String, Object> bean = State.page(items, c);
            bean.put("ai_number", c.user.getOrDefault("ai_number", 0));
            return bean;
        });
        r.user("ai/followAi", c -> follow(c, AI, c.state.need("ai", c.id("id"), "AI")));
        r.user("ai/unfollowAi", c -> unfollow(c, AI, c.id("id")));
        r.user("ai/addFriends", c -> {
            Map<String, Object> ai = c.state.need("ai", c.id("id"), "AI");
            Map<String, Object> owner = c.state.row("user", ai.get("create_user"));
            if (owner != null && !State.same(owner.get("id"), c.user.get("id"))) {
                // The AI's creator gets the adder as a friend who came through that AI (type 4), as the app reads it.
                Map<String, Object> relation = State.fields("type", "4", "typeTwo", "", "fromAiId", text(ai.get("id")),
                        "isFollow", false, "aiOrPlotType", "");
                V2TIMManager.getFriendshipManager().importFriend(text(owner.get("im_user_id")),
                        text(c.user.get("im_user_id")), Map.of("info", State.GSON.toJson(relation).getBytes(UTF_8)));
            }
            return addFriend(c, AI, ai);
        });
        r.user("ai/setChatPrice", c -> {
            setPrices(c, c.list("set_price"));
            return null;
        });
        r.user("ai/generateIntroduction", c -> {
            StringBuilder text = new StringBuilder(c.need("nickname"));
            if (c.has("sex")) {
                text.append(" (").append(c.str("sex")).append(')');
            }
            if (c.has("tags")) {
                text.append(": ").append(c.str("tags"));
            }
            return State.fields("introduction", text.toString());
        });
        r.user("ai/getTimbres", c -> {
            // The system voices (a timbre_id picks one); each sample is a second of a plain tone.
            List<Object> timbres = new ArrayList<>();
            String[][] voices = {{"温柔男声", "男声"}, {"阳光少年", "男声"}, {"甜美少女", "女声"}, {"知性御姐", "女声"}};
            for (int i = 0; i < voices.length; i++) {
                if (!c.has("timbre_id") || State.same(i + 1, c.str("timbre_id"))) {
                    Object url = fixedFile(c.state, "timbre " + (i + 1) + ".wav", "audio/wav", Media.tone(196 + 98 * i, 1)).get("url");
                    timbres.add(State.fields("id", i + 1, "name", voices[i][0], "sex", voices[i][1], "url", url,
                            "use_url", url));
                }
            }
            return State.fields("custom_timbres", new ArrayList<>(), "system_timbres", timbres);
        });
        r.user("ai/textToPhoto", ContentPaths::picture);
        r.user("ai/photoToPhoto", ContentPaths::picture);
        r.user("ai/userReport", c -> report(c, "ai"));
        r.user("ai/checkBanKeyword", c -> {
            for (String key : new String[]{"open_remark", "introduction"}) {
                String text = c.str(key, "");
                for (String word : CommonPaths.BANNED_WORDS) {
                    if (text.contains(word)) {
                        throw new ApiError("banned word: " + word);
                    }
                }
            }
            return null;
        });
        r.user("ai/createUserOnlineStatus", c -> {
            Map<String, Object> ai = c.has("id") ? c.state.row("ai", c.num("id", -1))
                    : c.has("from_ai_id") ? c.state.row("ai", c.num("from_ai_id", -1))
                    : c.state.first("ai", "im_user_id", c.str("im_user_id"));
            Map<String, Object> owner = ai == null ? null : c.state.row("user", ai.get("create_user"));
            return State.fields("chat_use_num", String.valueOf(ai == null ? 0 : ai.getOrDefault("chat_use_num", 0)),
                    "voice_use_num", String.valueOf(ai == null ? 0 : ai.getOrDefault("voice_use_num", 0)),
                    "user_show_status", owner == null ? "0" : text(owner.getOrDefault("show_status", "1")));
        });
        r.user("ai/friendGroupList", c -> {
            List<Object> groups = new ArrayList<>();
            for (Map<String, Object> ai : c.state.where("ai", "create_user", c.user.get("id"))) {
                if (c.has("ai_id") && !State.same(ai.get("id"), c.str("ai_id"))) {
                    continue;
                }
                List<Object> imIds = new ArrayList<>();
                for (Map<String, Object> friend : c.state.where("friend", "im_user_id", ai.get("im_user_id"))) {
                    Map<String, Object> user = c.state.row("user", friend.get("user_id"));
                    if (user != null) {
                        imIds.add(text(user.get("im_user_id")));
                    }
                }
                groups.add(State.fields("ai_id", ai.get("id"), "im_ids", imIds));
            }
            return groups;
        });
        r.open("ai/imIdToAiList", c -> {
            List<Object> ais = new ArrayList<>();
            // The chat host asks for one IM id (im_id), the lists for several (ai_im_ids).
            for (String imId : split(c.str("ai_im_ids", "") + "," + c.str("im_id", ""))) {
                Map<String, Object> ai = c.state.first("ai", "im_user_id", imId);
                if (ai != null) {
                    ais.add(aiView(c, ai, true));
                }
            }
            return ais;
        });
        r.user("ai/imageDesc", c -> State.fields("description", describe(c.str("nickname", ""), c.str("sex", ""),
                c.str("description", ""))));
        r.user("ai/reSay", c -> reSay(c, c.state.need("ai", c.id("id"), "AI")));
        r.user("ai/userIdentity", c -> {
            Map<String, Object> ai = c.state.need("ai", c.id("id"), "AI");
            Map<String, Object> identity = userIdentity(c, ai, true);
            identity.put("nickname", c.str("name", ""));
            identity.put("identity", c.str("identity", ""));
            identity.put("sex", c.str("sex", ""));
            State.touch(identity);
            return null;
        });

        // ---- plots ----
        r.user("plot/create", c -> {
            c.need("title");
            Map<String, Object> row = withBase(c.fields());
            row.put("create_user", c.user.get("id"));
            row.put("chapters", chapters(c));
            Map<String, Object> plot = c.state.insert("plot", row);
            plot.put("im_user_id", String.valueOf(plot.get("id")));
            return State.fields("id", plot.get("id"), "im_user_id", plot.get("im_user_id"));
        });
        r.user("plot/update", c -> {
            Map<String, Object> plot = own(c, "plot", c.id("id"), "plot");
            Map<String, Object> fields = withBase(withoutId(c.fields()));
            if (c.params.containsKey("chapters")) {
                fields.put("chapters", chapters(c));
            }
            plot.putAll(fields);
            State.touch(plot);
            return null;
        });
        r.user("plot/removePlot", c -> {
            own(c, "plot", c.id("id"), "plot");
            c.state.remove("plot", c.id("id"));
            return null;
        });
        r.open("plot/info", c -> {
            Map<String, Object> plot = c.has("id") ? c.state.row("plot", c.num("id", -1))
                    : c.state.first("plot", "im_user_id", c.str("im_user_id"));
            if (plot == null) {
                throw new ApiError("no such plot");
            }
            return plotView(c, plot);
        });
        r.user("plot/myPlotList", c -> {
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> plot : UserPaths.newestFirst(c.state.where("plot", "create_user",
                    c.user.get("id")))) {
                items.add(plotView(c, plot));
            }
            Map<String, Object> bean = State.page(items, c);
            bean.put("ai_number", c.user.getOrDefault("ai_number", 0));
            return bean;
        });
        r.user("plot/follow", c -> follow(c, PLOT, c.state.need("plot", c.id("id"), "plot")));
        r.user("plot/unfollow", c -> unfollow(c, PLOT, c.id("id")));
        r.user("plot/addFriends", c -> addFriend(c, PLOT, c.state.need("plot", c.id("id"), "plot")));
        r.user("plot/appoint", c -> {
            c.state.need("ai", c.id("ai_id"), "AI");
            plotState(c).put("appoint_ai_id", c.id("ai_id"));
            return null;
        });
        r.user("plot/chatBacktrack", c -> {
            Map<String, Object> state = plotState(c);
            state.put("msg_key", c.str("msg_key", ""));
            state.put("msg_time", c.str("msg_time", ""));
            return null;
        });
        r.user("plot/restartPlot", c -> {
            Map<String, Object> state = plotState(c);
            state.remove("msg_key");
            state.remove("msg_time");
            state.remove("appoint_ai_id");
            state.remove("chapter");
            state.remove("turns");
            return null;
        });
        r.user("plot/unlockPlot", c -> {
            Map<String, Object> plot = c.state.need("plot", c.id("id"), "plot");
            Map<String, Object> state = plotState(c);
            if (!"1".equals(String.valueOf(state.get("unlocked")))) {
                c.state.spend(c.user, State.toLong(plot.get("unlock_use_love_num"), 0), "unlock plot " + plot.get("id"));
                state.put("unlocked", "1");
                plot.put("unlock_count", String.valueOf(State.toLong(plot.get("unlock_count"), 0) + 1));
            }
            return null;
        });
        r.user("plot/urgeUpdate", c -> {
            Map<String, Object> plot = c.state.need("plot", c.id("id"), "plot");
            plot.put("urge_count", State.toLong(plot.get("urge_count"), 0) + 1);
            return null;
        });
        r.user("plot/textToPhoto", ContentPaths::picture);
        r.user("plot/userReport", c -> report(c, "plot"));
        r.user("plot/photoToPhoto", ContentPaths::picture);
        r.user("plot/reSay", c -> reSay(c, c.state.need("plot", c.id("id"), "plot")));
        r.user("plot/getBgMusics", c -> {
            List<Object> musics = new ArrayList<>();
            String[][] all = {{"晨光", "舒缓"}, {"夜雨", "舒缓"}, {"追逐", "激昂"}};
            for (int i = 0; i < all.length; i++) {
                Object url = fixedFile(c.state, "music " + (i + 1) + ".wav", "audio/wav", Media.tone(262 + 66 * i, 2)).get("url");
                musics.add(State.fields("id", i + 1, "name", all[i][0], "type", all[i][1], "url", url));
            }
            return State.fields("list", musics, "types", List.of("舒缓", "激昂"));
        });
        r.user("plot/imageDesc", c -> {
            // Described from the user's newest plot (title and introduction); "" before the first one.
            List<Map<String, Object>> plots = UserPaths.newestFirst(c.state.where("plot", "create_user",
                    c.user.get("id")));
            Map<String, Object> plot = plots.isEmpty() ? new LinkedHashMap<>() : plots.get(0);
            return State.fields("description", describe(text(plot.get("title")), "", text(plot.get("introduction"))));
        });

        // ---- comments ----
        r.user("comment/add", c -> {
            Map<String, Object> row = c.fields();
            row.put("content", c.need("content"));
            row.putIfAbsent("pid", 0L);
            row.put("create_user", c.user.get("id"));
            if (State.toLong(row.get("pid"), 0) > 0) {
                Map<String, Object> parent = c.state.need("comment", row.get("pid"), "comment");
                row.putIfAbsent("relation_id", parent.get("relation_id"));
                row.putIfAbsent("type", parent.get("type"));
                Map<String, Object> replied = c.state.row("comment", row.getOrDefault("reply_id", parent.get("id")));
                row.put("reply_user_id", (replied != null ? replied : parent).get("create_user"));
            }
            Map<String, Object> author = c.state.row("user", row.get("reply_user_id"));
            if (author != null && !State.same(author.get("id"), c.user.get("id"))) {
                // The replied user hears of it from the service's comment-notice account.
                V2TIMMessageManager im = V2TIMManager.getMessageManager();
                im.deliverC2CMessage("comment_notice", text(author.get("im_user_id")),
                        im.createTextMessage(c.user.get("nickname") + "回复了你：" + row.get("content")));
            }
            return comment(c, c.state.insert("comment", row), false);
        });
        r.open("comment/first", c -> {
            List<Map<String, Object>> all = comments(c);
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> row : all) {
                if (State.toLong(row.get("pid"), 0) == 0) {
                    items.add(comment(c, row, true));
                }
            }
            Map<String, Object> bean = State.page(items, c);
            bean.put("total_comment", all.size());
            return bean;
        });
        r.open("comment/child", c -> {
            List<Object> items = new ArrayList<>();
            long pid = c.id("parent_id");
            for (Map<String, Object> row : c.state.where("comment", "pid", pid)) {
                items.add(comment(c, row, false));
            }
            return State.page(items, c);
        });
        r.user("comment/like", c -> like(c, true));
        r.user("comment/unlike", c -> like(c, false));
        r.user("comment/top", c -> top(c, "comment", "1"));
        r.user("comment/untop", c -> top(c, "comment", "0"));
        r.user("comment/myComment", c -> {
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> row : UserPaths.newestFirst(c.state.where("comment", "create_user",
                    c.user.get("id")))) {
                items.add(commentRecord(c, row));
            }
            return State.page(items, c);
        });
        r.user("comment/replyMyself", c -> {
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> row : UserPaths.newestFirst(c.state.where("comment", "reply_user_id",
                    c.user.get("id")))) {
                if (!State.same(row.get("create_user"), c.user.get("id"))) {
                    items.add(commentRecord(c, row));
                }
            }
            return State.page(items, c);
        });
        r.open("comment/relationRecord", c -> {
            boolean plot = PLOT.equals(c.str("type"));
            Map<String, Object> target = c.state.need(plot ? "plot" : "ai", c.id("id"), plot ? "plot" : "AI");
            Map<String, Object> face = plot ? plotView(c, target) : aiView(c, target, true);
            Map<String, Object> owner = c.state.row("user", target.get("create_user"));
            return State.fields("user_id", text(target.get("create_user")),
                    "avatar", text(plot ? face.get("bg_image") : face.get("head_image")),
                    "author_avatar", owner == null ? "" : text(owner.get("head_image")),
                    "nickname", text(plot ? face.get("title") : face.get("nickname")),
                    "follow_count", text(face.get("followed_num")), "msg_count", text(face.get("comment_num")),
                    "author_name", owner == null ? "" : text(owner.get("nickname")));
        });

        // ---- address book and follows ----
        r.user("addressBook/add", c -> {
            Map<String, Object> target = byImId(c, c.str("im_user_id"));
            if (target == null && c.has("id")) {
                target = c.state.row(PLOT.equals(c.str("type")) ? "plot" : "ai", c.num("id", -1));
            }
            if (target == null) {
                throw new ApiError("no such AI or plot");
            }
            return addFriend(c, c.str("type", isPlot(c, target) ? PLOT : AI), target);
        });
        r.user("addressBook/list", c -> {
            List<Object> items = new ArrayList<>();
            List<Map<String, Object>> rows = UserPaths.newestFirst(c.state.where("friend", "user_id", c.user.get("id")));
            rows.sort(Comparator.comparing(row -> "1".equals(String.valueOf(row.get("is_top"))) ? 0 : 1));
            for (Map<String, Object> row : rows) {
                Map<String, Object> target = byImId(c, String.valueOf(row.get("im_user_id")));
                if (target != null) {
                    items.add(entry(c, row, target));
                }
            }
            return State.page(items, c);
        });
        r.user("addressBook/remove", c -> {
            c.state.remove("friend", mine(c, "friend", c.id("id")).get("id"));
            return null;
        });
        r.user("addressBook/setTop", c -> top(c, "friend", "1"));
        r.user("addressBook/unsetTop", c -> top(c, "friend", "0"));
        r.user("addressBook/followList", c -> {
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> row : UserPaths.newestFirst(c.state.where("follow", "user_id", c.user.get("id")))) {
                Map<String, Object> target = c.state.row(PLOT.equals(String.valueOf(row.get("type"))) ? "plot" : "ai",
                        row.get("rel_id"));
                if (target != null) {
                    Map<String, Object> item = entry(c, row, target);
                    item.put("id", String.valueOf(target.get("id")));
                    items.add(item);
                }
            }
            return State.page(items, c);
        });

        // ---- square and cards ----
        r.open("square/list", c -> {
            List<Object> items = new ArrayList<>();
            String keyword = c.str("keyword", "");
            for (Map<String, Object> ai : UserPaths.newestFirst(c.state.rows("ai"))) {
                boolean shown = State.toLong(ai.getOrDefault("show_status", 1), 1) != 0;
                boolean matches = keyword.isEmpty() || String.valueOf(ai.get("nickname")).contains(keyword)
                        || String.valueOf(ai.getOrDefault("introduction", "")).contains(keyword);
                boolean tagged = !c.has("tag_id") || ("," + text(ai.get("tag_ids")) + ",")
                        .contains("," + c.str("tag_id") + ",");
                if (shown && matches && tagged) {
                    items.add(aiView(c, ai, true));
                }
            }
            for (Map<String, Object> plot : UserPaths.newestFirst(c.state.rows("plot"))) {
                if (!c.has("tag_id") && (text(plot.get("title")) + text(plot.get("introduction"))).contains(keyword)) {
                    items.add(plotAsAi(c, plot));
                }
            }
            return State.page(items, c);
        });
        r.open("square/modeList", c -> {
            if (c.state.rows("ai").stream().noneMatch(ai -> !text(ai.get("ai_mode")).isEmpty())) {
                // The service's own divination AIs (tarot, stars, dreams, heart), kept out of the square.
                String[] names = {"塔罗占卜", "星座运势", "周公解梦", "心动测试"};
                for (int i = 0; i < names.length; i++) {
                    Map<String, Object> ai = c.state.insert("ai", State.fields("nickname", names[i],
                            "introduction", names[i], "ai_mode", String.valueOf(i + 1), "show_status", 0));
                    ai.put("im_user_id", "ai_" + ai.get("id"));
                }
            }
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> ai : c.state.rows("ai")) {
                if (!text(ai.get("ai_mode")).isEmpty()) {
                    items.add(State.fields("id", ai.get("id"), "ai_mode", ai.get("ai_mode"),
                            "im_user_id", ai.get("im_user_id")));
                }
            }
            return items;
        });
        r.open("square/cardHotList", c -> {
            Map<Object, Map<String, Object>> byAi = new LinkedHashMap<>();
            for (Map<String, Object> card : c.state.rows("card")) {
                Map<String, Object> ai = c.state.row("ai", card.get("ai_id"));
                if (ai != null) {
                    byAi.computeIfAbsent(ai.get("id"), id -> State.fields("id", ai.get("id"),
                            "bg_image", text(ai.get("bg_image")), "head_image", text(ai.get("head_image")),
                            "im_user_id", ai.get("im_user_id"), "nickname", ai.get("nickname"), "sum", 0L))
                            .merge("sum", 1L, (a, b) -> (Long) a + (Long) b);
                }
            }
            return new ArrayList<>(byAi.values());
        });
        r.user("ai_card/collectList", c -> {
            // The users who hold cards of the AI, most cards first.
            Map<Object, Map<String, Object>> holders = new LinkedHashMap<>();
            for (Map<String, Object> card : c.state.where("card", "ai_id", c.id("ai_id"))) {
                Map<String, Object> user = c.state.row("user", card.get("user_id"));
                if (user != null) {
                    holders.computeIfAbsent(user.get("id"), id -> State.fields("id", id, "nickname",
                            text(user.get("nickname")), "head_image", text(user.get("head_image")), "count", 0L,
                            "unit", "张")).merge("count", 1L, (a, b) -> (Long) a + (Long) b);
                }
            }
            List<Map<String, Object>> rows = new ArrayList<>(holders.values());
            rows.sort(Comparator.comparing(row -> -State.toLong(row.get("count"), 0)));
            return rows;
        });
        r.user("ai_card/cardImageResult", c -> {
            Map<String, Object> card = mine(c, "card", c.id("card_id"));
            return State.fields("fm_image", text(card.get("fm_image")), "fm_image_id", text(card.get("fm_image_id")),
                    "status", 1);
        });
        r.user("ai_card/createCardAgain", c -> {
            // Draws each card a new picture (its rebuilds permitting); receive keeps the one the user picks.
            List<Object> cards = new ArrayList<>();
            for (Object item : c.list("card_infos")) {
                Map<?, ?> info = item instanceof Map ? (Map<?, ?>) item : new LinkedHashMap<>();
                Map<String, Object> card = mine(c, "card", info.get("card_id"));
                long rebuilds = State.toLong(card.get("rebuild_num"), 0);
                if (rebuilds <= 0) {
                    throw new ApiError("no rebuilds left for this card");
                }
                Map<String, Object> image = c.state.generateImage("card " + card.get("id") + " " + System.nanoTime());
                card.put("fm_image", image.get("url"));
                card.put("fm_image_id", String.valueOf(image.get("id")));
                card.put("rebuild_num", rebuilds - 1);
                State.touch(card);
                cards.add(State.fields("card_id", card.get("id"), "title", card.get("title"), "level", card.get("level"),
                        "fm_image", card.get("fm_image"), "fm_image_id", card.get("fm_image_id"),
                        "rebuild_num", card.get("rebuild_num")));
            }
            return cards;
        });

        r.open("square/aiHotList", c -> {
            // Ranked by what the store counts: followers plus address-book entries.
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> ai : c.state.rows("ai")) {
                if (State.toLong(ai.getOrDefault("show_status", 1), 1) != 0) {
                    Map<String, Object> view = aiView(c, ai, true);
                    long sum = State.toLong(view.get("followed_num"), 0) + State.toLong(view.get("friends_num"), 0);
                    items.add(State.fields("id", ai.get("id"), "head_image", text(view.get("head_image")),
                            "nickname", text(view.get("nickname")), "sum", String.valueOf(sum), "unit", ""));
                }
            }
            items.sort(Comparator.comparing(item -> -State.toLong(item.get("sum"), 0)));
            return items;
        });

        // ---- authors (users who create AIs and plots) ----
        r.open("author/info", c -> {
            Map<String, Object> user = c.state.need("user", c.id("id"), "author");
            return State.fields("name", text(user.get("nickname")), "code", text(user.get("id")),
                    "signature", text(user.get("personality_signature")), "avatar", text(user.get("head_image")));
        });
        r.open("author/getAiList", c -> {
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> ai : UserPaths.newestFirst(c.state.where("ai", "create_user", c.id("id")))) {
                if (State.toLong(ai.getOrDefault("show_status", 1), 1) != 0) {
                    items.add(aiView(c, ai, true));
                }
            }
            return State.page(items, c);
        });
        r.open("author/getPlotList", c -> {
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> plot : UserPaths.newestFirst(c.state.where("plot", "create_user", c.id("id")))) {
                items.add(plotAsAi(c, plot));
            }
            return State.page(items, c);
        });

        // ---- soul mate ----
        r.user("SoulMate/getInfo", c -> State.view(State.fields("id", 0, "user_id", c.user.get("id"),
                "constellation", new ArrayList<>(), "content", "", "fit", "", "portrait_url", "", "prompt", "",
                "resources_id", 0, "status", "", "portrayal_task_id", "", "portrayal_task_status", "", "tasks_id", "",
                "tasks_status", "", "video_id", 0, "video_url", "", "generate", "0"), soulMate(c, false)));
        r.user("SoulMate/generatePortrayalTask", c -> {
            Map<String, Object> mate = soulMate(c, true);
            boolean regenerate = !text(mate.get("portrait_url")).isEmpty();
            long number = State.toLong(c.user.get("soul_number"), 0);
            if (regenerate || !"1".equals(text(c.user.get("soul_mate")))) {
                if (number <= 0) {
                    throw new ApiError(ApiError.PROP, "soul-mate number not enough");
                }
                c.user.put("soul_number", number - 1);
            }
            // A portrait task is queued; each SoulMate/queryTask moves it on (see there). The match is read from the
            // birthday: the user's sign and the three signs of its element.
            long task = State.toLong(mate.get("tasks"), 0) + 1;
            mate.put("tasks", task);
            mate.put("portrayal_task_id", "portrayal_" + mate.get("id") + "_" + task);
            mate.put("portrayal_task_status", "in_queue");
            mate.put("tasks_id", "");
            mate.put("tasks_status", "");
            mate.put("video_url", "");
            int sign = sign(text(c.user.get("birthday")));
            if (sign > 0) {
                List<Object> signs = new ArrayList<>();
                StringBuilder names = new StringBuilder();
                for (int s = (sign - 1) % 4 + 1; s <= 12; s += 4) {
                    signs.add(State.fields("id", String.valueOf(s), "value", SIGNS[s - 1] + "座"));
                    names.append(names.length() == 0 ? "" : "、").append(SIGNS[s - 1]).append("座");
                }
                mate.put("constellation", signs);
                mate.put("fit", (80 + Math.floorMod(Objects.hash(c.user.get("id"), task), 20)) + "%");
                mate.put("content", "你是" + SIGNS[sign - 1] + "座，与" + names + "的TA最合拍。");
            }
            return State.view(State.fields("id", 0, "status", "", "fit", "", "content", ""), mate);
        });
        r.user("SoulMate/queryTask", c -> {
            Map<String, Object> mate = soulMate(c, false);
            Map<String, Object> answer = State.fields("portrait_url", text(mate.get("portrait_url")),
                    "portrayal_task_status", text(mate.get("portrayal_task_status")),
                    "tasks_status", text(mate.get("tasks_status")), "video_url", text(mate.get("video_url")));
            // The tasks move one step a query: portrait queued → drawn, which queues the video → running → made.
            if ("in_queue".equals(mate.get("portrayal_task_status"))) {
                Map<String, Object> image = c.state.generateImage(mate.get("portrayal_task_id") + " " + c.user.get("id"));
                mate.put("portrait_url", image.get("url"));
                mate.put("resources_id", image.get("id"));
                mate.put("portrayal_task_status", "done");
                mate.put("status", "1");
                mate.put("tasks_id", "video_" + mate.get("tasks"));
                mate.put("tasks_status", "queued");
            } else if ("queued".equals(mate.get("tasks_status"))) {
                mate.put("tasks_status", "running");
            } else if ("running".equals(mate.get("tasks_status"))) {
                Map<String, Object> video = c.state.saveFile(Media.video(Objects.hashCode(mate.get("portrait_url"))
                        & 0xFFFFFF), "video/mp4", "soulmate.mp4");
                mate.put("video_id", video.get("id"));
                mate.put("video_url", video.get("url"));
                mate.put("tasks_status", "succeeded");
            }
            return answer;
        });
        r.user("SoulMate/queryVideoTask", c -> {
            Map<String, Object> mate = soulMate(c, false);
            if (text(mate.get("tasks_id")).isEmpty() || !text(mate.get("tasks_id")).equals(c.str("tasks_id"))) {
                throw new ApiError("no such task");
            }
            return State.fields("id", mate.get("tasks_id"), "status", text(mate.get("tasks_status")),
                    "content", State.fields("video_url", text(mate.get("video_url"))));
        });
    }

    // ---- views ----

    static Map<String, Object> aiView(Call c, Map<String, Object> ai, boolean tagsAsList) {
        Map<String, Object> view = State.view(AI_FIELDS, ai);
        // An AI's heartbeat card group (CardPaths.GROUP_SIZE cards at CardPaths.OPEN_PRICE each) is open when it
        // was created open, or once a user has the AI among their friends (a chat adds it).
        long dealt = c.state.where("card", "ai_id", ai.get("id")).size();
        boolean open = State.toLong(ai.get("is_ai_card_open"), 0) == 1
                || !c.state.where("friend", "im_user_id", ai.get("im_user_id")).isEmpty();
        view.put("is_ai_card_open", open ? 1 : 0);
        view.put("ai_card_group_info", State.fields("ai_id", ai.get("id"), "id", ai.get("id"),
                "card_num", CardPaths.GROUP_SIZE, "can_open_num", Math.max(0, CardPaths.GROUP_SIZE - dealt),
                "first_price", String.valueOf(CardPaths.OPEN_PRICE),
                "first_price_on_ten", String.valueOf(CardPaths.OPEN_PRICE * 10), "pay_type", "2", "is_sell", "1",
                "title", text(ai.get("nickname")), "fm_image", text(ai.get("bg_image")), "status", "1"));
        view.put("tags", tagsAsList ? split(text(ai.get("tags"))) : text(ai.get("tags")));
        addCommon(c, view, ai, AI);
        view.put("role_tags", roleTags(c, ai));
        Map<String, Object> identity = c.user == null ? null : userIdentity(c, ai, false);
        if (identity != null) {
            view.put("user_identity", State.fields("sex", text(identity.get("sex")),
                    "nickname", text(identity.get("nickname")), "identity", text(identity.get("identity"))));
        }
        return view;
    }

    static Map<String, Object> plotView(Call c, Map<String, Object> plot) {
        Map<String, Object> view = State.view(PLOT_FIELDS, plot);
        addCommon(c, view, plot, PLOT);
        List<Object> ais = new ArrayList<>();
        for (String id : split(text(plot.get("ai_ids")))) {
            Map<String, Object> ai = c.state.row("ai", id);
            if (ai != null) {
                Map<String, Object> aiView = aiView(c, ai, false);
                aiView.put("id", String.valueOf(ai.get("id")));
                ais.add(aiView);
            }
        }
        view.put("ai_list", ais);
        List<Object> chapters = new ArrayList<>();
        Object stored = plot.get("chapters");
        if (stored instanceof Collection) {
            for (Object chapter : (Collection<?>) stored) {
                @SuppressWarnings("unchecked")
                Map<String, Object> row = (Map<String, Object>) chapter;
                chapters.add(State.view(CHAPTER_FIELDS, row));
            }
        }
        view.put("chapters", chapters);
        if (!text(plot.get("identity")).isEmpty() || !text(plot.get("nickname")).isEmpty()) {
            List<Object> settings = new ArrayList<>();
            settings.add(State.fields("identity", text(plot.get("identity")), "nickname", text(plot.get("nickname")),
                    "name", text(plot.get("nickname")), "detail_setting", "", "other_setting", ""));
            view.put("user_settings", settings);
            view.put("user_role", text(plot.get("identity")));
        }
        view.put("role_tags", roleTags(c, plot));
        return view;
    }

    /** A plot in a list whose bean is AiInfoApi.Bean: the plot's title and cover under the AI names too. */
    private static Map<String, Object> plotAsAi(Call c, Map<String, Object> plot) {
        Map<String, Object> view = State.view(AI_FIELDS, plotView(c, plot));
        view.put("nickname", text(plot.get("title")));
        view.put("head_image", text(plot.get("bg_image")));
        view.put("type", PLOT);
        view.put("tags", new ArrayList<>());
        view.put("chapter_num", String.valueOf(((List<?>) view.get("chapters")).size()));
        return view;
    }

    /** Owner, follow and comment counts shared by the AI and plot views. */
    private static void addCommon(Call c, Map<String, Object> view, Map<String, Object> row, String type) {
        Map<String, Object> owner = c.state.row("user", row.get("create_user"));
        view.put("create_user_im_user_id", owner == null ? "" : owner.get("im_user_id"));
        view.put("author_name", owner == null ? "" : owner.get("nickname"));
        int followers = 0;
        boolean following = false;
        for (Map<String, Object> follow : c.state.where("follow", "rel_id", row.get("id"))) {
            if (type.equals(String.valueOf(follow.get("type")))) {
                followers++;
                following |= c.user != null && State.same(follow.get("user_id"), c.user.get("id"));
            }
        }
        view.put("followed_num", followers);
        view.put("is_follow", following ? 1 : 0);
        view.put("friends_num", String.valueOf(c.state.where("friend", "im_user_id", row.get("im_user_id")).size()));
        int comments = 0;
        int mine = 0;
        for (Map<String, Object> comment : c.state.where("comment", "relation_id", row.get("id"))) {
            if (sameType(comment, type)) {
                comments++;
                if (c.user != null && State.same(comment.get("create_user"), c.user.get("id"))) {
                    mine++;
                }
            }
        }
        view.put("comment_num", comments);
        view.put("user_comment_total", String.valueOf(mine));
    }

    private static List<Object> roleTags(Call c, Map<String, Object> row) {
        List<Object> tags = new ArrayList<>();
        for (String id : split(text(row.get("role_tags_ids")))) {
            Map<String, Object> tag = c.state.row("role_tag", id);
            if (tag != null) {
                tags.add(State.fields("id", String.valueOf(tag.get("id")), "code", "", "name", tag.get("name")));
            }
        }
        return tags;
    }

    private static boolean isPlot(Call c, Map<String, Object> target) {
        return c.state.row("plot", target.get("id")) == target;
    }

    /** An address-book or follow entry: the row's own fields plus the AI's or plot's face (type 1 a plot, 0 an AI). */
    private static Map<String, Object> entry(Call c, Map<String, Object> row, Map<String, Object> target) {
        boolean plot = isPlot(c, target);
        Map<String, Object> face = plot ? plotView(c, target) : aiView(c, target, true);
        boolean top = "1".equals(String.valueOf(row.get("is_top")));
        return State.fields("id", String.valueOf(row.get("id")), "rel_id", String.valueOf(target.get("id")),
                "im_user_id", target.get("im_user_id"), "type", plot ? 1 : 0,
                "nickname", plot ? face.get("title") : face.get("nickname"),
                "head_image", plot ? face.get("bg_image") : face.get("head_image"),
                "introduction", face.get("introduction"), "ai_mode", text(target.get("ai_mode")),
                "comment_num", String.valueOf(face.get("comment_num")),
                "followed_num", String.valueOf(face.get("followed_num")),
                "is_top", top ? "1" : "0", "isTop", top, "create_time", row.get("create_time"));
    }

    private static Map<String, Object> comment(Call c, Map<String, Object> row, boolean withChildren) {
        Map<String, Object> view = State.view(State.fields("id", "0", "content", "", "like", "0", "is_like", "0",
                "create_time", "", "create_user", "0", "is_own", 0, "is_author", 0, "is_top", "0", "status", "1",
                "type", "", "pid", "0", "relation_id", "0", "reply_id", "0", "reply_user_id", "0"), row);
        view.remove("likes");
        List<?> likes = row.get("likes") instanceof List ? (List<?>) row.get("likes") : new ArrayList<>();
        view.put("like", String.valueOf(likes.size()));
        view.put("is_like", c.user != null && likes.contains(c.user.get("id")) ? "1" : "0");
        view.put("is_own", c.user != null && State.same(row.get("create_user"), c.user.get("id")) ? 1 : 0);
        Map<String, Object> target = c.state.row(PLOT.equals(text(row.get("type"))) ? "plot" : "ai", row.get("relation_id"));
        view.put("is_author", target != null && State.same(target.get("create_user"), row.get("create_user")) ? 1 : 0);
        view.put("user_info", face(c, row.get("create_user")));
        if (State.toLong(row.get("reply_user_id"), 0) > 0) {
            view.put("reply_user", face(c, row.get("reply_user_id")));
        }
        if (withChildren) {
            // The first reply comes along; the others are fetched by comment/child when the thread is expanded.
            List<Map<String, Object>> replies = c.state.where("comment", "pid", row.get("id"));
            List<Object> children = new ArrayList<>();
            if (!replies.isEmpty()) {
                children.add(comment(c, replies.get(0), false));
            }
            view.put("child", children);
            view.put("child_count", String.valueOf(replies.size()));
        }
        return view;
    }

    private static Map<String, Object> face(Call c, Object userId) {
        Map<String, Object> user = c.state.row("user", userId);
        return State.fields("id", State.toLong(userId, 0), "nickname", user == null ? "" : user.get("nickname"),
                "head_image", user == null ? "" : text(user.get("head_image")));
    }

    // ---- helpers ----

    private static List<Map<String, Object>> comments(Call c) throws ApiError {
        String relation = c.need("relation_id");
        List<Map<String, Object>> found = new ArrayList<>();
        for (Map<String, Object> row : UserPaths.newestFirst(c.state.where("comment", "relation_id", relation))) {
            if (!c.has("type") || State.same(row.get("type"), c.str("type"))) {
                found.add(row);
            }
        }
        found.sort(Comparator.comparing(row -> "1".equals(text(row.get("is_top"))) ? 0 : 1));
        return found;
    }

    private static boolean sameType(Map<String, Object> comment, String type) {
        String sent = text(comment.get("type"));
        return sent.isEmpty() || sent.equals(type);
    }

    private static Object like(Call c, boolean like) throws ApiError {
        Map<String, Object> comment = c.state.need("comment", c.id("id"), "comment");
        @SuppressWarnings("unchecked")
        List<Object> likes = comment.get("likes") instanceof List ? (List<Object>) comment.get("likes")
                : new ArrayList<>();
        likes.remove(c.user.get("id"));
        if (like) {
            likes.add(c.user.get("id"));
        }
        comment.put("likes", likes);
        // The app reads the comment's new like count under "id".
        return State.fields("id", String.valueOf(likes.size()));
    }

    private static Object top(Call c, String table, String value) throws ApiError {
        Map<String, Object> row = "friend".equals(table) ? mine(c, table, c.id("id"))
                : c.state.need(table, c.id("id"), table);
        row.put("is_top", value);
        State.touch(row);
        return null;
    }

    private static Object follow(Call c, String type, Map<String, Object> target) {
        if (findFollow(c, type, target.get("id")) == null) {
            c.state.insert("follow", State.fields("user_id", c.user.get("id"), "type", type, "rel_id", target.get("id"),
                    "is_top", "0"));
        }
        return null;
    }

    private static Object unfollow(Call c, String type, long id) {
        Map<String, Object> follow = findFollow(c, type, id);
        if (follow != null) {
            c.state.remove("follow", follow.get("id"));
        }
        return null;
    }

    private static Map<String, Object> findFollow(Call c, String type, Object relId) {
        for (Map<String, Object> row : c.state.where("follow", "user_id", c.user.get("id"))) {
            if (type.equals(String.valueOf(row.get("type"))) && State.same(row.get("rel_id"), relId)) {
                return row;
            }
        }
        return null;
    }

    private static Object addFriend(Call c, String type, Map<String, Object> target) {
        for (Map<String, Object> row : c.state.where("friend", "user_id", c.user.get("id"))) {
            if (State.same(row.get("im_user_id"), target.get("im_user_id"))) {
                return null;
            }
        }
        c.state.insert("friend", State.fields("user_id", c.user.get("id"), "type", type, "rel_id", target.get("id"),
                "im_user_id", target.get("im_user_id"), "is_top", "0"));
        return null;
    }

    private static Map<String, Object> byImId(Call c, String imUserId) {
        if (imUserId == null || imUserId.isEmpty()) {
            return null;
        }
        Map<String, Object> ai = c.state.first("ai", "im_user_id", imUserId);
        return ai != null ? ai : c.state.first("plot", "im_user_id", imUserId);
    }

    /** Applies a list of {ai_id, chat_use_num, voice_use_num} to the user's own AIs. */
    static void setPrices(Call c, List<Object> prices) throws ApiError {
        for (Object item : prices) {
            if (item instanceof Map) {
                Map<?, ?> price = (Map<?, ?>) item;
                Map<String, Object> ai = own(c, "ai", price.get("ai_id"), "AI");
                ai.put("chat_use_num", State.toLong(price.get("chat_use_num"), 0));
                ai.put("voice_use_num", State.toLong(price.get("voice_use_num"), 0));
            }
        }
    }

    private static Object picture(Call c) throws ApiError {
        Map<String, Object> image = c.state.generateImage(c.str("text", "") + c.str("painting_style", "")
                + c.str("image", ""));
        List<Object> urls = new ArrayList<>();
        urls.add(image.get("url"));
        Map<String, Object> bean = State.fields("image_urls", urls, "binary_data_base64", new ArrayList<>(),
                "algorithm_base_resp", State.fields("status_code", 0, "status_message", "ok"), "pe_result", "",
                "predict_tags_result", "", "rephraser_result", "", "request_id", UUID.randomUUID().toString());
        bean.putAll(State.uploadBean(image));
        return bean;
    }

    /**
     * Sent AI fields as the store keeps them: role_tag_ids also under the plots' name, the style and picture
     * description under the names the AI beans read, pictures from their URLs.
     */
    private static Map<String, Object> aiFields(Map<String, Object> fields) {
        if (fields.containsKey("role_tag_ids")) {
            fields.put("role_tags_ids", fields.get("role_tag_ids"));
        }
        if (fields.containsKey("style_code")) {
            fields.put("painting_style", fields.get("style_code"));
        }
        if (fields.containsKey("image_description")) {
            fields.put("image_desc", fields.get("image_description"));
        }
        if (!text(fields.get("head_image_base")).isEmpty()) {
            fields.put("head_image", fields.get("head_image_base"));
        }
        if (!text(fields.get("bg_image_base")).isEmpty()) {
            fields.put("bg_image", fields.get("bg_image_base"));
        }
        return fields;
    }

    /** A plain generated picture stored once under its name (the same file on every later call). */
    static Map<String, Object> fixedImage(State state, String name) {
        Map<String, Object> image = state.first("file", "name", name);
        if (image == null) {
            image = state.generateImage(name);
            image.put("name", name);
        }
        return image;
    }

    /** A file stored once under its name. */
    static Map<String, Object> fixedFile(State state, String name, String type, byte[] bytes) {
        Map<String, Object> file = state.first("file", "name", name);
        return file != null ? file : state.saveFile(bytes, type, name);
    }

    /** A text made of what the user entered (the stand-in has no writer of its own). */
    private static String describe(String name, String sex, String description) {
        StringBuilder text = new StringBuilder(name);
        if (!sex.isEmpty()) {
            text.append(" (").append(sex).append(')');
        }
        if (!description.isEmpty()) {
            text.append(text.length() == 0 ? "" : ": ").append(description);
        }
        return text.toString();
    }

    /** The user's identity in an AI's chats (the row, created empty when asked to). */
    private static Map<String, Object> userIdentity(Call c, Map<String, Object> ai, boolean create) {
        for (Map<String, Object> row : c.state.where("user_identity", "user_id", c.user.get("id"))) {
            if (State.same(row.get("ai_id"), ai.get("id"))) {
                return row;
            }
        }
        return create ? c.state.insert("user_identity", State.fields("user_id", c.user.get("id"), "ai_id",
                ai.get("id"))) : null;
    }

    /** Records a rewrite request for a message of an AI or plot chat (the chat itself runs on the IM side). */
    private static Object reSay(Call c, Map<String, Object> target) throws ApiError {
        c.state.insert("resay", State.fields("user_id", c.user.get("id"), "rel_id", target.get("id"),
                "im_user_id", target.get("im_user_id"), "chat_id", c.need("chat_id"),
                "message_time", c.str("message_time", ""), "content", c.str("content", "")));
        AiChat.rewrite(c.state, c.user, target.get("im_user_id"), c.str("message_time", ""), c.str("content", ""));
        return null;
    }

    /** A comment as the my-comments and replies-to-me lists show it. */
    private static Map<String, Object> commentRecord(Call c, Map<String, Object> row) {
        boolean plot = PLOT.equals(text(row.get("type")));
        Map<String, Object> target = c.state.row(plot ? "plot" : "ai", row.get("relation_id"));
        Map<String, Object> author = c.state.row("user", row.get("create_user"));
        Map<String, Object> replied = State.toLong(row.get("reply_user_id"), 0) > 0
                ? c.state.row("user", row.get("reply_user_id")) : null;
        boolean reply = State.toLong(row.get("pid"), 0) > 0;
        return State.fields("avatar", author == null ? "" : text(author.get("head_image")),
                "image", target == null ? "" : text(target.get(plot ? "bg_image" : "head_image")),
                "nickname", author == null ? "" : text(author.get("nickname")),
                "reply_nickname", replied == null ? "" : text(replied.get("nickname")),
                "type", reply ? "comment" : (plot ? "plot" : "ai"), "content", text(row.get("content")),
                "time", text(row.get("create_time")), "user_id", text(row.get("create_user")),
                "target_id", text(row.get("relation_id")), "comment_id", text(row.get("id")),
                "relation_type", plot ? PLOT : AI);
    }

    private static Object report(Call c, String kind) {
        Map<String, Object> row = c.fields();
        if (row.containsKey("id")) {
            // The reported plot's id (plot/userReport), kept apart from the report's own row id.
            row.put("plot_id", row.remove("id"));
        }
        row.put("kind", kind);
        row.put("user_id", c.user.get("id"));
        c.state.insert("report", row);
        return null;
    }

    private static List<Object> chapters(Call c) {
        List<Object> chapters = new ArrayList<>();
        int sort = 0;
        for (Object item : c.list("chapters")) {
            Map<String, Object> chapter = new LinkedHashMap<>();
            if (item instanceof Map) {
                for (Map.Entry<?, ?> entry : ((Map<?, ?>) item).entrySet()) {
                    State.putClean(chapter, String.valueOf(entry.getKey()), entry.getValue());
                }
            }
            withBase(chapter);
            sort++;
            chapter.putIfAbsent("id", (long) sort);
            chapter.put("sort", (long) sort);
            chapter.put("plot_id", c.num("id", 0));
            chapter.put("create_user", c.user.get("id"));
            chapters.add(chapter);
        }
        return chapters;
    }

    private static Map<String, Object> plotState(Call c) throws ApiError {
        return plotState(c.state, c.user, c.state.need("plot", c.id("id"), "plot"));
    }

    /** The user's place in the plot (appointed AI, backtrack, chapter reached …). */
    static Map<String, Object> plotState(State state, Map<String, Object> user, Map<String, Object> plot) {
        for (Map<String, Object> row : state.where("plot_state", "user_id", user.get("id"))) {
            if (State.same(row.get("plot_id"), plot.get("id"))) {
                return row;
            }
        }
        return state.insert("plot_state", State.fields("user_id", user.get("id"), "plot_id", plot.get("id")));
    }

    /** The signs, by their ids 1–12 (白羊 … 双鱼). */
    private static final String[] SIGNS = {"白羊", "金牛", "双子", "巨蟹", "狮子", "处女", "天秤", "天蝎", "射手", "摩羯",
            "水瓶", "双鱼"};

    /** The sign id of a birthday "yyyy-MM-dd …" (0 if there is none): the sign that starts in its month, or the one before. */
    static int sign(String birthday) {
        if (!birthday.matches("\\d{4}-\\d{2}-\\d{2}.*")) {
            return 0;
        }
        int month = Integer.parseInt(birthday.substring(5, 7));
        int day = Integer.parseInt(birthday.substring(8, 10));
        int starting = (month + 9) % 12 + 1;
        int[] firstDay = {20, 19, 21, 20, 21, 22, 23, 23, 23, 24, 22, 22};
        return day >= firstDay[month - 1] ? starting : (starting + 10) % 12 + 1;
    }

    private static Map<String, Object> soulMate(Call c, boolean create) {
        Map<String, Object> mate = c.state.first("soulmate", "user_id", c.user.get("id"));
        if (mate == null) {
            mate = create ? c.state.insert("soulmate", State.fields("user_id", c.user.get("id")))
                    : new LinkedHashMap<>();
        }
        return mate;
    }

    /** A row the user created (create_user) or holds (user_id); otherwise an ApiError. */
    private static Map<String, Object> own(Call c, String table, Object id, String what) throws ApiError {
        Map<String, Object> row = c.state.need(table, id, what);
        if (!State.same(row.get("create_user"), c.user.get("id"))) {
            throw new ApiError("not your " + what);
        }
        return row;
    }

    private static Map<String, Object> mine(Call c, String table, Object id) throws ApiError {
        Map<String, Object> row = c.state.need(table, id, table);
        if (!State.same(row.get("user_id"), c.user.get("id"))) {
            throw new ApiError("no such " + table);
        }
        return row;
    }

    /** A plot's or chapter's sent picture (its base URL) is also what it reads back as bg_image_base. */
    private static Map<String, Object> withBase(Map<String, Object> fields) {
        if (fields.containsKey("bg_image")) {
            fields.put("bg_image_base", fields.get("bg_image"));
        }
        return fields;
    }

    private static Map<String, Object> withoutId(Map<String, Object> fields) {
        fields.remove("id");
        fields.remove("create_user");
        return fields;
    }

    static String text(Object value) {
        if (value == null) {
            return "";
        }
        if (value instanceof Collection) {
            StringBuilder joined = new StringBuilder();
            for (Object item : (Collection<?>) value) {
                joined.append(joined.length() == 0 ? "" : ",").append(text(item));
            }
            return joined.toString();
        }
        return String.valueOf(value);
    }

    static List<String> split(String text) {
        List<String> parts = new ArrayList<>();
        for (String part : text.split(",")) {
            if (!part.trim().isEmpty()) {
                parts.add(part.trim());
            }
        }
        return parts;
    }
}
