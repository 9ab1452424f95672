/*
 * Configures the app-wide Glide instance. applyOptions sets up a disk cache under the app cache
 * directory, enlarges Glide's computed memory cache and bitmap pool, and sets default loading and
 * error drawables. registerComponents then sends every GlideUrl fetch through the shared
 * EasyConfig OkHttp client and puts an SVG decoder ahead of the default InputStream-to-Bitmap
 * decoders. Glide runs applyOptions before registerComponents while building its singleton, so
 * these settings apply to every request.
 */
package com.melnenix.liveai.http.glide

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions
import com.hjq.http.EasyConfig
import com.melnenix.liveai.R
import okhttp3.OkHttpClient
import java.io.File
import java.io.InputStream

/**
 *    desc   : Glide 配置类
 */
@GlideModule
class GlideConfig : AppGlideModule() {

    companion object {
        // 默认的缓存文件大小 500M
        const val diskCacheSize = 524288000
    }

    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // 设置磁盘缓存目录
        val diskCacheFile = File(context.cacheDir, "glide")
        // A plain file named glide would stop mkdirs from creating the directory, so it is deleted
        // first.
        if (diskCacheFile.exists() && diskCacheFile.isFile) {
            diskCacheFile.delete()
        }
        if (!diskCacheFile.exists()) {
            diskCacheFile.mkdirs()
        }

        // 获取 APP 最大运行内存
        val maxMemory = Runtime.getRuntime().maxMemory()
        var diskCacheSize = diskCacheSize
        // The disk cache is capped at 70% of the heap limit when the default size is not below
        // that limit. For example, a 256 MB heap (268435456 bytes) gives a cap of 187904819 bytes.
        if (diskCacheSize >= maxMemory) {
            diskCacheSize = (maxMemory * 0.7).toInt()
        }

        // 设置磁盘缓存
        builder.setDiskCache {
            DiskLruCacheWrapper.create(diskCacheFile, diskCacheSize.toLong())
        }

        // 设置内存缓存策略
        val calculator = MemorySizeCalculator.Builder(context).build()

        // 获取内存缓存大小
        val memoryCacheSize = calculator.memoryCacheSize

        // 获取 Bitmap 缓存池大小
        val bitmapPoolSize = calculator.bitmapPoolSize
        // 设置默认大小并乘 1.2 倍
        builder.setMemoryCache(LruResourceCache((memoryCacheSize * 1.2).toLong()))
        // Both sizes are 1.2 times Glide's device-based defaults, so a computed 10000000-byte pool
        // becomes 12000000 bytes.
        builder.setBitmapPool(LruBitmapPool((bitmapPoolSize * 1.2).toLong()))

        // 设置默认请求选项
        builder.setDefaultRequestOptions(
            RequestOptions()
                .placeholder(R.drawable.image_loading_ic) // 加载中显示的图片
                .error(R.drawable.image_error_ic)     // 加载失败显示的图片
        )
    }

    override fun registerComponents(
        context: Context,
        glide: Glide,
        registry: Registry
    ) {
        // replace removes Glide's default URL loaders, so every GlideUrl now loads through this
        // client and its settings.
        val builder: OkHttpClient = EasyConfig.getInstance().client
        // 注册自定义的 OkHttp 加载器
        registry.replace(GlideUrl::class.java, InputStream::class.java, OkHttpModelLoader.Factory(builder))
        val bitmapPool = glide.bitmapPool
        // prepend puts this decoder ahead of Glide's own InputStream-to-Bitmap decoders, so it is
        // tried first on each stream.
        registry.prepend(
            InputStream::class.java,
            Bitmap::class.java,
            SvgBitmapDecoder(bitmapPool)
        )
    }

    override fun isManifestParsingEnabled(): Boolean {
        // 禁用 Manifest 解析
        return false
    }
}
