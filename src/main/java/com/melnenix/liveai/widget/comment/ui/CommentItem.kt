/*
 * Models the rows of a comment list as a sealed hierarchy, so a when over CommentItem must cover
 * all four kinds. Each subclass supplies an id; the folding and loading rows build theirs from
 * fixed text instead of server data. The two comment rows expose a children list bundling the
 * fields a row draws. FoldingComment and LoadingItem carry a paging state enum, and since every
 * property is a val, changing page or state means making a copy.
 */
package com.melnenix.liveai.widget.comment.ui

import app.util.android.parseIntOrDefault
import com.melnenix.liveai.http.api.CommentFirstApi

/**
 * A row of the comment thread: a top-level comment, a reply under it, the row that expands or
 * folds the replies, and the row that loads the next page. Ids are unique across all four kinds,
 * since the adapter matches rows by id.
 */
sealed class CommentItem {
    /**
     * Nullable here; the folding and loading rows always produce a non-null string.
     */
    abstract val id: String?

    /** The writer of a comment; null for the folding and loading rows. */
    open val userInfo: CommentFirstApi.UserInfoX? get() = null

    /** "1" when the user liked the comment; null for the folding and loading rows. */
    open val isLike: String? get() = null

    /** A top-level comment. Flags are "1"/"0" strings (isLike, top) or 1/0 (isOwn, isAuthor). */
    data class PrimaryItem(
        override val id: String?,
        val content: String?,
        val likeCount: String?,
        override val isLike: String?,
        override val userInfo: CommentFirstApi.UserInfoX?,
        val childTotal: String?,
        val createTime: String?,
        val createUser: String?,
        val isOwn: Int?,
        val isAuthor: Int?,
        val top: String?,
        val status: String?,
        val type: String?
    ) : CommentItem() {
        /** The number of replies, as the server sends it. */
        val replyCount: String? get() = childTotal

        /** What the row shows under its header; the adapter rebinds the row when it changes. */
        val children: List<Any?> get() = listOf(content, likeCount, isLike, top)

        /**
         * Parses childTotal with parseIntOrDefault, so a null or unparsable count falls back to
         * that helper's default.
         */
        fun getSubCount(): Int = childTotal.parseIntOrDefault()
    }

    /** A reply; parentId is the top-level comment it hangs under, replyUser whom it answers. */
    data class CommentGroupItem(
        override val id: String?,
        val content: String?,
        val likeCount: String?,
        override val isLike: String?,
        override val userInfo: CommentFirstApi.UserInfoX?,
        val createTime: String?,
        val createUser: String?,
        val isOwn: Int?,
        val isAuthor: Int?,
        val isTop: String?,
        val status: String?,
        val type: String?,
        val parentId: String?,
        val relationId: String?,
        val replyId: String?,
        val replyUser: CommentFirstApi.ReplyUser?,
        val replyUserId: String?
    ) : CommentItem() {
        /** The top-level comment whose group this reply belongs to. */
        val groupId: String? get() = parentId

        /** What the row shows under its header; the adapter rebinds the row when it changes. */
        val children: List<Any?> get() = listOf(content, likeCount, isLike, replyUser)

        /**
         * Alternate names for constructor properties; each getter reads the same value, so the two
         * names always agree.
         */
        val liked: String? get() = isLike
        val time: String? get() = createTime
        val likeNum: String? get() = likeCount
        val authorTag: Int? get() = isAuthor
        val ownTag: Int? get() = isOwn
    }

    /**
     * The row under the replies of the top-level comment relationId: it expands the next page of
     * replies (page, pageSize) or folds them back. parentCommentId is the last reply shown above it,
     * text the total number of replies. Level 1 rows (top-level) cannot be folded.
     */
    data class FoldingComment(
        val relationId: String?,
        val replyCount: String? = "0",
        val parentCommentId: String? = null,
        val page: Int = 1,
        val pageSize: Int = 10,
        /** The reply that the expansion leaves out (already shown). */
        val type: String? = parentCommentId,
        val level: Int = 2,
        val text: String? = replyCount,
        val state: FoldingState = FoldingState.IDLE
    ) : CommentItem() {
        /**
         * Keyed by relationId alone, so two folding rows for one top-level comment share an id
         * whatever their page or state; a null relationId gives "folding-null".
         */
        override val id: String? get() = "folding-$relationId"

        /** The label of the expand button. */
        val content: String
            get() = if (page <= 1) "展开${text.parseIntOrDefault()}条回复" else "展开更多回复"

        /**
         * A folding row's state is a val, so moving it from IDLE to LOADING or LOADED_ALL means a
         * copy with the new state.
         */
        enum class FoldingState { IDLE, LOADING, LOADED_ALL }
    }

    /** The last row: binding it in state IDLE loads page + 1 of top-level comments. */
    data class LoadingItem(
        val page: Int,
        val state: LoadingState
    ) : CommentItem() {
        /**
         * A constant id: every LoadingItem matches every other by id, whatever its page or state.
         */
        override val id: String? get() = "loading"

        /**
         * Another name for page.
         */
        val index: Int get() = page

        /**
         * Returns a copy and leaves the receiver unchanged; for example LoadingItem(1,
         * IDLE).withPageAndState(2, LOADING) has page 2 and state LOADING.
         */
        fun withPageAndState(page: Int, state: LoadingState): LoadingItem = copy(page = page, state = state)

        enum class LoadingState { IDLE, LOADING, LOADED_ALL }
    }
}
