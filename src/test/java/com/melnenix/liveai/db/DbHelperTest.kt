/*
 * Robolectric tests of DbHelper's per-user database. Each test opens the database for an IM id and
 * writes through DbHelper or SenderIntervalManager. It then reopens that database by way of
 * another user's database and reads the values back; AppManager is initialised with the
 * application before each test.
 */
package com.melnenix.liveai.db

import app.db.DbHelper
import com.melnenix.liveai.util.SenderIntervalManager
import manager.AppManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** What DbHelper writes is in the user's database file: it reads back after the database is reopened. */
@RunWith(RobolectricTestRunner::class)
class DbHelperTest {

    @Before
    fun setUp() {
        AppManager.getInstance().init(RuntimeEnvironment.getApplication())
    }

    /** Opening another user's database closes this one; opening this one again reads the file. */
    private fun reopen(imId: String) {
        DbHelper.initDatabase("$imId-other")
        DbHelper.initDatabase(imId)
    }

    @Test
    fun unreadCountsPersist() {
        DbHelper.initDatabase("me1")
        DbHelper.updateChat("ai1", "friend", 3)
        DbHelper.updateChat("ai2", "friend", 1)
        reopen("me1")
        assertEquals(3, DbHelper.queryChat("ai1", "friend")?.unReadNum)
        // queryByImId returns every chat of the given type, keyed by its id.
        assertEquals(mapOf("ai1" to 3, "ai2" to 1), DbHelper.queryByImId("friend").mapValues { it.value.unReadNum })
        DbHelper.initDatabase("me1-other")
        // Another user's database does not hold this user's chats.
        assertNull(DbHelper.queryChat("ai1", "friend"))
    }

    @Test
    fun friendRelationsPersist() {
        DbHelper.initDatabase("me2")
        // The argument order, as the assertions below read it: relation type, is-follow, then the
        // AI-or-plot type, with the second relation type left empty.
        DbHelper.saveFriendRelation("follower", "2", true, "1")
        // Here the arguments feed the type, the friend type, the relation type and the second
        // relation type, in the order asserted below.
        DbHelper.updateFriendRelation("merged", "3", 2, "4", "5", "")
        reopen("me2")
        val follower = DbHelper.getUser("follower")!!
        assertEquals(listOf("2", "", "1"), listOf(follower.friendInfoRelationType, follower.friendInfoRelationTypeTwo, follower.friendInfoRelationAiOrPlotType))
        assertTrue(follower.friendInfoRelationIsFollow)
        val merged = DbHelper.getUser("merged")!!
        assertEquals(listOf("3", "4", "5"), listOf(merged.type, merged.friendInfoRelationType, merged.friendInfoRelationTypeTwo))
        assertEquals(2, merged.friendType)
    }

    @Test
    fun intervalCounterPersists() {
        DbHelper.initDatabase("me3")
        val reached = mutableListOf<Int>()
        val callback = object : SenderIntervalManager.IntervalCallback {
            override fun onIntervalReached(friendshipId: String, times: Int) {
                reached += times
            }
        }
        SenderIntervalManager.initInterval("ai")
        repeat(3) { SenderIntervalManager.incrementAndCheck("ai", callback) }
        // The counter after three increments is read from the file, and loadInterval brings it
        // back into SenderIntervalManager.
        reopen("me3")
        assertEquals(3, DbHelper.queryInterval("ai")?.count)
        SenderIntervalManager.loadInterval("ai")
        repeat(2) { SenderIntervalManager.incrementAndCheck("ai", callback) }
        // Two more increments take the count from 3 to 5, which fires the callback once with 5 and
        // resets the stored count to 0.
        assertEquals(listOf(5), reached)
        assertEquals(0, DbHelper.queryInterval("ai")?.count)
    }
}
