/*
 * Shows a list of divination modes from the server, plays a background music playlist, and shows
 * either the user's avatar or a lock overlay. initData starts three independent requests. The
 * music list feeds the shared MusicsPlayer and pre-downloads each track. The user info request
 * picks the avatar and the lock's visibility. The mode list fills the adapter after tagging each
 * item with a background image. A visible lock makes the soulmates button open a fill-in dialog
 * instead of SoulmatesActivity, and a SettingsViewModel observer re-requests user info when the
 * description changes.
 */
package com.melnenix.liveai.ui.fragment

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.callkit.ChatGlobalState
import app.callkit.ClickFilter
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.HttpCallbackProxy
import com.hjq.http.listener.OnHttpListener
import com.tencent.qcloud.tuicore.TUIConfig
import com.tencent.qcloud.tuikit.timcommon.util.FileUtil
import com.tencent.qcloud.tuikit.tuicallengine.impl.base.Observer
import com.tencent.qcloud.tuikit.tuichat.component.audio.MusicsPlayer
import com.melnenix.base.BaseAdapter
import com.melnenix.base.BaseDialog
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.app.TitleBarFragment
import com.melnenix.liveai.http.api.GetMusicListsApi
import com.melnenix.liveai.http.api.ModeListApi
import com.melnenix.liveai.http.api.UserInfoApi
import com.melnenix.liveai.http.glide.SvgImageLoader
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.other.SaveDataHelper
import com.melnenix.liveai.ui.activity.ChatCommonActivity
import com.melnenix.liveai.ui.activity.PersonalDataActivity
import com.melnenix.liveai.ui.activity.SoulmatesActivity
import com.melnenix.liveai.ui.adapter.DivinationModeAdapter
import com.melnenix.liveai.ui.dialog.MessageDialog
import com.melnenix.liveai.util.DownloadUtils
import com.melnenix.liveai.util.FileNameHelper
import com.melnenix.liveai.viewmodel.SettingsViewModel
import com.melnenix.liveai.widget.MusicPlayButton
import com.melnenix.liveai.widget.StatusLayout
import status.StatusHost
import com.gyf.immersionbar.ImmersionBar
import java.io.File
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 *    desc   : 占卜列表
 */
class HomeDivinationFragment : TitleBarFragment<AppActivity>(), StatusHost, BaseAdapter.OnItemClickListener {

    /**
     * Each view is resolved once, on first access, and then reused by the lazy delegate, so the
     * first access has to come after the layout exists.
     */
    private val hintLayout: StatusLayout? by lazy { findViewById(R.id.hl_hint) }
    private val rvList: RecyclerView? by lazy { findViewById(R.id.rvList) }
    private val tbTitle: Toolbar? by lazy { findViewById(R.id.tbTitle) }
    private val flBody: FrameLayout? by lazy { findViewById(R.id.flBody) }
    private val ivMusic: MusicPlayButton? by lazy { findViewById(R.id.ivMusic) }
    private val ivImageSvg: ImageView? by lazy { findViewById(R.id.ivImageSvg) }
    private val flBtnLock: FrameLayout? by lazy { findViewById(R.id.flBtnLock) }

    /**
     * Created on the first avatar load; the requireContext fallback throws if the fragment is
     * detached at that moment.
     */
    private val svgImageLoader: SvgImageLoader by lazy {
        SvgImageLoader(context ?: requireContext())
    }

    override fun getLayoutId(): Int  = R.layout.home_divination_fragment

    /**
     * Supplies the hl_hint layout to the StatusHost loading, complete and error calls made
     * throughout this class.
     */
    override fun getStatusLayout(): StatusLayout? = hintLayout

    /**
     * Created in initData after the three requests are started; every use goes through a safe
     * call.
     */
    private var adapter: DivinationModeAdapter? = null
    /**
     * Maps a remote music URL to the local file path it was downloaded to; filled by getMusicList
     * and read by playBgMusics.
     */
    private val cachedMusicPaths = mutableMapOf<String, String>()

    /**
     * A recorded path is handed out only while the file still exists. For example, if a URL maps
     * to a file that was later removed, this returns null and the caller keeps the URL.
     */
    private fun getCachedMusicPath(url: String): String? {
        val path = cachedMusicPaths[url]
        return if (path != null && FileUtil.isFileExists(path)) path else null
    }

