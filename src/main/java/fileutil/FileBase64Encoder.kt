/*
 * Turns views into bitmaps or cached PNG files, copies Uri content into the cache directory,
 * Base64-encodes whole files and reads image sizes without decoding pixels. captureView builds on
 * viewToBitmap; uriToFile yields a File whose path encode or getImageSize can then take.
 */
package fileutil

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import android.provider.OpenableColumns
import android.util.Base64
import android.view.View
import java.io.File
import java.io.FileOutputStream

/** File helpers for images: view captures, content-Uri copies, Base64 and image sizes. */
object FileBase64Encoder {

    /** Draws the view, at its laid-out size, into a new bitmap. */
    fun viewToBitmap(view: View): Bitmap {
        // Each side is raised to at least 1 because a bitmap cannot be created with a zero size,
        // as before layout.
        val bitmap = Bitmap.createBitmap(
            view.width.coerceAtLeast(1), view.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888
        )
        view.draw(Canvas(bitmap))
        return bitmap
    }

    /** Captures the view into a PNG in the cache directory and returns the file's path. */
    fun captureView(view: View): String {
        val file = File(view.context.cacheDir, "capture_${System.currentTimeMillis()}.png")
        val bitmap = viewToBitmap(view)
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        // The bitmap is recycled once written, since only the file's path is returned.
        bitmap.recycle()
        return file.absolutePath
    }

    /**
     * Copies what a content Uri points at into a file in the cache directory (keeping its display
     * name when the provider gives one) and returns that file; a file Uri gives its own file.
     */
    fun uriToFile(context: Context, uri: Uri): File {
        if (uri.scheme == "file") {
            return File(uri.path.orEmpty())
        }
        var name: String? = null
        context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
            // Only the last path part of the display name is kept, and empty, "." or ".." names
            // fall back to a timestamped name, so the copy always lands directly in the cache
            // directory.
            if (it.moveToFirst()) name = it.getString(0)?.let { n -> File(n).name }?.takeIf { n -> n.isNotEmpty() && n != "." && n != ".." }
        }
        val file = File(context.cacheDir, name ?: "file_${System.currentTimeMillis()}")
        // When the resolver gives no stream nothing is written, yet the File is still returned.
        context.contentResolver.openInputStream(uri)?.use { input ->
            FileOutputStream(file).use { input.copyTo(it) }
        }
        return file
    }

    /** The file's bytes as Base64 without line breaks. */
    fun encode(file: File): String = Base64.encodeToString(file.readBytes(), Base64.NO_WRAP)

    /** Width and height of the image at this path, read from its header ({0, 0} if unreadable). */
    fun getImageSize(path: String): IntArray {
        // inJustDecodeBounds reads only the header; an unreadable file leaves outWidth and
        // outHeight at -1, which coerceAtLeast turns into 0.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, options)
        return intArrayOf(options.outWidth.coerceAtLeast(0), options.outHeight.coerceAtLeast(0))
    }

    /** The Uri of a non-empty string, else null. */
    fun parseUri(text: String?): Uri? = if (text.isNullOrEmpty()) null else Uri.parse(text)
}
