// Stand-in of the app's backend: the user/, code/ and user_banks/ paths (codes, logins, profile, invites, tags).
package com.melnenix.liveai.stub.server;

import com.tencent.imsdk.v2.V2TIMManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

final class UserPaths {

    /** What a fresh account holds; the user/info answer is these overlaid with the user's row. */
    static final Map<String, Object> USER = State.fields(
            "id", 0, "im_user_id", "", "phone", "", "mobile", "", "email", "", "nickname", "", "head_image", "",
            "head_image_id", "", "gender", "0", "birthday", "", "personality_signature", "", "preference", "",
            "province", "", "city", "", "district", "", "lat", "", "lng", "", "love_number", 0, "diamond_num", 0,
            "ai_number", 0, "img_send_number", 0, "soul_number", 0, "auto_voice", 0, "is_vip", 0, "vip_end_time", "",
            "invite_code", "", "inviter_id", 0, "user_model", "1", "chat_model", "0", "show_status", "1",
            "real_name", "", "id_card_number", "", "auth_status", "0", "user_sig", "", "create_time", "",
            "code", "", "avatar", "", "sex_list", new ArrayList<>(), "expire_time", "0", "is_member", 0,
            "is_set_teenagers_password", 0, "created_count", 0, "ai_count", 0, "talked_num", "0",
            "follow_num", "0", "wallet_num", "0", "price_num", "0", "balance", "0", "withdrawn_status", "0",
            "auto_voice_status", "0");

    private static final String[] PROFILE = {"birthday", "city", "district", "gender", "head_image", "head_image_id",
            "lat", "lng", "nickname", "personality_signature", "preference", "province"};

    private UserPaths() {
    }

