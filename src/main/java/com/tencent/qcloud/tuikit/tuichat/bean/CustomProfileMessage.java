/*
 * Serializable payload with both a name/content pair and a title/author_introction pair.
 * CustomProfileMessageBean reads the second pair only when the first is missing or empty.
 */
package com.tencent.qcloud.tuikit.tuichat.bean;

import java.io.Serializable;

public class CustomProfileMessage implements Serializable {
    public String businessID = "author_introction";
    public String name = "";
    public String content = "";
    public String title = "";
    public String author_introction = "";
    public int version = 0;
}
