/*
 * Drives a screen that shows a generated companion portrait as a still image and then as a looping
 * video, with a status button. getInfo, called from initData, loads the current record from
 * SoulMateInfoApi and decides what to show. When a generation task is pending, a self-reposting
 * runnable queries SoulMateQueryTaskApi every 5 seconds until a final status or a failure stops
 * it. The confirm button's text doubles as shared state: checkAndStartAnimation and unLock compare
 * it to fixed strings to choose between animating dots, retrying, resuming polling, or opening the
 * purchase dialog.
 */
package com.melnenix.liveai.ui.activity

import com.gyf.immersionbar.ImmersionBar
import android.animation.ValueAnimator
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.HttpCallbackProxy
import com.hjq.shape.view.ShapeTextView
import com.tencent.qcloud.tuicore.TUIConfig
import com.tencent.qcloud.tuikit.timcommon.util.FileUtil
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.http.api.SoulMateInfoApi
import com.melnenix.liveai.http.api.SoulMateQueryTaskApi
import com.melnenix.liveai.http.api.SoulMateReGenerateApi
import com.melnenix.liveai.http.glide.GlideImageLoader
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.ui.dialog.HomeChoseModeDialog
import com.melnenix.liveai.util.DownloadUtils
import com.melnenix.liveai.util.FileNameHelper
import com.melnenix.liveai.widget.PlayerView

import java.io.File

import app.callkit.ClickFilter

/**
 * Implements PlayerView.PlayerListener so that onPlayEnd can rewind and replay the video, which
 * keeps it looping.
 */
class SoulmatesActivity : AppActivity(), PlayerView.PlayerListener {
    /**
     * Last record returned by getInfo; unLock reads its status fields and onResume reads its
     * videoUrl, so both act on the most recent getInfo result.
     */
    private var mBean: SoulMateInfoApi.Bean? = null
    private val playerView: PlayerView? by lazy { findViewById(R.id.pvPortrait) }
    private val stvBtnConfirm: ShapeTextView? by lazy { findViewById(R.id.stvBtnConfirm) }
    private val tvPortraitFitnessDecorationNum: TextView? by lazy { findViewById(R.id.tvPortraitFitnessDecorationNum) }
    private val tvContent: TextView? by lazy { findViewById(R.id.tvContent) }
    private val flPortraitBody: FrameLayout? by lazy { findViewById(R.id.flPortraitBody) }
    private val ivPortrait: ImageView? by lazy { findViewById(R.id.ivPortrait) }
    private val flBtnLock: FrameLayout? by lazy { findViewById(R.id.flBtnLock) }


    /**
     * URL of the image currently loaded into ivPortrait; both getInfo and the polling response
     * skip reloading when the same URL comes back on each poll.
     */
    private var portraitUrlOld: String? = null


    // 星座标签和图标视图
    private val llConstellation: LinearLayout? by lazy { findViewById(R.id.llConstellation) }
    private val llConstellation2: LinearLayout? by lazy { findViewById(R.id.llConstellation2) }
    private val llConstellation3: LinearLayout? by lazy { findViewById(R.id.llConstellation3) }
    private val ivConstellation: ImageView? by lazy { findViewById(R.id.ivConstellation) }
    private val ivConstellation2: ImageView? by lazy { findViewById(R.id.ivConstellation2) }
    private val ivConstellation3: ImageView? by lazy { findViewById(R.id.ivConstellation3) }
    private val tvConstellation: TextView? by lazy { findViewById(R.id.tvConstellation) }
    private val tvConstellation2: TextView? by lazy { findViewById(R.id.tvConstellation2) }
    private val tvConstellation3: TextView? by lazy { findViewById(R.id.tvConstellation3) }


    override fun createStatusBarConfig(): ImmersionBar {
        return super.createStatusBarConfig().statusBarColor(R.color.black)
    }

    override fun getLayoutId(): Int {
        return R.layout.soulmates_activity
    }

