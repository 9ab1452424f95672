/*
 * Handles each polled reply that carries a show status and remaining chat and voice counts. While
 * the fragment is resumed and data is present, it brings the bean, the last custom notice message
 * and the input area in line with the server counts when customType is "4". It then refreshes the
 * status view unless that status is already shown. Exceptions are reported to Bugly rather than
 * thrown. Unless isNotPost is set, the poll is repeated while the fragment stays resumed.
 */
package com.melnenix.liveai.ui.fragment

import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.HttpCallbackProxy
import com.tencent.bugly.crashreport.CrashReport
import com.melnenix.liveai.http.api.AiCreateUserOnlineStatusApi
import com.melnenix.liveai.http.model.HttpData

/**
 * 用户显示状态回调
 */
class UserShowStatusCallback(
    private val homeFragment: HomeChatAiFragment,
    private val isNotPost: Boolean
) : HttpCallbackProxy<HttpData<AiCreateUserOnlineStatusApi.Bean?>>(homeFragment) {

    override fun onHttpStart(api: IRequestApi) {
    }

    override fun onHttpSuccess(result: HttpData<AiCreateUserOnlineStatusApi.Bean?>) {
        if (result.isSuccess()) {
            // 用户显示状态
            try {
                if (homeFragment.isFragmentResume && result.getData() != null) {
                    // The server sends counts as strings, and they are compared with the bean's
                    // numbers turned into text. For example, bean counts 3 and 2 against "3" and
                    // "2" take this branch, and any mismatch goes to the else branch.
                    if (result.getData()?.chatUseNum == homeFragment.mBean?.chatUseNum.toString() &&
                        homeFragment.mBean?.voiceUseNumAlt.toString() == result.getData()?.voiceUseNum
                    ) {
                        // These are the counts shown in the last custom notice. orEmpty turns a
                        // missing message or field into an empty string, which skips the check
                        // below.
                        homeFragment.chatUseNumOld = homeFragment.fragment?.getLastCustomNoticeMessage()?.chatUseNum.orEmpty()
                        homeFragment.voiceUseNumOld = homeFragment.fragment?.getLastCustomNoticeMessage()?.voiceUseNum.orEmpty()
                        if ((homeFragment.chatUseNumOld.isNotEmpty() && homeFragment.voiceUseNumOld.isNotEmpty())) {
                            // 自定义消息 此时如果老的和新的不一致需要修改自定义消息
                            if (result.getData()?.chatUseNum != homeFragment.chatUseNumOld || result.getData()?.voiceUseNum != homeFragment.voiceUseNumOld) {
                                if (homeFragment.customType == "4") {
                                    homeFragment.fragment?.sendUpdateCustomNoticeMessage(
                                        result.getData()?.chatUseNum,
                                        result.getData()?.voiceUseNum
                                    )
                                    // A null count becomes 0, and non-numeric text makes toInt
                                    // throw, which the catch below reports.
                                    homeFragment.mBean?.chatUseNum = result.getData()?.chatUseNum?.toInt() ?: 0
                                    homeFragment.mBean?.voiceUseNum = result.getData()?.voiceUseNum?.toInt() ?: 0
                                    homeFragment.fragment?.setUserShowStatus(result.getData()?.userShowStatus?.toInt() ?: 0)
                                    homeFragment.fragment?.setInputText()
                                }
                            }
                        }
                    } else if (homeFragment.customType == "4") {
                        // AI 次数变化
                        homeFragment.fragment?.sendUpdateCustomNoticeMessage(
                            result.getData()?.chatUseNum,
                            result.getData()?.voiceUseNum
                        )
                        homeFragment.mBean?.chatUseNum = result.getData()?.chatUseNum?.toInt() ?: 0
                        homeFragment.mBean?.voiceUseNum = result.getData()?.voiceUseNum?.toInt() ?: 0
                        homeFragment.fragment?.setUserShowStatus(result.getData()?.userShowStatus?.toInt() ?: 0)
                        homeFragment.fragment?.setInputText()
                    }
                    // The view update is skipped only when the server status is 1 and the bean
                    // already holds 1. A status of 0 refreshes the view every time, even when it
                    // has not changed.
                    if (result.getData()?.userShowStatus?.toInt() == 1 && homeFragment.mBean?.createUserShowStatusAlt == result.getData()?.userShowStatus?.toInt()) {
                        // 已是显示状态，无需更新
                    } else {
                        homeFragment.setUserShowStatusView(result.getData()?.userShowStatus?.toInt())
                        homeFragment.mBean?.createUserShowStatus = result.getData()?.userShowStatus?.toInt() ?: 0
                    }
                }
            } catch (e: Exception) {
                CrashReport.postCatchedException(e)
            }
        }
        // This request runs after every HTTP success, including a reply whose isSuccess is false,
        // and it stops once the fragment is no longer resumed.
        if (!isNotPost) {
            if (homeFragment.isFragmentResume) {
                homeFragment.postGetUserShowStatus()
            }
        }
    }

    /**
     * No request is scheduled here, so after a failure this callback does not continue the
     * polling.
     */
    override fun onHttpFail(throwable: Throwable) {
    }

    override fun onHttpEnd(api: IRequestApi) {
    }

}
