/*
 * Holds the structure that CustomSoundAndTextMessageBean deserializes with Gson from a message's
 * cloud custom data string. It has top-level string fields plus three nested objects for content,
 * target and creator details. Field names use underscores so they match the JSON keys directly
 * under Gson's default field naming. Fields start with non-null defaults and the nested objects
 * are created eagerly, so a key missing from the JSON leaves the default in place. Getters and
 * setters only read and write fields.
 */
package com.tencent.qcloud.tuikit.tuichat.bean;

import java.io.Serializable;

public class CloudCustomDataDicBean implements Serializable {
    /**
     * Defaults to "0" rather than an empty string, so a reader such as
     * CustomSoundAndTextMessageBean sees "0" when the JSON has no type key.
     */
    private String type = "0";
    private String from_ai_id = "";
    private String custom_key = "";
    private String result = "";
    private String handle_type = "";
    private String part = "";
    private String target_ai_ids = "";
    /**
     * Created eagerly, so getContent_info() is non-null unless the JSON sets content_info to null
     * explicitly or setContent_info(null) is called. CustomSoundAndTextMessageBean still checks
     * for null to cover those cases.
     */
    private ContentInfo content_info = new ContentInfo();
    private Target target = new Target();
    private CreateUserInfo create_user_info = new CreateUserInfo();

    public ContentInfo getContent_info() {
        return content_info;
    }

    public CreateUserInfo getCreate_user_info() {
        return create_user_info;
    }

    public String getCustom_key() {
        return custom_key;
    }

    public String getFrom_ai_id() {
        return from_ai_id;
    }

    public String getHandle_type() {
        return handle_type;
    }

    public String getPart() {
        return part;
    }

    public String getResult() {
        return result;
    }

    public Target getTarget() {
        return target;
    }

    public String getTarget_ai_ids() {
        return target_ai_ids;
    }

    public String getType() {
        return type;
    }

    /**
     * Static nested class, so Gson can build it through its no-argument constructor. The field
     * defaults below then survive any keys missing from the JSON.
     */
    public static class ContentInfo implements Serializable {
        private String content = "";
        private String read_content = "";
        /**
         * Read as an int; CustomSoundAndTextMessageBean turns it into a string and back when it
         * reports duration, e.g. 12 becomes "12" and then 12. A JSON value here that is not a
         * number makes Gson throw for the whole document.
         */
        private int expected_read_time = 0;
        private String spokesman_id = "";
        private String spokesman_name = "";
        private String spokesman_image = "";
        private String spokesman_timbre_id = "";
        private String is_new_timbre = "";

        public String getContent() {
            return content;
        }

        public int getExpected_read_time() {
            return expected_read_time;
        }

        public String getIs_new_timbre() {
            return is_new_timbre;
        }

        public String getRead_content() {
            return read_content;
        }

        public String getSpokesman_id() {
            return spokesman_id;
        }

        public String getSpokesman_image() {
            return spokesman_image;
        }

        public String getSpokesman_name() {
            return spokesman_name;
        }

        public String getSpokesman_timbre_id() {
            return spokesman_timbre_id;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setExpected_read_time(int expected_read_time) {
            this.expected_read_time = expected_read_time;
        }

        public void setIs_new_timbre(String is_new_timbre) {
            this.is_new_timbre = is_new_timbre;
        }

        public void setRead_content(String read_content) {
            this.read_content = read_content;
        }

        public void setSpokesman_id(String spokesman_id) {
            this.spokesman_id = spokesman_id;
        }

        public void setSpokesman_image(String spokesman_image) {
            this.spokesman_image = spokesman_image;
        }

        public void setSpokesman_name(String spokesman_name) {
            this.spokesman_name = spokesman_name;
        }

        public void setSpokesman_timbre_id(String spokesman_timbre_id) {
            this.spokesman_timbre_id = spokesman_timbre_id;
        }
    }

    /**
     * Non-static inner class, so each instance is tied to an enclosing CloudCustomDataDicBean. The
     * default object is created with this bean as its outer instance.
     */
    public class CreateUserInfo implements Serializable {
        /**
         * Stored as an int here, but CustomSoundAndTextMessageBean exposes it as text through
         * String.valueOf, e.g. 1 becomes "1".
         */
        private int show_status = 0;

        public int getShow_status() {
            return show_status;
        }

        public void setShow_status(int show_status) {
            this.show_status = show_status;
        }
    }

    /**
     * Inner class holding a title and content pair, both defaulting to empty strings.
     */
    public class Target implements Serializable {
        private String title = "";
        private String content = "";

        public String getContent() {
            return content;
        }

        public String getTitle() {
            return title;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Replaces the nested object by reference. Passing null makes getContent_info() return null,
     * which is why readers must check it.
     */
    public void setContent_info(ContentInfo content_info) {
        this.content_info = content_info;
    }

    public void setCreate_user_info(CreateUserInfo create_user_info) {
        this.create_user_info = create_user_info;
    }

    public void setCustom_key(String custom_key) {
        this.custom_key = custom_key;
    }

    public void setFrom_ai_id(String from_ai_id) {
        this.from_ai_id = from_ai_id;
    }

    public void setHandle_type(String handle_type) {
        this.handle_type = handle_type;
    }

    public void setPart(String part) {
        this.part = part;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setTarget(Target target) {
        this.target = target;
    }

    public void setTarget_ai_ids(String target_ai_ids) {
        this.target_ai_ids = target_ai_ids;
    }

    public void setType(String type) {
        this.type = type;
    }
}
