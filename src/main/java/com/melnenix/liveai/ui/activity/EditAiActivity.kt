/*
 * Edits an existing AI agent by hosting two fragments in two stacked containers: basic information
 * first, then image settings. The agent record comes from an intent parcelable, then the
 * SaveDataHelper cache, and only then from an AiInfoApi request by id. setInfoView shows any
 * failure banner, copies image fields and attaches the basic-information fragment. switchFragment
 * toggles which container is visible. The public fields hold form state that the hosted fragments
 * can read and write. The cached record is written under one key and removed in onDestroy.
 */
package com.melnenix.liveai.ui.activity

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.FragmentTransaction
import com.hjq.http.EasyHttp
import com.hjq.http.listener.HttpCallbackProxy
import com.hjq.http.model.CacheMode
import com.melnenix.liveai.R
import com.melnenix.liveai.http.api.AiInfoApi
import com.melnenix.liveai.http.api.AiMyList
import com.melnenix.liveai.http.api.SystemDictApi
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.other.SaveDataHelper
import com.melnenix.liveai.ui.fragment.CreateAgentBasicInformationFragment
import com.melnenix.liveai.ui.fragment.CreateAgentImageSettingsFragment
import java.io.File
import java.util.ArrayList

class EditAiActivity : com.melnenix.liveai.app.AppActivity() {
    override fun getLayoutId(): Int {
        return R.layout.edit_ai_activity
    }

    /**
     * Holds the basic-information fragment; switchFragment keeps exactly one of the two containers
     * visible.
     */
    private val fragmentContainer: FragmentContainerView? by lazy {findViewById(R.id.fragment_container)}
    /**
     * Holds the image-settings fragment, which is added the first time this container is shown.
     */
    private val fragmentContainer2: FragmentContainerView? by lazy {findViewById(R.id.fragment_container2)}
    private val llFailReason: LinearLayout? by lazy {findViewById(R.id.ll_fail_reason)}
    private val tvFailTitle: TextView? by lazy {findViewById(R.id.tv_fail_title)}
    private val tvFailReason: TextView? by lazy {findViewById(R.id.tv_fail_reason)}

    private var beginTransaction: FragmentTransaction? = null
    /**
     * Despite its name, this records whether the image-settings fragment has already been added,
     * so repeated switches reuse that one instance.
     */
    private var isCommitAllowingStateLoss = false
    /**
     * Stays null until setInfoView runs, and until then the setEditAi* forwarders do nothing.
     */
    private var createAgentBasicInformationFragment: CreateAgentBasicInformationFragment? = null
    var mBean : AiMyList.Data? = null
    /**
     * Starts empty, and switchFragment(1) returns early while it stays empty.
     */
    var  styleList: ArrayList<SystemDictApi.Data>? = ArrayList()
    var file: File? =null

    // 基本信息--形象形象
    var nickname = "" // 智能体名称
    var sex = "男" // 性别
    var introduction = "" //描述
    var tagIds = "" // 标签列表
    var tags = "" //命名的标签列表,逗号分割
    var roleTagIds = "" // 标签列表
    var roleTags = "" //命名的标签列表,逗号分割
    var openRemark = ""// 开场白
    var timbreId = "" //音色值

    //编辑形象
    var styleCode = "" //图片风格
    var imageDescription = ""  //详细描述
    var settings = "" // 手动设置的形象
    var authStatus = "0" //是否公开
    var isShowSettings = "1" //是否显示设置
    var isCustomStyle = true  //是否自定义形象
    var rebuildNum = 4 //重绘次数 default 4

    /**
     * 获取数智人详情
     */
    private fun getAiInfo(id: String) {
        EasyHttp.post(this)
            .api(AiInfoApi().apply {
                setCacheMode(CacheMode.DEFAULT)
                setId(id)

            })
            .request(object : HttpCallbackProxy<HttpData<AiMyList.Data>>(this) {
                override fun onHttpSuccess(result: HttpData<AiMyList.Data>) {
                   // If the response data is null, nothing is set up and the activity stays open
                   // with no fragment.
                   result.getData()?.let {
                       mBean = it
                       // Caches the fetched record under the same key that start and initData use.
                       SaveDataHelper.saveAiMyList(INTENT_KEY_IN_BEAN_KV_EditAiActivity,it)
                       setInfoView()
                   }
                }

                override fun onHttpFail(throwable: Throwable) {
                    super.onHttpFail(throwable)
                    // A failed fetch closes the screen after the base class handles the error.
                    finish()

                }
            })
    }