    /**
     * A repeated URL overwrites its entry, so the last recorded path wins.
     */
    fun updateCachedMusicPath(url: String, path: String) {
        cachedMusicPaths[url] = path
    }

    //region 状态页相关
    fun getList(){

        // Loads the mode list, tags each mode with a background image and replaces the adapter's
        // data.
        EasyHttp.post(this)
            .api(ModeListApi())
            .request(object : HttpCallbackProxy<HttpData<ModeListApi.Bean>>(this){
                override fun onHttpStart(api: IRequestApi) {
                    // Loading is shown only once StatusHost.LOADING_DELAY_MS has passed since the
                    // request started.
                    postDelayed({showLoading(true)}, StatusHost.LOADING_DELAY_MS)
                }
                override fun onHttpSuccess(result: HttpData<ModeListApi.Bean>) {

                    if (result.isSuccess){

                        result.data?.forEach {
                            // aiMode "1" to "4" select the tarot, star, dream and heart
                            // backgrounds; any other value leaves imageResId as it was.
                            when (it.aiMode) {
                                "1" -> it.imageResId = R.mipmap.tarot_bg
                                "2" -> it.imageResId = R.mipmap.star_bg
                                "3" -> it.imageResId = R.mipmap.dream_bg
                                "4" -> it.imageResId = R.mipmap.heart_bg
                                else -> null
                            }
                        }

                        // Replaces the whole list rather than appending, so a repeated call shows
                        // only the latest response.
                        adapter?.data = result.data
                    }
                    // Runs for both a successful and an unsuccessful business result, so the
                    // status layout is dismissed either way and the list is kept unchanged on the
                    // latter.
                    showComplete()
                }

                override fun onHttpFail(throwable: Throwable) {
                    super.onHttpFail(throwable)
                    // The retry listener reissues the whole request through getList.
                    showError(object : StatusLayout.OnRetryListener {
                        override fun onRetry(layout: StatusLayout) {
                            getList()
                        }
                    })
                }
            })

    }

    // 协程版本 - 自动处理加载状态
    private suspend fun getListSuspend(): Result<List<ModeListApi.Bean>> {
        // Wraps the callback request in a suspending call that returns a Result instead of
        // throwing. Null data becomes an empty list, and a null throwable becomes an "Unknown
        // error" exception.
        return withContext(Dispatchers.IO) {
            try {
                // 注意：实际项目中这里需要处理网络请求
                // 由于EasyHttp不直接支持协程，我们需要将其包装
                suspendCancellableCoroutine { continuation ->
                    EasyHttp.post(this@HomeDivinationFragment)
                        .api(ModeListApi())
                        .request(object : HttpCallbackProxy<HttpData<List<ModeListApi.Bean>>>(this@HomeDivinationFragment) {
                            override fun onHttpStart(api: IRequestApi) {

                                postDelayed({showLoading()}, StatusHost.LOADING_DELAY_MS)
                            }
                            override fun onHttpSuccess(result: HttpData<List<ModeListApi.Bean>>) {
                                // The isActive check skips a callback that arrives after
                                // cancellation or after the continuation was already resumed.
                                if (continuation.isActive) {
                                    continuation.resume(Result.success(result.data ?: emptyList()))
                                }
                            }

                            override fun onHttpFail(e: Throwable?) {
                                if (continuation.isActive) {
                                    continuation.resume(Result.failure(e ?: Exception("Unknown error")))
                                }
                            }
                        })
                    // 处理取消
                    continuation.invokeOnCancellation {
                    }
                }
            } catch (e: Exception) {
                // Catches exceptions thrown while the request is being set up, so callers only
                // ever receive a Result.
                Result.failure(e)
            }
        }
    }

    suspend fun getListSuspend2(): ModeListApi.Bean {
        return withContext(Dispatchers.IO) {
            // suspendCoroutine cannot be cancelled, so the caller stays suspended until one of the
            // two callbacks resumes it.
            suspendCoroutine { continuation ->
                EasyHttp.post(this@HomeDivinationFragment)
                    .api(ModeListApi())
                    .request(object : HttpCallbackProxy<HttpData<List<ModeListApi.Bean>>>(this@HomeDivinationFragment) {
                        override fun onHttpFail(e: Throwable?) {
                            // toString on a null message gives the text "null", so the item always
                            // carries some string.
                            val message = e?.message.toString()
                            continuation.resume(ModeListApi.Bean().apply { add(ModeListApi.BeanItem(message, 0, message)) })}
                        override fun onHttpSuccess(result: HttpData<List<ModeListApi.Bean>>) {
                            continuation.resume(ModeListApi.Bean().apply { add(ModeListApi.BeanItem("01", 0, "01")) })
                        }
                    })

            }
        }
    }

