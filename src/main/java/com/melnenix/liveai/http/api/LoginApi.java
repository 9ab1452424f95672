/*
 * Sends phone and code to user/login and parses the reply into Bean, which holds the token and the
 * new-account flag. The setters chain, so both values can be set in one expression before sending.
 */
package com.melnenix.liveai.http.api;

import com.google.gson.annotations.SerializedName;
import com.hjq.http.config.IRequestApi;

/**
 *    desc   : 手机号验证码登录
 *
 * Java, because callers read the bean both as Kotlin properties (token, register) and through
 * getters (getToken(), getRegisterFlag()). LoginEmailApi and UserOneClickLoginApi answer with the
 * same Bean.
 */
public final class LoginApi implements IRequestApi {

    /**
     * Both stay null until their setters run, and the client sends each under its field name.
     */
    private String phone;
    private String code;

    public LoginApi setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public LoginApi setCode(String code) {
        this.code = code;
        return this;
    }

    @Override
    public String getApi() {
        return "user/login";
    }

    public static class Bean {
        private String token;
        /** 1 = the account was created by this login (the profile still has to be filled in). */
        @SerializedName("is_register")
        private Integer register;

        public String getToken() {
            return token;
        }

        /**
         * getRegister and getRegisterFlag read the same field, so both return null when
         * is_register is absent from the reply.
         */
        public Integer getRegister() {
            return register;
        }

        /** The same flag under the name the code-login screen reads. */
        public Integer getRegisterFlag() {
            return register;
        }
    }
}
