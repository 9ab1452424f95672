/*
 * Provides the first step of building or editing an AI agent: name, sex, up to three role
 * categories, introduction, opening line, settings text, voice, role tags, visibility status and
 * avatar or background image. Every edit is copied at once into the parent
 * CreateAgentBottomSheetDialogFragment and/or the hosting EditAiActivity, whichever is present, so
 * those hosts hold the values the create and update requests use. initView wires adapters,
 * watchers and clicks first. initData then starts the dictionary request, resolves the edit bean
 * and fills the views from that bean and then from any draft. The bottom button either checks
 * keywords and hands over to the parent's next step, or, in edit mode, uploads changed images off
 * the main thread and then posts the update.
 */
package com.melnenix.liveai.ui.fragment

import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import app.callkit.SpaceItemDecoration
import app.state.CommonState
import app.util.android.parseIntOrDefault
import com.airbnb.lottie.LottieAnimationView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.HttpCallbackProxy
import com.hjq.http.model.FileContentResolver
import com.hjq.http.model.ResponseClass
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.qcloud.tuicore.TUIConfig
import com.tencent.qcloud.tuikit.timcommon.component.RoundCornerImageView
import com.tencent.qcloud.tuikit.timcommon.util.FileUtil
import com.tencent.qcloud.tuikit.tuichat.component.audio.AudioPlayer
import com.melnenix.base.BaseDialog
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.app.AppFragment
import com.melnenix.liveai.http.api.AiCheckBanKeywordApi
import com.melnenix.liveai.http.api.AiCreateApi
import com.melnenix.liveai.http.api.AiMyList
import com.melnenix.liveai.http.api.AiUpdateApi
import com.melnenix.liveai.http.api.GenerateIntroductionApi
import com.melnenix.liveai.http.api.SystemDictApi
import com.melnenix.liveai.http.api.TimbresApi
import com.melnenix.liveai.http.api.UpdateImageApi
import com.melnenix.liveai.http.api.UrlUploadApi
import com.melnenix.liveai.http.glide.GlideImageLoader
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.other.SaveDataHelper
import com.melnenix.liveai.ui.activity.AddSoundActivity
import com.melnenix.liveai.ui.activity.EditAiActivity
import com.melnenix.liveai.ui.adapter.RoleTagAdapter
import com.melnenix.liveai.ui.adapter.SelectClassifyAdapter
import com.melnenix.liveai.ui.adapter.SelectSexAdapter
import com.melnenix.liveai.ui.dialog.MessageDialog
import com.melnenix.liveai.ui.dialog.SettingAuthStatusDialog
import com.melnenix.liveai.util.DownloadUtils
import com.melnenix.liveai.util.FileNameHelper
import com.melnenix.widget.layout.SettingBar
import com.melnenix.widget.view.SwitchButton
import fileutil.FileBase64Encoder
import java.io.File
import java.net.URI
import java.net.URISyntaxException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CreateAgentBasicInformationFragment : AppFragment<AppActivity>(),SwitchButton.OnCheckedChangeListener {
    /**
     * Every view is looked up lazily on first use and used through safe calls, so a missing id
     * leaves that step a no-op instead of failing.
     */
    private val recyclerViewSelRoleClassify by lazy { findViewById<RecyclerView>(R.id.rv_create_agent_basic_information_sel_role_classify_list) }
    private val recyclerViewSelSex by lazy { findViewById<RecyclerView>(R.id.rv_create_agent_basic_information_sel_sex_list) }

    private val tvNameNum by lazy { findViewById<TextView>(R.id.tv_create_agent_basic_information_name_num) }
    private val edtName by lazy { findViewById<EditText>(R.id.edt_create_agent_basic_information_name) }
    private val tvIntroductionNum by lazy { findViewById<TextView>(R.id.tv_create_agent_basic_information_introduction_num) }
    private val tvIntroductionMax by lazy { findViewById<TextView>(R.id.tv_create_agent_basic_information_introduction_num_max) }
    private val edtIntroduction by lazy { findViewById<EditText>(R.id.edt_create_agent_basic_information_introduction) }
    private val tvPrologueNum by lazy { findViewById<TextView>(R.id.tv_create_agent_basic_information_prologue_num) }
    private val tvPrologueNumMax by lazy { findViewById<TextView>(R.id.tv_create_agent_basic_information_prologue_num_max) }
    private val edtPrologue by lazy { findViewById<EditText>(R.id.edt_create_agent_basic_information_prologue) }

    private val recyclerViewRoleTag by lazy { findViewById<RecyclerView>(R.id.rv_create_agent_basic_information_role_tag_list) }
    private val tvBtnSoundAdd by lazy { findViewById<TextView>(R.id.tv_btn_sound_add) }
    private val ivSoundPlay by lazy { findViewById<ImageView>(R.id.iv_sound_play) }
    private val lavSoundLottie by lazy { findViewById<LottieAnimationView>(R.id.lav_sound_lottie) }
    private val tvSoundName by lazy { findViewById<TextView>(R.id.tv_sound_name) }
    private val vBtnSoundPlay by lazy { findViewById<View>(R.id.v_btn_sound_play) }
    private val tvSoundReSelect by lazy { findViewById<TextView>(R.id.tv_sound_re_select) }
    private val rlEditImage by lazy { findViewById<RelativeLayout>(R.id.rl_edit_image) }
    private val ivEditImage by lazy { findViewById<RoundCornerImageView>(R.id.iv_image) }
    private val ivEditAvatar by lazy { findViewById<ImageView>(R.id.iv_avatar) }
    private val llEditAvatar by lazy { findViewById<LinearLayout>(R.id.ll_avatar) }
    private val llEditBtnRebuild by lazy { findViewById<LinearLayout>(R.id.ll_btn_rebuild) }

    private val edtSettings by lazy { findViewById<EditText>(R.id.edt_create_agent_basic_information_settings) }
    private val tvSettingsNum by lazy { findViewById<TextView>(R.id.tv_create_agent_basic_information_settings_num) }
    private val tvSettingsNumMax by lazy { findViewById<TextView>(R.id.tv_create_agent_basic_information_settings_num_max) }
    private val settingsSwitch by lazy { findViewById<SwitchButton>(R.id.sb_settings_switch) }
    private val sbAuthStatus by lazy { findViewById<SettingBar>(R.id.sb_setting_auth_status) }

    private val tvRoleTagNum by lazy { findViewById<TextView>(R.id.tv_role_tag_num) }
    private val tvBtnStepsNext by lazy { findViewById<TextView>(R.id.tv_btn_steps_next) }
    private val rlStepsNext by lazy { findViewById<RelativeLayout>(R.id.rl_steps_next) }
    private val layoutAuthor by lazy { findViewById<View>(R.id.layoutAuthor) }



    /**
     * The safe cast yields null when this fragment is not nested in the bottom sheet, so every
     * write through this reference then does nothing; the same holds for the activity reference
     * below.
     */
    private val mParentFragment by lazy {
        parentFragment as? CreateAgentBottomSheetDialogFragment
    }

    private val mParentActivity by lazy {
        getAttachActivity() as? EditAiActivity
    }

    private var adapterSelRoleClassify: SelectClassifyAdapter? = null
    private var adapterSelSex: SelectSexAdapter? = null
    private var adapterRoleTag: RoleTagAdapter? = null

    private var mBitmap: Bitmap? = null
    /**
     * Filled from the dictionary group whose name matches the style key and handed to the parent
     * on the next step.
     */
    private var styleList = arrayListOf<SystemDictApi.Data>()
    /**
     * sex holds one label from the sex adapter; tags and tagIds hold comma-joined names and ids of
     * the selected role categories, in the same order.
     */
    private var sex = ""
    private var tags = ""
    private var tagIds = ""
    /**
     * Non-null only when an existing agent is being edited; setEditAiView, updateImage and the
     * submit branch all depend on it.
     */
    private var mBean: AiMyList.Data? = null
    /**
     * Defaults until the dictionary's text-length group arrives and overwrites them in
     * getRoleClassify.
     */
    private var maxLengthIntroduction = 5000
    private var maxLengthPrologue = 500
    private var maxLengthSettings = 5000
    private var isEditAi = false
    /**
     * Set when a new agent image is chosen through setEditAiImage and cleared by postSubmit;
     * together with isToCropImageSuccess it decides whether updateImage must upload anything.
     */
    private var isEditAiImage = false
    /**
     * Chooses how the new background is sourced: true means upload the local file bgOutputFile,
     * false means have the server fetch aiImageUrl; it also picks the crop source.
     */
    private var isEditAiImageCustomize = false
    /**
     * Base, id and URL values of the uploaded images, sent with the update request; they start
     * from the edit bean and are replaced by upload results.
     */
    private var headImageBase : String ?= null
    private var headImageId : String?= null
    private var bgImageBase : String?= null
    private var bgImageId : String?= null
    /**
     * An empty value here tells updateImage that the image must be uploaded again;
     * setEditAiImageView clears both for that reason.
     */
    var headImage : String? = null
    var bgImage : String?= null
    private var aiImageUrl : String?= null

    private var bgOutputFile: File? = null

    private var avatarOutputFile: File? = null
    /**
     * True after a successful crop, so updateImage uploads avatarOutputFile as the head image;
     * reset once that upload returns.
     */
    private var isToCropImageSuccess: Boolean = false
    private var systemTimbreData: TimbresApi.SystemTimbre? = null //声音的数据

    /**
     * Kept as the string "1" or "0" because that is the form both parents and the update request
     * carry.
     */
    private var isShowSettings = "1"
    /**
     * 0 maps to the first status label, any other value to the second; this index also preselects
     * the status dialog.
     */
    private var authStatus = 0

    companion object {
        /**
         * Carries no arguments, so initData finds neither a bean nor a type and the fragment runs
         * in create mode unless the parent holds a draft.
         */
        fun newInstance(): CreateAgentBasicInformationFragment {
            return CreateAgentBasicInformationFragment().apply {
            }
        }

        private const val INTENT_KEY_IN_BEAN = "bean"
        private const val INTENT_KEY_IN_TYPE = "type"
        /**
         * With a null bean and type "1", initData falls back to the bean saved under the edit
         * activity's key, which still puts the fragment in edit mode.
         */
        fun createWithArguments(
            bean: AiMyList.Data? = null,
            type: String? = ""
        ): CreateAgentBasicInformationFragment {
            return CreateAgentBasicInformationFragment().apply {
                arguments = Bundle().apply {
                    putString(INTENT_KEY_IN_TYPE, type)
                    putParcelable(INTENT_KEY_IN_BEAN, bean)
                }
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.create_agent_basic_information_fragment
    }

    override fun initView() {
        // These ids are routed to onClick below; a view id missing from this list never reaches
        // that handler.
        setOnClickListener(
            R.id.ll_btn_empty,
            R.id.tv_btn_auto_generated,
            R.id.fl_btn_create_agent_basic_information_add_sound,
            R.id.v_btn_sound_play,
            R.id.ll_btn_rebuild,
            R.id.ll_avatar,
            R.id.sb_setting_auth_status,
            R.id.tv_btn_steps_next,
            R.id.close,
        )

        adapterSelRoleClassify = SelectClassifyAdapter(
            getAttachActivity()!!,
            object : SelectClassifyAdapter.OnItemSelectListener {
                // The joined strings are rebuilt from scratch on every selection change, so
                // deselecting removes an entry. For example, selected entries named A and B with
                // ids 3 and 7 give tags "A,B" and tagIds "3,7", in the map's iteration order.
                override fun onItemSelected(position: Int) {
                    adapterSelRoleClassify?.selectedItems?.let {
                        tags = ""
                        tagIds = ""
                        for ((key, value) in it) {
                            val data = value as SystemDictApi.Data
                            if(tags.isEmpty()){
                                tags = data.nameValue
                                tagIds = data.idNumber.toString()
                            }else{
                                tags += "," + data.nameValue
                                tagIds += "," + data.idNumber
                            }
                        }
                        mParentFragment?.tags = tags
                        mParentFragment?.tagIds = tagIds
                        mParentActivity?.tags = tags
                        mParentActivity?.tagIds = tagIds
                    }
                    // Runs outside the let, so the button state is refreshed even when the adapter
                    // has no selection map.
                    isStepsNextEnabled()
                }
            }
        )
        recyclerViewSelRoleClassify?.run {
            itemAnimator = null
            adapter = adapterSelRoleClassify
            isNestedScrollingEnabled = false

            addItemDecoration(
                SpaceItemDecoration(
                    resources.getDimension(R.dimen.dp_11).toInt()
                )
            )

        }
        // Caps the role categories a user can pick at three.
        adapterSelRoleClassify?.maxSelect = 3

        val list = listOf(
            "男",
            "女",
            "其他")
        // The loop writes every selected value in turn, so when the map holds more than one entry
        // the last one iterated wins.
        adapterSelSex = SelectSexAdapter(
            getAttachActivity()!!,
            object : SelectSexAdapter.OnItemSelectListener {
                override fun onItemSelected(position: Int) {
                    adapterSelSex?.selectedItems?.let {
                        for ((_, value) in it) {
                            sex = value as String
                            mParentFragment?.sex = sex
                            mParentActivity?.sex = sex
                        }
                    }
                }
            })
        adapterSelSex?.setData(list)
        // Reset and then preselect the first label so a new agent always starts with a sex. Only
        // the bottom sheet is told here; in edit mode setEditAiView sets the activity value from
        // the bean.
        adapterSelSex?.reset()
        adapterSelSex?.selectPositions(0)
        mParentFragment?.sex = "男"

        recyclerViewSelSex?.run {
            itemAnimator = null
            adapter = adapterSelSex
            isNestedScrollingEnabled = false

        }

        // Recomputes the role tag summary after any change. Entries whose id is "-1" are left out
        // of both the count and the joined strings, so a list of three items of which one has id
        // "-1" shows 2.
        adapterRoleTag = RoleTagAdapter(getAttachActivity()!!, "1") { selected ->
            val dropDownAdapter = adapterRoleTag
            val list2 = dropDownAdapter?.data
            val arrayList = list2?.map { it }?.filter { it?.id != "-1" }
            tvRoleTagNum?.text = arrayList?.size?.toString()
            var roleTag: String = ""
            var roleTagId: String = ""
            arrayList?.forEach{
                if(roleTag.isEmpty()){
                    // toString on a null name or id gives the text "null", which is then stored in
                    // the joined strings.
                    roleTag = it?.name.toString()
                    roleTagId = it?.id.toString()
                }else{
                    roleTag += "," + it?.name
                    roleTagId += "," + it?.id
                }
            }
            mParentFragment?.roleTags = roleTag
            mParentFragment?.roleTagIds = roleTagId
            // Only the bottom sheet keeps the tag objects themselves, so a draft can restore them
            // later through replaceTags.
            mParentFragment?.draftToRoleTags = arrayList?.toMutableList()
            mParentActivity?.roleTags = roleTag
            mParentActivity?.roleTagIds = roleTagId
        }
        recyclerViewRoleTag?.run {
            val roleTagManager = FlexboxLayoutManager(this@CreateAgentBasicInformationFragment.context)
            // Lays the tags out left to right and wraps them onto new rows instead of scrolling
            // sideways.
            roleTagManager.flexWrap = FlexWrap.WRAP
            roleTagManager.flexDirection = FlexDirection.ROW
            roleTagManager.justifyContent = JustifyContent.FLEX_START
            layoutManager = roleTagManager
            isNestedScrollingEnabled = false
            adapter = adapterRoleTag
        }
        // Watchers must be attached before initData sets texts so that restored values flow into
        // the parents. The button starts disabled until isStepsNextEnabled finds all required
        // input.
        initEdit()
        tvBtnStepsNext?.isEnabled = false

        //设置开关
        settingsSwitch?.setOnCheckedChangeListener(this)
        // The listener is attached first, but the value is still set explicitly below so the
        // parents hold "1" whether or not setting isChecked fires the callback.
        settingsSwitch?.isChecked = true
        isShowSettings = "1"
        mParentFragment?.isShowSettings = isShowSettings
        mParentActivity?.isShowSettings = isShowSettings

        //认证状态设置
        authStatus = 0
        // Default status 0 shows the first label, matching authStatus.
        sbAuthStatus?.setRightText("公开可聊")


    }

    /**
     * Mirrors the switch into both parents as "1" when on and "0" when off.
     */
    override fun onCheckedChanged(button: SwitchButton, checked: Boolean) {
        isShowSettings = if(checked){ "1"}else{ "0"}
        mParentFragment?.isShowSettings = isShowSettings
        mParentActivity?.isShowSettings = isShowSettings
    }


    /**
     * Does nothing unless the fragment is attached to an activity, since the dialog needs its
     * fragment manager.
     */
    private fun toCropImage(){
        activity?.let {
            val bgFile = bgOutputFile
            // A customised local background is cropped from its file; otherwise the crop starts
            // from the newly generated URL, falling back to the saved background of the agent
            // being edited.
            val cropImageDialog = if (isEditAiImageCustomize && bgFile != null){
                ImageCropBottomSheetDialogFragment.newInstanceFromFile(bgFile)
            }else{
                ImageCropBottomSheetDialogFragment.newInstanceFromUrl(aiImageUrl ?: mBean?.bgImage)
            }
            cropImageDialog.setListener(object : ImageCropBottomSheetDialogFragment.CropListener{
                // The result is dropped when the fragment has lost its context by the time the
                // crop returns.
                override fun onCropSuccess(uri: Uri, fileName: String) {
                    var file: File
                    context?.let {
                        // From Android 10 on, the content URI is wrapped so the HTTP library can
                        // read it through the content resolver.
                        file = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                            FileContentResolver(it, uri, fileName)
                        } else {
                            // On older versions the URI is parsed as a file URI; a malformed or
                            // non-file URI falls back to treating its whole string as a path.
                            try {
                                File(URI(uri.toString()))
                            } catch (e: URISyntaxException) {
                                e.printStackTrace()
                                File(uri.toString())
                            } catch (e: IllegalArgumentException) {
                                e.printStackTrace()
                                File(uri.toString())
                            }
                        }
                        // The circular preview uses the URI directly, before any file conversion.
                        ivEditAvatar?.let { it1 -> GlideImageLoader.loadCircle(it, it1, uri) }
                        // A content-resolver wrapper is turned into a real File here, so the later
                        // avatar upload always gets a plain file.
                        if (file is FileContentResolver) {
                            file = FileBase64Encoder.uriToFile(
                                it,
                                file.contentUri
                            )
                        }
                        // Setting the flag is what makes updateImage upload this file as the head
                        // image.
                        avatarOutputFile = file
                        isToCropImageSuccess = true
                    }
                }

            })
            cropImageDialog.show(it.supportFragmentManager, "ImageCropBottomSheetDialogFragment")
        }
    }

    /**
     * Asks the server to check the opening line and introduction for banned words. Only a
     * successful result lets the bottom sheet move to its next step with the style list; otherwise
     * the server's message is shown and the user stays here.
     */
    private fun switchNext() {
        EasyHttp.post(this)
            .api(AiCheckBanKeywordApi().apply {
                this.openRemark = edtPrologue?.text.toString()
                this.introduction = edtIntroduction?.text.toString()
            })
            .request(object : HttpCallbackProxy<HttpData<Any>>(this) {
                override fun onHttpSuccess(result: HttpData<Any>) {
                    if (result.isSuccess){
                        mParentFragment?.switchFragment(null, styleList)
                    }else{
                        toastWait(result.msg ?: "")
                    }
                }
            })
    }

    /**
     * Each watcher updates its counter, trims input past the limit, re-evaluates the bottom button
     * and copies the text into both parents.
     */
    private fun initEdit() {
        edtName?.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    tvNameNum?.text = s.length.toString()
                    // Trimming calls setText, which runs this watcher again with the shortened
                    // text. Pasting ten characters first shows 10, then the nested pass shows 7
                    // and pushes the 7 characters to the parents, and setSelection moves the
                    // cursor to the end.
                    if (s.length > 7) {
                        edtName?.setText(s.subSequence(0, 7))
                        edtName?.setSelection(7)
                    }
                    isStepsNextEnabled()
                    mParentFragment?.nickname = edtName?.text.toString()
                    mParentActivity?.nickname = edtName?.text.toString()
                }
            }
        })

        // The max label is drawn from the default here and redrawn when the dictionary sends a new
        // limit.
        tvIntroductionMax?.text = "/$maxLengthIntroduction"
        edtIntroduction?.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    tvIntroductionNum?.text = s.length.toString()
                    // Uses the current limit, so a limit lowered by the dictionary only trims
                    // existing text on the next edit.
                    if (s.length > maxLengthIntroduction) {
                        edtIntroduction?.setText(s.subSequence(0, maxLengthIntroduction))
                        edtIntroduction?.setSelection(maxLengthIntroduction)
                    }
                    isStepsNextEnabled()
                    mParentFragment?.introduction = edtIntroduction?.text.toString()
                    mParentActivity?.introduction = edtIntroduction?.text.toString()
                }
            }
        })

        tvPrologueNumMax?.text = "/$maxLengthPrologue"
        edtPrologue?.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    tvPrologueNum?.text = s.length.toString()
                    if (s.length > maxLengthPrologue) {
                        edtPrologue?.setText(s.subSequence(0, maxLengthPrologue))
                        edtPrologue?.setSelection(maxLengthPrologue)
                    }
                    isStepsNextEnabled()
                    mParentFragment?.openRemark = edtPrologue?.text.toString()
                    mParentActivity?.openRemark = edtPrologue?.text.toString()
                }
            }
        })

        tvSettingsNumMax?.text = "/$maxLengthSettings"
        edtSettings?.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            // The settings text is optional, so unlike the other fields it does not re-evaluate
            // the bottom button.
            override fun afterTextChanged(s: Editable?) {
                if (s != null) {
                    tvSettingsNum?.text = s.length.toString()
                    if (s.length > maxLengthSettings) {
                        edtSettings?.setText(s.subSequence(0, maxLengthSettings))
                        edtSettings?.setSelection(maxLengthSettings)
                    }
                    mParentFragment?.settings = edtSettings?.text.toString()
                    mParentActivity?.settings = edtSettings?.text.toString()
                }
            }
        })
    }

    /**
     * Sends the agent update for edit mode. Nearly every field comes from the hosting
     * EditAiActivity, while image base, id and URL values come from this fragment after
     * updateImage.
     */
    fun postSubmit(){
        // Cleared before the request so a later submit does not upload the same image again.
        isEditAiImage = false
        EasyHttp.post(this)
            .api(AiUpdateApi().apply {
                // When no EditAiActivity hosts the fragment, the apply block sets nothing and the
                // request goes out with empty fields.
                mParentActivity?.let {
                    id = mBean?.idValue?.toString()
                    nickname = mParentActivity?.nickname
                    sex = mParentActivity?.sex
                    headImageBase = this@CreateAgentBasicInformationFragment.headImageBase
                    bgImageBase = this@CreateAgentBasicInformationFragment.bgImageBase
                    introduction = mParentActivity?.introduction
                    openRemark = mParentActivity?.openRemark
                    tagIds = mParentActivity?.tagIds
                    tags = mParentActivity?.tags
                    timbreId = mParentActivity?.timbreId
                    headImageId = this@CreateAgentBasicInformationFragment.headImageId
                    bgImageId = this@CreateAgentBasicInformationFragment.bgImageId
                    imageDescription = mParentActivity?.imageDescription
                    styleCode = mParentActivity?.styleCode

                    settings = mParentActivity?.settings
                    authStatus = mParentActivity?.authStatus
                    this.isShowSettings = mParentActivity?.isShowSettings
                    roleTags = mParentActivity?.roleTags
                    roleTagIds = mParentActivity?.roleTagIds
                }

            })
            .request(object : HttpCallbackProxy<HttpData<AiCreateApi.Bean>>(this) {
                override fun onHttpSuccess(result: HttpData<AiCreateApi.Bean>) {
                    result.data?.let {
                        // Success is judged by a non-empty id in the returned data, not by the
                        // HTTP result alone; a null data or blank id falls through to the failure
                        // toast.
                        if (it.id.isNotEmpty()){
                            toastSuccess("智能体修改成功")
                            // The one-second delay leaves the success toast visible before the
                            // host closes; the shared CommonState flag is raised at the same
                            // moment.
                            postDelayed({
                                finish()
                                CommonState.getInstance().flag.set(true)
                            }, 1000)
                            return
                        }
                    }
                    toastWait("智能体修改失败")
                }

                override fun onHttpFail(throwable: Throwable) {
                    super.onHttpFail(throwable)
                }
            })
    }

    /**
     * The dictionary request runs asynchronously, so category preselection cannot finish here and
     * is retried when that response arrives.
     */
    override fun initData() {
        getRoleClassify()
        mBean = getParcelable(INTENT_KEY_IN_BEAN)
        if (mBean == null) {
            val type = getString(INTENT_KEY_IN_TYPE)
            type?.let {
                // Only type "1" reads the saved edit bean; any other or absent type stays in
                // create mode.
                if (it == "1") {
                    mBean = SaveDataHelper.getAiMyList("kv_bean_EditAiActivity")
                }
            }
        }
        // Bean values are applied first and draft values second, so a draft overrides matching
        // fields from the bean.
        setEditAiView()
        setDraftEditAiInfoView()
    }

    /**
     * Restores unsaved input the bottom sheet kept from an earlier pass. The whole body is guarded
     * so any failure, including a missing adapter, is reported to the crash reporter instead of
     * crashing.
     */
    private fun setDraftEditAiInfoView() {
        try {
            val draftEditAiInfoBean =  mParentFragment?.draftEditAiInfoBean
            draftEditAiInfoBean?.let {
                edtName?.setText(it.nickname ?: "")
                adapterSelSex?.selectedItems?.clear()
                // The non-null assertion throws when the sex adapter is null, which the outer
                // catch reports.
                val itemCount = adapterSelSex?.count!!
                // With all three labels present, the first maps to position 0, the second to 1,
                // and anything else, including null, to position 2.
                if(itemCount > 2){
                    if(it.sex == "男"){
                        adapterSelSex?.selectPositions(0)
                    }else if(it.sex == "女"){
                        adapterSelSex?.selectPositions(1)
                    }else{
                        adapterSelSex?.selectPositions(2)
                    }
                }
                edtIntroduction?.setText(it.introduction ?: "")
                edtPrologue?.setText(it.openRemark)
                // A stored voice is written back into the bottom sheet and this fragment and the
                // play controls are shown; toString on a null id gives "null", which
                // isStepsNextEnabled later clears.
                it.systemTimbreData?.let { timbre ->
                    mParentFragment?.systemTimbreData = timbre
                    systemTimbreData = mParentFragment?.systemTimbreData
                    mParentFragment?.timbreId = systemTimbreData?.idValue.toString()
                    tvSoundName?.text = mParentFragment?.systemTimbreData?.nameValue
                    setSoundView()
                }
                it.roleTags?.let { collection ->
                    if (collection.isNotEmpty()){
                        adapterRoleTag?.replaceTags(collection)
                    }
                }
                edtSettings?.setText(it.settings ?: "")
                try {
                    // parseIntOrDefault handles the conversion; any exception it still raises is
                    // only reported, leaving authStatus unchanged.
                    authStatus = it.authStatus.parseIntOrDefault()
                } catch (e: Exception) {
                    CrashReport.postCatchedException(e)
                }
                // A null or empty stored value becomes "", which counts as off because only "1"
                // turns the switch on.
                isShowSettings = it.isShowSettings.takeIf { it1 -> !it1.isNullOrEmpty() } ?: ""
                if(isShowSettings == "1"){
                    settingsSwitch?.isChecked = true
                }else{
                    settingsSwitch?.isChecked = false
                }
                //认证状态设置
                if (authStatus == 0) {
                    sbAuthStatus?.setRightText("公开可聊")
                } else {
                    sbAuthStatus?.setRightText("隐身")
                }
                // Called last so the button reflects every restored field at once.
                isStepsNextEnabled()
            }
        }catch (e: Exception){
            CrashReport.postCatchedException(e)
        }
    }
    //编辑智能体的样式形象
    private fun setEditAiView() {
        // Runs only in edit mode and fills the hosting activity and all views from the saved
        // agent.
        mBean?.let {
            isEditAi = true
            // Null bean fields become empty strings so the submit checks in onClick see them as
            // missing.
            mParentActivity?.nickname = it.nickname ?: ""
            mParentActivity?.sex = it.sex ?: ""
            mParentActivity?.introduction = it.introductionValue ?: ""
            mParentActivity?.openRemark = it.openRemark ?: ""
            mParentActivity?.timbreId = it.timbreId?.toString() ?: ""
            headImageBase = it.headImageBaseValue
            headImageId = it.headImageId
            bgImageBase = it.bgImageBase
            bgImageId = it.bgImageId

            //设置视图
            rlEditImage?.visibility = View.VISIBLE
            GlideImageLoader.loadCircle(context, ivEditAvatar, it.headImageValue)
            // Shows the existing avatar as a circle and the background with 8dp rounded corners.
            GlideImageLoader.loadRoundedCorners(context, ivEditImage, it.bgImage, resources.getDimension(R.dimen.dp_8).toInt())

            // Setting these texts fires the watchers, which also copy the values into both
            // parents.
            edtName?.setText(it.nickname)
            adapterSelSex?.selectedItems?.clear()
            val itemCount = adapterSelSex?.count!!
            if(itemCount > 2){
                if(it.sex == "男"){
                    adapterSelSex?.selectPositions(0)
                }else if(it.sex == "女"){
                    adapterSelSex?.selectPositions(1)
                }else{
                    adapterSelSex?.selectPositions(2)
                }
            }
            edtIntroduction?.setText(it.introductionValue)
            edtPrologue?.setText(it.openRemark)
            // The submit label is the only marker onClick uses to tell edit mode from create mode.
            tvBtnStepsNext?.text = getString(R.string.submit)
            // Usually returns early because the dictionary has not arrived yet; the dictionary
            // callback repeats this call.
            combineDataRoleClassify()
            it.roleTags?.let { collection ->
                if (collection.isNotEmpty()){
                    // Null entries are dropped before the saved role tags replace the adapter's
                    // list.
                    adapterRoleTag?.replaceTags(collection.filterNotNull())
                }
            }
            setSoundView()
            // Looks up the full voice record by id so its name can be shown and its audio played.
            getTimbresById(it.timbreId?.toString())
            //设置智能体的相关设置
            edtSettings?.setText(it.settingsValue ?: "")
            try {
                authStatus = it.authStatusValue.parseIntOrDefault()
                mParentActivity?.authStatus = authStatus.toString()
            } catch (e: Exception) {
                CrashReport.postCatchedException(e)
            }
            val showSettings = it.isShowSettingsValue
            // Unlike the draft path, an empty or null value here defaults to "1", so the switch
            // starts on.
            mParentActivity?.isShowSettings = if(!showSettings.isNullOrEmpty()){  showSettings} else{ "1"}
            if(mParentActivity?.isShowSettings == "1"){
                settingsSwitch?.isChecked = true
            }else{
                settingsSwitch?.isChecked = false
            }

            //认证状态设置
            if (authStatus == 0) {
                sbAuthStatus?.setRightText("公开可聊")
            } else {
                sbAuthStatus?.setRightText("隐身")
            }

            // Only "1" shows the regenerate button; INVISIBLE keeps its space in the layout.
            if(it.isCanUpdateImageValue == "1"){
                llEditBtnRebuild?.visibility = View.VISIBLE
            }else{
                llEditBtnRebuild?.visibility = View.INVISIBLE
            }

            // True only for an empty painting style string; a null style gives false.
            mParentActivity?.isCustomStyle = (it.paintingStyle == "")
            isStepsNextEnabled()
            // Status "9" hides the whole bottom bar, so such an agent cannot be submitted from
            // here.
            if(it.status == "9"){
                rlStepsNext?.visibility = View.GONE
            }
        }
    }

    /**
     * Swaps the add-voice button for play, name and reselect controls; nothing in this fragment
     * reverses it.
     */
    private fun setSoundView() {
        tvBtnSoundAdd?.visibility = View.GONE
        vBtnSoundPlay?.visibility = View.VISIBLE
        ivSoundPlay?.visibility = View.VISIBLE
        tvSoundName?.visibility = View.VISIBLE
        tvSoundReSelect?.visibility = View.VISIBLE
    }

    //编辑智能体的样式形象
    private fun setEditAiImageView(bitmap : Any?) {
        // Marks the image as changed and clears both URLs so updateImage uploads a new background
        // and, unless a crop supplies one, reuses it as the avatar.
        isEditAiImage = true
        bgImage = ""
        headImage = ""
        GlideImageLoader.loadCircle(context, ivEditAvatar, bitmap)
        GlideImageLoader.loadRoundedCorners(context, ivEditImage, bitmap, resources.getDimension(R.dimen.dp_8).toInt())

    }

    /**
     * The same file serves as both avatar and background; it is uploaded as the background only
     * when the customise flag is set.
     */
    fun setEditAiImage(avatarOutputFile: File?) {
        this.avatarOutputFile = avatarOutputFile
        bgOutputFile = avatarOutputFile
        setEditAiImageView(avatarOutputFile)
    }

    /**
     * The server is asked to fetch this URL when the customise flag is off.
     */
    fun setEditAiImage(aiImageUrl: String?) {
        this.aiImageUrl = aiImageUrl
        setEditAiImageView(aiImageUrl)
    }

    fun setEditAiImageCustomize(isEditAiImageCustomize: Boolean) {
        this.isEditAiImageCustomize = isEditAiImageCustomize
    }

    /**
     * Uploads any changed images and then submits. With no new image and no crop it submits at
     * once; otherwise it shows a progress dialog and runs the blocking upload calls on the IO
     * dispatcher inside lifecycleScope, so they are cancelled if the fragment is destroyed.
     */
    private fun updateImage(){
        if(isEditAiImage || isToCropImageSuccess){
            val activity = getAttachActivity()
            activity?.showDialog("")
            // 启动协程
            lifecycleScope.launch(Dispatchers.IO) {
                try {
                    // When only the avatar was cropped, an empty background falls back to the
                    // agent's saved background, which skips the background upload below.
                    if(!isEditAiImage){
                        if(bgImage.isNullOrEmpty()){
                            bgImage = mBean?.bgImage
                        }
                    }
                    if(bgImage.isNullOrEmpty()){
                        // A customised image uploads the local file; otherwise the server fetches
                        // the generated URL. Both return the same bean, whose display URL, base
                        // URL and resource key replace the background fields.
                        val updateImageApi = if(isEditAiImageCustomize){
                            val data = EasyHttp.post(this@CreateAgentBasicInformationFragment)
                                .api(UpdateImageApi().apply {
                                    setFile(bgOutputFile)
                                })
                                .execute(object : ResponseClass<HttpData<UpdateImageApi.Bean>>() {})
                            data?.data
                        } else {
                            val data = EasyHttp.post(this@CreateAgentBasicInformationFragment)
                                .api(UrlUploadApi().apply {
                                    setImageUrl(aiImageUrl)
                                })
                                .execute(object : ResponseClass<HttpData<UpdateImageApi.Bean>>() {})
                            data?.data
                        }
                        bgImage = updateImageApi?.showUrlValue
                        bgImageBase = updateImageApi?.baseUrlValue
                        bgImageId = updateImageApi?.resourceKey
                    }
                    // A cropped avatar is uploaded on its own. Without a crop, an empty head image
                    // reuses the background's three values, so a new image alone sets both
                    // pictures to the same upload.
                    if(isToCropImageSuccess){
                        //上传头像
                        val data = EasyHttp.post(this@CreateAgentBasicInformationFragment)
                            .api(UpdateImageApi().apply {
                                setFile(avatarOutputFile)
                            })
                            .execute(object : ResponseClass<HttpData<UpdateImageApi.Bean>>() {})
                        val updateImageApi = data?.data
                        headImage = updateImageApi?.showUrlValue
                        headImageBase = updateImageApi?.baseUrlValue
                        headImageId = updateImageApi?.resourceKey
                        // Reset so the next submit does not upload the same crop again.
                        isToCropImageSuccess = false
                    }else{
                        if(headImage.isNullOrEmpty()){
                            headImage = bgImage
                            headImageBase = bgImageBase
                            headImageId = bgImageId
                        }
                    }

                    // 回到主线程提交
                    withContext(Dispatchers.Main) {
                        // Hiding the dialog and submitting must happen on the main thread because
                        // they touch views and start another request.
                        getAttachActivity()?.hideDialog()
                        postSubmit()
                    }
                } catch (throwable: Throwable) {
                    // Any upload failure is reported, and the user sees the error message; no
                    // update is submitted in that case.
                    CrashReport.postCatchedException(throwable)
                    // 回到主线程提示错误
                    withContext(Dispatchers.Main) {
                        getAttachActivity()?.hideDialog()
                        toast(throwable.message)
                    }
                }
            }
        }else{
            // Nothing changed, so the saved image values are sent unchanged.
            postSubmit()
        }

    }

    override fun onClick(view: View) {
        when (view.id) {
            R.id.ll_btn_empty -> {
                hideKeyboard(view)
            }
            R.id.tv_btn_auto_generated -> {
                getGeneratedIntroduction()
            }
            R.id.fl_btn_create_agent_basic_information_add_sound -> {
                // After a voice is picked it is stored in the draft, the bottom sheet, this
                // fragment and the activity, so later steps and draft restores all see it.
                AddSoundActivity.start(getAttachActivity()!!, object : AddSoundActivity.TimbreSelectListener {
                    override fun onTimbreSelected(systemTimbre: TimbresApi.SystemTimbre?) {
                        systemTimbreData = systemTimbre
                        mParentFragment?.draftEditAiInfoBean?.systemTimbreData = systemTimbreData
                        mParentFragment?.systemTimbreData = systemTimbreData
                        setSoundView()
                        if(vBtnSoundPlay?.visibility == View.GONE){
                            setSoundView()
                        }
                        tvSoundName?.text = systemTimbreData?.nameValue
                        // A null voice id becomes the text "null" here, which isStepsNextEnabled
                        // turns back into an empty id.
                        mParentFragment?.timbreId = systemTimbreData?.idValue.toString()
                        mParentActivity?.timbreId = systemTimbreData?.idValue.toString()
                        isStepsNextEnabled()
                    }
                })
            }
            R.id.v_btn_sound_play -> {
                onSoundClicked()
            }
            R.id.ll_btn_rebuild -> {
                // Hands control to the activity's page at index 1 to build a new image.
                mParentActivity?.switchFragment(1)

            }
            R.id.ll_avatar -> {
                if(getAttachActivity() == null){
                    return
                }
                toCropImage()
            }
            R.id.sb_setting_auth_status -> {
                // The dialog opens on the current status index. A choice is applied only when its
                // name differs from the shown label; a null type becomes 0 locally but "null" in
                // the parents.
                SettingAuthStatusDialog.Builder(requireContext())
                    .selectIndex(authStatus)
                    .setSelectListener(object :SettingAuthStatusDialog.OnSelectListener{
                    override fun onSelect(
                        dialog: BaseDialog?,
                        data: SettingAuthStatusDialog.SettingAuthStatusAdapterBean?
                    ) {
                        if(sbAuthStatus?.rightText != data?.name){
                            sbAuthStatus?.setRightText(data?.name)
                            authStatus = data?.type ?: 0
                            mParentFragment?.authStatus = data?.type.toString()
                            mParentActivity?.authStatus = data?.type.toString()
                        }
                    }
                }).show()
            }
            R.id.tv_btn_steps_next -> {
                // The button text is compared with the submit label, which only setEditAiView
                // sets, to pick edit mode; in create mode the keyword check runs instead.
                if(tvBtnStepsNext?.text == getString(R.string.submit)){
                    // Without an edit bean there is no agent id to update.
                    if (mBean == null) return
                    mParentActivity?.let {
                        // Checks run in this order and stop at the first empty field with its own
                        // toast; they read the activity's values, which the watchers and selectors
                        // keep in sync.
                        if (it.nickname.isEmpty()){
                            toast("名字不能为空!")
                            return
                        }
                        if (it.introduction.isEmpty()){
                            toast("简介不能为空!")
                            return
                        }
                        if (it.tags.isEmpty()){
                            toast("请至少选择一个角色分类!")
                            return
                        }
                        if (it.openRemark.isEmpty()){
                            toast("开场白不能为空!")
                            return
                        }
                        if (it.timbreId.isEmpty()){
                            toast("请添加音色!")
                            return
                        }
                    }
                    context?.let {
                        MessageDialog.MessageDialogBuilder(it)
                            .setTitle("")
                            .setLightText("是否确定修改？")
                            .setListener(object :MessageDialog.MessageDialogListener{
                                override fun onConfirm(dialog: BaseDialog?) {
                                    // Images are uploaded only after the user confirms, and
                                    // updateImage then submits.
                                    updateImage()
                                }

                            })
                            .show()
                    }

                }else{
                    switchNext()
                }
            }
            R.id.close -> {
                // Hides the author panel for the rest of this view's life.
                layoutAuthor?.visibility = View.GONE
            }
        }
    }

    /**
     * Plays the chosen voice sample, downloading it on first use. Tapping while the same sample
     * plays only stops it, so the button toggles.
     */
    private fun onSoundClicked() {
        systemTimbreData ?: return
        val rootPath = TUIConfig.getRecordDownloadDir()
        // The cache name joins the voice's id, name and sex, then FileNameHelper turns it into a
        // file name under the chat kit's record download folder.
        val updateTimbreName =  systemTimbreData!!.idValue.toString() + systemTimbreData!!.nameValue + systemTimbreData!!.sexValue
        val fileName = FileNameHelper.toFileName(updateTimbreName)
        val downloadPath = rootPath + fileName
        // The shared player is stopped first so two samples never overlap; when the stopped path
        // is this sample, the tap ends here.
        if (AudioPlayer.getInstance().isPlaying()) {
            AudioPlayer.getInstance().stopPlay()
            if (TextUtils.equals(AudioPlayer.getInstance().getPath(), downloadPath)) {
                return
            }
        }
        // A missing file is downloaded and this method runs again on success, now finding the file
        // and playing it; a failed download does nothing further.
        if (!FileUtil.isFileExists(downloadPath)) {
            DownloadUtils.download(
                this,
                systemTimbreData?.useUrlValue,
                downloadPath,
                object : DownloadUtils.DownloadCallback {
                    override fun onSuccess(path: String?) {
                        onSoundClicked()
                    }
                }
            )
            return
        }




        // The wave animation replaces the play icon while audio runs; the completion callback
        // restores the icon whatever the success value.
        ivSoundPlay?.visibility = View.INVISIBLE
        lavSoundLottie?.run {
            visibility = View.VISIBLE
            setAnimation(R.raw.sound_wave)
            if (!isAnimating) {
                playAnimation()
            }
        }

        AudioPlayer.getInstance().startPlay(downloadPath) { success ->
            lavSoundLottie?.run {
                visibility = View.GONE
                if (isAnimating) {
                    cancelAnimation()
                }
            }
            ivSoundPlay?.visibility = View.VISIBLE
        }
    }

    /**
     * Loads three dictionary groups in one request and splits the response by group name. Role
     * categories fill the selector and then reapply saved selections; styles are stored and passed
     * to both parents; text-length entries set the three input limits and their max labels.
     */
    private fun getRoleClassify() {
        EasyHttp.post(this)
            .api(SystemDictApi().apply {
                // The keys are sent as one comma-joined string, and each returned group is matched
                // by the same names below.
                keys = "角色分类,风格,文本长度"
            })
            .request(object : HttpCallbackProxy<HttpData<SystemDictApi.Beans>>(this) {
                override fun onHttpStart(api: IRequestApi) {
                }

                override fun onHttpSuccess(result: HttpData<SystemDictApi.Beans>) {
                    super.onHttpSuccess(result)
                    val roleClassify = result.data?.filter {
                        it.nameValue == "角色分类"
                    }
                    val style = result.data?.filter {
                        it.nameValue == "风格"
                    }
                    val textLength = result.data?.filter {
                        it.nameValue == "文本长度"
                    }
                    if (!roleClassify.isNullOrEmpty()){
                        // Selections can only be restored once this data exists, which is why
                        // combineDataRoleClassify runs again here.
                        adapterSelRoleClassify?.setData(roleClassify[0].dataList.toMutableList())
                        combineDataRoleClassify()
                    }
                    if (!style.isNullOrEmpty()){
                        styleList = style[0].dataList as ArrayList<SystemDictApi.Data>
                        mParentActivity?.styleList = styleList
                        mParentFragment?.styleList = styleList
                    }
                    if (!textLength.isNullOrEmpty()){
                        textLength.forEach { bean ->
                            bean.dataList.forEach { data ->
                                when(data.nameValue){
                                    "智能体开场白" ->{
                                        try {
                                            // An empty code counts as 0; a code that is not a
                                            // number throws, is reported, and leaves the earlier
                                            // limit in place.
                                            maxLengthPrologue = data.code.ifEmpty { "0" }.toInt()
                                            tvPrologueNumMax?.text = "/$maxLengthPrologue"
                                        } catch (e: Exception) {
                                            CrashReport.postCatchedException(e)
                                        }
                                    }
                                    "" ->{
                                        try {
                                            maxLengthIntroduction = data.code.ifEmpty { "0" }.toInt()
                                            tvIntroductionMax?.text = "/$maxLengthIntroduction"
                                        } catch (e: Exception) {
                                            CrashReport.postCatchedException(e)
                                        }
                                    }
                                    "" ->{
                                        try {
                                            maxLengthSettings = data.code.ifEmpty { "0" }.toInt()
                                            tvSettingsNumMax?.text = "/$maxLengthSettings"
                                        } catch (e: Exception) {
                                            CrashReport.postCatchedException(e)
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            })
    }

    /**
     * Fetches the voice record by id and takes the first system voice as current, updating the
     * shown name; an empty or failed result leaves the current voice as it was.
     */
    private fun getTimbresById(timbreId: String?) {
        EasyHttp.post(this)
            .api(TimbresApi().apply {
                this.timbreId = timbreId
            })
            .request(object : HttpCallbackProxy<HttpData<TimbresApi.Bean>>(this) {
                override fun onHttpStart(api: IRequestApi) {
                }

                override fun onHttpSuccess(result: HttpData<TimbresApi.Bean>) {
                    if(result.isSuccess){
                        if(!result.data?.systemTimbresValue.isNullOrEmpty()){
                            systemTimbreData = result.data!!.systemTimbresValue!![0]
                            tvSoundName?.text = systemTimbreData?.nameValue
                        }
                    }
                }

                override fun onHttpFail(throwable: Throwable) {
                    super.onHttpFail(throwable)
                }
            })
    }

    /**
     * Asks the server to write an introduction from the current name, sex and role categories.
     * Setting the text fires the introduction watcher, which trims it to the limit and copies it
     * into the parents.
     */
    private fun getGeneratedIntroduction() {
        EasyHttp.post(this)
            .api(GenerateIntroductionApi().apply {
                nickname = edtName?.text?.toString()
                sex = this@CreateAgentBasicInformationFragment.sex
                tags = this@CreateAgentBasicInformationFragment.tags
            })
            .request(object : HttpCallbackProxy<HttpData<GenerateIntroductionApi.Bean>>(this) {
                override fun onHttpSuccess(result: HttpData<GenerateIntroductionApi.Bean>) {
                    super.onHttpSuccess(result)
                    result.data?.let {
                        edtIntroduction?.setText(it.introductionValue)
                    }
                }
            })
    }

    /**
     * Reapplies saved role categories to the selector. It needs loaded dictionary data and either
     * an edit bean or a draft, and it is called both after the bean is applied and after the
     * dictionary arrives, since either may come first.
     */
    private fun combineDataRoleClassify() {
        // Returns when the data list is empty; a null list does not return here and simply matches
        // nothing later.
        adapterSelRoleClassify?.data?.let {
            if (it.isEmpty())
                return
        }

        val nameValueList = mutableListOf<String>()
        // 比对并生成最终列表
        if (mBean == null){
            // Without a bean or a draft there is nothing to restore, so a new agent keeps no
            // categories selected.
            if (mParentFragment?.draftEditAiInfoBean == null) {
                return
            }
        }
        // An edit bean supplies its tags as a collection, while a draft stores one comma-joined
        // string that is split here.
        val bean = mBean
        if (bean != null) {
            bean.tags?.let {
                nameValueList.addAll(it)
            }
        } else {
            try {
                mParentFragment?.draftEditAiInfoBean?.tags?.let { draftEditAiInfoBean ->
                    if (draftEditAiInfoBean.isNotEmpty()) {
                        nameValueList.addAll(draftEditAiInfoBean.split(","))
                    }
                }
            } catch (e: Exception) {
                CrashReport.postCatchedException(e)
            }
        }
        // An empty name list returns before clearing, so existing selections stay untouched.
        if (nameValueList.isEmpty()) {
            return
        }
        adapterSelRoleClassify?.selectedItems?.clear()

        // Each dictionary entry whose name equals a saved name is selected. For data [A, B, C] and
        // saved "A,C", positions 0 and 2 are selected; saved names absent from the dictionary are
        // dropped.
        adapterSelRoleClassify?.data?.forEachIndexed { index, data ->
            nameValueList.forEach { tags ->
                if (data?.nameValue == tags) {
                    adapterSelRoleClassify?.selectPositions(index)
                }
            }
        }

        // Rebuilds the joined names and ids the same way as the selection listener and copies them
        // into both parents.
        adapterSelRoleClassify?.selectedItems?.let {
            tags = ""
            tagIds = ""
            for ((key, value) in it) {
                val data = value as SystemDictApi.Data
                if(tags.isEmpty()){
                    tags = data.nameValue
                    tagIds = data.idNumber.toString()
                }else{
                    tags += "," + data.nameValue
                    tagIds += "," + data.idNumber
                }
            }
            mParentFragment?.tags = tags
            mParentFragment?.tagIds = tagIds
            mParentActivity?.tags = tags
            mParentActivity?.tagIds = tagIds
        }

        isStepsNextEnabled()
    }

    /**
     * Enables the bottom button only when name, introduction and opening line are non-empty, at
     * least one role category is selected, and either parent holds a voice id.
     */
    private fun isStepsNextEnabled() {
        // The text "null" comes from toString on a null voice id, so it is cleared here to keep a
        // missing voice from counting as chosen.
        if(mParentFragment?.timbreId == "null"){
            mParentFragment?.timbreId = ""
        }
        if(mParentActivity?.timbreId == "null"){
            mParentActivity?.timbreId = ""
        }
        tvBtnStepsNext?.isEnabled = (
                !edtName?.text?.toString().isNullOrEmpty()
                        && !edtIntroduction?.text?.toString().isNullOrEmpty()
                        && !edtPrologue?.text?.toString().isNullOrEmpty()
                        && adapterSelRoleClassify?.selectedItems?.isNotEmpty() == true
                        && (!mParentFragment?.timbreId.isNullOrEmpty() || !mParentActivity?.timbreId.isNullOrEmpty()) )
        // Tells the bottom sheet whether this step is complete.
        mParentFragment?.steps1(tvBtnStepsNext?.isEnabled)
    }


    override fun onDestroy() {
        // The player is a shared instance, so it is stopped here; otherwise a sample would keep
        // playing after the fragment is gone.
        super.onDestroy()
        // 在 Activity 或 Fragment 的 onDestroy 方法中停止播放
        AudioPlayer.getInstance().stopPlay()
    }

}
