/*
 * Runs on the IO dispatcher and returns a successful Result holding null; any exception thrown
 * inside the block becomes a failed Result instead.
 */
package com.melnenix.liveai.ui.fragment

import com.melnenix.liveai.http.api.ModeListApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun HomeDivinationFragment.getListSuspend(): Result<List<ModeListApi.Bean>?> {
    return withContext(Dispatchers.IO) {
        try {
            Result.success<List<ModeListApi.Bean>?>(null)
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
