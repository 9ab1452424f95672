package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

class SoulMateInfoApi : IRequestApi {

    override fun getApi(): String {
       return "SoulMate/getInfo"
    }

    /**
     * Every field is nullable and has a default, so calling the constructor with no arguments
     * gives empty strings, zeros and an empty constellation list.
     */
    data class Bean(
        var constellation: List<Constellation>? = emptyList(),
        var content: String? = "",
        var createtime: Int? = 0,
        var fit: String? = "",
        var id: Int? = 0,
        var portrait_url: String? = "",
        var prompt: Any? = Any(),
        var resources_id: Int? = 0,
        var status: String? = "",
        var portrayal_task_id: String?="",
        var portrayal_task_status:String?="",
        var tasks_id: String?="",
        var tasks_status: String?="",
        var user_id: Int? = 0,
        var video_id: Int? = 0,
        var video_url: String? = "",
        var generate:String? = ""
    ) {

    }

    data class Constellation (
        var id: String? = "",
        var value: String? = ""
    )
}
