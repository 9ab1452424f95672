/*
 * Sets up a WebView subclass for the app's pages and ties its life to a LifecycleOwner. After
 * setLifecycleOwner, resume and pause events reach the WebView's own onResume and onPause, and
 * destroy detaches and frees the view. BrowserWebClient keeps web links inside the view and hands
 * other schemes to an activity, while BrowserChromeClient gives its subclasses the view it serves.
 */
package com.melnenix.liveai.widget

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 * The app's WebView: JavaScript and DOM storage on, pages fitted to the width, and, once
 * setLifecycleOwner is called, paused, resumed and destroyed with its screen.
 */
@SuppressLint("SetJavaScriptEnabled")
class BrowserView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.webViewStyle
) : WebView(context, attrs, defStyleAttr), LifecycleEventObserver {

    init {
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        // A wide viewport combined with overview mode zooms a page laid out for a wider screen out
        // to the view's width.
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        // Compatibility mode lets an https page load some http content that the stricter default
        // blocks.
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        settings.setSupportZoom(false)
    }

    fun setLifecycleOwner(owner: LifecycleOwner) {
        // Lifecycle ignores an observer it already holds, so calling this twice with the same
        // owner registers once.
        owner.lifecycle.addObserver(this)
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> onResume()
            Lifecycle.Event.ON_PAUSE -> onPause()
            Lifecycle.Event.ON_DESTROY -> {
                // The observer is dropped first so the destroyed view gets no further events, and
                // the view is removed from its parent before destroy frees it.
                source.lifecycle.removeObserver(this)
                stopLoading()
                (parent as? ViewGroup)?.removeView(this)
                removeAllViews()
                destroy()
            }
            else -> Unit
        }
    }

    fun setBrowserViewClient(client: BrowserWebClient) {
        webViewClient = client
    }

    fun setBrowserChromeClient(client: BrowserChromeClient) {
        webChromeClient = client
    }

    /**
     * Loads http and https links in the view and hands other schemes (tel:, mailto:, app links)
     * to the app that handles them.
     */
    open class BrowserWebClient : WebViewClient() {

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            val uri = request.url
            val scheme = uri.scheme?.lowercase()
            if (scheme == "http" || scheme == "https") {
                return false
            }
            try {
                // NEW_TASK is added because the view's context may not be an activity.
                view.context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
            } catch (e: ActivityNotFoundException) {
                // Nothing handles this scheme: the link is ignored.
            }
            // Returning true stops the WebView from loading the link itself, whether or not an app
            // opened it.
            return true
        }
    }

    /** The chrome client of a BrowserView: titles, icons and progress of its pages. */
    open class BrowserChromeClient(protected val webView: BrowserView) : WebChromeClient()
}
