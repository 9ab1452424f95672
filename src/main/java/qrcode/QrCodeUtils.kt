/*
 * Encodes text into a ZXing bit matrix of the requested size and copies it into an ARGB bitmap,
 * one colour per pixel.
 */
package qrcode

import android.graphics.Bitmap
import android.graphics.Color
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.WriterException
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel

/** QR codes for share posters, encoded with ZXing. */
object QrCodeUtils {

    /**
     * A square black-on-white QR code of the text, sizePx wide, with a one-module margin; null for
     * empty text, a size below one pixel, or text too long to encode.
     */
    fun createQrCode(text: String?, sizePx: Int): Bitmap? {
        if (text.isNullOrEmpty() || sizePx <= 0) {
            return null
        }
        // UTF-8 lets non-ASCII text encode; the margin is the quiet zone, counted in modules.
        val hints = mapOf(
            EncodeHintType.CHARACTER_SET to "UTF-8",
            EncodeHintType.ERROR_CORRECTION to ErrorCorrectionLevel.M,
            EncodeHintType.MARGIN to 1
        )
        val matrix = try {
            // Given a width and height, the writer scales modules to fill sizePx itself, so the
            // loop below needs no scaling.
            QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, sizePx, sizePx, hints)
        } catch (e: WriterException) {
            return null
        }
        val pixels = IntArray(sizePx * sizePx)
        for (y in 0 until sizePx) {
            for (x in 0 until sizePx) {
                // Row-major index: pixel (x, y) goes to y * sizePx + x, so (3, 2) at size 100 is
                // index 203.
                pixels[y * sizePx + x] = if (matrix.get(x, y)) Color.BLACK else Color.WHITE
            }
        }
        return Bitmap.createBitmap(pixels, sizePx, sizePx, Bitmap.Config.ARGB_8888)
    }
}
