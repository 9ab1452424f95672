/*
 * Builds the identity and signing values sent with requests. The device id is built once from the
 * OS name, the device model and the current date, Base64-encoded and cached in the default MMKV
 * store. Client, user and version values come from AppConfig. buildSignature joins these with a
 * caller-supplied timestamp into a fixed-order query string and passes it to SignUtils, and the
 * token is read from the same MMKV store.
 */
package com.melnenix.liveai.util

import android.icu.util.Calendar
import android.os.Build
import android.util.Base64
import app.callkit.AppConfig
import com.tencent.mmkv.MMKV
import java.util.Locale

object DeviceInfoUtils {

    const val OS_NAME = "Android"
    const val LANGUAGE = "zh_cn"

    /**
     * 生成equipment_id
     * 拼接规则：OS_NAME + MODEL + 年-月-日 -> Base64
     * */
    val equipmentId: String get() {
        // Once a value is stored it is returned as is, so the date inside the id is the date of
        // the first call, not today's; a null or empty stored value makes the id be generated
        // again.
        val tmp = MMKV.defaultMMKV().getString("kv_equipment_id", "") ?: ""
        if (tmp.isEmpty()) {
            val calendar = Calendar.getInstance(Locale.CHINA)
            // Calendar months start at 0, hence the +1, so March (index 2) is written as 3; parts
            // have no zero padding and no separator between the model and the year.
            val startEquipmentId = OS_NAME +
                    Build.MODEL +
                    calendar[Calendar.YEAR] +
                    "-" + (calendar[Calendar.MONTH] + 1) +
                    "-" + calendar[Calendar.DAY_OF_MONTH]
            val encodedEquipmentId = base64Encode(startEquipmentId)
            MMKV.defaultMMKV().putString("kv_equipment_id", encodedEquipmentId)
            return encodedEquipmentId
        }
        return tmp
    }

    val clientId: String get() = AppConfig.getOverseasFlag()

    val userId: String get() = AppConfig.getAppShop()

    val versionName: String get() = AppConfig.getVersionName()

    val brand: String? get() = Build.BRAND

    fun base64Encode(input: String): String {
        // Base64.DEFAULT wraps long output and ends it with a newline, and that newline is part of
        // the cached id and the signed string.
        return String(Base64.encode(input.toByteArray(), Base64.DEFAULT))
    }

    // 签名
    fun buildSignature(tmestamp: String): String {
        // Keys are in ascending alphabetical order and joined with &; reading equipmentId here may
        // generate and store the id on first use.
        val beforeSign =
            "equipment_id=" + equipmentId + "&" +
            "language=" + LANGUAGE + "&" +
            "origin_type=" + OS_NAME + "&" +
            "timestamp=" + tmestamp + "&" +
            "version=" + versionName

        return SignUtils.sign(beforeSign)
    }

    // 当前时间戳（秒）
    val timestamp: String get() =
        (System.currentTimeMillis() / 1000).toString()

    fun getToken(): String? {
        return MMKV.defaultMMKV().getString("kv_token", "")
    }
}
