/*
 * Describes the ai_card/myCardCategories request, which pages the user's cards grouped by AI,
 * together with the Gson models of its reply. Bean holds total and a page of Data groups, and each
 * group holds its AI's details and its Card list. page and page_size are the only request fields.
 * Data's expand flag lives only on the client, and setExpand writes the value that isExpand and
 * isExpanded both read.
 */
package com.melnenix.liveai.http.api;

import com.google.gson.annotations.SerializedName;
import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 *    desc   : 我的心动卡牌（按智能体分组）
 *
 * Java, because callers read a group both as Kotlin properties (name, aiId, avatar, cover,
 * cardCount, isExpand) and through getters (getName(), getCards(), isExpanded() …).
 */
public final class AICardMyCardCategoriesApi implements IRequestApi {

    /**
     * Boxed Integer, so page and page size stay null rather than 0 until their setters run.
     */
    private Integer page;
    @HttpRename("page_size")
    private Integer pageSize;

    public AICardMyCardCategoriesApi setPageNum(Integer pageNum) {
        this.page = pageNum;
        return this;
    }

    public AICardMyCardCategoriesApi setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    @Override
    public String getApi() {
        return "ai_card/myCardCategories";
    }

    public static class Bean {
        private Integer total;
        /**
         * Read from data_list; left null when the reply lacks that key, so callers check before
         * iterating.
         */
        @SerializedName("data_list")
        private List<Data> list;

        public Integer getTotal() {
            return total;
        }

        public List<Data> getList() {
            return list;
        }
    }

    /**
     * The cards of one AI. isExpand is local list state (collapsed until tapped), not sent by the
     * server.
     */
    public static class Data {
        @SerializedName("ai_id")
        private Integer aiId;
        private String name;
        private String avatar;
        private String cover;
        @SerializedName("card_count")
        private Integer cardCount;
        private List<Card> cards;
        /**
         * transient makes Gson skip it both ways, so every parsed group starts collapsed as false.
         */
        private transient boolean expand;

        public Integer getAiId() {
            return aiId;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getCover() {
            return cover;
        }

        public Integer getCardCount() {
            return cardCount;
        }

        public List<Card> getCards() {
            return cards;
        }

        public boolean isExpand() {
            return expand;
        }

        public void setExpand(boolean expand) {
            this.expand = expand;
        }

        /** The same state under the name the adapter reads. */
        public boolean isExpanded() {
            return expand;
        }
    }

    /**
     * One card of a group (shown when the group is expanded); sell_status "1" = on sale at
     * sell_price.
     */
    public static class Card {
        private Integer id;
        private String image;
        /** R, SR, SSR or UR. */
        private String level;
        private String title;
        /**
         * Kept as text, so the on-sale test compares with the string "1", not a number.
         */
        @SerializedName("sell_status")
        private String sellStatus;
        /**
         * The price also stays a string and is never parsed here.
         */
        @SerializedName("sell_price")
        private String sellPrice;

        public Integer getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getLevel() {
            return level;
        }

        public String getTitle() {
            return title;
        }

        public String getSellStatus() {
            return sellStatus;
        }

        public String getSellPrice() {
            return sellPrice;
        }
    }
}