    override fun initView() {
        setOnClickListener(R.id.flBtnLock, R.id.stvBtnConfirm)
        playerView?.setPlayerListener(this)
        playerView?.setClickListener(this)
        playerView?.setBackVisible(false)
        playerView?.setLockVisible(false)
        playerView?.setProgressVisible(false)
        flBtnLock?.visibility = View.VISIBLE
    }

    override fun initData() {
        getInfo()
    }

    /**
     * At most one polling runnable is pending at a time; postGetSoulMateQueryVideoTask replaces it
     * and stopPolling clears it.
     */
    private var pollingRunnable: Runnable? = null

    /**
     * Applies the info record in a fixed order: the image, the video, the still-portrait task
     * status, then the video task status, then the regenerate flag. Each later step can overwrite
     * the button text set by an earlier one, and checkAndStartAnimation runs only on the final
     * text.
     */
    private fun getInfo() {
        EasyHttp.post(this)
            .api(SoulMateInfoApi())
            .request(object : HttpCallbackProxy<HttpData<SoulMateInfoApi.Bean>>(this) {
                override fun onHttpStart(api: IRequestApi) {
                }

                override fun onHttpEnd(api: IRequestApi) {
                }

                override fun onHttpSuccess(result: HttpData<SoulMateInfoApi.Bean>) {
                    val b = result.isSuccess
                    if (b) {
                        mBean = result.data
                        mBean?.also {
                            // Any status other than "1" takes the else branch, which hides the
                            // portrait body and shows the lock overlay.
                            if (it.status == "1") {
                                it.imageUrl?.also { url ->
                                    if (url.isNotEmpty() && url != portraitUrlOld) {
                                        portraitUrlOld = url
                                        GlideImageLoader.loadWithListener(this@SoulmatesActivity,ivPortrait,url)
                                        flPortraitBody?.visibility = View.VISIBLE
                                        ivPortrait?.visibility = View.VISIBLE
                                        flBtnLock?.visibility = View.GONE
                                    }
                                }
                                it.videoUrl?.also { url ->
                                    if (url.isNotEmpty()) {
                                        starDownloadVideo(url)

                                    }
                                }

                                // This status covers the still portrait; "done" does nothing here
                                // because the image was already handled above.
                                when (it.portrayalTaskStatus) {
                                    "done" -> {}
                                    "not_found", "expired" -> {
                                        stvBtnConfirm?.text = "生成失败，请重试"
                                        stopPolling()
                                    }

                                    "in_queue", "generating" -> {
                                        // Polling starts only when a task id exists; without an id
                                        // the button keeps whatever text it had.
                                        if (!it.portrayalTaskId.isNullOrEmpty()) {
                                            // 主动轮询
                                            stopPolling()
                                            stvBtnConfirm?.text = "伴侣画像生成中..."
                                            postGetSoulMateQueryVideoTask()
                                        }
                                    }
                                }

                                // The video task status is checked after the still-portrait
                                // status, so its text wins. For example, "in_queue" followed by
                                // "running" ends with "伴侣动态画像生成中...", and the second
                                // postGetSoulMateQueryVideoTask replaces the first runnable.
                                when (it.tasksStatus) {
                                    "failed", "cancelled" -> {
                                        stvBtnConfirm?.text = "生成失败，请重试"
                                        stopPolling()
                                    }

                                    "queued", "running" -> {
                                        if (!it.tasksId.isNullOrEmpty()) {
                                            stopPolling()
                                            stvBtnConfirm?.text = "伴侣动态画像生成中..."
                                            postGetSoulMateQueryVideoTask()
                                        } else {
                                            stvBtnConfirm?.text = "重新寻找新的伴侣...?"
                                        }
                                    }

                                    "succeeded" -> {
                                        stvBtnConfirm?.text = "重新寻找新的伴侣...?"
                                        stopPolling()
                                    }
                                }


                            } else {
                                stvBtnConfirm?.text = "立即解锁灵魂伴侣画像"
                                flPortraitBody?.visibility = View.GONE
                                flBtnLock?.visibility = View.VISIBLE
                            }

                            // The regenerate flag is checked after both statuses, so it overrides
                            // their button text and starts reGenerate whatever the status was.
                            if (it.regenerate == "1") {
                                // 立即生成
                                stvBtnConfirm?.text = "伴侣画像生成中..."
                                reGenerate()
                            }


                            checkAndStartAnimation()
                            // The text fields and constellation tags are filled for every record,
                            // locked or unlocked.
                            setDataView(it)
                        }
                    }
                }
            })
    }

