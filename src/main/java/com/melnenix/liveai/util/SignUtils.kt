/*
 * Hashes text with SHA-256 into hex, returning "" when the helper returns null.
 */
package com.melnenix.liveai.util

/**
 * Signs the request's fixed parameters (DeviceInfoUtils.buildSignature): the SHA-256 hex of the
 * sorted "key=value&…" text.
 */
object SignUtils {

    fun sign(content: String): String {
        return Sha256Helper.sha256Hex(content) ?: ""
    }
}
