/*
 * Serializable payload whose content key CustomSoundAndTextLoadingMessageBean reads as its text;
 * businessID has a fixed default.
 */
package com.tencent.qcloud.tuikit.tuichat.bean;

import java.io.Serializable;

public class CustomSoundAndTextLoadingMessage implements Serializable {
    public String businessID = "custom_sound_and_text_loading";
    public String content = "";
    public int version = 0;
}
