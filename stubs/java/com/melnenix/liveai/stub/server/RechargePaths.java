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

    /**
     * The stand-in's fixed price list. "price" is money for the order kinds (love, vip) and love numbers for the
     * rest; "number" is how much one purchase gives.
     */
    static final List<Map<String, Object>> CATEGORIES = List.of(
            State.fields("id", 1, "type", 1, "kind", LOVE, "name", "60 love", "price", "6", "number", 60),
            State.fields("id", 2, "type", 1, "kind", LOVE, "name", "300 love", "price", "30", "number", 300),
            State.fields("id", 3, "type", 2, "kind", VIP, "name", "VIP 30 days", "price", "30", "number", 30),
            State.fields("id", 4, "type", 3, "kind", "daily_card", "name", "daily card", "price", "10", "number", 1,
                    "chat_model", 1),
            State.fields("id", 5, "type", 4, "kind", "gift", "name", "gift", "price", "1", "number", 1),
            State.fields("id", 6, "type", 5, "kind", "prop", "name", "prop", "price", "10", "number", 1),
            State.fields("id", 7, "type", 6, "kind", "prop", "name", "prop", "price", "10", "number", 1));

    private RechargePaths() {
    }

    static void register(Routes r) {
        r.user("user_recharge/category", c -> {
            List<Object> found = new ArrayList<>();
            for (Map<String, Object> category : CATEGORIES) {
                if (!c.has("type") || State.same(category.get("type"), c.str("type"))) {
                    found.add(category);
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
            Map<String, Object> order = c.state.first("order", "order_sn", c.has("order_sn") ? c.str("order_sn")
                    : c.need("order_id"));
            if (order == null || !State.same(order.get("user_id"), c.user.get("id"))) {
                throw new ApiError("no such order");
            }
            return order;
        });
        r.user("user_recharge/rechargeDailyCard", RechargePaths::dailyCard);
        r.user("user_recharge/rechargeDailyCardB", RechargePaths::dailyCard);
        r.user("user_recharge/openAutoVoice", c -> {
            buy(c, "auto voice");
            c.user.put("auto_voice", 1);
            return null;
        });
        r.user("user_recharge/aiNumber", c -> add(c, "ai_number", buy(c, "AI number")));
        r.user("user_recharge/buyImgSendNumber", c -> add(c, "img_send_number", buy(c, "image sending")));
        r.user("user_recharge/buySoulNumber", c -> add(c, "soul_number", buy(c, "soul-mate number")));
        r.user("user_recharge/buySoulMate", c -> {
            buy(c, "soul mate");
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
            return row;
        });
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
        return State.fields("order_sn", sn, "order_id", sn, "pay_type", order.get("pay_type"),
                "pay_url", order.get("pay_url"), "pay_time", "", "alipay_order_str", order.get("pay_url"),
                "appId", "", "nonceStr", "", "package", "", "partnerId", "", "prepayId", "", "sign", "");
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
                state.credit(user, number, "recharge " + orderSn);
            } else if (VIP.equals(order.get("kind"))) {
                user.put("is_vip", 1);
                user.put("vip_days", State.toLong(user.get("vip_days"), 0) + number);
            }
        }
        return true;
    }

    /** Spends the category's price (love numbers) and returns how many units it gives. */
    private static long buy(Call c, String what) throws ApiError {
        Map<String, Object> category = category(c);
        if (LOVE.equals(category.get("kind")) || VIP.equals(category.get("kind"))) {
            throw new ApiError("this category is bought with money");
        }
        c.state.spend(c.user, State.toLong(category.get("price"), 0), what);
        return State.toLong(category.get("number"), 1);
    }

    private static Object add(Call c, String key, long number) {
        c.user.put(key, State.toLong(c.user.get(key), 0) + number);
        return null;
    }

    private static Object dailyCard(Call c) throws ApiError {
        Map<String, Object> category = category(c, "daily_card");
        long count = Math.max(1, c.num("number", 1));
        c.state.spend(c.user, State.toLong(category.get("price"), 0) * count, "daily card");
        for (int i = 0; i < count; i++) {
            c.state.insert("daily_card", State.fields("user_id", c.user.get("id"), "category_id", category.get("id"),
                    "chat_model", category.get("chat_model")));
        }
        return null;
    }

    /** Gives the category's price from the user to the AI's or plot's creator (as diamonds). */
    private static Object reward(Call c, Map<String, Object> from) throws ApiError {
        Map<String, Object> category = category(c, "gift");
        long price = State.toLong(category.get("price"), 0);
        c.state.spend(c.user, price, "reward");
        Map<String, Object> receiver = c.has("to_user_id") ? c.state.row("user", c.num("to_user_id", -1))
                : c.state.row("user", from.get("create_user"));
        if (receiver == null) {
            receiver = c.state.row("user", from.get("create_user"));
        }
        if (receiver != null) {
            receiver.put("diamond_num", State.toLong(receiver.get("diamond_num"), 0) + price);
        }
        return null;
    }
}
