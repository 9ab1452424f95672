/*
 * Requests SoulMate/getInfo with no parameters. The reply maps onto Bean, whose constellation list
 * holds Constellation id and value pairs.
 */
package com.melnenix.liveai.http.api

import com.google.gson.annotations.SerializedName
import com.hjq.http.config.IRequestApi

class SoulMateInfoApi : IRequestApi {

    override fun getApi(): String {
       return "SoulMate/getInfo"
    }

    /**
     * Every parameter has a default, so Kotlin emits a no-argument constructor and keys absent
     * from the JSON keep these defaults. An explicit JSON null still sets null. SerializedName
     * maps keys such as generate onto regenerate, and prompt, typed Any, takes whatever JSON shape
     * arrives.
     */
    data class Bean(
        var constellation: List<Constellation>? = emptyList(),
        @SerializedName("content")
        var contentText: String? = "",
        var createtime: Int? = 0,
        var fit: String? = "",
        var id: Int? = 0,
        @SerializedName("portrait_url")
        var imageUrl: String? = "",
        var prompt: Any? = Any(),
        var resources_id: Int? = 0,
        var status: String? = "",
        @SerializedName("portrayal_task_id")
        var portrayalTaskId: String?="",
        @SerializedName("portrayal_task_status")
        var portrayalTaskStatus:String?="",
        @SerializedName("tasks_id")
        var tasksId: String?="",
        @SerializedName("tasks_status")
        var tasksStatus: String?="",
        var user_id: Int? = 0,
        var video_id: Int? = 0,
        @SerializedName("video_url")
        var videoUrl: String? = "",
        @SerializedName("generate")
        var regenerate:String? = ""
    ) {

    }

    /**
     * Also fully defaulted, so a missing id or value stays an empty string.
     */
    data class Constellation (
        var id: String? = "",
        var value: String? = ""
    )
}
