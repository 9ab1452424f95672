/*
 * Hashes a string's UTF-8 bytes with SHA-256 and returns 64 lowercase hex characters, or null if
 * hashing throws.
 */
package com.melnenix.liveai.util

import java.security.MessageDigest

object Sha256Helper {

    fun sha256Hex(input: String): String? {
        try {
            val digest = MessageDigest.getInstance("SHA-256")
            val hash = digest.digest(input.toByteArray(Charsets.UTF_8))
            // %02x prints two digits even for signed bytes: -1 becomes ff and 10 becomes 0a.
            return hash.joinToString("") { b -> String.format("%02x", b) }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }
}
