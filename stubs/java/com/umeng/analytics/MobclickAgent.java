// Stand-in for the Umeng analytics SDK (com.umeng.analytics): written for this app from its callers.
// No statistics are collected or sent; the chosen page mode is only kept.
package com.umeng.analytics;

public final class MobclickAgent {

    public enum PageMode {
        AUTO
    }

    private static PageMode sPageMode;

    private MobclickAgent() {}

    public static void setPageCollectionMode(PageMode mode) {
        sPageMode = mode;
    }
}
