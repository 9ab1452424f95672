/*
 * Holds one top-level comment's id, text, author, reply count and liked flag.
 */
package com.melnenix.liveai.widget.comment.data

data class CommentLevel1(
    override val id: Int,
    override val content: CharSequence,
    override val userId: Int,
    override val userName: CharSequence,
    val level2Count: Int,
    val isLiked: Boolean
) : CommentItem