    /**
     * Runs each lambda concurrently through performApiCall, then collects the ones that threw. For
     * apis a, b and c where only b throws, the error layout's retry calls this again with b alone.
     * With no arguments, loading is shown and then completed at once.
     */
    fun getListWithCoroutine(vararg apis: () -> Unit) {
        viewLifecycleOwner.lifecycleScope.launch {
            showLoading()

            val failedApis = mutableListOf<() -> Unit>()

            val jobs = apis.map { api ->
                async {
                    try {
                        performApiCall(api)
                        // Each job yields null on success or its own lambda on failure, so the
                        // awaited values can be filtered directly.
                        null // 成功返回 null
                    } catch (e: Exception) {
                        api // 失败返回失败的 API
                    }
                }
            }

            // Awaiting in list order keeps the failed lambdas in their original argument order.
            jobs.forEach { job ->
                job.await()?.let { failedApis.add(it) }
            }

            if (failedApis.isEmpty()) {
                showComplete()
            } else {
                showError(object : StatusLayout.OnRetryListener {
                    override fun onRetry(layout: StatusLayout) {
                        getListWithCoroutine(*failedApis.toTypedArray())
                    }
                })
            }
        }
    }

    // 挂起函数包装回调
    suspend fun performApiCall(api: () -> Unit): Boolean {
        // Runs the lambda on the IO dispatcher. An exception from it propagates to the caller;
        // otherwise the call resumes with true.
        return withContext(Dispatchers.IO) {
            suspendCancellableCoroutine { continuation ->
                // 这里需要运行在 IO 线程执行网络请求
                api().let {
                    // 处理网络请求结果
                    continuation.resume(true, {}) // 或者 resumeWithException
                }
            }
        }
    }

    // 示例：多个协程Job处理多个API请求
    fun handleMultipleApis() {
        // Starts three getListSuspend calls concurrently and waits for all of them. Because each
        // returns a Result rather than throwing, awaitAll never fails early, and every result is
        // inspected.
        viewLifecycleOwner.lifecycleScope.launch {
            showLoading()

            // 启动多个异步协程并发请求
            val result1Deferred = async { getListSuspend() }
            val result2Deferred = async { getListSuspend() }
            val result3Deferred = async { getListSuspend() }

            // 等待所有请求完成
            val results = awaitAll(result1Deferred, result2Deferred, result3Deferred)

            // 检查是否有任何失败的请求
            val hasError = results.any { it.isFailure }

            if (hasError) {
                // 显示错误状态，并提供重试选项
                showError(object : StatusLayout.OnRetryListener {
                    override fun onRetry(layout: StatusLayout) {
                        // The retry passes the earlier results to handleFailedRequests, which
                        // shows a new error layout; only that layout's retry calls
                        // handleMultipleApis again.
                        handleFailedRequests(results)
                    }
                })
            } else {
                // 所有请求都成功了
                showComplete()
            }
        }
    }

    // 错误处理函数 - 处理失败的请求
    fun handleFailedRequests(results: List<Result<List<ModeListApi.Bean>>>) {
        viewLifecycleOwner.lifecycleScope.launch {
            // Pairs each failed result's index with its exception; only whether this list is empty
            // decides what happens next.
            val failedRequests = results.withIndex()
                .filter { it.value.isFailure }
                .map { it.index to it.value.exceptionOrNull() }

            if (failedRequests.isNotEmpty()) {
                showError(object : StatusLayout.OnRetryListener {
                    override fun onRetry(layout: StatusLayout) {
                        handleMultipleApis()
                    }
                })
            }
        }
    }

    // 定义API类型枚举
    enum class ApiType {
        /**
         * Keys for the results and failedApis collections; only MODE_LIST has a request branch in
         * this class.
         */
        MODE_LIST,
        OTHER_API_1,
        OTHER_API_2
    }

    // 存储失败的API类型
    private var failedApis = mutableSetOf<ApiType>()

    private fun getsss() {
        // Clearing first makes the following run count as a first load, so loading is shown.
        failedApis.clear()
        handleMultipleApisWithRetry()
    }

