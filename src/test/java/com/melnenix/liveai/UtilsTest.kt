/*
 * Checks the app's small helpers under Robolectric by calling each one directly and comparing
 * exact outputs: string truncation and masking, date formatting and same-day checks, Chinese
 * numerals, template and tag matching, a bank item's Parcel round trip, colour alpha and
 * lightness, and JSON validation.
 */
package com.melnenix.liveai

import android.os.Parcel
import com.melnenix.liveai.bean.BankBean
import com.melnenix.liveai.util.ChineseNumerals
import com.melnenix.liveai.util.ColorUtil
import com.melnenix.liveai.util.JsonValidator
import com.melnenix.liveai.util.MatchesUtils
import com.melnenix.liveai.util.StringUtils
import com.melnenix.liveai.util.TimeUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystem
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
class UtilsTest {

    @Test
    fun stringHelpers() {
        assertEquals("1234", StringUtils.truncateToFour("123456789"))
        assertEquals("ab", StringUtils.truncateToFour("ab"))
        assertEquals("*b", StringUtils.maskMiddle("ab"))
        // maskMiddle keeps the first and last characters and stars each one between them, so
        // "12349" gets three stars; a two-character input comes back with only its first character
        // starred.
        assertEquals("1***9", StringUtils.maskMiddle("12349"))
        assertEquals("bold text", StringUtils.stripHtmlTags("<b>bold</b> <i>text</i>"))
    }

    @Test
    fun timeHelpers() {
        // Calendar.getInstance uses the host's default zone, and formatDate has to read the millis
        // in that same zone for the day to come out as 5 March.
        val day = Calendar.getInstance().apply { set(2024, Calendar.MARCH, 5, 10, 0) }.timeInMillis
        assertEquals("2024.03.05", TimeUtils.formatDate(day))
        // the framework reads the host's clock, which Robolectric keeps
        assertTrue(TimeUtils.isSameDay(ShadowSystem.currentTimeMillis()))
        assertFalse(TimeUtils.isSameDay(day))
    }

    @Test
    fun chapterNumbersReadInChinese() {
        assertEquals("一", ChineseNumerals.toChinese(1))
        assertEquals("十", ChineseNumerals.toChinese(10))
        assertEquals("十二", ChineseNumerals.toChinese(12))
        assertEquals("一百零五", ChineseNumerals.toChinese(105))
        // A gap between the 万 group and the units is written with 零, so 1000001 reads as one
        // million, zero, one.
        assertEquals("一百万零一", ChineseNumerals.toChinese(1000001))
        assertEquals("一亿零五", ChineseNumerals.toChinese(100000005))
    }

    @Test
    fun templatesAndMatches() {
        // Only the text between the @## and #@ markers is taken, so the one match holds 42.
        val found = MatchesUtils.findMatches("hi @##42#@ there")
        assertEquals("42", found.single().text)
        assertEquals("Ann met Bo", MatchesUtils.replaceNamedTemplates("{{1}} met {{2}}", mapOf("1" to "Ann", "2" to "Bo")))
        assertEquals("x-x", MatchesUtils.replaceValueTemplates("{{a}}-{{a}}", mapOf("a" to "x")))
    }

    @Test
    fun bankListSurvivesParcel() {
        val first = BankBean.getBankList().first()
        val parcel = Parcel.obtain()
        first.writeToParcel(parcel, 0)
        // Reading has to start from position 0, because after writing the parcel's position sits
        // past the data.
        parcel.setDataPosition(0)
        assertEquals(first, BankBean.BeanItem.CREATOR.createFromParcel(parcel))
        assertEquals(R.mipmap.aycb, first.data!!.first()!!.drawableResId)
    }

    @Test
    fun colourAndJsonChecks() {
        // 0.5 of 255 is 127 once the fraction is dropped, which is 0x7F; the RGB bits stay as they
        // were.
        assertEquals(0x7FFF0000, ColorUtil.withAlpha(0xFFFF0000.toInt(), 0.5f))
        assertTrue(ColorUtil.isLight(0xFFFFFFFF.toInt()))
        assertTrue(JsonValidator.isValidJson("[1,2]"))
        assertFalse(JsonValidator.isValidJson("{oops"))
    }
}
