/*
 * Turns HTTP callbacks into a continuation result: success resumes with the data after tagging
 * each item's image by aiMode, and any failure resumes with an exception.
 */
package com.melnenix.liveai.ui.fragment

import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.HttpCallbackProxy
import com.melnenix.liveai.R
import com.melnenix.liveai.http.api.ModeListApi
import com.melnenix.liveai.http.model.HttpData
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * Fragment 级别的 HTTP 协程回调类
 */
class SuspendHttpCallback(
    fragment: HomeDivinationFragment,
    private val continuation: Continuation<ModeListApi.Bean?>
) : HttpCallbackProxy<HttpData<ModeListApi.Bean>>(fragment) {

    /**
     * The empty override means the proxy's own start handling never runs.
     */
    override fun onHttpStart(api: IRequestApi) {
    }

    override fun onHttpSuccess(result: HttpData<ModeListApi.Bean>) {
        if (result.isSuccess) {
            // When data is null, no items are tagged and the continuation resumes with null.
            result.data?.forEach {
                // Modes other than 1 to 4 keep their current imageResId.
                when (it.aiMode) {
                    "1" -> it.imageResId = R.mipmap.tarot_bg
                    "2" -> it.imageResId = R.mipmap.star_bg
                    "3" -> it.imageResId = R.mipmap.dream_bg
                    "4" -> it.imageResId = R.mipmap.heart_bg
                }
            }
            continuation.resume(result.data)
        } else {
            continuation.resumeWithException(Exception("Request failed"))
        }
    }

    override fun onHttpFail(throwable: Throwable) {
        continuation.resumeWithException(throwable)
    }
}
