/*
 * Glide bitmap transformation that rounds the corners of the incoming bitmap with
 * TransformationUtils. It is keyed by its radius, so Glide's memory and disk caches keep images
 * with different radii apart.
 */
package transform

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.nio.ByteBuffer
import java.security.MessageDigest

/**
 * Glide transformation that rounds the image's corners by [radius] pixels.
 */
class RoundCornerTransform(private val radius: Int) : BitmapTransformation() {

    /**
     * outWidth and outHeight are not used: the radius applies to whatever bitmap Glide hands in.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.roundedCorners(pool, toTransform, radius)

    override fun equals(other: Any?): Boolean = other is RoundCornerTransform && other.radius == radius

    /**
     * Consistent with equals, since equal radii give equal hashes; radius 8, for example, gives
     * ID.hashCode() * 31 + 8.
     */
    override fun hashCode(): Int = ID.hashCode() * 31 + radius

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID.toByteArray(CHARSET))
        // Writes the radius as four big-endian bytes after the ID, so radius 8 adds 00 00 00 08
        // and two different radii never share a disk-cache key.
        messageDigest.update(ByteBuffer.allocate(4).putInt(radius).array())
    }

    private companion object {
        const val ID = "transform.RoundCornerTransform"
    }
}
