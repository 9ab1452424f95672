/*
 * Declares the read-only fields any comment object must expose.
 */
package com.melnenix.liveai.widget.comment.data

/**
 * A comment as data: what CommentLevel1 overrides.
 */
interface CommentItem {
    val id: Int
    val content: CharSequence
    val userId: Int
    val userName: CharSequence
}
