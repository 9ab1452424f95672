/*
 * Runs the fragment's getListSuspend2 and stores whether it finished without an Exception under
 * MODE_LIST in apiResults, returning the same flag.
 */
package com.melnenix.liveai.ui.fragment

/**
 * 模式列表获取协程
 * 
 * @param fragment HomeDivinationFragment实例
 * @param apiResults API结果映射
 * @return 是否成功
 */
suspend fun modeListFetchCoroutine(
    fragment: HomeDivinationFragment,
    apiResults: MutableMap<HomeDivinationFragment.ApiType, Boolean>
): Boolean {
    return try {
        fragment.getListSuspend2()
        apiResults[HomeDivinationFragment.ApiType.MODE_LIST] = true
        true
    } catch (e: Exception) {
        apiResults[HomeDivinationFragment.ApiType.MODE_LIST] = false
        false
    }
}
