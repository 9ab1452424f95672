package com.melnenix.liveai.util

import android.content.Context
import android.text.Html
import android.widget.TextView

object StringUtils {
    /**
     * 尝试拷贝输入的字符串的前4个字符到一个新的字符串中。
     * 如果输入的字符串为空，则返回输入的字符串。
     * 如果输入的字符串长度小于4，则直接返回原字符串。
     *
     * @param input 可能为空的字符串输入。
     * @return 新的字符串，包含输入字符串的前4个字符，或者原字符串。
     *
     * 使用示例：
     * ```
     * val result = truncateToFour("Hello World")
     * println(result) // 输出 "Hell"
     * ```
     */
    fun truncateToFour(input: String): String {
        // Length is counted in UTF-16 chars, so a surrogate pair can be cut in half.
        return if (input.isEmpty()) input else if (input.length >= 4) input.take(4) else input
    }

    /**
     * 移除传入的string里面的html标签
     */
    fun stripHtmlTags(html: String?): String? {
        // Removes everything from a '<' to the next '>'. A lone '<' and entities such as &amp;
        // stay as they are.
        return html?.replace("<[^>]*>".toRegex(), "")
    }
    /**
     * 将传入的有html信息的string
     * 返回剔除后的string
     */
    fun htmlToPlainText(html: String?, context: Context?): String? {
        // Parse the HTML

        if (context == null) return null
        if (html == null) return null

        // A null context returns null even when html is given, because the context is only needed
        // for the TextView.
        val spanned = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY)
        val textView = TextView(context)
        textView.text = spanned
        return textView.text.toString()
    }
    /**
     * 将输入的字符串中间的字符替换成*
     */
    fun maskMiddle(input: String): String {
        return when {
            // This case must come before the <= 2 case. For example, "ab" gives "*b" and "abcd"
            // gives "a**d".
            input.length == 2 -> {
                "*${input.last()}" // 当字符串长度正好为2，首字符替换为"*"
            }

            input.length <= 2 -> {
                input // 对于长度为0或1的字符串，无需处理，返回原串
            }

            else -> {
                input.first() + "*".repeat(input.length - 2) + input.last() // 替换中间字符
            }
        }
    }

    /** A name or ID number for display with its middle masked (see [maskMiddle]); null gives "". */
    fun formatText(input: String?): String = if (input == null) "" else maskMiddle(input)
}
