/*
 * Serializable payload that CustomRewardLoveMessageBean fills directly with Gson, so each field
 * name must match its JSON key exactly. Missing keys keep the defaults.
 */
package com.tencent.qcloud.tuikit.tuichat.bean;

import java.io.Serializable;

public class CustomRewardLoveMessage implements Serializable {
    public String businessID = "custom_reward_love";
    public String nickname = "";
    public String loveNumber = "";
    public String category_id = "";
    public String to_user_id = "";
    public String from_ai_id = "";
    public int version = 0;

}
