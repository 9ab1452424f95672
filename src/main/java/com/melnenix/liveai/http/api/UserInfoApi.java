/*
 * Fetches the signed-in user's profile from user/info with no parameters and parses it into Bean.
 * Bean keeps private fields filled by Gson, with a getter for each. A set of alias getters returns
 * the same fields under other names, and three helpers derive values from preference and birthday.
 * Only authStatus, realName and idCardNumber have setters, so they are the only fields that can
 * change after parsing.
 */
package com.melnenix.liveai.http.api;

import com.google.gson.annotations.SerializedName;
import com.hjq.http.config.IRequestApi;

import java.util.List;

/**
 *    desc   : 用户信息
 *
 * The response is the user profile that SaveDataHelper.saveUserInfo keeps in MMKV (as JSON and
 * field by field). Java, because callers read it both as Kotlin properties and through getters.
 */
public final class UserInfoApi implements IRequestApi {

    @Override
    public String getApi() {
        return "user/info";
    }

    /**
     * Bean is built through its implicit no-argument constructor, so the initial values below stay
     * whenever the reply lacks a key: code and nickname stay empty, and every Integer counter or
     * flag stays 0.
     */
    public static class Bean {
        /** 用户 id */
        private String id;
        /** IM 账号 */
        @SerializedName("im_user_id")
        private String imUserId;
        /** IM 登录签名 */
        @SerializedName("user_sig")
        private String userSig;
        private String phone;
        private String email;
        /** The user's own invite code: UID on the Me tab, 邀请码 on the invite page and posters */
        private String code = "";
        /**
         * inviteCode is read from invite_code and is a separate value from code; nothing here
         * fills one from the other.
         */
        @SerializedName("invite_code")
        private String inviteCode;
        private String nickname = "";
        /** 头像 */
        @SerializedName("head_image")
        private String headImage;
        /** 星盘形象 (divination avatar); empty until generated */
        private String avatar;
        /** 个性签名 */
        @SerializedName("personality_signature")
        private String introduction;
        /** 偏好的性别: 男 / 女 / 其他 */
        @SerializedName("sex_list")
        private List<String> sexList;
        /** member expiry, unix seconds; "0" or empty = none */
        @SerializedName("expire_time")
        private String expireTime;
        /** 1 = member */
        @SerializedName("is_member")
        private Integer isMember = 0;
        /**
         * chatModel and userModel are plain Integer codes that default to 0; this class does not
         * interpret them.
         */
        @SerializedName("chat_model")
        private Integer chatModel = 0;
        @SerializedName("user_model")
        private Integer userModel = 0;
        @SerializedName("is_set_teenagers_password")
        private Integer isSetTeenagersPassword = 0;
        /** AIs created so far */
        @SerializedName("created_count")
        private Integer createdCount = 0;
        /** AIs the user may create */
        @SerializedName("ai_number")
        private Integer aiNumber = 0;
        /** AIs the user has */
        @SerializedName("ai_count")
        private Integer aiCount = 0;
        /** online status shown to others */
        @SerializedName("show_status")
        private Integer showStatus = 0;
        /**
         * talkedNum, followNum and walletNum arrive as strings, as do the money values below, so
         * callers parse them before any arithmetic.
         */
        @SerializedName("talked_num")
        private String talkedNum;
        @SerializedName("follow_num")
        private String followNum;
        @SerializedName("wallet_num")
        private String walletNum;
        /** love (爱心) balance */
        @SerializedName("love_number")
        private String loveNum;
        /** earnings shown in the wallet */
        @SerializedName("price_num")
        private String priceNum;
        /** withdrawable balance */
        private String balance;
        /** real-name verification, 1 = verified */
        @SerializedName("auth_status")
        private Integer authStatus = 0;
        @SerializedName("real_name")
        private String realName;
        @SerializedName("id_card_number")
        private String idCardNumber;
        /**
         * withdrawnStatus and autoVoiceStatus are strings while the other flags are Integer, so
         * they must be compared as text.
         */
        @SerializedName("withdrawn_status")
        private String withdrawnStatus;
        @SerializedName("auto_voice_status")
        private String autoVoiceStatus;
        /** preferred genders as sent by user/update: "男,女,其他" */
        private String preference;
        /** 1 = male, 2 = female */
        private String gender;
        /** "yyyy-MM-dd HH:mm:ss" */
        private String birthday;
        /**
         * province, city, district, lng and lat are kept as text and exposed only through their
         * getters.
         */
        private String province;
        private String city;
        private String district;
        private String lng;
        private String lat;

        public String getId() {
            return id;
        }

        public String getImUserId() {
            return imUserId;
        }

        public String getUserSig() {
            return userSig;
        }

        public String getPhone() {
            return phone;
        }

        public String getEmail() {
            return email;
        }

        public String getCode() {
            return code;
        }

        public String getInviteCode() {
            return inviteCode;
        }

        public String getNickname() {
            return nickname;
        }

