/*
 * Pins the file name derived from a key to a fixed hex digest and checks that the alias helpers
 * return the same values as getFileName and md5.
 */
package com.melnenix.liveai.util

import org.junit.Assert.assertEquals
import org.junit.Test

class FileNameHelperTest {

    @Test
    fun downloadFileNamesAreTheMd5OfTheirKey() {
        assertEquals("5d41402abc4b2a76b9719d911017c592", FileNameHelper.getFileName("hello"))
        assertEquals(FileNameHelper.getFileName("12雨声2"), FileNameHelper.toFileName("12雨声2"))
        assertEquals(FileNameHelper.md5("hello"), FileNameHelper.md5Hex("hello"))
    }
}
