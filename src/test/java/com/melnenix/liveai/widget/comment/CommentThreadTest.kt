/*
 * Builds a flat comment list in which replies 11, 12 and 13 sit under primary "1", ahead of its
 * FoldingComment, followed by primary "2". The test runs FoldReducer on that list and checks both
 * which items survive and how the folder is reset. The reducer returns a new list, and the test
 * reads its items by position.
 */
package com.melnenix.liveai.widget.comment

import com.melnenix.liveai.viewmodel.CommentViewModel
import com.melnenix.liveai.widget.comment.logic.impl.FoldReducer
import com.melnenix.liveai.widget.comment.ui.CommentItem
import com.melnenix.liveai.widget.comment.ui.CommentItem.FoldingComment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Folding a comment's expanded replies (the thread itself is tested from its notice in DiscoveryScreensTest). */
@RunWith(RobolectricTestRunner::class)
class CommentThreadTest {

    @Test
    fun foldingKeepsTheFirstReplyAndStartsTheNextExpansionOver() {
        fun primary(id: String) = CommentItem.PrimaryItem(id, "c$id", "0", "0", null, "3", "", "1", 0, 0, "0", "1", "1")
        fun reply(id: String) =
            CommentItem.CommentGroupItem(id, "r$id", "0", "0", null, "", "1", 0, 0, "0", "1", "1", "1", "9", "1", null, "0")
        val folding = FoldingComment("1", replyCount = "3", parentCommentId = "11", page = 2,
            state = FoldingComment.FoldingState.LOADED_ALL)
        val list = listOf(primary("1"), reply("11"), reply("12"), reply("13"), folding, primary("2"))

        // runBlocking runs the reducer on the test thread with a fresh CommentViewModel.
        val folded = runBlocking { FoldReducer(folding).reduce(list, CommentViewModel()) }

        // Of the three expanded replies only 11 stays. The folding item and the next primary keep
        // their order after it.
        assertEquals(listOf("1", "11", folding.id, "2"), folded.map { it.id })
        val reset = folded[2] as FoldingComment
        // The folder comes back reset: page 2 goes back to 1 and LOADED_ALL to IDLE, so the next
        // expansion loads from the first page again.
        assertEquals(1, reset.page)
        assertEquals(FoldingComment.FoldingState.IDLE, reset.state)
    }
}
