/*
 * Shows the app's about screen and checks the server for a newer build. On creation, the layout
 * gets the about text and the local version name. When the overseas flag is "1", it also gets an
 * overseas logo and title. A silent version request then runs. A successful response is cached in
 * mBean and decides whether the new-version marker shows. Tapping check-update reuses that cached
 * response to open the update dialog, or requests again and opens the dialog on success if no
 * response has arrived yet.
 */
package com.melnenix.liveai.ui.activity

import android.text.method.ScrollingMovementMethod
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.callkit.AppConfig
import app.callkit.ClickFilter
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.HttpCallbackProxy
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.http.api.GetVersionApi
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.ui.dialog.AppUpdateDialog
import com.melnenix.widget.layout.SettingBar

class AboutActivity : AppActivity() {
    /** 版本号 */
    private val sbVersionNumber: SettingBar? by lazy { findViewById(R.id.sb_version_number) }

    /** 检查更新 */
    private val sbCheckUpdate: SettingBar? by lazy { findViewById(R.id.sb_check_update) }

    /** 新版本 */
    private val tvNewVersion: TextView? by lazy { findViewById(R.id.tv_new_version) }

    /** 关于内容 */
    private val tvAboutContent: TextView? by lazy { findViewById(R.id.tv_about_content) }

    private val tvCopyright: TextView? by lazy { findViewById(R.id.tvCopyright) }

    private val ivLogo: ImageView? by lazy { findViewById(R.id.ivLogo) }

    /**
     * Holds the last successful version response. It stays null until one arrives, so a
     * check-update tap fetches again instead of reusing it.
     */
    private var mBean: GetVersionApi.Bean? = null

    override fun getLayoutId(): Int {
        return R.layout.about_activity
    }

    override fun initView() {
        setOnClickListener(R.id.sb_check_update)
        tvAboutContent?.movementMethod = ScrollingMovementMethod()
        tvAboutContent?.text = AppConfig.getAbout()
        if (AppConfig.getOverseasFlag() == "1") {
            tvCopyright?.visibility = View.INVISIBLE
            ivLogo?.setImageResource(R.mipmap.launcher_overseas_ic)
            titleBar?.setTitle(getString(R.string.about_love_ai_overseas))
        }
    }

    override fun initData() {
        sbVersionNumber?.setRightText("v" + AppConfig.getVersionName())
        // Passing false only updates the new-version marker and never opens a dialog.
        getNewVersion(false)
    }

    private fun showUpdateDialog() {
        if (mBean != null) {
            // A missing remote versionCode counts as 0, so it never beats the installed one. For
            // example, remote 12 against local 10 opens the dialog, while equal codes show the
            // no-update toast.
            when ((mBean?.versionCode ?: 0) > AppConfig.getVersionCode()) {
                true -> AppUpdateDialog.AppUpdateDialogBuilder(this)
                    .setVersionName(mBean?.versionName)
                    .setForceUpdate(mBean?.forceUpdate == "1")
                    .setContent(mBean?.content)
                    .setDownloadUrl(mBean?.downloadUrl)
                    .show()
                false -> toast(R.string.update_no_update)
            }
        }
    }

    private fun getNewVersion(isShow: Boolean) {
        // The request is sent with type "2". A failed request or an unsuccessful result leaves
        // mBean unchanged.
        EasyHttp.post(this).api(GetVersionApi().apply { setType("2") })
            .request(object : HttpCallbackProxy<HttpData<GetVersionApi.Bean>>(this) {
                override fun onHttpStart(api: IRequestApi) {
                    // 不转发请求开始事件
                }

                override fun onHttpSuccess(result: HttpData<GetVersionApi.Bean>) {
                    when (result.isSuccess()) {
                        true -> {
                            mBean = result.data
                            mBean?.let {
                                // Elvis binds tighter than >, so this is (versionCode ?: 0) >
                                // local code, the same test showUpdateDialog uses.
                                when (mBean?.versionCode ?: 0 > (AppConfig.getVersionCode())) {
                                    true -> tvNewVersion?.visibility = View.VISIBLE
                                    false -> tvNewVersion?.visibility = View.GONE
                                }
                                if (isShow) {
                                    showUpdateDialog()
                                }
                            }
                        }
                        false -> {}
                    }
                }
            })
    }

    override fun onClick(view: View) {
        if (ClickFilter.isFastClick(view)) { return }
        when (view.id) {
            R.id.sb_check_update -> {
                when (mBean) {
                    null -> getNewVersion(true)
                    else -> showUpdateDialog()
                }
            }
        }
    }
}
