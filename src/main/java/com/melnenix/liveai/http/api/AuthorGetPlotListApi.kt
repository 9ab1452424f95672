/*
 * Builds the same paged query shape as the author's AI list, but for author/getPlotList. An id
 * plus page and page_size are set through chaining setters whose fields carry the names the server
 * receives.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

/**
 *    desc   : 作者的剧情列表（返回 SquareListApi.Bean）
 */
class AuthorGetPlotListApi : IRequestApi {

    private var id: String? = null

    fun setId(id: String?): AuthorGetPlotListApi {
        this.id = id
        return this
    }

    private var page: Int? = null

    fun setPageNum(pageNum: Int?): AuthorGetPlotListApi {
        this.page = pageNum
        return this
    }

    private var page_size: Int? = null

    fun setPageSize(pageSize: Int?): AuthorGetPlotListApi {
        this.page_size = pageSize
        return this
    }

    override fun getApi(): String {
        return "author/getPlotList"
    }
}
