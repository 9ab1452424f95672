/*
 * Delegates straight to getListSuspend and returns its Result unchanged.
 */
package com.melnenix.liveai.ui.fragment

import com.melnenix.liveai.http.api.ModeListApi

suspend fun HomeDivinationFragment.api1ResultCoroutine(): Result<List<ModeListApi.Bean>?> {
    return getListSuspend()
}
