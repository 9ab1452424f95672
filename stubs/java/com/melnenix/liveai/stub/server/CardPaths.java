// Stand-in of the app's backend: the ai_card/ paths of opening, keeping and trading heartbeat cards.
package com.melnenix.liveai.stub.server;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A card is a row of the "card" table: user_id (its holder), ai_id, title, level, fm_image/fm_image_id (its
 * picture), sell_status ("1" = on sale at sell_price). Opening costs {@link #OPEN_PRICE} love numbers a card;
 * a bought card's price goes to the seller's earnings (diamond_num), as rewards do.
 */
final class CardPaths {

    /** Love numbers one opened card costs (a fixed setting of the stand-in). */
    static final long OPEN_PRICE = 10;
    /** Cards in each AI's card group; opening stops when all are dealt. */
    static final long GROUP_SIZE = 100;
    /** Card levels with their odds in percent. */
    private static final String[] LEVELS = {"R", "SR", "SSR", "UR"};
    private static final int[] ODDS = {60, 30, 9, 1};

    private static final SecureRandom RANDOM = new SecureRandom();

    private CardPaths() {
    }

    static void register(Routes r) {
        r.user("ai_card/open", CardPaths::open);
        r.user("ai_card/receive", c -> {
            // Several cards ("12,34") are received as they are; one card keeps the picture fm_image_id names.
            List<String> ids = ContentPaths.split(c.need("card_id"));
            if (ids.size() > 1) {
                for (String id : ids) {
                    Map<String, Object> card = mine(c, State.toLong(id, -1));
                    card.put("received", "1");
                    State.touch(card);
                }
                return null;
            }
            Map<String, Object> card = mine(c, c.id("card_id"));
            if (c.has("fm_image_id")) {
                Map<String, Object> file = c.state.row("file", c.str("fm_image_id"));
                if (file == null) {
                    throw new ApiError("no such picture");
                }
                card.put("fm_image_id", String.valueOf(file.get("id")));
                card.put("fm_image", file.get("url"));
            }
            card.put("received", "1");
            State.touch(card);
            return null;
        });
        r.open("ai_card/info", c -> {
            Map<String, Object> card = c.state.need("card", c.id("id"), "card");
            Map<String, Object> ai = c.state.row("ai", card.get("ai_id"));
            Map<String, Object> owner = c.state.row("user", card.get("user_id"));
            return State.fields("card_id", card.get("id"), "ai_id", card.get("ai_id"), "ai_group_id", card.get("ai_id"),
                    "title", text(card.get("title")), "image", text(card.get("fm_image")), "level", text(card.get("level")),
                    "introduction", ai == null ? "" : text(ai.get("introduction")),
                    "heartbeat_time", text(card.get("create_time")), "heartbeat_code", text(card.get("code")),
                    "sell_status", text(card.get("sell_status")), "price", text(card.get("sell_price")),
                    "belong_user_info", State.fields("name", owner == null ? "" : text(owner.get("nickname")),
                            "avatar", owner == null ? "" : text(owner.get("head_image"))),
                    "ai_group_info", State.fields("name", ai == null ? "" : text(ai.get("nickname")),
                            "avatar", ai == null ? "" : text(ai.get("head_image"))));
        });
        r.user("ai_card/myCardCategories", c -> {
            Map<Object, Map<String, Object>> groups = new LinkedHashMap<>();
            for (Map<String, Object> card : UserPaths.newestFirst(c.state.where("card", "user_id", c.user.get("id")))) {
                Map<String, Object> ai = c.state.row("ai", card.get("ai_id"));
                Map<String, Object> group = groups.computeIfAbsent(State.toLong(card.get("ai_id"), 0),
                        id -> State.fields("ai_id", id, "name", ai == null ? "" : text(ai.get("nickname")),
                                "avatar", ai == null ? "" : text(ai.get("head_image")),
                                "cover", ai == null ? "" : text(ai.get("bg_image")), "card_count", 0L,
                                "cards", new ArrayList<>()));
                @SuppressWarnings("unchecked")
                List<Object> cards = (List<Object>) group.get("cards");
                cards.add(item(card));
                group.put("card_count", (long) cards.size());
            }
            return State.page(new ArrayList<>(groups.values()), c);
        });
        r.user("ai_card/myCardList", c -> {
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> card : UserPaths.newestFirst(c.state.where("card", "user_id", c.user.get("id")))) {
                if (!c.has("id") || State.same(card.get("ai_id"), c.str("id"))) {
                    items.add(item(card));
                }
            }
            return State.page(items, c);
        });
        r.user("ai_card/sell", c -> {
            Map<String, Object> card = mine(c, c.id("card_id"));
            long price = c.num("price", -1);
            if (price <= 0) {
                throw new ApiError("enter a price above 0");
            }
            card.put("sell_status", "1");
            card.put("sell_price", String.valueOf(price));
            State.touch(card);
            return null;
        });
        r.user("ai_card/unsell", c -> {
            Map<String, Object> card = mine(c, c.id("card_id"));
            card.put("sell_status", "0");
            card.put("sell_price", "0");
            State.touch(card);
            return null;
        });
        r.open("ai_card/sellList", c -> {
            List<Map<String, Object>> cards = new ArrayList<>();
            String level = c.str("type", "").toUpperCase(Locale.ROOT);
            boolean byLevel = List.of(LEVELS).contains(level);
            for (Map<String, Object> card : UserPaths.newestFirst(c.state.where("card", "sell_status", "1"))) {
                if ((!c.has("id") || State.same(card.get("ai_id"), c.str("id")))
                        && (!byLevel || level.equals(card.get("level")))) {
                    cards.add(card);
                }
            }
            // order_type 1: cheapest first, 2: dearest first; otherwise newest first.
            Comparator<Map<String, Object>> byPrice = Comparator.comparing(card -> State.toLong(card.get("sell_price"), 0));
            if ("1".equals(c.str("order_type"))) {
                cards.sort(byPrice);
            } else if ("2".equals(c.str("order_type"))) {
                cards.sort(byPrice.reversed());
            }
            List<Object> items = new ArrayList<>();
            for (Map<String, Object> card : cards) {
                items.add(State.fields("id", card.get("id"), "image", text(card.get("fm_image")),
                        "level", text(card.get("level")), "title", text(card.get("title")),
                        "sell_price", text(card.get("sell_price"))));
            }
            return State.page(items, c);
        });
        r.user("ai_card/purchase", c -> {
            Map<String, Object> card = c.state.need("card", c.id("card_id"), "card");
            if (!"1".equals(text(card.get("sell_status")))) {
                throw new ApiError("this card is not on sale");
            }
            if (State.same(card.get("user_id"), c.user.get("id"))) {
                throw new ApiError("this card is already yours");
            }
            long price = State.toLong(card.get("sell_price"), 0);
            c.state.spend(c.user, price, "card " + card.get("id"));
            Map<String, Object> seller = c.state.row("user", card.get("user_id"));
            if (seller != null) {
                seller.put("diamond_num", State.toLong(seller.get("diamond_num"), 0) + price);
            }
            card.put("user_id", c.user.get("id"));
            card.put("sell_status", "0");
            card.put("sell_price", "0");
            State.touch(card);
            return null;
        });
    }

    /** Spends the price of open_num cards (1 or 10) and deals them from the AI's card group. */
    private static Object open(Call c) throws ApiError {
        Map<String, Object> ai = c.state.need("ai", c.id("id"), "AI");
        long count = c.num("open_num", 1);
        if (count != 1 && count != 10) {
            throw new ApiError("open_num must be 1 or 10");
        }
        if (c.state.where("card", "ai_id", ai.get("id")).size() + count > GROUP_SIZE) {
            throw new ApiError("not enough cards left to open");
        }
        c.state.spend(c.user, OPEN_PRICE * count, "open cards of AI " + ai.get("id"));
        List<Object> cards = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            String level = level();
            long number = c.state.where("card", "ai_id", ai.get("id")).size() + 1L;
            Map<String, Object> image = c.state.generateImage("card " + ai.get("id") + " " + number + " " + level);
            Map<String, Object> card = c.state.insert("card", State.fields("user_id", c.user.get("id"),
                    "ai_id", ai.get("id"), "title", text(ai.get("nickname")) + " No." + number, "level", level,
                    "fm_image", image.get("url"), "fm_image_id", String.valueOf(image.get("id")), "rebuild_num", 1L,
                    "received", "0", "sell_status", "0", "sell_price", "0"));
            card.put("code", String.format(Locale.ROOT, "%s%06d", level, State.toLong(card.get("id"), 0)));
            cards.add(State.fields("card_id", card.get("id"), "title", card.get("title"), "level", level,
                    "fm_image", card.get("fm_image"), "fm_image_id", card.get("fm_image_id"),
                    "rebuild_num", card.get("rebuild_num")));
        }
        return State.fields("cards", cards);
    }

    private static String level() {
        int roll = RANDOM.nextInt(100);
        for (int i = 0; i < LEVELS.length; i++) {
            roll -= ODDS[i];
            if (roll < 0) {
                return LEVELS[i];
            }
        }
        return LEVELS[0];
    }

    private static Map<String, Object> item(Map<String, Object> card) {
        return State.fields("id", card.get("id"), "image", text(card.get("fm_image")), "level", text(card.get("level")),
                "title", text(card.get("title")), "sell_status", text(card.get("sell_status")),
                "sell_price", text(card.get("sell_price")));
    }

    private static Map<String, Object> mine(Call c, long id) throws ApiError {
        Map<String, Object> card = c.state.need("card", id, "card");
        if (!State.same(card.get("user_id"), c.user.get("id"))) {
            throw new ApiError("no such card");
        }
        return card;
    }

    private static String text(Object value) {
        return ContentPaths.text(value);
    }
}
