/*
 * Builds a paged query to author/getAiList for one id. The chaining setters fill id, page and
 * page_size, and the client sends each field under its own name, so setPageNum ends up as page.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

/**
 *    desc   : 作者的智能体列表（返回 SquareListApi.Bean）
 */
class AuthorGetAiListApi : IRequestApi {

    private var id: String? = null

    fun setId(id: String?): AuthorGetAiListApi {
        this.id = id
        return this
    }

    private var page: Int? = null

    fun setPageNum(pageNum: Int?): AuthorGetAiListApi {
        this.page = pageNum
        return this
    }

    private var page_size: Int? = null

    fun setPageSize(pageSize: Int?): AuthorGetAiListApi {
        this.page_size = pageSize
        return this
    }

    override fun getApi(): String {
        return "author/getAiList"
    }
}
