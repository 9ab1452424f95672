/*
 * Gives one object the nineteen LiveData fields of the HomeChatState singleton under its own
 * names, and forwards reset to that singleton. Many fields take a state field with a different
 * name, such as roomId from remark or micEnabled from muted, so the mapping in init decides what
 * each field carries.
 */
package com.melnenix.liveai.viewmodel

import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.tuicallengine.impl.base.LiveData
import app.state.HomeChatState

/**
 * 持有 HomeChatState 中的 LiveData
 */
class CallViewModel {
    
    /**
     * Each default LiveData is only a placeholder that init swaps for the singleton's object.
     * Because the fields are var, a caller that assigns one later cuts it off from the shared
     * state.
     */
    var titleText: LiveData<String> = LiveData()
    
    var subtitleText: LiveData<String> = LiveData()
    
    var hintText: LiveData<String> = LiveData()
    
    var lastMessage: LiveData<TUIMessageBean?> = LiveData()
    
    var nickname: LiveData<String> = LiveData()
    
    var avatarUrl: LiveData<String> = LiveData()
    
    var roomId: LiveData<String> = LiveData()
    
    var micEnabled: LiveData<Boolean> = LiveData()
    
    var pinnedMessage: LiveData<TUIMessageBean?> = LiveData()
    
    var replyMessage: LiveData<TUIMessageBean?> = LiveData()
    
    var cameraEnabled: LiveData<Boolean> = LiveData()
    
    var errorText: LiveData<String> = LiveData()
    
    var inputText: LiveData<String> = LiveData()
    
    var speakerEnabled: LiveData<Boolean> = LiveData()
    
    var footerText: LiveData<String> = LiveData()
    
    var sessionId: LiveData<String> = LiveData()
    
    var userId: LiveData<String> = LiveData()
    
    var statusText: LiveData<String> = LiveData()
    
    var recording: LiveData<Boolean> = LiveData()
    
    init {
        // 初始化LiveData，连接到现有状态管理系统
        titleText = HomeChatState.instance.chatTitle
        subtitleText = HomeChatState.instance.chatSubtitle
        hintText = HomeChatState.instance.draft
        lastMessage = HomeChatState.instance.lastMessage
        nickname = HomeChatState.instance.nickname
        avatarUrl = HomeChatState.instance.avatarUrl
        roomId = HomeChatState.instance.remark
        micEnabled = HomeChatState.instance.muted
        pinnedMessage = HomeChatState.instance.topMessage
        replyMessage = HomeChatState.instance.pinnedMessage
        cameraEnabled = HomeChatState.instance.loading
        errorText = HomeChatState.instance.unreadHint
        inputText = HomeChatState.instance.notice
        speakerEnabled = HomeChatState.instance.blocked
        footerText = HomeChatState.instance.status
        sessionId = HomeChatState.instance.extra
        userId = HomeChatState.instance.background
        statusText = HomeChatState.instance.hint
        recording = HomeChatState.instance.pinned
    }
    
    /**
     * 重置状态
     */
    fun reset() {
        // Resets the shared singleton rather than this object, so the change reaches every other
        // holder of HomeChatState.instance. The fields here keep the same LiveData references.
        HomeChatState.instance.reset()
    }
}
