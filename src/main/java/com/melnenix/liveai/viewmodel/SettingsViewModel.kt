/*
 * Exposes four LiveData fields of the CommonState singleton under other names, read once at
 * construction.
 */
package com.melnenix.liveai.viewmodel

import com.tencent.qcloud.tuikit.tuicallengine.impl.base.LiveData
import app.state.CommonState

/**
 * 持有 CommonState 中的 LiveData
 */
class SettingsViewModel {

    var count: LiveData<Int> = LiveData()

    var enabled: LiveData<Boolean> = LiveData()

    var label: LiveData<String> = LiveData()

    var description: LiveData<String> = LiveData()

    /**
     * label takes the state's text and description takes its label, so the names do not pair one
     * to one.
     */
    init {
        // 连接到 CommonState
        count = CommonState.instance.counter
        enabled = CommonState.instance.flag
        label = CommonState.instance.text
        description = CommonState.instance.label
    }
}
