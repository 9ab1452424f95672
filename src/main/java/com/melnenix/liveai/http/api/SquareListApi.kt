package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

class SquareListApi: IRequestApi {
    private var from_page: String? = null
    private var keyword: String? = null
    private var page: Int? = null
    private var page_size: Int? = null
    private var tag_id: String? = null

    /**
     * Each setter returns this, so the request is built by chaining.
     */
    fun setFromPage(fromPage: String?): SquareListApi {
        this.from_page = fromPage
        return this
    }

    fun setKeyword(keyword: String?): SquareListApi {
        this.keyword = keyword
        return this
    }

    fun setPage(page: Int?): SquareListApi {
        this.page = page
        return this
    }

    fun setPageSize(pageSize: Int?): SquareListApi {
        this.page_size = pageSize
        return this
    }

    fun setTagId(tagId: String?): SquareListApi {
        this.tag_id = tagId
        return this
    }

    override fun getApi(): String {
        return "square/list"
    }

    /**
     * Unlike the other beans, count and data_list have no defaults and are non-null.
     */
    data class Bean(val count: Int, val data_list: MutableList<AiInfoApi.Bean>)
}
