/*
 * Builds the ai_card/open request from an AI id and an open count, and parses the reply into Bean,
 * a list of opened Data cards. Each Data exposes its picture and picture id twice: the JSON-backed
 * getters and getImageUrl and getUserCardFlexText read the same two fields. So setFmImage and
 * setFmImageId change what both names return. rebuildNum also has a setter, so the parsed count
 * can be replaced.
 */
package com.melnenix.liveai.http.api;

import com.google.gson.annotations.SerializedName;
import com.hjq.http.annotation.HttpRename;
import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 *    desc   : 开启心动卡牌（抽卡）
 *
 * Java, because callers read the card fields both as Kotlin properties (cardId, fmImage,
 * imageUrl, level) and through getters and setters (getCardId(), setFmImage() …).
 */
public final class AiCardOpenApi implements IRequestApi {

    /** The AI whose card group is opened. */
    private String id;
    /** How many cards to open: "1" or "10". */
    @HttpRename("open_num")
    private String openNum;

    /**
     * Plain getter and setter pairs, not chaining ones: the setters return nothing.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOpenNum() {
        return openNum;
    }

    public void setOpenNum(String openNum) {
        this.openNum = openNum;
    }

    @Override
    public String getApi() {
        return "ai_card/open";
    }

    /**
     * The opened cards. Stored whole in MMKV by SaveDataHelper.saveAiCard and read back by the
     * reveal screen, so it stays a plain Gson bean.
     */
    public static class Bean {
        /**
         * Null when the reply has no cards key; getData hands out this same list reference.
         */
        private List<Data> cards;

        public List<Data> getCards() {
            return cards;
        }

        /** The same list under the name the reveal screen uses. */
        public List<Data> getData() {
            return cards;
        }
    }

    /**
     * One opened card. The picture is fm_image (also read as imageUrl) and its resource id
     * fm_image_id (also read as userCardFlexText); a rebuild replaces both.
     */
    public static class Data {
        @SerializedName("card_id")
        private Integer cardId;
        private String title;
        /** R, SR, SSR or UR. */
        private String level;
        @SerializedName("fm_image")
        private String fmImage;
        /**
         * AiCardReceiveApi.setUserCardFlexText stores its argument under this same JSON name,
         * fm_image_id.
         */
        @SerializedName("fm_image_id")
        private String fmImageId;
        /** Rebuilds left for this card. */
        @SerializedName("rebuild_num")
        private Integer rebuildNum;

        public Integer getCardId() {
            return cardId;
        }

        public String getTitle() {
            return title;
        }

        public String getLevel() {
            return level;
        }

        public String getFmImage() {
            return fmImage;
        }

        /**
         * getImageUrl reads the same field, so it reflects this change too.
         */
        public void setFmImage(String fmImage) {
            this.fmImage = fmImage;
        }

        public String getFmImageId() {
            return fmImageId;
        }

        /**
         * getUserCardFlexText reads the same field, so it reflects this change too.
         */
        public void setFmImageId(String fmImageId) {
            this.fmImageId = fmImageId;
        }

        /** The card picture, i.e. fm_image. */
        public String getImageUrl() {
            return fmImage;
        }

        /** The card picture's resource id, i.e. fm_image_id. */
        public String getUserCardFlexText() {
            return fmImageId;
        }

        public Integer getRebuildNum() {
            return rebuildNum;
        }

        public void setRebuildNum(Integer rebuildNum) {
            this.rebuildNum = rebuildNum;
        }
    }
}
