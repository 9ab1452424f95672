/*
 * Date helpers for epoch-millisecond timestamps, using the device's default time zone and, for
 * formatting, its default locale. formatDate is formatTimestamp with a fixed year.month.day
 * pattern.
 */
package com.melnenix.liveai.util

import android.icu.util.Calendar
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object TimeUtils {
    /**
     * 判断给出的时间戳与当前时间戳是否是同一天
     */
    fun isSameDay(date: Long): Boolean {
        val calendar = Calendar.getInstance()
        val currentYear = calendar.get(Calendar.YEAR)
        val currentMonth = calendar.get(Calendar.MONTH)
        val currentDay = calendar.get(Calendar.DATE)
        // The current date's fields must be read before this call, because the same Calendar
        // instance is then moved to the given timestamp.
        calendar.setTimeInMillis(date)
        val newYear = calendar.get(Calendar.YEAR)
        val newMonth = calendar.get(Calendar.MONTH)
        val newDay = calendar.get(Calendar.DATE)
        return (currentYear == newYear) && (currentMonth == newMonth) && (currentDay == newDay)
    }

    /**
     * 将时间戳转换为格式化的日期字符串
     *
     * @param timestamp 时间戳
     * @return 格式化的日期字符串
     */
    fun formatDate(timestamp: Long): String {
        val pattern = "yyyy.MM.dd"
        return formatTimestamp(timestamp, pattern)
    }

    /**
     * 将时间戳转换为格式化的日期字符串
     *
     * @param timestamp 时间戳
     * @param pattern 格式化模式，例如 "yyyy-MM-dd HH:mm:ss"
     * @return 格式化的日期字符串
     */
    fun formatTimestamp(timestamp: Long, pattern: String): String {
        // A new SimpleDateFormat is built on each call. An invalid pattern makes the constructor
        // throw IllegalArgumentException.
        val dateFormat = SimpleDateFormat(pattern, Locale.getDefault())
        return dateFormat.format(Date(timestamp))
    }
}
