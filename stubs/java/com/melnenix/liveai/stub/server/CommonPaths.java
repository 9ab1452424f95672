// Stand-in of the app's backend: the common_api/ paths (fixed settings, dictionaries, version, uploads).
package com.melnenix.liveai.stub.server;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

final class CommonPaths {

    /** The app's own version (AppConfig: versionCode 137, "1.3.7"): no update is offered unless a test raises it. */
    static final int VERSION_CODE = 137;
    static final String VERSION_NAME = "1.3.7";
    /** Words ai/checkBanKeyword refuses in an opening line or introduction (a fixed setting). */
    static final List<String> BANNED_WORDS = List.of("赌博", "毒品", "色情");

    private CommonPaths() {
    }

    static void register(Routes r) {
        r.open("common_api/getConfigs", c -> groups(configs(c.state), c.str("keys", "")));
        r.open("common_api/systemDict", c -> groups(dictionary(c.state), c.str("keys", "")));
        r.open("common_api/payType", c -> {
            // One of each way PayDialog pays: a payment link, the WeChat SDK, the Alipay SDK, Alipay in the
            // in-app browser, Alipay through Stripe.
            List<Object> types = new ArrayList<>();
            types.add(State.fields("pay_type", 12, "name", "支付链接", "icon", ""));
            types.add(State.fields("pay_type", 11, "name", "微信支付", "icon", ""));
            types.add(State.fields("pay_type", 21, "name", "支付宝", "icon", ""));
            types.add(State.fields("pay_type", 22, "name", "支付宝网页", "icon", ""));
            types.add(State.fields("pay_type", 23, "name", "Stripe 支付宝", "icon", ""));
            return types;
        });
        r.open("common_api/getMusicLists", c -> {
            // Two background tunes (plain tones), made the first time the list is asked for.
            List<Object> urls = new ArrayList<>();
            for (int i = 1; i <= 2; i++) {
                Map<String, Object> music = c.state.first("file", "name", "music" + i + ".wav");
                if (music == null) {
                    music = c.state.saveFile(Media.tone(220 * i, 2), "audio/wav", "music" + i + ".wav");
                }
                urls.add(music.get("url"));
            }
            return urls;
        });
        r.open("common_api/getVersion", c -> State.fields("version_code", c.state.versionCode,
                "version_name", c.state.versionName, "force_update", "0", "update_log", c.state.updateLog, "content", c.state.updateLog,
                "download_url", "",
                "type", c.str("type", "")));
        r.open("common_api/banners", c -> {
            // Two fixed banners, both shown (status 1): the invite page (type 2) on the Me tab (location 2),
            // and a picture page (type 1, its link an image) on the Discover tab (location 1).
            List<Object> banners = new ArrayList<>();
            banners.add(State.fields("id", 1, "title", "Invite friends", "image", image(c.state, "banner.png"),
                    "link", "", "type", 2, "location", 2, "status", 1));
            banners.add(State.fields("id", 2, "title", "New companions", "image", image(c.state, "banner2.png"),
                    "link", image(c.state, "banner2-page.png"), "type", 1, "location", 1, "status", 1));
            return banners;
        });
        r.user("common_api/fileUpload", c -> {
            if (c.files.isEmpty()) {
                throw new ApiError("missing file");
            }
            Call.FilePart part = c.files.containsKey("file") ? c.files.get("file") : c.files.values().iterator().next();
            Map<String, Object> file = c.state.saveFile(part.bytes, part.contentType, part.fileName);
            file.put("user_id", c.user.get("id"));
            file.put("use_type", c.str("use_type", "0"));
            return State.uploadBean(file);
        });
        r.user("common_api/baseImageUpload", c -> {
            String image = c.need("image");
            String type = "image/png";
            if (image.startsWith("data:")) {
                int comma = image.indexOf(',');
                type = image.substring(5, Math.max(5, image.indexOf(';'))).trim();
                image = image.substring(comma + 1);
            }
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(image);
            } catch (IllegalArgumentException e) {
                throw new ApiError("image is not base64");
            }
            Map<String, Object> file = c.state.saveFile(bytes, type.isEmpty() ? "image/png" : type, "image");
            file.put("user_id", c.user.get("id"));
            return State.uploadBean(file);
        });
        r.user("common_api/urlUpload", c -> {
            String url = c.need("image_url");
            String prefix = c.state.baseUrl + "files/";
            Map<String, Object> file = url.startsWith(prefix) ? c.state.row("file", url.substring(prefix.length())) : null;
            if (file == null) {
                // Another host's picture is kept as a reference to its URL; the stand-in fetches nothing.
                file = c.state.insert("file", State.fields("url", url, "user_id", c.user.get("id")));
            }
            return State.uploadBean(file);
        });
    }

    /** The URL of a generated picture stored under the name (made once). */
    private static Object image(State state, String name) {
        Map<String, Object> image = state.first("file", "name", name);
        if (image == null) {
            image = state.generateImage(name);
            image.put("name", name);
        }
        return image.get("url");
    }

    /** The groups whose names are among the comma-separated keys (all groups for no keys). */
    private static List<Object> groups(List<Map<String, Object>> all, String keys) {
        List<String> wanted = ContentPaths.split(keys);
        List<Object> found = new ArrayList<>();
        for (Map<String, Object> group : all) {
            if (wanted.isEmpty() || wanted.contains(String.valueOf(group.get("name")))) {
                found.add(group);
            }
        }
        return found;
    }

    /** The settings of the stand-in, in the groups the app asks for (codes as AppConfig reads them). */
    private static List<Map<String, Object>> configs(State state) {
        List<Map<String, Object>> groups = new ArrayList<>();
        groups.add(group(1, "系统协议",
                "user_protocol", state.baseUrl + "user_protocol.html",
                "privacy_protocol", state.baseUrl + "privacy_protocol.html",
                "recharge_protocol", state.baseUrl + "recharge_protocol.html",
                "about", "Backend stand-in " + VERSION_NAME));
        groups.add(group(2, "海报", "share_bg_image", "", "invite_bg_image", ""));
        groups.add(group(3, "系统配置",
                "withdrawal_tips", "", "share_rule", "每邀请一位好友注册，双方各得爱心奖励。", "income_tips", "",
                "ai_create_tips", "上传或生成的形象须为原创或已获授权，不得侵犯他人权益。",
                "recharge_notice", "", "teenage_mode_rules",
                "[\"开启后，发现、创建和消息不可使用。\",\"开启后，点击“我的”只进入设置。\",\"关闭时需输入开启时设置的密码。\"]", "is_open_plot", "1",
                "card_purchase_tips", "购买后卡牌归你所有，可设为聊天背景或再次出售。",
                "card_hot_rule", "按智能体被开启的卡牌数排名。",
                "card_rule", "每次开启随机获得一张该智能体的心动卡牌，等级分为R、SR、SSR、UR；每张卡牌可重新生成一次画面。",
                "ai_card_is_resell", "1", "start_page", "",
                "download_url", ""));
        return groups;
    }

    private static Map<String, Object> group(int id, String name, String... codesAndValues) {
        List<Object> data = new ArrayList<>();
        for (int i = 0; i + 1 < codesAndValues.length; i += 2) {
            data.add(State.fields("config_id", id * 100 + i / 2 + 1, "code", codesAndValues[i], "title",
                    codesAndValues[i], "type", "text", "value", codesAndValues[i + 1]));
        }
        return State.fields("id", id, "name", name, "data", data);
    }

    /**
     * The dictionaries the report and creation screens ask for, and the AI categories under the name the
     * Discover tab reads. A style's code is what the AI is drawn in ("自定义": the user's own picture); its
     * use_url is a sample picture. A text length's code is its limit.
     */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> dictionary(State state) {
        List<Map<String, Object>> groups = new ArrayList<>();
        groups.add(dict(3, "", "恋人", "朋友", "冒险"));
        groups.add(dict(1, "举报原因", "违法违规", "色情低俗", "侵犯权益", "其他"));
        groups.add(dict(2, "对话问题", "回复不相关", "内容不当", "其他"));
        groups.add(dict(6, "角色分类", "恋爱", "冒险", "治愈", "悬疑", "古风", "校园"));
        Map<String, Object> styles = dict(4, "风格", "动漫", "写实", "自定义");
        for (Object item : (List<?>) styles.get("data")) {
            Map<String, Object> style = (Map<String, Object>) item;
            style.put("code", style.get("name"));
            style.put("use_url", ContentPaths.fixedImage(state, "style " + style.get("name")).get("url"));
        }
        groups.add(styles);
        Map<String, Object> lengths = dict(5, "文本长度", "智能体开场白");
        ((Map<String, Object>) ((List<?>) lengths.get("data")).get(0)).put("code", "500");
        groups.add(lengths);
        return groups;
    }

    private static Map<String, Object> dict(int id, String name, String... entries) {
        List<Object> data = new ArrayList<>();
        for (int i = 0; i < entries.length; i++) {
            data.add(State.fields("id", id * 100 + i + 1, "code", String.valueOf(i + 1), "name", entries[i],
                    "use_url", ""));
        }
        return State.fields("id", id, "name", name, "data", data);
    }
}
