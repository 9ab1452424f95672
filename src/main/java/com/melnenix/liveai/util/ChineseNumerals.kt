/*
 * Spells a positive Int in Chinese numerals by walking its decimal digits from the lowest up and
 * prepending each non-zero digit with its place unit. A run of zeros becomes a single 零, and only
 * when a non-zero digit already sits below it. A leading 一十 is shortened to 十, so 10 gives 十. Zero
 * and negative numbers give an empty string.
 */
package com.melnenix.liveai.util

object ChineseNumerals {
    private val chineseDigits =
        arrayOf("零", "一", "二", "三", "四", "五", "六", "七", "八", "九")
    private val chineseUnits =
        arrayOf("", "十", "百", "千", "万", "十", "百", "千", "亿")

    fun toChinese(number: Int): String {
        if (number == 0) return ""

        val sb = StringBuilder()
        var num = number
        var unitPos = 0
        var needZero = false
        // A zero ten-thousands digit under higher digits leaves 万 to the next digit: 一百万
        var needWan = false

        while (num > 0) {
            val digit = num % 10
            if (digit != 0) {
                if (needZero) {
                    // For 105 this gives 一百零五. For 100 sb is still empty here, so the result is
                    // 一百, not 一百零.
                    if (sb.isNotEmpty()) sb.insert(0, chineseDigits[0])
                    needZero = false
                }
                sb.insert(0, chineseDigits[digit] + chineseUnits[if (unitPos == 8) 8 else unitPos % 8] + if (needWan) chineseUnits[4] else "")
                needWan = false
            } else {
                needZero = true
                // For 1000000, num here is 100, so 万 rides on the 一 at place 6 and the result is
                // 一百万.
                if (unitPos == 4 && num % 10000 != 0) needWan = true
            }
            num /= 10
            unitPos++
        }

        if (sb.startsWith("一十")) {
            sb.deleteCharAt(0)
        }

        return sb.toString()
    }
}
