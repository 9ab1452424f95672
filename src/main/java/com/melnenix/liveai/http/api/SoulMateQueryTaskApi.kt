package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

class SoulMateQueryTaskApi : IRequestApi {

    override fun getApi(): String {
        return "SoulMate/queryTask";
    }

    /**
     * Absent fields default to empty strings; an explicit null still passes.
     */
    data class Bean(

        var portrait_url: String? = "",
        var portrayal_task_status: String? = "",
        var tasks_status: String? = "",
        var video_url: String? = ""
    )

}