    // 主处理函数 - 支持局部重试
    private fun handleMultipleApisWithRetry() {
        // Runs the tracked requests, records each outcome by ApiType, rebuilds failedApis from the
        // false entries, then shows complete or an error whose retry reruns only the failed types.
        viewLifecycleOwner.lifecycleScope.launch {
            // 首次加载显示loading
            if (failedApis.isEmpty()) {
                showLoading()
            }

            val results = mutableMapOf<ApiType, Boolean>()

            // 启动需要重新执行的API请求，并等待所有请求完成
            // ModeList API
            awaitAll(async {
                try {
                    getListSuspend2()
                    results[ApiType.MODE_LIST] = true
                } catch (e: Exception) {
                    results[ApiType.MODE_LIST] = false
                }
            })

            // 更新失败列表
            failedApis.clear()
            // Only entries recorded as false go back into the failed set.
            results.forEach { (apiType, success) ->
                if (!success) {
                    failedApis.add(apiType)
                }
            }

            // 根据结果更新UI状态
            if (failedApis.isEmpty()) {
                // 所有请求都成功
                showComplete()
            } else {
                // 有失败的请求，显示错误提示
                showError(object : StatusLayout.OnRetryListener {
                    override fun onRetry(layout: StatusLayout) {
                        retryFailedApis()
                    }
                })
            }
        }
    }

    // 只重试失败的API
    fun retryFailedApis() {
        // Retries the failed types one after another rather than concurrently, then rebuilds the
        // set from this run's outcomes.
        viewLifecycleOwner.lifecycleScope.launch {
            showLoading()

            val retryResults = mutableMapOf<ApiType, Boolean>()

            // The set is only read during this loop and cleared after it, so it is not modified
            // while being iterated.
            failedApis.forEach { apiType ->
                when (apiType) {
                    ApiType.MODE_LIST -> {
                        try {
                            getListSuspend2()
                            retryResults[apiType] = true
                        } catch (e: Exception) {
                            retryResults[apiType] = false
                        }
                    }
                    else -> {}
                }
            }

            // 更新失败列表
            failedApis.clear()
            retryResults.forEach { (apiType, success) ->
                if (!success) {
                    failedApis.add(apiType)
                }
            }

            if (failedApis.isEmpty()) {
                showComplete()
            } else {
                showError(object : StatusLayout.OnRetryListener {
                    override fun onRetry(layout: StatusLayout) {
                        retryFailedApis()
                    }
                })
            }
        }
    }


    //endregion

    //region 事件相关
    private fun getMusicList(){
        // Fetches the playlist, starts playback and downloads any track not yet stored locally.
        EasyHttp.post(this)
            .api(GetMusicListsApi())
            .request(object :
                HttpCallbackProxy<HttpData<GetMusicListsApi.Bean>>(this) {
                override fun onHttpStart(api: IRequestApi) {}

                override fun onHttpSuccess(result: HttpData<GetMusicListsApi.Bean>) {
                    if (result.isSuccess) {
                        result.data?.let {
                            if (it.isNotEmpty()) {
                                // playBgMusics runs before the download loop below, so it can only
                                // swap in paths cached by an earlier call; tracks downloaded now
                                // are used by a later playBgMusics.
                                MusicsPlayer.getInstance().setMusicList(result.data)
                                playBgMusics()

                                // 预下载音乐文件
                                result.data.forEach { music ->
                                    val localPath = TUIConfig.getRecordDownloadDir() + FileNameHelper.getFileName(music)
                                    if (!FileUtil.isFileExists(localPath)) {
                                        DownloadUtils.download(this@HomeDivinationFragment, music, localPath, object : DownloadUtils.DownloadCallback {
                                            // Records localPath rather than the callback's path
                                            // argument.
                                            override fun onSuccess(path: String?) {
                                                // 更新内存缓存
                                                updateCachedMusicPath(music, localPath)
                                            }

                                            override fun onDownloadFail(message: String?) {
                                                // 下载失败，可以重试或使用在线播放
                                            }

                                            // onDownloadEnd records the path as well as onSuccess,
                                            // so a URL maps to localPath whatever the download
                                            // outcome. getCachedMusicPath then checks that the
                                            // file exists before handing the path out.
                                            override fun onDownloadEnd() {
                                                // 更新内存缓存
                                                updateCachedMusicPath(music, localPath)
                                            }
                                        })
                                    } else {
                                        // 文件已存在，直接更新缓存
                                        updateCachedMusicPath(music, localPath)
                                    }
                                }
                            }
                        }
                    }
                }
                // The start and end callbacks are overridden with empty bodies, so this request
                // does not drive the status layout.
                override fun onHttpEnd(api: IRequestApi) {}
            })
    }

