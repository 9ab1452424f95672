package com.melnenix.liveai.presenter

import com.tencent.qcloud.tuikit.tuichat.presenter.C2CChatPresenter

/**
 * The system-messages conversation's presenter: the chat presenter without a chat view. It loads into the screen's
 * own list (setMessageListAdapter, loadMessage) and adds the notices that arrive while the screen is open.
 */
class C2CChatPresenter2 : C2CChatPresenter()
