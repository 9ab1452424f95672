/*
 * Pulls content out of HTML strings with regular expressions. extractImageUrls collects img src
 * values, stripHtml applies a chain of replacements, and parseTexts collects one string per match.
 * isBlankHtml combines the last two: html counts as blank only when stripping leaves nothing and
 * parseTexts finds no match. Null or empty input gives an empty result from each method.
 */
package com.melnenix.liveai.util

import android.text.TextUtils
import java.util.regex.Matcher
import java.util.regex.Pattern

object HtmlImageParser {

    fun isBlankHtml(htmlStr: String): Boolean {
        val parseTexts = parseTexts(htmlStr)
        return TextUtils.isEmpty(stripHtml(htmlStr)) && parseTexts.size == 0
    }

    fun parseTexts(content: String?): ArrayList<String> {
        val imageList = arrayListOf<String>()
        if (TextUtils.isEmpty(content)) return imageList
        val regex = ""
        val pattern: Pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE)
        val m: Matcher = pattern.matcher(content)
        while (m.find()) {
            // When group 1 holds non-blank text, group 2 is taken whole; otherwise group 2 is
            // split and its first piece used.
            val title = if (m.group(1) != null && m.group(1).trim().isNotEmpty()) {
                m.group(2)
            } else {
                val texts = m.group(2).split("".toRegex()).dropLastWhile { it.isEmpty() }
                    .toTypedArray()
                texts[0]
            }
            imageList.add(title)
        }
        return imageList
    }

    /**
     * The src values of the <img> tags in the html, in document order.
     */
    fun extractImageUrls(html: String?): ArrayList<String> {
        val urls = arrayListOf<String>()
        if (TextUtils.isEmpty(html)) return urls
        // Matching ignores case and only captures quoted src values; an unquoted src= is skipped,
        // and the captured value stops at the first quote of either kind.
        val m: Matcher = Pattern.compile("<img\\b[^>]*?\\bsrc\\s*=\\s*['\"]([^'\"]+)['\"]", Pattern.CASE_INSENSITIVE).matcher(html)
        while (m.find()) {
            urls.add(m.group(1))
        }
        return urls
    }

    fun stripHtml(htmlStr: String): String {
        if (TextUtils.isEmpty(htmlStr)) return ""
        var text = htmlStr
        text = text.replace("".toRegex(), "")
        text = text.replace("".toRegex(), "")
        text = text.replace("", "")
        return text
    }
}
