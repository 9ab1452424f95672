/*
 * Requests the music list with no parameters; the reply parses as a plain list of strings.
 */
package com.melnenix.liveai.http.api

import com.hjq.http.config.IRequestApi

/**
 *    desc   : 获取音乐列表
 */
class GetMusicListsApi : IRequestApi{


    override fun getApi(): String {
        return "common_api/getMusicLists"
    }

    /** 结果 */
    class Bean : ArrayList<String>()
}