    private fun checkAndStartAnimation() {
        stvBtnConfirm?.let {
            if (it.text.toString() == "重新寻找新的伴侣...?") {
                stopDotsAnimation()
                it.text = "重新寻找新的伴侣...?"
                return
            }
            if (it.text.endsWith("...")) {
                startDotsAnimation(it)
            } else {
                stopDotsAnimation()
            }
        }
    }

    /**
     * One poll response carries both the still-portrait status and the video status; the video
     * branch runs second, so its text and stop decisions take effect last.
     */
    private fun getSoulMateQueryVideoTask() {
        EasyHttp.post(this)
            .api(SoulMateQueryTaskApi())
            .request(object : HttpCallbackProxy<HttpData<SoulMateQueryTaskApi.Bean>>(this) {
                override fun onHttpStart(api: IRequestApi) {
                }

                override fun onHttpSuccess(result: HttpData<SoulMateQueryTaskApi.Bean>) {
                    val b = result.isSuccess
                    if (b) {
                        when (result.data?.portrayalTaskStatus2) {
                            "not_found", "expired" -> {
                                stopPolling()
                                stvBtnConfirm?.text = "生成失败，请重试"
                                checkAndStartAnimation()
                            }

                            "in_queue", "generating" -> {
                                val oldText = stvBtnConfirm?.text
                                // The contains check also matches the animated forms with one to
                                // four dots, so repeated polls do not reset the text or restart
                                // the animation.
                                if (oldText != null && !oldText.contains("伴侣画像生成中")) {
                                    stvBtnConfirm?.text = "伴侣画像生成中..."
                                    checkAndStartAnimation()
                                }
                            }

                            "done" -> {
                                // "done" only swaps in the new image; polling continues and stops
                                // through the video statuses or a failure.
                                result.data?.portraitUrl2?.also { url ->
                                    if (url.isNotEmpty() && url != portraitUrlOld) {
                                        portraitUrlOld = url
                                        GlideImageLoader.loadWithListener(this@SoulmatesActivity,ivPortrait,url)
                                        flPortraitBody?.visibility = View.VISIBLE
                                        ivPortrait?.visibility = View.VISIBLE
                                        flBtnLock?.visibility = View.GONE
                                    }
                                }

                            }
                        }
                        when (result.data?.tasksStatus2) {
                            "failed", "cancelled" -> {
                                stopPolling()
                                stvBtnConfirm?.text = "生成失败，请重试"
                                checkAndStartAnimation()
                            }

                            "queued", "running" -> {
                                val oldText = stvBtnConfirm?.text
                                if (oldText != null && !oldText.contains("伴侣动态画像生成中")) {
                                    stvBtnConfirm?.text = "伴侣动态画像生成中..."
                                    checkAndStartAnimation()
                                }
                            }

                            "succeeded" -> {
                                // 已生成的
                                stopPolling()
                                // 背景播放
                                result.data?.videoUrl2?.also {
                                    // The button switches to the retry-search text only when a
                                    // non-empty video URL is returned; polling has already stopped
                                    // either way.
                                    if (it.isNotEmpty()) {
                                        starDownloadVideo(it)
                                        stvBtnConfirm?.text = "重新寻找新的伴侣...?"
                                        checkAndStartAnimation()
                                    }
                                }
                            }
                        }
                    }
                }

                // A transport failure stops polling and sets "请求失败，请重试", which unLock recognises
                // to restart polling without regenerating.
                override fun onHttpFail(throwable: Throwable) {
                    super.onHttpFail(throwable)
                    stopPolling()
                    stvBtnConfirm?.text = "请求失败，请重试"
                    checkAndStartAnimation()
                }
            })
    }

