/*
 * Holds one visibility flag in a shared instance. It starts as false, and reset sets it back to
 * false.
 */
package app.state

import com.tencent.qcloud.tuikit.tuicallengine.impl.base.LiveData

class SaleCardsListState {
    var visible = LiveData<Boolean>().apply { set(false) }

    companion object {
        const val NAME = "SaleCardsListState"
        @JvmField
        val instance = SaleCardsListState()
        fun getInstance(): SaleCardsListState = instance
    }

    fun reset() { visible.set(false) }
}
