/*
 * Reloads user info on the HomeDivinationFragment by calling getUserInfo when PersonalDataActivity
 * reports that it has finished.
 */
package com.melnenix.liveai.ui.fragment

import com.melnenix.liveai.ui.activity.PersonalDataActivity

/**
 * 用户信息回调
 * 
 * @param fragment HomeDivinationFragment实例
 */
class UserInfoCallback(
    private val fragment: HomeDivinationFragment
) : PersonalDataActivity.ResultCallback {
    /**
     * 结果回调
     */
    override fun onFinished() {
        fragment.getUserInfo()
    }
}
