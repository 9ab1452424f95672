package com.melnenix.liveai.util

import com.melnenix.liveai.bean.MatchResultBean

object MatchesUtils {
    /**
     * 查找字符串中的特定格式内容并提取ID
     */
    fun findMatches(input: String): List<MatchResultBean> {
        // One or more '#' after '@', then the shortest text up to "#@". For "@##42#@" at index 0
        // the id is "42", start 0, end 5, the index of the last '#'.
        val pattern = "@(#+)(.*?)#@".toRegex()
        return pattern.findAll(input).map { matchResult ->
            MatchResultBean(
                text = matchResult.groupValues[2], // 第二个捕获组
                start = matchResult.range.first,
                end = matchResult.range.endInclusive - 1
            )
        }.toList()
    }

    /**
     * 替换命名模板字符串中的占位符
     * @param template 输入的字符串
     * @param idToNameMap ID与替换字符串的映射表
     * @return 替换后的字符串
     */
    fun replaceNamedTemplates(template: String, idToNameMap: Map<String, String>): String {
        // One or more '{', then the id up to "}}"; ids missing from the map become empty text.
        val regex = Regex("""\{(\{+)(.*?)\}\}""") // 匹配 {{ID}} 或 {{{ID}}
        return regex.replace(template) { matchResult ->
            val id = matchResult.groupValues[2] // 动态提取 ID
            idToNameMap[id] ?: "" // 安全访问 Map，如果没找到返回空字符串
        }
    }

    /**
     *替换值模板字符串中的占位符
     * @param template 输入的字符串
     * @param idToValueMap ID与替换字符串的映射表
     * @return 替换后的字符串
     */
    fun replaceValueTemplates(template: String, idToValueMap: Map<String, String>): String {
        // 创建一个可变的字符串对象
        val result = StringBuilder(template)
        for ((id, value) in idToValueMap) {
            val placeholder = "{{$id}}"

            // 使用 StringBuilder 的特定方法来替换字符串
            var index = result.indexOf(placeholder)
            while (index != -1) {
                result.replace(index, index + placeholder.length, value)
                // Resuming after the inserted value stops a value that contains its own
                // placeholder from being replaced again without end.
                index = result.indexOf(placeholder, index + value.length)
            }
        }
        return result.toString()
    }
}