    /**
     * Cancels any pending runnable, then posts a new one that runs at once and reposts itself each
     * time it runs. Queries therefore go out at 0 s, 5 s, 10 s and so on until stopPolling. Each
     * run does not wait for the previous response.
     */
    private fun postGetSoulMateQueryVideoTask() {
        pollingRunnable?.also {
            removeCallbacks(it)
        }
        pollingRunnable = object : Runnable {
            override fun run() {
                // 执行任务
                getSoulMateQueryVideoTask()
                // 每 5 秒执行一次
                postDelayed(this, 5000)
            }
        }
        // 开始执行
        post(pollingRunnable!!)
    }

    /**
     * Asks the server to generate again. On success the text fields are refreshed and polling
     * starts; on a failed result or a transport error the button shows the failure text, which
     * unLock treats as "regenerate again".
     */
    private fun reGenerate() {
        EasyHttp.post(this)
            .api(SoulMateReGenerateApi())
            .request(object : HttpCallbackProxy<HttpData<SoulMateInfoApi.Bean>>(this) {
                override fun onHttpStart(api: IRequestApi) {
                }

                override fun onHttpEnd(api: IRequestApi) {
                }

                override fun onHttpSuccess(result: HttpData<SoulMateInfoApi.Bean>) {
                    val b = result.isSuccess
                    if (b) {
                        result.data?.also {
                            setDataView(it)
                        }
                        // 自动查询任务
                        postGetSoulMateQueryVideoTask()
                    } else {
                        // The server's message is shown first; the button text then marks the
                        // failure for unLock.
                        toastWait(result.msg)
                        stvBtnConfirm?.text = "生成失败，请重试"
                        checkAndStartAnimation()
                    }
                }

                override fun onHttpFail(throwable: Throwable) {
                    super.onHttpFail(throwable)
                    stvBtnConfirm?.text = "生成失败，请重试"
                    checkAndStartAnimation()
                }
            })
    }

