/*
 * Serializable notice payload with public fields whose names match the keys
 * CustomNoticeMessageBean reads; businessID carries a fixed default.
 */
package com.tencent.qcloud.tuikit.tuichat.bean;

import java.io.Serializable;

public class CustomNoticeMessage implements Serializable {
    public String businessID = "center_pay_tips";
    public String text = "";
    public String payTips = "";
    public String payTipsBtn = "";
    public String chatUseNum = "";
    public String voiceUseNum = "";
    public String type = "";
    public int version = 0;

}
