/*
 * Serializable payload with a title and content, the same two keys
 * CustomPlotChapterTargetMessageBean reads; businessID has a fixed default.
 */
package com.tencent.qcloud.tuikit.tuichat.bean;

import java.io.Serializable;

public class CustomPlotChapterTargetMessage implements Serializable {
    public String businessID = "custom_plot_chapter_target";
    public String content = "";
    public String title = "";
    public int version = 0;
}
