/*
 * Serializable payload with type and content, the keys CustomPlotEndingMessageBean reads, plus a
 * fixed businessID default.
 */
package com.tencent.qcloud.tuikit.tuichat.bean;

import java.io.Serializable;

public class CustomPlotEndingMessage implements Serializable {
    public String businessID = "custom_plot_ending";
    public String type = "";
    public String content = "";
    public int version = 0;
}
