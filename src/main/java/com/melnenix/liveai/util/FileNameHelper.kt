/*
 * Turns strings and files into MD5 digests written as 32 lower-case hex characters, used for cache
 * file names, and also offers a character-wise XOR transform. md5Utf8 and md5 format each byte
 * with Integer.toHexString plus zero padding, while md5Hex and fileMd5 go through toHexString and
 * the shared HEX_DIGITS table. getFileName and toFileName both route to md5Hex. Failures come back
 * as an empty string or null, depending on the method, rather than as exceptions.
 */
package com.melnenix.liveai.util

import android.text.TextUtils
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

object FileNameHelper {

    /**
     * Each char code is XORed with the same fixed key, so passing the result through again
     * restores the original text; the length never changes.
     */
    fun xorChars(inStr: String): String? {
        val key = 0x74
        val chars = inStr.toCharArray()
        for (i in chars.indices) {
            chars[i] = (chars[i].code xor key).toChar()
        }
        val result = String(chars)
        return result
    }

    fun toHexString(bytes: ByteArray): String {
        val ret = StringBuilder(bytes.size * 2)
        for (i in bytes.indices) {
            // and binds before ushr here, so this takes the high nibble: byte 0xAB (-85) masks to
            // 0xA0, shifts to 10 and gives 'a', and the next line gives 'b'.
            ret.append(HEX_DIGITS[bytes[i].toInt() and 0xf0 ushr 4])
            ret.append(HEX_DIGITS[bytes[i].toInt() and 0x0f])
        }
        return ret.toString()
    }

    /**
     * Empty input returns "" without hashing; otherwise the UTF-8 bytes are hashed.
     */
    fun md5Utf8(str: String): String {
        var s: String
        if (TextUtils.isEmpty(str)) {
            return ""
        }
        val md5: MessageDigest
        try {
            s = "MD5"
            md5 = MessageDigest.getInstance(s)

            // 计算后获得字节数组,这就是那128位了
            val bytes = md5.digest(str.toByteArray(Charset.forName("utf-8")))
            // 把数组每一字节换成16进制连成md5字符串
            val sb = StringBuilder(bytes.size * 2)
            bytes.forEach {
                // The mask undoes sign extension: byte -1 becomes 255 and gives "ff", and 5 is
                // padded to "05".
                val i: Int = it.toInt() and 0xFF
                sb.append(if (i < 16) "0" else "").append(Integer.toHexString(i))
            }
            s = sb.toString()
            return s
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            return ""
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
            return ""
        }
    }

    fun md5(input: String): String {
        try {
            val md = MessageDigest.getInstance("MD5")
            // Kotlin's toByteArray defaults to UTF-8, so this matches md5Utf8 for any non-empty
            // input; empty input is hashed here instead of returning "".
            md.update(input.toByteArray())
            val bytes = md.digest()
            val sb = StringBuilder()
            for (b in bytes) {
                val i = b.toInt() and 0xFF // 将byte转为无符号整数并确保以正数形式处理
                var hex = Integer.toHexString(i) // 将无符号整数转为16进制
                // 如果16进制字符串长度小于2，则在前面补0，以确保每个字节都有两个字符的表示
                while (hex.length < 2) {
                    // Integer.toHexString of 0..255 yields one or two chars, so this pads at most
                    // once.
                    hex = "0$hex"
                }
                sb.append(hex)
            }
            return sb.toString()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
            return ""
        }
    }

    /**
     * Streams the file through the digest in 1024-byte chunks, so the file is never held whole in
     * memory. Any exception while opening or reading leaves the result null.
     */
    fun fileMd5(file: File?): String? {
        var digestHexStr: String? = null
        val digest: MessageDigest
        digest = try {
            MessageDigest.getInstance("MD5") // 指定算法类型为MD5
        } catch (e: NoSuchAlgorithmException) {
            return null
        }
        var `in`: FileInputStream? = null
        val buffer = ByteArray(1024)
        var len: Int // 本次读取的长度
        try {
            `in` = FileInputStream(file)
            // read returns -1 at end of file, which ends the loop.
            while (`in`.read(buffer).also { len = it } > 0) {
                digest.update(buffer, 0, len)
            }
            val digestBytes = digest.digest()
            digestHexStr = toHexString(digestBytes)
        } catch (ignore: Exception) {
        } finally {
            try {
                // The stream is closed even when reading failed; an error on close is only
                // printed.
                `in`?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return digestHexStr
    }

    /**
     * The cache file name for a download URL or a sound's key: the MD5 of the text in lower-case
     * hex, so the same text always maps to the same file.
     */
    fun getFileName(name: String): String = md5Hex(name).orEmpty()

    /**
     * Same result as getFileName.
     */
    fun toFileName(name: String): String = getFileName(name)

    /**
     * A missing MD5 provider gives null, which getFileName turns into "".
     */
    fun md5Hex(str: String): String? {
        val digest: MessageDigest
        digest = try {
            MessageDigest.getInstance("MD5") // 指定算法类型为MD5
        } catch (e: NoSuchAlgorithmException) {
            return null
        }
        digest.update(str.toByteArray())
        val digestBytes = digest.digest()
        return toHexString(digestBytes)
    }

    /**
     * Lower-case digits indexed by nibble value 0–15, read by toHexString.
     */
    private val HEX_DIGITS = charArrayOf(
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
    )
}
