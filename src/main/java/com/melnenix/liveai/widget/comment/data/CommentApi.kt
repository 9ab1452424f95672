/*
 * Wraps each comment request (listing top-level and child comments, posting, liking, unliking,
 * pinning and unpinning) as a suspend function that sends an EasyHttp POST bound to the view
 * model's lifecycle owner. Requests read their type from the CommentViewModel's hintText, and the
 * list and post calls also read their relation id from its searchKey, so both should be set before
 * any call. Failures are caught with runCatching and shown as a toast rather than thrown. Callers
 * then get an empty list, null or a false flag instead. getComments also writes paging,
 * empty-state and total-count state back into the view model.
 */
package com.melnenix.liveai.widget.comment.data

import com.hjq.http.EasyHttp
import com.hjq.http.model.ResponseClass
import com.melnenix.liveai.http.api.CommentAddApi
import com.melnenix.liveai.http.api.CommentChildApi
import com.melnenix.liveai.http.api.CommentFirstApi
import com.melnenix.liveai.http.api.CommentFirstApi.ICommentEntity
import com.melnenix.liveai.http.api.CommentLikeApi
import com.melnenix.liveai.http.api.CommentTopApi
import com.melnenix.liveai.http.api.CommentUnLikeApi
import com.melnenix.liveai.http.api.CommentUnTopApi
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.util.ToastUtils
import com.melnenix.liveai.viewmodel.CommentViewModel
import kotlin.math.ceil

object CommentApi {
    suspend fun getComments(
        page: Int,
        pageSize: Int = 10,
        viewModel: CommentViewModel
    ): Result<List<ICommentEntity>> {
        // On failure the onFailure block returns from getComments itself. The view model is marked
        // with showEmpty and the error page, and the caller still receives a successful empty
        // list.
        val entity = runCatching {
            val category = EasyHttp.post(viewModel.lifecycleOwner).api(
                CommentFirstApi()
                    .apply {
                        this.type = viewModel.hintText
                        this.relationId = viewModel.searchKey
                        this.page = page
                        this.pageSize = pageSize
                    }
            ).execute(object : ResponseClass<HttpData<CommentFirstApi.Bean>>() {})
            category?.data
        }.onFailure {
            ToastUtils.toastWait(it.message)
            viewModel.showEmpty = true
            viewModel.setErrorPage(page)
            return Result.success(emptyList())
        }.getOrNull()
        // These updates run only on the success path, so a null body still clears showEmpty and
        // sets the total from a null value.
        viewModel.showEmpty = false
        viewModel.setTotalComment(entity?.totalComment?.toString())
        // loading true means the last page has been reached. For example, total 25 and pageSize 10
        // give ceil(2.5) = 3, so this is false for pages 1 and 2 and true from page 3 on. With no
        // total it becomes 0 <= page, which is true.
        viewModel.loading = ceil((entity?.total ?: 0) / pageSize.toDouble()) <= page
        val list = entity?.dataList
        if (list.isNullOrEmpty()) {
            if (page == 1) {
                viewModel.setEmptyState(true)
            }
            // An empty page forces loading to true whatever the total-based check above computed,
            // so no further page is requested.
            viewModel.loading = true
            return Result.success(emptyList())
        } else {
            // Each top-level comment is followed by its childValue entries in one flat list, so
            // parents and their preloaded replies arrive in display order.
            val comments = list.flatMap {
                it.childValue?.let { children ->
                    (listOf(it) + children)
                } ?: listOf(it)
            }
            if (comments.isEmpty() && page == 1) {
                viewModel.setEmptyState(true)
                viewModel.loading = true
            } else {
                // Any non-empty page clears the empty state, even after an earlier empty first
                // page.
                viewModel.setEmptyState(false)
            }
            return Result.success(comments)
        }
    }

    suspend fun getLevel2Comments(
        parentId: String?,
        excludeId: String?,
        page: Int,
        pageSize: Int = 3,
        viewModel: CommentViewModel
    ): Result<Pair<List<ICommentEntity>, Int>> {
        // Unlike getComments, a failure here touches no view model state. The caller gets a
        // success holding an empty list and a total of 0.
        val entity = runCatching {
            val category = EasyHttp.post(viewModel.lifecycleOwner).api(
                CommentChildApi()
                    .apply {
                        this.parentId = parentId
                        this.page = page
                        this.pageSize = pageSize
                    }
            ).execute(object : ResponseClass<HttpData<CommentChildApi.Bean>>() {})
            category?.data
        }.onFailure {
            ToastUtils.toastWait(it.message)
        }.getOrNull()
        // The total is the server's child count, so the caller can tell whether more replies
        // remain beyond this page of pageSize items.
        return Result.success(
            Pair((entity?.dataList?.takeIf { it.isNotEmpty() } ?: listOf()), entity?.total ?: 0)
        )
    }

