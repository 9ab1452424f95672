/*
 * Carries an AI character's edit-form values in one mutable record: texts, an optional image file,
 * a system timbre and role tags.
 */
package com.melnenix.liveai.bean

import com.melnenix.liveai.http.api.TimbresApi
import com.melnenix.liveai.http.api.UserGetRoleTagsApi
import java.io.File

/**
 * Each property is a nullable var with a default, so a blank instance can be built and filled
 * later.
 */
data class EditAiInfoBean (
    var nickname: String? = "",
    var sex:String? = "男",
    var introduction:String? = "",
    var tagIds:String? = "",
    var tags:String? = "",
    var openRemark:String? = "",
    var timbreId:String? = "",
    var styleCode:String? = "",
    var file:File? = null,
    var imageDescription:String? = "" ,
    var systemTimbreData:TimbresApi.SystemTimbre? = null ,
    var settings:String? = "",
    var authStatus:String? = "0",
    var isShowSettings:String? = "1",
    var roleTags:MutableList<UserGetRoleTagsApi.Data>? = mutableListOf()
)
