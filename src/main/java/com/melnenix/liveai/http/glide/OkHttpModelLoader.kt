/*
 * Adapts OkHttp to Glide's model-loader API. The Factory, registered by GlideConfig, builds
 * loaders that all share one Call.Factory, and each load gets a new OkHttpStreamFetcher for its
 * GlideUrl.
 */
package com.melnenix.liveai.http.glide

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.load.model.ModelLoader
import com.bumptech.glide.load.model.ModelLoaderFactory
import com.bumptech.glide.load.model.MultiModelLoaderFactory
import okhttp3.Call
import java.io.InputStream

/**
 *    desc   : 使用 OkHttp 加载 GlideUrl
 */
internal class OkHttpModelLoader private constructor(private val callFactory: Call.Factory) : ModelLoader<GlideUrl, InputStream> {

    override fun buildLoadData(
        model: GlideUrl,
        width: Int,
        height: Int,
        options: Options
    ): ModelLoader.LoadData<InputStream> {
        // The GlideUrl itself is the cache key for the fetched data.
        return ModelLoader.LoadData(
            model,
            OkHttpStreamFetcher(callFactory, model)
        )
    }

    override fun handles(url: GlideUrl): Boolean {
        // 处理所有 GlideUrl
        return true
    }

    class Factory(private val factory: Call.Factory) :
        ModelLoaderFactory<GlideUrl, InputStream> {
        /**
         * Each build returns a new loader, but all of them use the same Call.Factory given here.
         */
        override fun build(multiFactory: MultiModelLoaderFactory): ModelLoader<GlideUrl, InputStream> {
            return OkHttpModelLoader(factory)
        }

        override fun teardown() {
            // Do nothing.
        }
    }
}
