/*
 * Exposes the latest-message and text LiveData of the HomeChatNewMsgState singleton, and forwards
 * reset to it.
 */
package com.melnenix.liveai.viewmodel

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.tuicallengine.impl.base.LiveData
import app.state.HomeChatNewMsgState

/**
 * 持有 HomeChatNewMsgState 中的 LiveData
 */
class CallMessageViewModel {
    
    /**
     * 最新消息
     */
    var message: LiveData<TUIMessageBean?> = LiveData()
    
    /**
     * 消息文本
     */
    var text: LiveData<String> = LiveData()
    
    /**
     * The placeholder LiveData objects are replaced by the singleton's objects, read once here, so
     * this object does not see a later reassignment on the state.
     */
    init {
        // 初始化LiveData，连接到现有状态管理系统
        message = HomeChatNewMsgState.instance.latestMessage
        text = HomeChatNewMsgState.instance.text
    }
    
    /**
     * 重置状态
     */
    fun reset() {
        HomeChatNewMsgState.instance.reset()
    }
}
