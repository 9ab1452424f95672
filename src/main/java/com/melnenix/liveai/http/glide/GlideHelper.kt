/*
 * Every call goes straight to Glide, so Kotlin and Java callers (through JvmStatic) get either the
 * Glide singleton or a request manager whose requests follow the lifecycle of the given context,
 * activity, fragment or view.
 */
package com.melnenix.liveai.http.glide

import android.app.Activity
import android.content.Context
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

/**
 *    desc   : The app's entry to Glide, in place of the API class that Glide's annotation
 *             processor would generate: request managers bound to a lifecycle, and the singleton.
 */
object GlideHelper {

    /** The Glide singleton, e.g. for clearMemory(), clearDiskCache() or onTrimMemory(level). */
    @JvmStatic
    fun get(context: Context): Glide = Glide.get(context)

    /** Same as [get]. */
    @JvmStatic
    fun getGlide(context: Context): Glide = Glide.get(context)

    /**
     * A context that is not an activity, such as the application context, gives a manager tied to
     * the application, whose requests are not stopped with any one screen.
     */
    @JvmStatic
    fun with(context: Context): RequestManager = Glide.with(context)

    @Suppress("DEPRECATION")
    @JvmStatic
    fun with(activity: Activity): RequestManager = Glide.with(activity)

    @JvmStatic
    fun with(activity: FragmentActivity): RequestManager = Glide.with(activity)

    @JvmStatic
    fun with(fragment: Fragment): RequestManager = Glide.with(fragment)

    @JvmStatic
    fun with(view: View): RequestManager = Glide.with(view)
}
