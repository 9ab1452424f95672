/*
 * Timber debug tree that tags each log with the caller's "(file:line)". On API levels below 26,
 * longer tags are cut to 23 characters.
 */
package app.callkit

import android.os.Build
import timber.log.Timber

/**
 * 自定义 Tag 格式化类，重写 createStackElementTag() 方法，
 * 以调用处的 "(文件名:行号)" 作为 tag
 */
class CallStackFormatter : Timber.DebugTree() {

    @Override
    override fun createStackElementTag(element: StackTraceElement): String {
        var formattedTag = "("+element.fileName+":"+element.lineNumber+")"
        // Example: "(IncomingCallActivity.kt:142)" is 29 characters, so it becomes its first 23
        // and loses the line number.
        if (formattedTag.length > MAX_TAG_LENGTH && Build.VERSION.SDK_INT < 26) {
            //Android 8.0以下tag最大限制23个字符
            formattedTag = formattedTag.substring(0, MAX_TAG_LENGTH)
        }
        return formattedTag
    }

    companion object {
        const val MAX_TAG_LENGTH = 23
    }
}
