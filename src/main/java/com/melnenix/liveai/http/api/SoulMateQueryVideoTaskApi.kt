/*
 * Describes the SoulMate/queryVideoTask request, which carries the caller's task id, and the
 * nested Bean, Content and Usage shapes its reply is parsed into.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

class SoulMateQueryVideoTaskApi : IRequestApi {
    /**
     * Without HttpRename, EasyHttp sends this parameter under its field name, tasks_id.
     */
    private var tasks_id: String? = null

    /**
     * Returns this so the id can be set while the request is being built; a null id is stored as
     * given.
     */
    fun setTasksId(tasksId: String?): SoulMateQueryVideoTaskApi {
        this.tasks_id = tasksId;
        return this;
    }

    override fun getApi(): String {
        return "SoulMate/queryVideoTask";
    }

    /**
     * These fields have no SerializedName, so their names must match the reply's JSON keys
     * exactly; the video link is read from content.video_url.
     */
    data class Bean(

        var content: Content? = Content(),
        var created_at: Int? = 0,
        var duration: Int? = 0,
        var framespersecond: Int? = 0,
        var id: String? = "",
        var model: String? = "",
        var ratio: String? = "",
        var resolution: String? = "",
        var seed: Int? = 0,
        var status: String? = "",
        var updated_at: Int? = 0,
        var usage: Usage? = Usage()
    )

    data class Content(var video_url: String? = "")

    data class Usage(
        var completion_tokens: Int? = 0,
        var total_tokens: Int? = 0
    )

}
