/*
 * Turns encoded audio text into bytes and writes them to a file, replacing any earlier contents.
 * Hex input goes through hexToBytes and then writeBytesToFile, while Base64 input is decoded and
 * written inline. An IOException while writing is printed, not thrown.
 */
package com.melnenix.liveai.util

import android.util.Base64

import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object AudioFileWriter {
    /**
     * Each pair of hex digits becomes one byte, high digit first, so "1f" gives (1 shl 4) + 15 =
     * 31. An odd length reads past the end on its last pair.
     */
    fun hexToBytes(hexString: String): ByteArray {
        val len = hexString.length
        val data = ByteArray(len / 2)
        for (i in 0 until len step 2) {
            val high = Character.digit(hexString[i], 16)
            val low = Character.digit(hexString[i + 1], 16)
            data[i / 2] = ((high shl 4) + low).toByte()
        }
        return data
    }

    fun saveBase64ToFile(file: File, base64Audio: String?): Unit {
        val audioData: ByteArray = Base64.decode(base64Audio, Base64.DEFAULT)
        try {
            FileOutputStream(file).use { fos ->
                fos.write(audioData)
                fos.flush()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    fun saveHexToFile(file: File, hexString: String): Unit {
        writeBytesToFile(
            file,
            hexToBytes(hexString)
        )
    }

    /**
     * The same file is returned whether or not the write succeeded.
     */
    fun writeBytesToFile(file: File, audioData: ByteArray): File {
        try {
            FileOutputStream(file).use { fos ->
                fos.write(audioData)
                fos.flush()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return file
    }
}
