/*
 * Serializable payload whose title, content and aiList keys CustomPlotIntroductionMessageBean
 * reads; aiList is a string that holds a JSON list as text.
 */
package com.tencent.qcloud.tuikit.tuichat.bean;

import java.io.Serializable;

public class CustomPlotIntroductionMessage implements Serializable {
    public String businessID = "custom_plot_introduction";
    public String aiList = "";
    public String title = "";
    public String content = "";
    public int version = 0;
}
