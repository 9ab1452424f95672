/*
 * Builds the user/getRoleTags request with an optional type set by a chaining setter. The reply is
 * modelled as a list of groups, and each group has an id, a name and a list of Data tags. Data is
 * Parcelable, so single tags can pass through a Parcel.
 */
package com.melnenix.liveai.http.api

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.hjq.http.config.IRequestApi

class UserGetRoleTagsApi : IRequestApi {
     private var type: String? = null
    fun setType(type: String?): UserGetRoleTagsApi {
        this.type = type
        return this
    }

    override fun getApi(): String {
        return "user/getRoleTags"
    }

    /**
     * The whole reply is parsed as an array of BeanItem groups.
     */
    class Bean : ArrayList<BeanItem>()

    data class BeanItem(
        var data: List<Data>? = emptyList(),
        var id: String? = "0",
        var name: String? = ""
    )

    /**
     * Keep stops code shrinking from removing or renaming this class and its members.
     */
    @Keep
    data class Data(
        var code: String? = "",
        var id: String? = "",
        var name: String? = ""
    ) : Parcelable {
        /**
         * Writes code, id and name in this order, and createFromParcel reads them back in the same
         * order, so both must change together.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(code)
            parcel.writeString(id)
            parcel.writeString(name)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * A companion named CREATOR shows up to Java as the static CREATOR field that Parcelable
         * requires.
         */
        companion object CREATOR : Parcelable.Creator<Data> {
            override fun createFromParcel(parcel: Parcel): Data {
                return Data(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<Data?> {
                return arrayOfNulls(size)
            }
        }
    }
}
