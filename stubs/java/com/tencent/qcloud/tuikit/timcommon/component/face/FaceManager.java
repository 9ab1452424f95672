// Stand-in for Tencent TIMCommon (com.tencent.qcloud.tuikit.timcommon): emoji handling of message text.
package com.tencent.qcloud.tuikit.timcommon.component.face;

public class FaceManager {
    /** The text as a one-line preview shows it; the stand-in has no sticker pack, so "[name]" codes stay as text. */
    public static String emojiJudge(String text) {
        return text == null ? "" : text;
    }
}
