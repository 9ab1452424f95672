/*
 * Shows remote SVG images through a plain-text disk cache. loadSvgImage looks for a file named
 * after the URL's last path segment under cache/svg_cache and hands an existing one to Glide.
 * Otherwise a background thread downloads the text, rewrites it with
 * SvgCssProcessor.inlineCssVariables and saves it, then posts back to the ImageView to show the
 * saved file. On any download error the view gets the astrolabe_bg placeholder instead.
 */
package com.melnenix.liveai.http.glide

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.melnenix.liveai.R
import java.io.BufferedReader
import java.io.File
import java.io.FileOutputStream
import java.io.InputStreamReader
import java.net.URL

/**
 *    desc   : 本地缓存明文保存 + 动态替换 CSS 变量
 */
class SvgImageLoader(private val context: Context) {
    /**
     * 后台下载并替换
     */
    private fun downloadInBackground(imageUrl: String, cacheFile: File, imageView: ImageView?, drawable: Drawable? = null) {
        // 文件下载放在后台线程中执行
        Thread {
            // Inside this lambda, this is the enclosing SvgImageLoader, which the companion needs
            // later to call showFileImage.
            downloadToFile(imageUrl, imageView, cacheFile, this, drawable)
        }.start()
    }

    /**
     * 显示文件内容
     */
    private fun showFileImage(filePath: String, imageView: ImageView?, drawable: Drawable? = null) {
        // With a null view nothing is shown, but a download still fills the cache.
        if (imageView != null) {
            GlideHelper.with(context)
                .load(File(filePath)) // 直接加载本地文件路径（File 或 String）
                .placeholder(R.mipmap.astrolabe_bg) // 占位符图片
                .into(imageView)
        }
    }

    /**
     * 加载 SVG 图片，优先使用本地缓存
     */
    fun loadSvgImage(imageUrl: String, imageView: ImageView?, drawable: Drawable? = null) {
        val cacheDir = File(context.cacheDir, "svg_cache")
        if (!cacheDir.exists()) {
            cacheDir.mkdirs()
        }

        // 用文件名作为 key
        val fileName = imageUrl.substring(imageUrl.lastIndexOf("/") + 1)
        val cacheFile = File(cacheDir, fileName)

        // 如果本地文件已存在 → 直接用 Glide 加载
        if (cacheFile.exists()) {
            showFileImage(cacheFile.absolutePath, imageView, drawable)
            return
        }

        // 本地文件不存在 → 后台下载并替换 CSS 变量
        downloadInBackground(imageUrl, cacheFile, imageView, drawable)
    }

    companion object {
        /**
         * 下载文件
         */
        private fun downloadToFile(imageUrl: String, imageView: ImageView?, cacheFile: File, svgImageLoader: SvgImageLoader?, drawable: Drawable? = null) {
            // Runs on the download thread, so any change to the view is posted to the view's own
            // thread.
            try {
                val url = URL(imageUrl)
                // use closes the network stream even if reading, transforming or writing throws.
                url.openStream().use { inputStream ->
                    // 读取原始 SVG 字符串，指定 UTF-8 编码
                    val reader = BufferedReader(InputStreamReader(inputStream, "UTF-8"))
                    val svgContent = reader.readText()
                    reader.close()

                    // 转换 CSS 变量
                    val transformed = SvgCssProcessor.inlineCssVariables(svgContent)

                    // 写入文件，确保使用 UTF-8 编码
                    FileOutputStream(cacheFile).use { fos ->
                        fos.write(transformed.toByteArray(Charsets.UTF_8))
                    }
                }

                // 切换到主线程显示图片
                imageView?.post { showDownloadedImage(svgImageLoader!!, cacheFile, imageView, drawable) }
            } catch (e: Exception) {
                e.printStackTrace()
                // 下载失败 → 显示占位图
                imageView?.post { showErrorImage(imageView) }
            }
        }

        /**
         * 加载文件
         */
        private fun showDownloadedImage(svgImageLoader: SvgImageLoader, cacheFile: File, imageView: ImageView?, drawable: Drawable? = null) {
            svgImageLoader.showFileImage(cacheFile.absolutePath, imageView, drawable)
        }

        /**
         * 显示错误图片
         */
        private fun showErrorImage(imageView: ImageView?) {
            // Only reached from a post on a non-null view, so the !! holds.
            imageView!!.setImageResource(R.mipmap.astrolabe_bg)
        }
    }
}
