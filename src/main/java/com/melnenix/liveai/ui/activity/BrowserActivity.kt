/*
 * Shows either a remote web page or a block of HTML text in a WebView, with a status layout for
 * the loading and error states and a pull-to-refresh wrapper. initData reads the launch extras and
 * picks the mode. A value not starting with "http" is wrapped by initWebView into a styled page
 * and loaded directly. A URL is loaded through WebClient and ChromeClient, which drive the
 * progress bar, the title, the right icon, the end of a refresh and the error state. The
 * companion's start and openText build the launching intents.
 */
package com.melnenix.liveai.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.webkit.WebView
import android.widget.ProgressBar

import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.util.HtmlImageParser
import com.melnenix.liveai.widget.BrowserView
import com.melnenix.liveai.widget.StatusLayout

import status.StatusHost
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class BrowserActivity : AppActivity(), StatusHost, OnRefreshListener {

    private val hintLayout: StatusLayout? by lazy { findViewById(R.id.hl_browser_hint) }
    private val progressBar: ProgressBar? by lazy { findViewById(R.id.pb_browser_progress) }
    private val refreshLayout: SmartRefreshLayout? by lazy { findViewById(R.id.sl_browser_refresh) }
    private val browserView: BrowserView? by lazy { findViewById(R.id.wv_browser_view) }
    private fun initWebView(s: String) {
        val sb = StringBuilder()
        sb.append("<html><body style='background-color:#1E1F21; color:#FFFFFF;'>")
        sb.append("</Div>")
        // Only the exact lowercase tags without attributes are removed, so the fragment's content
        // sits inside the body opened above.
        val body = s.replace("<body>", "").replace("</body>", "")
        sb.append("<head><style>img{ width:100% !important;margin-top:0.4em;margin-bottom:0.4em}</style>")
        sb.append("<style>ul{ padding-left: 1em;margin-top:0em}</style>")
        sb.append("<style>ol{ padding-left: 1.2em;margin-top:0em}</style>")
        sb.append("</head>")
        sb.append(body)
        sb.append("</body></html>")
        val html = sb.toString()
        val strings = HtmlImageParser.extractImageUrls(html)
        var html2 = html
        if (strings.size > 0) {
            for (i in strings.indices) {
                // Anything containing "http", including https links, is left as it is; every other
                // source is treated as a local file path.
                if (!strings[i]!!.contains("http")) {
                    html2 = html2.replace(
                        strings[i] ?: "",
                        "file://" + strings[i]
                    )
                }
            }
        }
        browserView?.loadDataWithBaseURL(null, html2, "text/html", "utf-8", null)
        // Pull-to-refresh is turned off because inline HTML has no page to reload.
        refreshLayout?.isEnabled = false
    }

    override fun getLayoutId(): Int {
        return R.layout.browser_activity
    }

    override fun getStatusLayout(): StatusLayout? {
        return hintLayout
    }

    /**
     * The URL comes from the "url" extra and falls back to the "text" extra when that is empty. A
     * non-empty "name" extra overrides the title and sets the URL back to the "url" extra. For
     * example, name "《用户协议》" gives the title "用户协议".
     */
    override fun initData() {
        // The loading state stays until showComplete runs, either in the inline branch below or in
        // onPageFinished.
        showLoading()

        var url = getString(INTENT_KEY_IN_URL) ?: ""
        var stringExtra = getString(INTENT_KEY_IN_TITLE)

        if (url.isEmpty()) {
            url = getString(INTENT_KEY_IN_TEXT) ?: ""
        }

        if (getString(INTENT_KEY_IN_NAME)?.isNotEmpty() == true) {
            stringExtra = removeBracketsContent(getString(INTENT_KEY_IN_NAME) ?: "")
            url = getString(INTENT_KEY_IN_URL) ?: ""
        }
        // 如果标题不为空，就显示原有标题
        if (!stringExtra.isNullOrEmpty()) {
            title = stringExtra
        }
        // Only values starting with "http" go to the network; anything else, including an empty
        // string, is rendered as HTML markup.
        if (!url.startsWith("http") && !url.startsWith("https")) {
            // The view stays hidden until showBrowserView reveals it after its delay.
            browserView?.visibility = View.INVISIBLE
            initWebView(url)
            showComplete()
            showBrowserView()
        } else {
            browserView?.apply {
                setBrowserViewClient(WebClient())
                setBrowserChromeClient(ChromeClient(this))
                loadUrl(url)
            }
        }
    }

    override fun initView() {
        browserView?.setLifecycleOwner(this)
        refreshLayout?.setOnRefreshListener(this)
    }

    /**
     * Back steps through the WebView history first and closes the screen only when there is no
     * page to go back to.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && browserView?.canGoBack() == true) {
            browserView?.goBack()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onLeftClick(view: View) {
        finish()
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        reload()
    }

    fun reload() {
        browserView?.reload()
    }

    /**
     * Returns at once if the view is already visible; until then, each call posts another reveal
     * delayed by 250 ms.
     */
    private fun showBrowserView() {
        if (browserView?.visibility == View.VISIBLE) {
            return
        }
        postDelayed({ browserView?.visibility = View.VISIBLE }, 250)
    }

    /**
     * 浏览器界面客户端
     */
    internal inner class WebClient : BrowserView.BrowserWebClient() {

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            progressBar?.visibility = View.VISIBLE
        }

        /**
         * Ends both the network load and any pull-to-refresh, clears the loading state and reveals
         * the view.
         */
        override fun onPageFinished(view: WebView, url: String) {
            progressBar?.visibility = View.GONE
            refreshLayout?.finishRefresh()
            showComplete()
            showBrowserView()
        }

        /**
         * The error hint is posted onto the message queue rather than shown inside the callback.
         */
        override fun onReceivedError(view: WebView, errorCode: Int, description: String, failingUrl: String) {
            // 显示错误提示
            post { showErrorHint() }
        }

        private fun showErrorHint() {
            showError(object : StatusLayout.OnRetryListener {
                override fun onRetry(layout: StatusLayout) {
                    // 重新加载
                    reload()
                }
            })
        }
    }

    /**
     * 浏览器加载客户端
     */
    internal inner class ChromeClient(view: BrowserView) : BrowserView.BrowserChromeClient(view) {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            progressBar?.progress = newProgress
        }

        override fun onReceivedTitle(view: WebView, title: String?) {
            // A null title leaves the current title unchanged.
            setTitle(title ?: return)
        }

        override fun onReceivedIcon(view: WebView, icon: Bitmap?) {
            // A null icon leaves the right icon unchanged.
            setRightIcon(BitmapDrawable(resources, icon ?: return))
        }
    }

    /**
     * Strips the book-title brackets from only these two exact strings; any other input, including
     * an empty one, is returned as it is.
     */
    fun removeBracketsContent(input: String): String {
        if (input.isEmpty()) return input
        return if (input == "《用户协议》") {
            "用户协议"
        } else if (input == "《隐私政策》") {
            "隐私政策"
        } else {
            input
        }
    }

    companion object {
        const val INTENT_KEY_IN_URL = "url"
        const val INTENT_KEY_IN_TITLE = "title"

        const val INTENT_KEY_IN_NAME = "name"
        const val INTENT_KEY_IN_TEXT = "text"

        /**
         * Returns without launching when the URL is null or empty. A context that is not an
         * Activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
         */
        fun start(context: Context, url: String?, title: String? = null) {
            if (TextUtils.isEmpty(url)) {
                return
            }
            val intent = Intent(context, BrowserActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_URL, url)
            intent.putExtra(INTENT_KEY_IN_TITLE, title)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
        /**
         * The text goes under the "text" key, which initData uses only when the "url" extra is
         * empty.
         */
        fun openText(context: Context, text: String, title: String) {
            if (TextUtils.isEmpty(text)) {
                return
            }
            val intent = Intent(context, BrowserActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_TEXT, text)
            intent.putExtra(INTENT_KEY_IN_TITLE, title)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
