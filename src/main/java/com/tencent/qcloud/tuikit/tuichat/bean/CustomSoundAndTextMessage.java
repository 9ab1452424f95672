/*
 * Serializable payload with a default duration of "3" and a fixed default greeting as its content,
 * plus a businessID default.
 */
package com.tencent.qcloud.tuikit.tuichat.bean;

import java.io.Serializable;

public class CustomSoundAndTextMessage implements Serializable {
    public String businessID = "custom_sound_and_text";
    public String duration = "3";
    public String content = "您好，作为您的智能家庭管家。";
    public int version = 0;
}
