/*
 * Top-level mutable properties that hold chat state for the whole process: indexes, selection ids,
 * cached text and avatar, history, chat caches and the user and daily-card lists.
 */
@file:JvmName("ChatGlobalState")

package app.callkit

import com.melnenix.liveai.http.api.DailyCardTypeApi
import com.melnenix.liveai.http.api.UserChatFreelyApi

/**
 * 最后一次对话条目的index
 */
var lastIndex:Int = 0

/**
 * 当前对话条目的index
 */
var currentIndex:Int = 0

/**
 * 一级选择id
 */
var topLevelId = null as String?

/**
 * 二级选择id
 */
var secondLevelId = null as String?

var pageSize = 0

var chatContent = ""

var userAvatar = ""

val historyList: MutableList<String> = ArrayList<String>()

/**
 * 标识是否聊天页面
 */
var chatOpen = false

val chatCache = HashMap<String, String>()

var liveTitle: String? = ""
var userName: String? = ""
var lastMessage: String? = ""

/**
 * 用户输入列表
 */
var userChatList = arrayListOf<UserChatFreelyApi.BeanItem>()

/**
 * 每日卡牌列表
 */
var dailyCardList = arrayListOf<DailyCardTypeApi.BeanItem>()

/**
 * ChatStateHelper.isTopLevelKey reads only this map's first entry, and HashMap iteration order
 * follows hashing rather than insertion.
 */
val topLevelTopCurrentChat = HashMap<String, String>()