    static void register(Routes r) {
        r.open("user/captcha", c -> {
            // Once a device was shown an image captcha, its code must come with the request.
            String device = c.str("equipment_id", "");
            if (c.has("image_captcha") || c.state.captchas.containsKey(device)) {
                c.state.checkCaptcha(device, c.str("image_captcha"));
            }
            return sendCode(c, c.need("mobile"));
        });
        r.open("user/imageCaptcha", c -> State.fields("image",
                c.state.sendCaptcha(c.str("equipment_id", "")).get("url")));
        r.open("user/emailCaptcha", c -> sendCode(c, c.need("email")));
        r.open("code/checkout", c -> {
            c.state.checkCode(phone(c), c.need("code"), false);
            return null;
        });
        r.open("user/login", UserPaths::login);
        r.open("user/loginEmail", c -> emailLogin(c, null));
        r.open("user/register", UserPaths::register);
        r.open("user/oneClickLogin", c -> {
            throw new ApiError("one-click login is not available; log in with a code");
        });
        r.open("user/password", c -> {
            String phone = phone(c);
            Map<String, Object> user = c.state.findUser("phone", phone);
            if (user == null) {
                throw new ApiError("this phone number is not registered");
            }
            c.state.checkCode(phone, c.need("code"), true);
            user.put("password", c.need("password"));
            return null;
        });
        r.open("user/checkMobile", c -> {
            String mobile = c.need("mobile");
            Map<String, Object> user = c.state.findUser("phone", mobile);
            // 0: not registered, 1: registered without an e-mail address, 2: with one bound.
            String email = user == null ? "" : ContentPaths.text(user.get("email"));
            return State.fields("mobile", mobile, "email", email,
                    "status", user == null ? 0 : email.isEmpty() ? 1 : 2);
        });
        r.user("user/bindEmail", c -> emailLogin(c, c.user));
        r.user("user/phone", c -> {
            String phone = phone(c);
            Map<String, Object> other = c.state.findUser("phone", phone);
            if (other != null && other != c.user) {
                throw new ApiError("this phone number is already bound");
            }
            c.state.checkCode(phone, c.need("code"), true);
            c.user.put("phone", phone);
            c.user.put("mobile", phone);
            return null;
        });
        r.user("user/info", c -> info(c.state, c.user));
        r.user("user/update", c -> {
            for (String key : PROFILE) {
                if (c.params.containsKey(key)) {
                    State.putClean(c.user, key, c.str(key));
                }
            }
            V2TIMManager.importAccount(ContentPaths.text(c.user.get("im_user_id")), ContentPaths.text(c.user.get("nickname")));
            State.touch(c.user);
            return null;
        });
        r.user("user/remove", c -> {
            long id = State.toLong(c.user.get("id"), -1);
            c.state.logoutAll(id);
            c.state.remove("user", id);
            return null;
        });
        r.user("user/loveNumber", c -> State.fields("love_number", String.valueOf(c.user.get("love_number"))));
        r.user("user/setChatModel", c -> {
            // Modes above 1 need a running daily card of their pair (type 1: modes 1 and 2, type 2: modes 3 and 4)
            // or a chat-mode use bought with love, which the switch uses up.
            long mode = c.num("chat_model", 0);
            long now = System.currentTimeMillis() / 1000;
            boolean card = c.state.where("free_chat", "user_id", c.user.get("id")).stream().anyMatch(row ->
                    State.toLong(row.get("type"), 0) == (mode + 1) / 2 && State.toLong(row.get("end_time"), 0) > now);
            long uses = State.toLong(c.user.get("mode_number"), 0);
            if (mode > 1 && !card) {
                if (uses <= 0) {
                    throw new ApiError(ApiError.PROP, "no chat count left for this mode");
                }
                c.user.put("mode_number", uses - 1);
            }
            return set(c, "chat_model");
        });
        r.user("user/setModel", c -> {
            String password = c.str("teenagers_password", "");
            String stored = String.valueOf(c.user.getOrDefault("teenagers_password", ""));
            if (!stored.isEmpty() && !stored.equals(password)) {
                throw new ApiError("wrong teenage-mode password");
            }
            if (stored.isEmpty() && !password.isEmpty()) {
                c.user.put("teenagers_password", password);
            }
            return set(c, "user_model");
        });
        r.user("user/updateTeenagersPassword", c -> {
            c.user.put("teenagers_password", c.need("new_teenagers_password"));
            return null;
        });
        r.user("user/updateShowStatus", c -> {
            set(c, "show_status");
            ContentPaths.setPrices(c, c.list("set_price"));
            return null;
        });
        r.user("user/authRealName", c -> {
            c.user.put("real_name", c.need("real_name"));
            c.user.put("id_card_number", c.need("id_card_number"));
            c.user.put("auth_status", "1");
            return null;
        });
        r.user("user/question", c -> {
            Map<String, Object> row = c.fields();
            row.put("user_id", c.user.get("id"));
            c.state.insert("feedback", row);
            return null;
        });
        r.user("user/shareUrl", c -> State.fields("invite_code", c.user.get("invite_code"),
                "reward_love_num", "0", "share_url", c.state.baseUrl + "share/" + c.user.get("invite_code")));
        r.user("user/enterInviteCode", UserPaths::enterInviteCode);
        r.user("user/inviteList", c -> {
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> invited : c.state.where("user", "inviter_id", c.user.get("id"))) {
                items.add(State.fields("id", invited.get("id"), "nickname", invited.get("nickname"),
                        "head_image", invited.getOrDefault("head_image", ""), "create_time", invited.get("create_time"),
                        "is_recharge", c.state.where("order", "user_id", invited.get("id")).stream()
                                .anyMatch(o -> "1".equals(String.valueOf(o.get("status")))) ? "1" : "0"));
            }
            return State.page(items, c);
        });
        r.user("user/inviteRecords", c -> State.page(newestFirst(c.state.where("invite_record", "user_id",
                c.user.get("id"))), c));
        r.user("user/creditRecords", c -> {
            List<Map<String, Object>> items = new ArrayList<>();
            for (Map<String, Object> row : newestFirst(c.state.where("credit", "user_id", c.user.get("id")))) {
                if ((!c.has("type") || State.same(row.get("type"), c.str("type")))
                        && (c.num("income_type", 0) == 0 || State.same(row.get("income_type"), c.str("income_type")))) {
                    items.add(row);
                }
            }
            return State.page(items, c);
        });
        r.user("user/chatFreely", c -> {
            long now = System.currentTimeMillis() / 1000;
            for (Map<String, Object> card : c.state.where("free_chat", "user_id", c.user.get("id"))) {
                card.put("status", State.toLong(card.get("end_time"), 0) > now ? 1 : 2);
            }
            return c.state.where("free_chat", "user_id", c.user.get("id"));
        });
        r.user("user/chatPrice", c -> {
            Map<String, Object> ai = c.has("from_ai_id") ? c.state.row("ai", c.num("from_ai_id", -1))
                    : c.state.first("ai", "im_user_id", c.str("im_user_id"));
            Map<String, Object> person = c.state.first("user", "im_user_id", c.str("im_user_id"));
            // A person: the caller's AI that they came through (added as a friend).
            for (Map<String, Object> friend : person == null || ai != null ? Collections.<Map<String, Object>>emptyList()
                    : c.state.where("friend", "user_id", person.get("id"))) {
                Map<String, Object> mine = c.state.first("ai", "im_user_id", friend.get("im_user_id"));
                if (mine != null && State.same(mine.get("create_user"), c.user.get("id"))) {
                    ai = mine;
                }
            }
            if (ai == null) {
                throw new ApiError("no such AI");
            }
            return State.fields("from_ai_id", String.valueOf(ai.get("id")), "type", 1,
                    "chat_use_num", String.valueOf(ai.getOrDefault("chat_use_num", 0)),
                    "voice_use_num", String.valueOf(ai.getOrDefault("voice_use_num", 0)));
        });
        r.user("user/voiceChat", c -> {
            Map<String, Object> ai = c.state.need("ai", c.id("from_ai_id"), "AI");
            long price = State.toLong(ai.get("voice_use_num"), 0);
            c.state.spend(c.user, price, "voice chat");
            return State.fields("love_number", String.valueOf(c.user.get("love_number")),
                    "voice_use_num", String.valueOf(price), "msg", "", "status", 1, "next_min_can_use_voice_chat", 0);
        });
        r.user("user/getRoleTags", c -> {
            // The platform's tag categories (stored once, user 0), then the user's own tags under "自定义".
            List<Object> categories = new ArrayList<>();
            String[][] fixed = {{"性格", "温柔", "傲娇", "开朗"}, {"身份", "学生", "医生", "侦探"}};
            for (int i = 0; i < fixed.length; i++) {
                List<Object> tags = new ArrayList<>();
                for (int j = 1; j < fixed[i].length; j++) {
                    String name = fixed[i][j];
                    Map<String, Object> tag = c.state.where("role_tag", "user_id", 0L).stream()
                            .filter(t -> name.equals(t.get("name"))).findFirst()
                            .orElseGet(() -> c.state.insert("role_tag", State.fields("user_id", 0L, "name", name)));
                    tags.add(State.fields("id", String.valueOf(tag.get("id")), "code", "", "name", fixed[i][j]));
                }
                categories.add(State.fields("id", String.valueOf(i + 1), "name", fixed[i][0], "data", tags));
            }
            List<Object> own = new ArrayList<>();
            for (Map<String, Object> tag : c.state.where("role_tag", "user_id", c.user.get("id"))) {
                own.add(State.fields("id", String.valueOf(tag.get("id")), "code", "", "name", tag.get("name")));
            }
            categories.add(State.fields("id", "0", "name", "自定义", "data", own));
            return categories;
        });
        r.user("user/createRoleTags", c -> {
            Map<String, Object> tag = c.state.insert("role_tag",
                    State.fields("user_id", c.user.get("id"), "name", c.need("name")));
            return State.fields("id", String.valueOf(tag.get("id")));
        });
        r.user("user/deleteRoleTags", c -> {
            Map<String, Object> tag = c.state.need("role_tag", c.id("id"), "tag");
            if (State.same(tag.get("user_id"), c.user.get("id"))) {
                c.state.remove("role_tag", tag.get("id"));
            }
            return null;
        });
        r.user("user_banks/add", c -> {
            Map<String, Object> row = State.fields("user_id", c.user.get("id"), "create_user", c.user.get("id"),
                    "bank", c.need("bank"), "bank_username", c.need("bank_username"), "card", c.need("card"),
                    "eng_bank", bankCode(c.need("bank")), "phone", c.user.get("phone"),
                    "is_default", c.state.where("bank", "user_id", c.user.get("id")).isEmpty() ? 1 : 0);
            c.state.insert("bank", row);
            return null;
        });
        r.user("user_banks/list", c -> c.state.where("bank", "user_id", c.user.get("id")));
    }

    /** The banks this server takes cards of: name, code (the card's eng_bank), name, code … */
    private static final String[] BANKS = {
            "安阳银行", "AYCB", "安徽省农村信用社", "ARCU", "鞍山银行", "ASCB", "包商银行", "BSB", "北京银行", "BJBANK", "北京农商银行", "BJRCB",
            "渤海银行", "BOHAIB", "城市商业银行资金清算中心", "CBBQS", "长沙银行", "CSCB", "朝阳银行", "BOCY", "成都农商银行", "CDRCB",
            "承德银行", "BOCD", "成都银行", "CDCB", "沧州银行", "CZCCB", "重庆银行", "CQBANK", "重庆农村商业银行", "CRCBANK",
            "重庆三峡银行", "CCQTGB", "常熟农村商业银行", "CSRCB", "常州农村信用联社", "CZRCB", "大连银行", "DLB", "德州银行", "DZBANK",
            "东莞农村商业银行", "DRCBCL", "东亚银行", "HKBEA", "东莞银行", "BOD", "东营市商业银行", "DYCCB", "德阳商业银行", "DYCB",
            "丹东银行", "BODD", "鄂尔多斯银行", "ORBANK", "福建海峡银行", "FJHXBC", "抚顺银行", "FSCB", "阜新银行", "FXCB", "富滇银行", "FDB",
            "国家开发银行", "CDB", "广发银行", "GDB", "贵阳市商业银行", "GYCB", "广东省农村信用社联合社", "GDRCC", "广州银行", "GCB",
            "桂林银行", "GLBANK", "贵州省农村信用社", "GZRCU", "赣州银行", "GZB", "广西北部湾银行", "BGB", "广州农商银行", "GRCB",
            "甘肃省农村信用", "GSRCU", "广西省农村信用", "GXRCU", "广东南粤银行", "NYNB", "华夏银行", "HXBANK", "恒丰银行", "EGBANK",
            "汇丰银行", "HSBC", "恒生银行", "HSBL", "杭州银行", "HZCB", "哈尔滨银行", "HRBCB", "花旗银行", "CITIBANK", "葫芦岛银行", "HLDBK",
            "河南省农村信用", "HNRCU", "汉口银行", "HKB", "湖州市商业银行", "HZCCB", "河北银行", "BHB", "华融湘江银行", "HRXJB",
            "河北省农村信用社", "HBRCU", "湖北银行黄石分行", "HBHSBANK", "湖北银行宜昌分行", "HBYCBANK", "邯郸银行", "HDBANK", "衡水银行", "HSBK",
            "湖北银行", "HBC", "湖北省农村信用社", "HURCB", "湖南省农村信用社", "HNRCC", "交通银行", "COMM", "江苏银行", "JSBANK",
            "嘉兴银行", "JXBANK", "晋城银行", "JINCHB", "江苏省农村信用联合社", "JSRCU", "晋中市商业银行", "JZBANK", "吉林银行", "JLBANK",
            "晋商银行", "JSB", "吉林农信", "JLRCU", "江苏太仓农村商业银行", "TCRCB", "江苏江阴农村商业银行", "JRCB", "锦州银行", "BOJZ",
            "九江银行", "JJBANK", "江西省农村信用", "JXRCU", "济宁银行", "JNBANK", "金华银行", "JHBANK", "昆仑银行", "KLB",
            "库尔勒市商业银行", "KORLABANK", "昆山农村商业银行", "KSRB", "开封市商业银行", "CBKF", "龙江银行", "DAQINGB", "辽阳市商业银行", "LYCB",
            "廊坊银行", "LANGFB", "莱商银行", "LSBANK", "乐山市商业银行", "LSCCB", "临商银行", "LSBC", "兰州银行", "LZYH",
            "洛阳银行", "LYBANK", "宁波银行", "NBBANK", "南京银行", "NJCB", "南昌银行", "NCB", "南海农村信用联社", "NHB", "宁夏银行", "NXBANK",
            "宁夏黄河农村商业银行", "NXRCU", "内蒙古银行", "H3CB", "中国工商银行", "ICBC", "中国农业银行", "ABC", "中国银行", "BOC",
            "中国建设银行", "CCB", "中国邮政储蓄银行", "PSBC", "招商银行", "CMB", "中国民生银行", "CMBC", "遵义市商业银行", "ZYCBANK",
            "浙江泰隆商业银行", "ZJTLCB", "渣打银行", "SCNAMK", "浙江民泰商业银行", "MTBANK", "浙江稠州商业银行", "CZCB",
            "张家港农村商业银行", "ZRCBANK", "自贡市商业银行", "ZGCCB", "浙江省农村信用社联合社", "ZJNX", "驻马店银行", "BZMD",
            "中山小榄村镇银行", "XLBANK", "郑州银行", "ZZBANK", "张家口市商业银行", "ZJKCCB", "周口银行", "BOZK", "中信银行", "CITIC",
            "中国光大银行", "CEB", "浙商银行", "CZBANK"
    };

    /** The code of a bank by its name; "" for a bank this server does not know. */
    private static String bankCode(String name) {
        for (int i = 0; i < BANKS.length; i += 2) {
            if (BANKS[i].equals(name)) {
                return BANKS[i + 1];
            }
        }
        return "";
    }

    // ---- logins ----

    private static Object sendCode(Call c, String account) {
        c.state.sendCode(account);
        return null;
    }

    /** The phone number under any of the names the app's APIs send it. */
    private static String phone(Call c) throws ApiError {
        if (c.has("phone")) {
            return c.need("phone");
        }
        return c.need("mobile");
    }

    /** Phone and code (or, for a registered user, phone and password) → token; a new phone registers. */
    private static Object login(Call c) throws ApiError {
        String phone = phone(c);
        Map<String, Object> user = c.state.findUser("phone", phone);
        if (!c.has("code") && !c.has("captcha") && user != null && c.has("password")) {
            if (!c.need("password").equals(user.get("password"))) {
                throw new ApiError("wrong password");
            }
            return loginBean(c, user, false);
        }
        c.state.checkCode(phone, c.has("code") ? c.need("code") : c.need("captcha"), true);
        boolean created = user == null;
        if (created) {
            user = newUser(c, "phone", phone);
        }
        return loginBean(c, user, created);
    }

    private static Object register(Call c) throws ApiError {
        String phone = phone(c);
        if (c.state.findUser("phone", phone) != null) {
            throw new ApiError("this phone number is already registered");
        }
        c.state.checkCode(phone, c.need("code"), true);
        Map<String, Object> user = newUser(c, "phone", phone);
        if (c.has("password")) {
            user.put("password", c.need("password"));
        }
        return loginBean(c, user, true);
    }

    /** E-mail and code: binds the address to the logged-in user, or logs in (registering a new address). */
    private static Object emailLogin(Call c, Map<String, Object> current) throws ApiError {
        String email = c.need("email");
        c.state.checkCode(email, c.has("captcha") ? c.need("captcha") : c.need("code"), true);
        Map<String, Object> owner = c.state.findUser("email", email);
        if (current != null) {
            if (owner != null && owner != current) {
                throw new ApiError("this e-mail address is already bound");
            }
            current.put("email", email);
            return loginBean(c, current, false);
        }
        boolean created = owner == null;
        return loginBean(c, created ? newUser(c, "email", email) : owner, created);
    }

    private static Map<String, Object> newUser(Call c, String key, String account) {
        Map<String, Object> user = c.state.insert("user", State.fields(key, account));
        long id = State.toLong(user.get("id"), 0);
        user.put("mobile", user.getOrDefault("phone", ""));
        user.put("im_user_id", "user_" + id);
        // The IM service's login ticket for this account (the IM stand-in takes any non-empty one).
        user.put("user_sig", UUID.randomUUID().toString());
        user.put("nickname", "user" + id);
        V2TIMManager.importAccount(ContentPaths.text(user.get("im_user_id")), ContentPaths.text(user.get("nickname")));
        user.put("invite_code", String.format(Locale.ROOT, "%06X", 0x100000 + id * 7919 % 0xEFFFFF));
        user.put("love_number", 0L);
        return user;
    }

    private static Map<String, Object> loginBean(Call c, Map<String, Object> user, boolean created) {
        String token = c.state.login(user);
        Map<String, Object> bean = new LinkedHashMap<>(info(c.state, user));
        bean.put("token", token);
        bean.put("register", created ? 1 : 0);
        bean.put("is_register", created ? 1 : 0);
        bean.put("user_id", user.get("id"));
        return bean;
    }

    static Map<String, Object> info(State state, Map<String, Object> user) {
        Map<String, Object> view = State.view(USER, user);
        view.remove("password");
        view.remove("teenagers_password");
        view.remove("astrolabe_key");
        view.remove("astrolabe_url");
        view.put("love_number", String.valueOf(view.get("love_number")));
        view.put("user_id", view.get("id"));
        // The UserInfoApi.Bean names of what the store keeps under its own names or counts.
        // The user's own invite code: the Me tab shows it as UID, the invite page and the posters as 邀请码.
        view.put("code", view.get("invite_code"));
        view.put("is_member", State.toLong(user.get("is_vip"), 0) == 1 ? 1 : 0);
        view.put("expire_time", String.valueOf(user.getOrDefault("vip_end_time", "0")));
        view.put("is_set_teenagers_password", ContentPaths.text(user.get("teenagers_password")).isEmpty() ? 0 : 1);
        int ais = state.where("ai", "create_user", user.get("id")).size();
        view.put("created_count", ais);
        view.put("ai_count", ais);
        view.put("follow_num", String.valueOf(state.where("follow", "user_id", user.get("id")).size()));
        view.put("talked_num", String.valueOf(state.where("friend", "user_id", user.get("id")).size()));
        String earnings = String.valueOf(State.toLong(user.get("diamond_num"), 0));
        // The Me tab shows wallet_num under 我的钱包 and keeps it as the love balance.
        view.put("wallet_num", view.get("love_number"));
        view.put("price_num", earnings);
        view.put("balance", earnings);
        // "1": withdrawals are open (the earnings screen then offers 提现); a fixed setting here.
        view.put("withdrawn_status", "1");
        view.put("auto_voice_status", String.valueOf(State.toLong(user.get("auto_voice"), 0)));
        view.put("avatar", astrolabe(state, user));
        // The code the user entered (settings' 填写邀请码 row); the user's own code comes with user/shareUrl.
        Map<String, Object> inviter = state.row("user", user.get("inviter_id"));
        view.put("invite_code", inviter == null ? "" : inviter.get("invite_code"));
        view.put("chat_model", State.toLong(user.get("chat_model"), 0));
        view.put("user_model", State.toLong(user.get("user_model"), 1));
        view.put("show_status", State.toLong(user.get("show_status"), 1));
        view.put("auth_status", State.toLong(user.get("auth_status"), 0));
        return view;
    }

    /**
     * The user's 星盘形象: a plain one-colour picture made from the birthday, gender and birthplace once all three
     * are filled in (stored as a file, made afresh when they change); "" while the profile is incomplete.
     */
    private static String astrolabe(State state, Map<String, Object> user) {
        String birthday = ContentPaths.text(user.get("birthday"));
        String gender = ContentPaths.text(user.get("gender"));
        String place = ContentPaths.text(user.get("province")) + ContentPaths.text(user.get("city"));
        if (birthday.isEmpty() || gender.isEmpty() || place.isEmpty()) {
            return "";
        }
        String key = birthday + "|" + gender + "|" + place;
        if (!key.equals(user.get("astrolabe_key"))) {
            user.put("astrolabe_key", key);
            user.put("astrolabe_url", state.generateImage(key).get("url"));
        }
        return String.valueOf(user.get("astrolabe_url"));
    }

    private static Object set(Call c, String key) throws ApiError {
        State.putClean(c.user, key, c.need(key));
        State.touch(c.user);
        return null;
    }

    private static Object enterInviteCode(Call c) throws ApiError {
        Map<String, Object> inviter = c.state.findUser("invite_code", c.need("invite_code").toUpperCase(Locale.ROOT));
        if (inviter == null || inviter == c.user) {
            throw new ApiError("invalid invite code");
        }
        if (State.toLong(c.user.get("inviter_id"), 0) > 0) {
            throw new ApiError("an invite code was already entered");
        }
        c.user.put("inviter_id", inviter.get("id"));
        c.state.insert("invite_record", State.fields("user_id", inviter.get("id"),
                "remark", c.user.get("nickname") + " entered your invite code"));
        return null;
    }

    static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows) {
        List<Map<String, Object>> copy = new ArrayList<>(rows);
        Collections.reverse(copy);
        return copy;
    }
}
