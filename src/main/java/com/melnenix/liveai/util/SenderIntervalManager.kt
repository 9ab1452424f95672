/*
 * Counts messages for each IM id and fires a callback each time the count reaches its threshold.
 * The state lives in an in-memory map that is mirrored to the database through DbHelper.
 * initInterval or loadInterval should run for an id before incrementAndCheck; otherwise each call
 * starts from a default SenderIntervalStateBean that is not kept in the map.
 */
package com.melnenix.liveai.util

import app.db.DbHelper
import com.melnenix.liveai.bean.SenderIntervalStateBean

object SenderIntervalManager {

    /**
     * Keyed by IM id; holds only ids that were initialized, loaded, or reached their threshold.
     */
    private val senderIntervals = HashMap<String, SenderIntervalStateBean>()

    /**
     * 初始化消息间隔轮次
     * */
    fun initInterval(imId: String) {
        // Replaces any state already in memory and resets the stored row, so counting for this id
        // starts again.
        val senderIntervalState = SenderIntervalStateBean(0, 5, 5)
        DbHelper.resetInterval(imId)
        senderIntervals[imId] = senderIntervalState
    }

    fun loadInterval(imId: String) {
        restoreInterval(imId)
    }

    private fun restoreInterval(friendshipId: String) {
        val sib = DbHelper.queryInterval(friendshipId)
        // When no row is found, any entry already in memory is left unchanged.
        if (sib != null) senderIntervals[friendshipId] = sib
    }

    private fun saveInterval(
        friendshipId: String,
        intervalBean: SenderIntervalStateBean) {
        DbHelper.updateInterval(
            friendshipId,
            intervalBean.count,
            intervalBean.interval,
            intervalBean.threshold)
    }

    /**
     * 增加轮次
     * 如果可用轮次到了，回调
     * */
    fun incrementAndCheck(imId: String, callback: IntervalCallback?) {
        if (imId.isEmpty())
            return
        val sib = senderIntervals.getOrDefault(imId, SenderIntervalStateBean())
        val incremented = sib.count + 1
        sib.count = incremented

        // Checks equality, so with a threshold of 5 the callback fires on the fifth call and
        // receives 5.
        if (sib.count == sib.threshold) {
            notifyReached(imId, sib.count, callback)
            // reset runs after the callback, so the callback sees the count from before the reset.
            sib.reset()
            senderIntervals[imId] = sib
        }
        // Every call with a non-empty id is persisted, including the state just after a reset.
        saveInterval(imId, sib)
    }

    private fun notifyReached(
        friendshipId: String,
        times: Int,
        callback: IntervalCallback?) {
        callback?.onIntervalReached(friendshipId, times)
    }

    interface IntervalCallback {
        fun onIntervalReached(friendshipId: String, times: Int)
    }

}