    /**
     * Stops any current playback, then restarts the playlist with each URL replaced by its cached
     * file when one exists. For example, [u1, u2] with only u1 cached plays [file1, u2].
     */
    private fun playBgMusics(){
        if (MusicsPlayer.getInstance().isPlaying) {
            MusicsPlayer.getInstance().stopPlay()
        }

        ivMusic?.startRotation()

        // 检查是否有缓存的音乐路径
        val musicList = MusicsPlayer.getInstance().musicList
        if (musicList?.isNotEmpty() == true) {
            // 为每个音乐链接检查是否有缓存路径
            val finalMusicList = musicList.map { originalUrl ->
                getCachedMusicPath(originalUrl) ?: originalUrl
            }
            // Replaces the player's list. On a later call, those local paths have no cache entry
            // themselves, so they pass through unchanged.
            MusicsPlayer.getInstance().setMusicList(finalMusicList)
        }

        MusicsPlayer.getInstance().startPlayList {}
    }

    private fun pauseBgMusics(){
        MusicsPlayer.getInstance().pausePlay()
    }

    private fun resumeBgMusics(){
        MusicsPlayer.getInstance().resumePlay()
    }

    private fun togglePlayBgMusics(){
        // Throttled per the "togglePlayBgMusics" key; a rejected tap only shows a toast and leaves
        // playback and rotation as they are.
        if (ClickFilter.isFastClick("togglePlayBgMusics")){
            toast("手速太快了")
            return
        }

        // The rotation is flipped before the playing state is read; the two stay in step only
        // while they start out matching.
        ivMusic?.toggleRotation()

        if (MusicsPlayer.getInstance().isPlaying) {
            pauseBgMusics()
        } else {
            // 恢复播放，使用当前列表
            resumeBgMusics()
        }
    }


    /**
     * Kept as a field so the same instance is observed in initView and released in onDestroy.
     */
    private var commonViewModel = SettingsViewModel()


    private fun addCommonObserver() {
        // The observer is stored in a field because removal needs the identical instance that was
        // registered.
        commonViewModel.description.observe(commonIsChangePersonalDataUpdatedObserver)
    }

    private fun removeCommonObserver() {
        commonViewModel.description.removeObserver(commonIsChangePersonalDataUpdatedObserver)
    }

    /**
     * A non-empty description triggers a user-info reload, which recomputes the avatar and the
     * lock state.
     */
    private var commonIsChangePersonalDataUpdatedObserver = Observer<String> { newConfig ->
        if (!newConfig.isNullOrEmpty()) {

            getUserInfo()
        }
    }

    /**
     * Saves the user info, then decides the avatar. An empty avatar shows the placeholder and
     * makes the lock visible, and onClick reads that visibility to gate the soulmates button.
     */
    fun getUserInfo(){
        EasyHttp.post(this)
            .api(UserInfoApi())
            .request(object : HttpCallbackProxy<HttpData<UserInfoApi.Bean>>(this) {
                override fun onHttpStart(api: IRequestApi) {
                }

                override fun onHttpEnd(api: IRequestApi) {
                }

                override fun onHttpSuccess(result: HttpData<UserInfoApi.Bean>) {
                    if (result.isSuccess) {

                        // Passes the userId as an Int, or 0 when the data or userId is null.
                        ChatGlobalState.setPageSize(result.getData()?.userId?.toInt()?:0)
                        SaveDataHelper.saveUserInfo(result.getData())

                        val bean = result.data
                        if (bean?.avatar.isNullOrEmpty()) {
                            // 默认占位图片：可以是空符号、文字或默认图标
                            ivImageSvg?.setImageResource(R.mipmap.astrolabe_bg)
                            flBtnLock?.visibility = View.VISIBLE
                        } else {
                            // This branch runs only for a non-empty avatar; the empty-string
                            // fallback just satisfies the nullable type.
                            svgImageLoader.loadSvgImage(bean?.avatar ?: "",ivImageSvg)
                            flBtnLock?.visibility = View.GONE
                        }
                    }
                }
            })
    }

