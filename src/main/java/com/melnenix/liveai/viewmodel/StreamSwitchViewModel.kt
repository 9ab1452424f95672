/*
 * Exposes the enabled LiveData of TeenModeState, obtained through getInstance() once at
 * construction.
 */
package com.melnenix.liveai.viewmodel

import com.tencent.qcloud.tuikit.tuicallengine.impl.base.LiveData
import app.state.TeenModeState

/**
 * 持有 TeenModeState 中的 LiveData
 */
class StreamSwitchViewModel {
    
    /**
     * 开关状态
     */
    var enabled: LiveData<Boolean> = LiveData()
    
    init {
        // 初始化LiveData，连接到现有状态管理系统
        enabled = TeenModeState.getInstance().enabled
    }
}
