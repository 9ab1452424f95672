/*
 * Converts server comment entities into UI list items, choosing the item type from the entity's
 * runtime class. Because the class implements a function type, callers invoke an instance
 * directly, as AddCommentHelper does with mapper(it).
 */
package com.melnenix.liveai.widget.comment.logic.impl

import com.melnenix.liveai.http.api.CommentFirstApi
import com.melnenix.liveai.widget.comment.ui.CommentItem

/**
 * 评论实体映射器：服务端实体 → UI Item
 */
class CommentMapper : (CommentFirstApi.ICommentEntity) -> CommentItem {
    /**
     * 实体映射：服务端实体 → UI Item
     */
    override fun invoke(entity: CommentFirstApi.ICommentEntity): CommentItem {
        // Data becomes a top-level PrimaryItem, and Child becomes a CommentGroupItem whose
        // parentId comes from pidValue. AddCommentHelper reads that parentId back when a reply
        // targets a child. Fields copy across one to one, with the child count only on the primary
        // item and the reply fields only on the child. Any other ICommentEntity implementation
        // throws IllegalArgumentException, so an unmapped type fails instead of being dropped.
        return when (entity) {
            is CommentFirstApi.Data -> CommentItem.PrimaryItem(
                id = entity.id,
                content = entity.content,
                likeCount = entity.like,
                isLike = entity.isLike,
                userInfo = entity.userInfo,
                childTotal = entity.childCountValue,
                createTime = entity.createTimeValue,
                createUser = entity.createUserValue,
                isOwn = entity.isOwn,
                isAuthor = entity.isAuthorValue,
                top = entity.isTop,
                status = entity.statusValue,
                type = entity.typeValue
            )
            is CommentFirstApi.Child -> CommentItem.CommentGroupItem(
                id = entity.id,
                content = entity.content,
                likeCount = entity.like,
                isLike = entity.isLike,
                userInfo = entity.userInfo,
                createTime = entity.createTimeAlt,
                createUser = entity.createUserAlt,
                isOwn = entity.isOwn,
                isAuthor = entity.isAuthor,
                isTop = entity.isTop,
                status = entity.status,
                type = entity.type,
                parentId = entity.pidValue,
                relationId = entity.relationIdValue,
                replyId = entity.replyId,
                replyUser = entity.replyUser,
                replyUserId = entity.replyUserId
            )
            else -> throw IllegalArgumentException("not implemented entity: $entity")
        }
    }
}
