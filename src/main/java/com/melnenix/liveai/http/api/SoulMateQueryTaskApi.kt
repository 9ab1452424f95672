/*
 * Names the SoulMate/queryTask endpoint for the EasyHttp layer and holds the Bean that Gson fills
 * from its reply.
 */
package com.melnenix.liveai.http.api

import com.google.gson.annotations.SerializedName
import com.hjq.http.config.IRequestApi

class SoulMateQueryTaskApi : IRequestApi {

    override fun getApi(): String {
        return "SoulMate/queryTask";
    }

    /**
     * SerializedName maps each snake_case JSON key onto its field, so portrait_url fills
     * portraitUrl2.
     */
    data class Bean(

        @SerializedName("portrait_url")
        var portraitUrl2: String? = "",
        @SerializedName("portrayal_task_status")
        var portrayalTaskStatus2: String? = "",
        @SerializedName("tasks_status")
        var tasksStatus2: String? = "",
        @SerializedName("video_url")
        var videoUrl2: String? = ""
    )

}
