package com.melnenix.liveai.http.api

import android.os.Parcelable
import com.hjq.http.config.IRequestApi
import kotlinx.parcelize.Parcelize

/**
 * describe: ai/getTimbres
 */
class TimbresApi : IRequestApi{

    private var timbre_id: String? = null

    /**
     * Returns this so the setter can be chained.
     */
    fun setTimbreId(timbreId: String?):TimbresApi{
        this.timbre_id=timbreId
        return this
    }

    override fun getApi(): String = "ai/getTimbres"

    data class Bean(
        val custom_timbres: List<Any>, // 个人音色数组
        val system_timbres: List<SystemTimbre> // 系统音色数组
    )

    /**
     * Parcelable so a chosen timbre can be passed through an Intent or Bundle.
     */
    @Parcelize
    data class SystemTimbre(
        val id: Int,
        val name: String,
        val sex: String,
        val url: String,
        val use_url: String
    ):Parcelable
}