        public String getHeadImage() {
            return headImage;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getIntroduction() {
            return introduction;
        }

        public List<String> getSexList() {
            return sexList;
        }

        public String getExpireTime() {
            return expireTime;
        }

        public Integer getIsMember() {
            return isMember;
        }

        public Integer getChatModel() {
            return chatModel;
        }

        public Integer getUserModel() {
            return userModel;
        }

        public Integer getIsSetTeenagersPassword() {
            return isSetTeenagersPassword;
        }

        public Integer getCreatedCount() {
            return createdCount;
        }

        public Integer getAiNumber() {
            return aiNumber;
        }

        public Integer getAiCount() {
            return aiCount;
        }

        public Integer getShowStatus() {
            return showStatus;
        }

        public String getTalkedNum() {
            return talkedNum;
        }

        public String getFollowNum() {
            return followNum;
        }

        public String getWalletNum() {
            return walletNum;
        }

        public String getLoveNum() {
            return loveNum;
        }

        public String getPriceNum() {
            return priceNum;
        }

        public String getBalance() {
            return balance;
        }

        public Integer getAuthStatus() {
            return authStatus;
        }

        /**
         * This setter and the two for realName and idCardNumber below are the only way to change a
         * parsed bean.
         */
        public void setAuthStatus(Integer authStatus) {
            this.authStatus = authStatus;
        }

        public String getRealName() {
            return realName;
        }

        public void setRealName(String realName) {
            this.realName = realName;
        }

        public String getIdCardNumber() {
            return idCardNumber;
        }

        public void setIdCardNumber(String idCardNumber) {
            this.idCardNumber = idCardNumber;
        }

        public String getWithdrawnStatus() {
            return withdrawnStatus;
        }

        /**
         * Same field as getIntroduction, so from Kotlin both introduction and personalitySignature
         * read personality_signature.
         */
        public String getPersonalitySignature() {
            return introduction;
        }

        /** The preference list; falls back to sex_list when no preference string is stored. */
        public List<String> getPreferences() {
            // A null or empty preference falls back to sexList, which may itself be null.
            if (preference == null || preference.isEmpty()) {
                return sexList;
            }
            // split drops trailing empty parts, so "男,女," gives two entries, and spaces after
            // commas are kept. Arrays.asList returns a fixed-size list, so callers cannot add to
            // it or remove from it.
            return java.util.Arrays.asList(preference.split(","));
        }

        public String getGender() {
            return gender;
        }

        public String getBirthday() {
            return birthday;
        }

        /** The date part of birthday ("yyyy-MM-dd"), or null. */
        public String getBirthdayDate() {
            // A blank value counts as none. Otherwise everything before the first space is
            // returned, so a value without a time comes back whole.
            if (birthday == null || birthday.trim().isEmpty()) {
                return null;
            }
            return birthday.trim().split(" ")[0];
        }

        /** The time part of birthday ("HH:mm:ss"), or null when there is none. */
        public String getBirthdayTime() {
            // Unlike getBirthdayDate, a blank value is not checked here. It trims to an empty
            // string, splits into one part, and so also yields null.
            if (birthday == null) {
                return null;
            }
            String[] parts = birthday.trim().split(" ");
            // Only the second space-separated part is returned, and anything after it is dropped.
            return parts.length > 1 ? parts[1] : null;
        }

        public String getProvince() {
            return province;
        }

        public String getCity() {
            return city;
        }

        public String getDistrict() {
            return district;
        }

        public String getLng() {
            return lng;
        }

        public String getLat() {
            return lat;
        }

        public String getAutoVoiceStatus() {
            return autoVoiceStatus;
        }

        /** The user id under the name the login screens read. */
        public String getUserId() {
            // From Kotlin, bean.userId and bean.id both read the id field.
            return id;
        }

        /** The profile picture under the name the old personal-data screen reads. */
        public String getAvatarUrl() {
            // Returns head_image, not avatar, so bean.avatarUrl and bean.avatar are two different
            // pictures.
            return headImage;
        }

        /** Member flag under the name the Me tab reads. */
        public Integer getMemberFlag() {
            // Same field as getIsMember, so it is 0 when is_member is absent.
            return isMember;
        }

        /** The love balance under the name the member screen reads (it stores it in ChatGlobalState.pageSize). */
        public String getPageSize() {
            // Same field as getLoveNum; despite its name, it has nothing to do with paging.
            return loveNum;
        }

        /** The balance as shown on the payout screen. */
        public String getBalanceText() {
            // Same field as getBalance, with no formatting applied.
            return balance;
        }

        /** The account holder name for payouts, i.e. the real name. */
        public String getName() {
            // From Kotlin, bean.name therefore reads realName, not nickname.
            return realName;
        }

        /** Real-name status under the name the wallet screens read; 1 = verified. */
        public Integer getRealNameStatus() {
            // Same field as getAuthStatus, so setAuthStatus also changes what this returns.
            return authStatus;
        }
    }
}
