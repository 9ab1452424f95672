/*
 * Describes a request to ai/getTimbres, with an optional timbre_id parameter. The response holds
 * custom timbres as untyped items and system timbres as Parcelable SystemTimbre objects.
 */
package com.melnenix.liveai.http.api

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.hjq.http.annotation.HttpRename
import com.hjq.http.config.IRequestApi
import kotlinx.parcelize.Parcelize

/**
 * describe: ai/getTimbres
 */
class TimbresApi : IRequestApi{

    /**
     * HttpRename sends this field under the key timbre_id instead of its Kotlin property name.
     */
    @HttpRename("timbre_id")
    var timbreId: String? = null

    override fun getApi(): String = "ai/getTimbres"

    data class Bean(
        val custom_timbres: List<Any>, // 个人音色数组
        @SerializedName("system_timbres")
        val systemTimbresValue: List<SystemTimbre> // 系统音色数组
    )

    /**
     * Parcelable lets a timbre be passed between screens through an Intent or Bundle.
     */
    @Parcelize
    data class SystemTimbre(
        @SerializedName("id")
        val idValue: Int,
        @SerializedName("name")
        val nameValue: String,
        @SerializedName("sex")
        val sexValue: String,
        val url: String,
        @SerializedName("use_url")
        val useUrlValue: String
    ):Parcelable
}
