package com.melnenix.liveai.bean

/**
 * 匹配搜索的词汇 数据类
 */
data class MatchResultBean(
    val text: String,
    val start: Int,
    val end: Int
)
