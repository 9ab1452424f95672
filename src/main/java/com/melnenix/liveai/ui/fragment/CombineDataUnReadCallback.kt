package com.melnenix.liveai.ui.fragment

import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.HttpCallbackProxy
import com.tencent.bugly.crashreport.CrashReport
import com.melnenix.liveai.http.api.AiFriendGroupListApi
import com.melnenix.liveai.http.model.HttpData
import app.db.DbHelper

class CombineDataUnReadCallback(private val fragment:MineFragment):
    HttpCallbackProxy<HttpData<AiFriendGroupListApi.Bean?>?>(fragment) {

    override fun onHttpStart(api: IRequestApi?) {}
    override fun onHttpFail(throwable: Throwable?) {}
    override fun onHttpSuccess(result: HttpData<AiFriendGroupListApi.Bean?>?) {
        try {
            result!!.data?.let {
                for (imGroup in it) {
                    for (mineAi in fragment.adapterMineAi?.data ?: emptyList()) {
                        if (imGroup.aiId == mineAi?.id) {
                            var count = 0
                            imGroup.imIds?.let {
                                for (imId in it) {
                                    count += DbHelper.queryByImId(imId ?: "")
                                        .get("${imGroup.aiId}")?.unReadNum ?: 0
                                }
                            }
                            mineAi?.unRead = count
                        }
                    }
                }
            }
            fragment.adapterMineAi?.setData(fragment.adapterMineAi?.data)
        } catch (e: Exception) {
            CrashReport.postCatchedException(e)
        }
    }
}
