// Stand-in for Tencent TIMCommon (com.tencent.qcloud.tuikit.timcommon): file checks.
package com.tencent.qcloud.tuikit.timcommon.util;

import android.text.TextUtils;

import java.io.File;

public class FileUtil {
    /** True when path names an existing, non-empty file. */
    public static boolean isFileExists(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.length() > 0;
    }
}
