/*
 * Describes an upload to common_api/fileUpload carrying a file, a type and a use_type value,
 * filled by chaining setters on one instance. It also supplies its own OkHttp client with long
 * timeouts, and Bean holds the parsed reply: a resource id and two URLs.
 */
package com.melnenix.liveai.http.api

import android.os.Parcelable
import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName
import com.hjq.http.EasyConfig
import com.hjq.http.annotation.HttpRename
import com.hjq.http.config.IRequestApi
import com.hjq.http.config.IRequestClient
import java.io.File
import java.util.concurrent.TimeUnit
import kotlinx.parcelize.Parcelize
import okhttp3.OkHttpClient

@StabilityInferred(parameters = 0)
class UpdateImageApi : IRequestApi, IRequestClient {
    /**
     * Derives from the shared client with newBuilder, which keeps its other settings and leaves
     * the shared client unchanged; 600000 ms gives 10 minutes each for read, write and connect.
     */
    override fun getOkHttpClient(): OkHttpClient {
        val builder = EasyConfig.getInstance().getClient().newBuilder()
        builder.readTimeout(600000, TimeUnit.MILLISECONDS)
        builder.writeTimeout(600000, TimeUnit.MILLISECONDS)
        builder.connectTimeout(600000, TimeUnit.MILLISECONDS)
        return builder.build()
    }
    private var file: File? = null
    /**
     * The defaults "1" and "0" are sent unless replaced. Setting null clears the
     * default.
     */
    private var type: String? = "1"
    /**
     * Sent under the name use_type.
     */
    @HttpRename("use_type")
    var useType: String? = "0"
    override fun getApi(): String {
        return "common_api/fileUpload"
    }
    fun setFile(file: File?): UpdateImageApi {
        this.file = file
        return this
    }
    fun setType(type: String?): UpdateImageApi {
        this.type = type
        return this
    }
    @StabilityInferred(parameters = 0)
    @Parcelize
    data class Bean(
        @SerializedName("resource_id")
        val resourceKey: String,
        @SerializedName("base_url")
        val baseUrlValue: String,
        @SerializedName("show_url")
        val showUrlValue: String,
    ) : Parcelable
}
