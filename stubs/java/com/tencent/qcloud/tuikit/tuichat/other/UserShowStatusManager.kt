// Stand-in for the app's TUIKit fork (com.tencent.qcloud.tuikit.tuichat.other): the latest show status (1 = shown,
// online) of an AI's creator, as the creator's messages report it in their cloud data.
package com.tencent.qcloud.tuikit.tuichat.other

object UserShowStatusManager {
    var userShowStatus: Int = 0
}