    /**
     * 设置界面
     */
    private fun setInfoView(){
        mBean?.apply {
            // Status "2" and "9" show the banner. For example, status "9" with statusCnValue "X"
            // titles it "X：".
            when(status){
                "2"->{
                    if(mBean?.statusCnValue.isNullOrEmpty().not()){
                        tvFailTitle?.text = "${mBean?.statusCnValue}，原因如下："
                    }
                    llFailReason?.visibility = View.VISIBLE
                    tvFailReason?.text = mBean?.failReasonValue
                }
                "9"->{
                    if(mBean?.statusCnValue.isNullOrEmpty().not()){
                        tvFailTitle?.text = "${mBean?.statusCnValue}："
                    }
                    llFailReason?.visibility = View.VISIBLE
                    // Falls back to a fixed contact-support text when status "9" has no reason.
                    if(mBean?.failReasonValue.isNullOrEmpty())tvFailReason?.text = "请联系客服" else tvFailReason?.text = mBean?.failReasonValue
                }

                else -> llFailReason?.visibility = View.GONE
            }
            // Null values become empty strings, so the image fields always hold non-null text.
            imageDescription = mBean?.imageDescValue?:""
            styleCode = mBean?.paintingStyle?:""
        }
        // Also reached with a null mBean when no id was given; the fragment then receives null.
        beginTransaction = supportFragmentManager.beginTransaction()
        createAgentBasicInformationFragment = CreateAgentBasicInformationFragment.createWithArguments(mBean,"1")
        // commitAllowingStateLoss lets this run from the HTTP callback even after the activity
        // state is saved.
        beginTransaction?.add(R.id.fragment_container, createAgentBasicInformationFragment!!)?.commitAllowingStateLoss()
        fragmentContainer?.visibility = View.VISIBLE
        fragmentContainer2?.visibility = View.GONE
    }

    override fun isDispatchTouchEventEnabled(): Boolean {
        // Returns the opposite of the base class value.
        return !super.isDispatchTouchEventEnabled()
    }

    /**
     * 0 shows the basic-information container. Any other value shows image settings, but only if
     * styleList has items.
     */
    fun switchFragment(type:Int){ //切换
        if(type == 0){
            fragmentContainer2?.visibility = View.GONE
            fragmentContainer?.visibility = View.VISIBLE
        }else{
            if(styleList.isNullOrEmpty())return
            if (!isCommitAllowingStateLoss) {
                supportFragmentManager.beginTransaction().add(R.id.fragment_container2, CreateAgentImageSettingsFragment.newInstance()).commit()
                isCommitAllowingStateLoss = true
            }
            fragmentContainer?.visibility = View.GONE
            fragmentContainer2?.visibility = View.VISIBLE
        }
    }

    override fun initView() {

    }

    override fun initData() {
        // Sources are tried in order: intent extra, then cache, then network. A network fetch
        // happens only when both are null and the id is non-empty.
        mBean = getParcelable(INTENT_KEY_IN_BEAN) as AiMyList.Data?
        if(mBean == null) mBean = SaveDataHelper.getAiMyList(INTENT_KEY_IN_BEAN_KV_EditAiActivity)
        val id = getString(INTENT_KEY_IN_ID)
        if(mBean == null && id.isNullOrEmpty().not()){
            getAiInfo(id ?: "")
        } else setInfoView()
    }

    override fun onDestroy() {
        // Clears the cached record so a later launch cannot pick up this one.
        SaveDataHelper.removeValue(INTENT_KEY_IN_BEAN_KV_EditAiActivity)
        super.onDestroy()
    }

    override fun onLeftClick(view: View) {
        // Back first returns from image settings to basic information, and only finishes the
        // activity from there.
        if(fragmentContainer2?.visibility == View.VISIBLE){
            switchFragment(0)
        }else{
            finish()
        }
    }

    //Fragment1 设置数据回调
    fun setEditAiImage(url: String?) {
        // Forwards to the basic-information fragment, doing nothing if it has not been created
        // yet.
        createAgentBasicInformationFragment?.setEditAiImage(url)
    }
    //Fragment1 设置数据回调
    fun setEditAiImage(file: File?) {
        createAgentBasicInformationFragment?.setEditAiImage(file)
    }
    //Fragment1 设置数据回调
    fun setEditAiImageCustomize(isCustomize:Boolean){
        createAgentBasicInformationFragment?.setEditAiImageCustomize(isCustomize)
    }


    companion object {
        private const val INTENT_KEY_IN_BEAN = "bean"
        private const val INTENT_KEY_IN_ID = "id"
        const val INTENT_KEY_IN_BEAN_KV_EditAiActivity = "kv_$INTENT_KEY_IN_BEAN" +"_EditAiActivity"

        /**
         * The record travels through SaveDataHelper rather than intent extras. Passing null clears
         * any stale cached record, so initData falls back to fetching by id.
         */
        fun start(context: Context, id: String?,data:AiMyList.Data? =null) {
            val intent = Intent(context, EditAiActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_ID, id)
            data?.let {
                SaveDataHelper.saveAiMyList(INTENT_KEY_IN_BEAN_KV_EditAiActivity,it)
            }

            if(data == null){
                SaveDataHelper.removeValue(INTENT_KEY_IN_BEAN_KV_EditAiActivity)
            }
            context.startActivity(intent)
        }
    }

}
