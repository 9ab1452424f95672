/*
 * Exposes the visible LiveData of the SaleCardsListState singleton as enabled, read once at
 * construction.
 */
package com.melnenix.liveai.viewmodel

import com.tencent.qcloud.tuikit.tuicallengine.impl.base.LiveData
import app.state.SaleCardsListState

/**
 * 持有 SaleCardsListState 中的 LiveData
 */
class FloatingSwitchViewModel {
    
    /**
     * 开关状态
     */
    var enabled: LiveData<Boolean> = LiveData()
    
    init {
        // 初始化LiveData，连接到现有状态管理系统
        enabled = SaleCardsListState.instance.visible
    }
    
}