    /**
     * Fills at most three icon-and-label slots from the front of the list and hides the unused
     * ones; entries past index 2 are ignored. A null or empty list leaves all three slots as they
     * were. For example, two entries fill slots 1 and 2 and hide slot 3.
     */
    private fun setConstellationViewData(constellation: List<SoulMateInfoApi.Constellation?>?) {
        constellation?.also { list ->
            if (list.isNotEmpty()) {
                if (list.size > 2) {
                    ivConstellation?.setImageResource(getConstellationIconResource(list[0]?.id))
                    tvConstellation?.text = list[0]?.value


                    ivConstellation2?.setImageResource(getConstellationIconResource(list[1]?.id))
                    tvConstellation2?.text = list[1]?.value

                    ivConstellation3?.setImageResource(getConstellationIconResource(list[2]?.id))
                    tvConstellation3?.text = list[2]?.value

                    // 显示
                    llConstellation?.visibility = View.VISIBLE
                    llConstellation2?.visibility = View.VISIBLE
                    llConstellation3?.visibility = View.VISIBLE
                } else if (list.size > 1) {
                    ivConstellation?.setImageResource(getConstellationIconResource(list[0]?.id))
                    tvConstellation?.text = list[0]?.value

                    ivConstellation2?.setImageResource(getConstellationIconResource(list[1]?.id))
                    tvConstellation2?.text = list[1]?.value

                    // 显示
                    llConstellation?.visibility = View.VISIBLE
                    llConstellation2?.visibility = View.VISIBLE
                    llConstellation3?.visibility = View.GONE
                } else if (list.isNotEmpty()) {
                    ivConstellation?.setImageResource(getConstellationIconResource(list[0]?.id))
                    tvConstellation?.text = list[0]?.value
                    // 显示
                    llConstellation?.visibility = View.VISIBLE
                    llConstellation2?.visibility = View.GONE
                    llConstellation3?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Sets the match value, the content text and the constellation tags from one record; both
     * getInfo and reGenerate use it.
     */
    private fun setDataView(it: SoulMateInfoApi.Bean) {
        tvPortraitFitnessDecorationNum?.text = it.fit
        tvContent?.text = it.contentText
        // 匹配
        setConstellationViewData(it.constellation)
    }

    /**
     * On a successful purchase the button shows the generating text and reGenerate starts. The
     * literal "9" is passed through unchanged.
     */
    private fun showBuyDialog(message: String) {
        HomeChoseModeDialog.BuyChatModelInLove.showBuyChatModelInLoveMessageDialog(
            this,
            this,
            object : HomeChoseModeDialog.BuyChatModelInLove.PurchaseCallback {
                override fun onSuccess() {
                    stvBtnConfirm?.text = "伴侣画像生成中..."
                    checkAndStartAnimation()
                    reGenerate()

                }
            },
            "9",
            message
        )
    }

    /**
     * Maps ids "1" to "12" onto the twelve zodiac icons in order; null or any other id falls back
     * to the aries icon.
     */
    private fun getConstellationIconResource(constellationId: String?): Int {
        return when (constellationId) {
            "1" -> R.mipmap.xz_aries_icon
            "2" -> R.mipmap.xz_taurus_icon
            "3" -> R.mipmap.xz_gemini_icon
            "4" -> R.mipmap.xz_cancer_icon
            "5" -> R.mipmap.xz_leo_icon
            "6" -> R.mipmap.xz_virgo_icon
            "7" -> R.mipmap.xz_libra_icon
            "8" -> R.mipmap.xz_scorpio_icon
            "9" -> R.mipmap.xz_sagittarius_icon
            "10" -> R.mipmap.xz_capricorn_icon
            "11" -> R.mipmap.xz_aquarius_icon
            "12" -> R.mipmap.xz_pisces_icon
            else -> R.mipmap.xz_aries_icon
        }
    }

    /**
     * The cache path is the video download directory plus a name derived from the URL, so a URL
     * seen before plays from disk without downloading again. After a download, the local file is
     * played if it exists; otherwise the remote URL is streamed.
     */
    private fun starDownloadVideo(url: String) {
        val file = TUIConfig.getVideoDownloadDir() + FileNameHelper.getFileName(url)
        if (!FileUtil.isFileExists(file)) {
            DownloadUtils.download(
                this@SoulmatesActivity,
                url,
                file,
                object : DownloadUtils.DownloadCallback {
                    override fun onSuccess(savePath: String?) {
                        if (FileUtil.isFileExists(file)) {
                            starVideo(File(file))
                        } else {
                            starVideo(url)
                        }
                    }
                })
        } else {
            starVideo(File(file))
        }
    }

    /**
     * Accepts a File for local playback or a String for streaming. Any other type sets no source,
     * but the views are still shown and play is still called.
     */
    private fun starVideo(uRlorFile: Any) {
        flPortraitBody?.visibility = View.VISIBLE
        ivPortrait?.visibility = View.VISIBLE
        playerView?.visibility = View.VISIBLE
        flBtnLock?.visibility = View.GONE
        if (uRlorFile is File) {
            playerView?.setVideoFile(uRlorFile)
        } else if (uRlorFile is String) {
            playerView?.setVideoUrl(uRlorFile)
        }
        playerView?.play()
    }

    /**
     * Removing the runnable and cancelling the animator keeps them from touching views after the
     * activity is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        stopPolling()
        stopDotsAnimation()
    }

    override fun onClick(view: View) {
        // Fast repeated taps are dropped before they reach unLock.
        if (ClickFilter.isFastClick(view)) return
        when (view.id) {
            // The lock overlay and the confirm button share one action.
            R.id.flBtnLock, R.id.stvBtnConfirm -> {
                unLock()
            }
        }
    }

    /**
     * Rewinding and replaying on every end makes the video loop indefinitely.
     */
    override fun onPlayEnd(player: PlayerView) {
        playerView?.seekTo(0)
        playerView?.play()
    }

    /**
     * The running dot animator; stopDotsAnimation cancels it and sets it back to null.
     */
    private var dotsAnimator: ValueAnimator? = null
    private var isAnimating = false

    /**
     * Takes the text before the first "..." as a fixed base and cycles an integer from 1 to 4 over
     * 1500 ms, repeating forever. For example, "伴侣画像生成中..." becomes the base "伴侣画像生成中" followed by
     * one to four dots.
     */
    private fun startDotsAnimation(btn: TextView) {
        if (isAnimating) return
        isAnimating = true
        stopDotsAnimation()
        // 获取正确的基础文本（去除已有省略号）
        val base = btn.text.toString().substringBefore("...")

        dotsAnimator = ValueAnimator.ofInt(1, 4).apply {
            duration = 1500
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART

            addUpdateListener { animator ->
                val count = animator.animatedValue as Int
                btn.text = base + ".".repeat(count)
            }
            start()
        }
    }

    /**
     * Cancelling can leave the text with any number of dots. Text that contains "..." is
     * normalised back to exactly three, so "生成中...." becomes "生成中..."; text with only one or two
     * dots is left as it is.
     */
    private fun stopDotsAnimation() {
        dotsAnimator?.cancel()
        dotsAnimator = null
        isAnimating = false
        // 确保移除可能残留的未完成省略号
        stvBtnConfirm?.let {
            if (it.text.contains("...")) {
                it.text = it.text.toString().substringBefore("...") + "..."
            }
        }
    }

    /**
     * Restarts from the start on return only when a video URL is known and the player is not
     * already playing.
     */
    override fun onResume() {
        super.onResume()
        if (!mBean?.videoUrl.isNullOrEmpty() && (playerView?.isPlaying() != true)) {
            playerView?.seekTo(0)
            playerView?.play()
        }
    }

    /**
     * Removes the pending runnable and forgets it. A later postGetSoulMateQueryVideoTask creates a
     * fresh one.
     */
    private fun stopPolling() {
        pollingRunnable?.also {
            removeCallbacks(it)
        }
        pollingRunnable = null
    }

    /**
     * The checks run in order on the button text: the failure text regenerates, the
     * request-failure text only resumes polling, and any text containing "生成中" just shows a toast.
     * Only after these does the record decide: no record opens the unlock purchase dialog; an
     * empty video status opens the dialog with a message chosen by status; "failed" or "cancelled"
     * regenerates without purchase; "succeeded" opens the dialog; any other status does nothing.
     */
    private fun unLock() {
        if (stvBtnConfirm?.text == "生成失败，请重试") {
            stvBtnConfirm?.text = "重新生成中..."
            checkAndStartAnimation()
            reGenerate()
            return
        }

        if (stvBtnConfirm?.text == "请求失败，请重试") {
            postGetSoulMateQueryVideoTask()
            return
        }

        if (stvBtnConfirm?.text.toString().contains("生成中")) {
            toast("正在为您生成中，请耐心等候...")
            return
        }

        mBean?.also {
            val message = if (it.status == "1") {
                "重新寻找新的灵魂伴侣画像"
            } else {
                "解锁专属灵魂伴侣画像"
            }

            // 没有动态任务时弹出购买框，否则按任务状态重新生成或购买
            if (it.tasksStatus.isNullOrEmpty()) {
                showBuyDialog(message)
            } else {
                when (it.tasksStatus) {
                    "failed", "cancelled" -> {
                        stvBtnConfirm?.text = "重新生成中..."
                        checkAndStartAnimation()
                        reGenerate()
                    }
                    "succeeded" -> {
                        showBuyDialog("重新寻找新的灵魂伴侣画像")
                    }
                    else -> {}
                }
            }
        } ?: showBuyDialog("解锁专属灵魂伴侣画像")
    }
}
