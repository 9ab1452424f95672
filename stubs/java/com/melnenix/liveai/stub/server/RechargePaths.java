// Stand-in of the app's backend: the user_recharge/ paths (orders paid only by a test, love-number spending).
package com.melnenix.liveai.stub.server;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class RechargePaths {

    /** Bought with money through an order. */
    static final String LOVE = "love";
    static final String VIP = "vip";
    /** The WeChat app and merchant ids that the stand-in's orders name. */
    static final String WX_APP_ID = "wx0000standin";
    static final String WX_PARTNER_ID = "1900000000";

    /**
     * The stand-in's fixed price list. "price" is money for the order kinds (love, vip) and love numbers for the
     * rest; "number" is how much one purchase gives.
     */
    static final List<Map<String, Object>> CATEGORIES = List.of(
            category(1, 1, LOVE, "60 love", "6", 60),
            category(2, 1, LOVE, "300 love", "30", 300),
            category(3, 2, VIP, "VIP 30 days", "30", 30),
            category(4, 3, "gift", "gift", "1", 1),
            category(5, 4, "ai_number", "AI number", "10", 1),
            // The chat-mode dialog shows name as the love price and count as what it buys.
            category(6, 6, "mode_number", "10", "10", 10),
            category(7, 7, "auto_voice", "auto voice", "10", 1),
            category(8, 8, "img_send", "10", "10", 10),
            category(9, 9, "soul_mate", "10", "10", 1),
            category(10, 10, "soul_number", "10", "10", 1),
            withChatModel(category(11, 5, "daily_card", "daily card", "10", 1), 1),
            withChatModel(category(12, 11, "daily_card", "daily card B", "10", 1), 2));

    /**
     * One product in every field UserRechargeCategoryApi.BeanItem declares; its id is also its category_id (the
     * screens buy with either), type is the group the screens list.
     */
    private static Map<String, Object> category(int id, int type, String kind, String name, String price, int number) {
        return State.fields("id", id, "category_id", id, "type", type, "kind", kind, "name", name, "title", name,
                "price", price, "amount", price, "num", number, "extra_num", 0,
                "love_number", LOVE.equals(kind) ? number : 0, "gift_number", "gift".equals(kind) ? number : 0, "number", String.valueOf(number),
                "count", number, "quantity", String.valueOf(number), "days", VIP.equals(kind) ? number : 0,
                "valid_days", VIP.equals(kind) ? number : 0, "agent_num", "ai_number".equals(kind) ? number : 0);
    }

    /** A one-day chat card of a chat model (1: A, 2: B). */
    private static Map<String, Object> withChatModel(Map<String, Object> category, int chatModel) {
        category.put("chat_model", chatModel);
        category.put("days", 1);
        category.put("valid_days", 1);
        return category;
    }

    private RechargePaths() {
    }

    static void register(Routes r) {
        r.user("user_recharge/category", c -> {
            List<Object> found = new ArrayList<>();
            for (Map<String, Object> category : CATEGORIES) {
                if ((!c.has("type") || State.same(category.get("type"), c.str("type")))
                        && (!c.has("category_id") || State.same(category.get("category_id"), c.str("category_id")))) {
                    Map<String, Object> item = new java.util.LinkedHashMap<>(category);
                    if ("daily_card".equals(category.get("kind"))) {
                        // The chat-card screen reads the user's love balance from "number".
                        item.put("number", String.valueOf(State.toLong(c.user.get("love_number"), 0)));
                    }
                    found.add(item);
                }
            }
            return found;
        });
        r.user("user_recharge/dailyCardType", c -> {
            List<Object> found = new ArrayList<>();
            for (Map<String, Object> category : CATEGORIES) {
                if ("daily_card".equals(category.get("kind"))) {
                    found.add(State.fields("chat_model", category.get("chat_model"), "free_num", 0,
                            "name", category.get("name"), "tips1", "", "tips2", ""));
                }
            }
            return found;
        });
        r.user("user_recharge/rechargeLove", c -> order(c, LOVE));
        r.user("user_recharge/rechargeVip", c -> order(c, VIP));
        r.user("user_recharge/orderDetail", c -> {
            Map<String, Object> order = c.state.first("order", "order_sn", c.need("order_sn"));
            if (order == null || !State.same(order.get("user_id"), c.user.get("id"))) {
                throw new ApiError("no such order");
            }
            return order;
        });
        r.user("user_recharge/rechargeDailyCard", RechargePaths::dailyCard);
        r.user("user_recharge/rechargeDailyCardB", RechargePaths::dailyCard);
        r.user("user_recharge/openAutoVoice", c -> {
            buy(c, "auto voice", "auto_voice");
            c.user.put("auto_voice", 1);
            return null;
        });
        r.user("user_recharge/aiNumber", c -> add(c, "ai_number", buy(c, "购买智能体名额", "ai_number")));
        r.user("user_recharge/buyImgSendNumber", c -> add(c, "img_send_number",
                buy(c, "image sending", "img_send")));
        r.user("user_recharge/buySoulNumber", c -> add(c, "soul_number", buy(c, "soul-mate number", "soul_number")));
        r.user("user_recharge/loveModeNumber", c -> add(c, "mode_number", buy(c, "chat mode", "mode_number")));
        r.user("user_recharge/buySoulMate", c -> {
            buy(c, "soul mate", "soul_mate");
            c.user.put("soul_mate", "1");
            return null;
        });
        r.user("user_recharge/rewardLove", c -> reward(c, c.state.need("ai", c.id("from_ai_id"), "AI")));
        r.user("user_recharge/rewardLoveToPlot", c -> reward(c, c.state.need("plot", c.id("from_plot_id"), "plot")));
        r.user("user_recharge/withdrawalDetail", c -> {
            Map<String, Object> row = c.state.need("withdrawal", c.id("withdrawal_id"), "withdrawal");
            if (!State.same(row.get("create_user"), c.user.get("id"))) {
                throw new ApiError("no such withdrawal");
            }
            // The detail bean reads the times as numbers (unix seconds).
            Map<String, Object> view = new java.util.LinkedHashMap<>(row);
            view.put("update_time", State.toLong(row.get("update_seconds"), 0));
            view.remove("update_seconds");
            return view;
        });
        r.user("user_recharge/withdrawal", RechargePaths::withdraw);
    }

    static Map<String, Object> category(Call c, String... kinds) throws ApiError {
        for (Map<String, Object> category : CATEGORIES) {
            if (State.same(category.get("id"), c.str("category_id"))) {
                if (kinds.length > 0 && !List.of(kinds).contains(category.get("kind"))) {
                    break;
                }
                return category;
            }
        }
        throw new ApiError("no such category");
    }

    /** A new unpaid order; what it buys is credited only by {@link #pay}. */
    private static Object order(Call c, String kind) throws ApiError {
        Map<String, Object> category = category(c, kind);
        Map<String, Object> order = c.state.insert("order", State.fields("user_id", c.user.get("id"),
                "category_id", category.get("id"), "kind", kind, "pay_type", c.str("pay_type", ""),
                "amount", category.get("price"), "number", category.get("number"), "status", "0", "pay_time", ""));
        String sn = String.format(Locale.ROOT, "SO%010d", State.toLong(order.get("id"), 0));
        order.put("order_sn", sn);
        order.put("order_id", sn);
        order.put("pay_url", c.state.baseUrl + "pay/" + sn);
        // WeChat's prepay fields: the stand-in's own app and merchant ids, the order as the prepay id, signed.
        String time = String.valueOf(System.currentTimeMillis() / 1000);
        String nonce = Long.toHexString(Double.doubleToLongBits(Math.random()));
        String sign = Integer.toHexString(String.join("&", WX_APP_ID, WX_PARTNER_ID, sn, nonce, time).hashCode());
        return State.fields("order_sn", sn, "order_id", sn, "pay_type", order.get("pay_type"),
                "pay_url", order.get("pay_url"), "pay_time", time, "alipay_order_str", order.get("pay_url"),
                "appId", WX_APP_ID, "nonceStr", nonce, "package", "Sign=WXPay", "partnerId", WX_PARTNER_ID,
                "prepayId", sn, "sign", sign);
    }

    /** Marks the unpaid order paid and credits what it bought. */
    static boolean pay(State state, String orderSn) {
        Map<String, Object> order = state.first("order", "order_sn", orderSn);
        if (order == null || !"0".equals(String.valueOf(order.get("status")))) {
            return false;
        }
        Map<String, Object> user = state.row("user", order.get("user_id"));
        order.put("status", "1");
        order.put("pay_time", State.now());
        if (user != null) {
            long number = State.toLong(order.get("number"), 0);
            if (LOVE.equals(order.get("kind"))) {
                state.credit(user, number, "充值爱心 " + orderSn);
            } else if (VIP.equals(order.get("kind"))) {
                long now = System.currentTimeMillis() / 1000;
                user.put("is_vip", 1);
                user.put("vip_days", State.toLong(user.get("vip_days"), 0) + number);
                user.put("vip_end_time", String.valueOf(Math.max(now, State.toLong(user.get("vip_end_time"), 0))
                        + number * 86400));
            }
        }
        return true;
    }

    /** Spends the category's price (love numbers) and returns how many units it gives. */
    private static long buy(Call c, String what, String kind) throws ApiError {
        Map<String, Object> category = category(c, kind);
        c.state.spend(c.user, State.toLong(category.get("price"), 0), what);
        return State.toLong(category.get("number"), 1);
    }

    /** Takes the amount from the user's earnings (diamond_num) into a pending withdrawal to the given account. */
    private static Object withdraw(Call c) throws ApiError {
        long amount = c.num("amount", -1);
        if (amount <= 0) {
            throw new ApiError("enter an amount above 0");
        }
        long earnings = State.toLong(c.user.get("diamond_num"), 0);
        if (amount > earnings) {
            throw new ApiError("the amount is more than the withdrawable balance");
        }
        String account = c.need("ali_pay_account");
        // withdraw_type 2: to Alipay (what the payout screen sends); otherwise to the user's first bank card.
        List<Map<String, Object>> banks = c.state.where("bank", "user_id", c.user.get("id"));
        String to = "2".equals(c.str("withdraw_type")) || banks.isEmpty() ? "支付宝" : String.valueOf(banks.get(0).get("bank"));
        Map<String, Object> record = c.state.earn(c.user, -amount, "用户提现");
        Map<String, Object> row = c.state.insert("withdrawal", State.fields("create_user", c.user.get("id"),
                "account", account, "amount", String.valueOf(amount), "bank_name", to,
                "type", c.num("withdraw_type", 0), "check_time", 0L, "coin", String.valueOf(amount),
                "fail_reason", "", "fee", "0", "real", String.valueOf(amount),
                "real_name", ContentPaths.text(c.user.get("real_name")), "remark", "", "status", 0L,
                "update_user", 0L, "update_seconds", System.currentTimeMillis() / 1000));
        record.put("rel_id", row.get("id"));
        return State.fields("withdrawal_id", String.valueOf(row.get("id")));
    }

    private static Object add(Call c, String key, long number) {
        c.user.put(key, State.toLong(c.user.get(key), 0) + number);
        return null;
    }

    private static Object dailyCard(Call c) throws ApiError {
        Map<String, Object> category = category(c, "daily_card");
        long count = Math.max(1, c.num("number", 1));
        c.state.spend(c.user, State.toLong(category.get("price"), 0) * count, "购买畅聊卡");
        // One card row per chat model, as user/chatFreely lists them; each purchase adds its days.
        Map<String, Object> card = null;
        for (Map<String, Object> row : c.state.where("free_chat", "user_id", c.user.get("id"))) {
            if (State.same(row.get("type"), category.get("chat_model"))) {
                card = row;
            }
        }
        long now = System.currentTimeMillis() / 1000;
        if (card == null) {
            card = c.state.insert("free_chat", State.fields("user_id", c.user.get("id"),
                    "type", category.get("chat_model"), "type_name", category.get("name"), "start_time", now,
                    "end_time", now));
        }
        card.put("end_time", Math.max(now, State.toLong(card.get("end_time"), 0))
                + count * State.toLong(category.get("days"), 1) * 86400);
        card.put("status", 1);
        return null;
    }

    /** Gives the category's price from the user to the AI's or plot's creator (as diamonds). */
    private static Object reward(Call c, Map<String, Object> from) throws ApiError {
        Map<String, Object> category = category(c, "gift");
        long price = State.toLong(category.get("price"), 0);
        c.state.spend(c.user, price, "聊天打赏");
        Map<String, Object> receiver = c.has("to_user_id") ? c.state.row("user", c.num("to_user_id", -1))
                : c.state.row("user", from.get("create_user"));
        if (receiver == null) {
            receiver = c.state.row("user", from.get("create_user"));
        }
        if (receiver != null) {
            c.state.earn(receiver, price, "聊天打赏");
        }
        return null;
    }
}
