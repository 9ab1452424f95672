/*
 * Paged response whose payload holds one page of items together with its page index, page size and
 * total count.
 */
package com.melnenix.liveai.http.model

class HttpListData<T> : HttpData<HttpListData.ListBean<T>>() {
    class ListBean<T> {
        var data: List<T>? = null
            private set
        var pageIndex: Int = 0
            private set
        var totalNumber: Int = 0
            private set
        var pageSize: Int = 0
            private set

        /**
         * For example, 45 items at 20 per page gives ceil(2.25) = 3, so a pageIndex of 3 or more
         * is the last page. A pageSize of 0 makes the quotient infinite or NaN, and the result is
         * false.
         */
        val isLastPage: Boolean
            get() = kotlin.math.ceil(totalNumber.toFloat() / pageSize) <= pageIndex
    }
}