    suspend fun addCommentLevel1(
        content: String,
        viewModel: CommentViewModel,
        replyId: String? = null
    ): ICommentEntity? {
        return runCatching {
            val request = EasyHttp.post(viewModel.lifecycleOwner)
            request.api(
                CommentAddApi()
                    .apply {
                        this.type = viewModel.hintText
                        this.relationId = viewModel.searchKey
                        // Both pid and replyId carry the same value, so a reply here is parented
                        // by the comment it answers.
                        this.pid = replyId
                        this.content = content
                        this.replyId = replyId
                    }
            )
            // 判断是否是一级评论
            if (replyId.isNullOrEmpty()) {
                // The response body is parsed as Data for a top-level post and as Child for a
                // reply, and either is returned as ICommentEntity. A null or empty replyId picks
                // the Data branch.
                request.execute(object : ResponseClass<HttpData<CommentFirstApi.Data>>() {})?.data
            } else {
                request.execute(object : ResponseClass<HttpData<CommentFirstApi.Child>>() {})?.data
            }
        }.onFailure {
            ToastUtils.toastWait(it.message)
        }.getOrNull()
    }

    /**
     * Lets the caller set parent and reply target separately. The response is always parsed as a
     * Child, so this path is for replies.
     */
    suspend fun addComment(
        pid: String?,
        replyId: String?,
        content: String,
        viewModel: CommentViewModel,
    ): CommentFirstApi.Child? {
        return runCatching {
            val category = EasyHttp.post(viewModel.lifecycleOwner)
                .api(
                    CommentAddApi()
                        .apply {
                            this.pid = pid
                            this.replyId = replyId
                            this.type = viewModel.hintText
                            this.relationId = viewModel.searchKey
                            this.content = content
                        }
                )
                .execute(object : ResponseClass<HttpData<CommentFirstApi.Child>>() {})
            category?.data
        }.onFailure {
            ToastUtils.toastWait(it.message)
        }.getOrNull()
    }

    suspend fun likeComment(
        id: String?,
        viewModel: CommentViewModel,
    ): Pair<String, Boolean> {
        // The bean is captured through a var because the runCatching result is only the
        // assignment. The pair holds the returned id, or "0" when the body or id is missing, plus
        // whether the call threw.
        var bean: CommentLikeApi.Bean? = null
        val resp = runCatching {
            val category = EasyHttp.post(viewModel.lifecycleOwner)
                .api(
                    CommentLikeApi()
                        .apply {
                            this.type = viewModel.hintText
                            this.id = id
                        }
                )
                .execute(object : ResponseClass<HttpData<CommentLikeApi.Bean>>() {})
            bean = category?.data
        }.onFailure {
            ToastUtils.toastWait(it.message)
        }.isSuccess
        return Pair(
            bean?.id ?: "0",
            resp
        )
    }

    suspend fun unLikeComment(
        id: String?,
        viewModel: CommentViewModel,
    ): Pair<String, Boolean> {
        // The unlike response is parsed into the same CommentLikeApi.Bean as a like, and the
        // method returns the same id-plus-success pair.
        var bean: CommentLikeApi.Bean? = null
        val resp = runCatching {
            val category = EasyHttp.post(viewModel.lifecycleOwner)
                .api(
                    CommentUnLikeApi()
                        .apply {
                            this.type = viewModel.hintText
                            this.id = id
                        }
                )
                .execute(object : ResponseClass<HttpData<CommentLikeApi.Bean>>() {})
            bean = category?.data
        }.onFailure {
            ToastUtils.toastWait(it.message)
        }.isSuccess
        return Pair(
            bean?.id ?: "0",
            resp
        )
    }

    suspend fun topComment(
        id: String?,
        viewModel: CommentViewModel,
    ): Boolean {
        // Success means only that execute did not throw. The response body is read but not
        // inspected.
        return runCatching {
            val category = EasyHttp.post(viewModel.lifecycleOwner)
                .api(
                    CommentTopApi()
                        .apply {
                            this.type = viewModel.hintText
                            this.id = id
                        }
                )
                .execute(object : ResponseClass<HttpData<Any>>() {})
            category?.data
        }.onFailure {
            ToastUtils.toastWait(it.message)
        }.isSuccess
    }

    suspend fun unTopComment(
        id: String?,
        viewModel: CommentViewModel,
    ): Boolean {
        // Same contract as topComment: true unless the request throws, in which case the error
        // message is toasted and false is returned.
        return runCatching {
            val category = EasyHttp.post(viewModel.lifecycleOwner)
                .api(
                    CommentUnTopApi()
                        .apply {
                            this.type = viewModel.hintText
                            this.id = id
                        }
                )
                .execute(object : ResponseClass<HttpData<Any>>() {})
            category?.data
        }.onFailure {
            ToastUtils.toastWait(it.message)
        }.isSuccess
    }
}