    private fun showMessageDialog(){

        // Nothing is shown when the fragment has no context.
        context?.let {
            MessageDialog.MessageDialogBuilder(it)
                .setTitle("提示")
                .setText("需要填写完整的基础信息使用该功能")
                .setConfirmText("填写")
                .setListener(object : MessageDialog.MessageDialogListener{
                    override fun onConfirm(dialog: BaseDialog?) {
                        // attachActivity!! throws if the fragment is no longer attached when the
                        // user confirms.
                        PersonalDataActivity.start(attachActivity!!, object :
                            PersonalDataActivity.ResultCallback {
                            override fun onFinished() {
                            }

                            override fun onCancel() {
                                // 暂不做处理
                            }
                        })
                    }
                })
                .show()
        }


    }

    /**
     * ivBtnSoulmates opens SoulmatesActivity unless the lock view is visible. When flBtnLock could
     * not be found, the button always opens SoulmatesActivity.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.ivBtnBack ->{
                finish()
            }

            R.id.ivMusic ->{
                togglePlayBgMusics()
            }

            R.id.ivBtnSoulmates ->{
                // 显示填写弹框
                if (flBtnLock!= null){
                    if (flBtnLock!!.visibility == View.VISIBLE){
                        showMessageDialog()
                        return
                    }
                }

                startActivity(SoulmatesActivity::class.java)
            }

            R.id.flBtnLock ->{
                // 显示填写弹框
                showMessageDialog()

            }
        }
    }

    //endregion

    //region 生命初始化相关

    override fun initData() {

        // 获取音乐
        getMusicList()
        getUserInfo()
        getList()

        // The request callbacks started above run later, so the adapter exists by the time list
        // data normally arrives.
        adapter = DivinationModeAdapter(attachActivity!!)
        adapter?.setOnItemClickListener(this)

        rvList?.adapter = adapter
        // A null item animator means the wholesale data replacement in getList is drawn without
        // change animations.
        rvList?.itemAnimator = null
    }

    override fun initView() {
        // These four ids are routed to onClick.
        setOnClickListener(R.id.ivBtnBack, R.id.ivMusic, R.id.ivBtnSoulmates,R.id.flBtnLock)

        //是沉浸式状态栏
        ImmersionBar.setTitleBar(this, tbTitle)

        //状态栏的高度
        val imgTopMargin  = ImmersionBar.getStatusBarHeight(this)
        // Pads the body's top by the status bar height and keeps the other three paddings, so
        // content starts below the immersive status bar.
        flBody?.setPadding(flBody?.paddingLeft ?: 0, imgTopMargin, flBody?.paddingRight ?: 0, flBody?.paddingBottom ?: 0) // 滚动区域的paddings

        // 添加订阅：信息被重新编辑时
        addCommonObserver()

    }

    /**
     * MusicsPlayer is a shared instance, so stopping it here ends playback for every user of that
     * instance.
     */
    override fun onDestroy() {
        removeCommonObserver()
        super.onDestroy()
        MusicsPlayer.getInstance().stopPlay()
    }

    //endregion

    //region item点击事件
    /**
     * [BaseAdapter.OnItemClickListener]
     */
    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        // Reads the tapped item for the IM user id, mode id and aiMode; toString turns a missing
        // id into the text "null". The literal arguments are passed through as they stand.
        ChatCommonActivity.start(
            requireContext(),
            null,
            adapter?.data?.get(position)?.imUserId.toString(),
            "62",
            adapter?.data?.get(position)?.id.toString(),
            "1",
            null,
            adapter?.data?.get(position)?.aiMode
        )
    }
    //endregion

    companion object {
        fun newInstance(): HomeDivinationFragment {
            return HomeDivinationFragment()
        }
    }

    /**
     * Pausing on every onPause keeps music from playing while the fragment is not in the
     * foreground.
     */
    override fun onPause() {
        super.onPause()
        pauseBgMusics()

        ivMusic?.stopRotation()
    }

    /**
     * With a playlist but no player yet, playback starts from scratch through playBgMusics;
     * otherwise the paused player resumes. On the first resume, before any list exists, the resume
     * branch runs.
     */
    override fun onResume() {
        super.onResume()
        // 如果已有音乐列表但播放器未初始化，需要恢复播放
        val hasMusicList = MusicsPlayer.getInstance().musicList?.isNotEmpty() == true
        val playerNotInitialized = MusicsPlayer.getInstance().player == null
        if (hasMusicList && playerNotInitialized) {
            ivMusic?.startRotation()

            playBgMusics()
        }else{

            ivMusic?.startRotation()

            resumeBgMusics()
        }
    }
}
