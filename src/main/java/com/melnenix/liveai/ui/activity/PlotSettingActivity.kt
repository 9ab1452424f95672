/*
 * Runs one screen for composing a story plot: a title, an introduction, a global background text,
 * a cover image, a narration timbre, a role grid, chapter entries, a visibility setting and role
 * tags. With an id extra, it loads the saved plot through PlotInfoApi and submits edits with
 * PlotUpdateApi; without one, it restores any local draft and either submits with PlotCreateApi or
 * saves a new draft. Loaded and restored data both pass through setViewData, which fills the role
 * grid adapter, the chapter adapter and the plain fields; toConfirm reads those same adapters and
 * fields back to build each request. Each role grid change copies its entries into the bottom
 * mention list and rebuilds the small icon row, and tapping a mention inserts a {{id}} token into
 * the focused chapter field at the recorded cursor. The soft keyboard callbacks and the chapter
 * adapter's focused field decide whether the mention list or the confirm bar is visible.
 */
package com.melnenix.liveai.ui.activity

import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callkit.ClickFilter
import app.callkit.EventBusHelper
import app.callkit.GridSpacingDecoration
import app.util.android.parseIntOrDefault
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.HttpCallbackProxy
import com.tencent.bugly.crashreport.CrashReport
import com.melnenix.base.BaseAdapter
import com.melnenix.base.BaseDialog
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.bean.NineGridPlotSettingRoleBean
import com.melnenix.liveai.bean.PlotSettingChapterBean
import com.melnenix.liveai.demo.activity.ImagePreviewActivity
import com.melnenix.liveai.http.api.AiMyList
import com.melnenix.liveai.http.api.PlotCreateApi
import com.melnenix.liveai.http.api.PlotInfoApi
import com.melnenix.liveai.http.api.PlotUpdateApi
import com.melnenix.liveai.http.api.TimbresApi
import com.melnenix.liveai.http.api.UpdateImageApi
import com.melnenix.liveai.http.glide.GlideImageLoader
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.other.SaveDataHelper
import com.melnenix.liveai.ui.adapter.NineGridPlotSettingRoleAdapter
import com.melnenix.liveai.ui.adapter.NineGridRoleAdapter
import com.melnenix.liveai.ui.adapter.PlotSettingChapterAdapter
import com.melnenix.liveai.ui.adapter.RoleTagAdapter
import com.melnenix.liveai.ui.dialog.SettingAuthStatusDialog
import com.melnenix.widget.layout.SettingBar

/**
 * The activity serves as its own event listener, as the item click listener of the bottom mention
 * list and as the chapter adapter's edit-text click listener. Cursor offsets reported by chapter
 * rows and taps on mention items therefore meet in this activity's fields.
 */
class PlotSettingActivity:  AppActivity(), EventBusHelper.ChatEventListener,
    BaseAdapter.OnItemClickListener, PlotSettingChapterAdapter.OnEditTextClickListener {

    companion object {
        /**
         * Starting value of the countdown that setViewData uses when it places loaded AI entries
         * into the role grid.
         */
        private const val ROLE_AI_MAX_NUM = 5
        private const val INTENT_KEY_IN_BEAN : String = "bean"
        private const val INTENT_KEY_IN_ID = "id" /*剧情设置id*/
        const val INTENT_KEY_IN_BEAN_KV_EditAiActivity : String = "kv_bean_PlotSettingActivity"

        /**
         * Only the plot id goes into the intent. A null or empty id makes initData open the screen
         * in create mode; any other value opens it in edit mode.
         */
        fun start(context: Context, id: String?, aiMyListData: AiMyList.Data? = null) {
            val intent = Intent(context, PlotSettingActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_ID, id)
            context.startActivity(intent)
        }
    }

    /**
     * Every view is looked up lazily on first access and typed nullable, so each use goes through
     * ?. and does nothing if the layout has no view with that id.
     */
    private val rvGridView: RecyclerView ? by lazy { findViewById(R.id.rv_grid_view) }
    private val rvChapterList: RecyclerView ? by lazy { findViewById(R.id.rv_chapter_list) }
    private val tvBtnRoleEdit: TextView ? by lazy { findViewById(R.id.tv_btn_role_edit) }
    private val ivCoverImage: ImageView ?  by lazy { findViewById(R.id.iv_cover_image) } /** 封面图 */
    private val tvAddSoundHint: TextView ? by lazy { findViewById(R.id.tv_add_sound_hint) } /** 未选择旁白音色时的提示点击添加*/
    private val flSoundBtnDel: FrameLayout ? by lazy { findViewById(R.id.fl_sound_btn_del) } /** 选中旁白后的删除按钮*/
    private val tvSoundName: TextView ? by lazy { findViewById(R.id.tv_sound_name) }
    private val tvBtnConfirm: TextView ?  by lazy { findViewById(R.id.tv_btn_confirm) }
    private val flUserBottomLittleContainer: FrameLayout ? by lazy { findViewById(R.id.fl_user_bottom_little_container)} /**AI作者/参与的AI小图标显示容器*/
    private val rlBottomConfirm: RelativeLayout ?  by lazy { findViewById(R.id.rl_bottom_confirm) }
    private val llUserBottomList: LinearLayout ?  by lazy { findViewById(R.id.ll_user_bottom_list) }
    private val rvUserBottomList: RecyclerView ?  by lazy { findViewById(R.id.rv_user_bottom_list) }
    private val edtPlotName: EditText ? by lazy { findViewById(R.id.edt_plot_name) }
    private val edtPlotIntroduction: EditText ? by lazy { findViewById(R.id.edt_plot_introduction) }
    private val edtGlobalBg: EditText ? by lazy { findViewById(R.id.edt_global_bg) }
    private val tvGlobalBgNum: TextView ? by lazy { findViewById(R.id.tv_global_bg_num) }
    private val tvPlotNameNum: TextView ? by lazy { findViewById(R.id.tv_plot_name_num) }
    private val tvPlotIntroductionNum: TextView ? by lazy { findViewById(R.id.tv_plot_introduction_num) }
    private val tvBtnUpdate: TextView ?  by lazy { findViewById(R.id.tv_btn_update) }
    private val tvBtnSaveDrafts: TextView ?  by lazy { findViewById(R.id.tv_btn_save_drafts) }  /**保存草稿*/
    private val sbAuthStatus: SettingBar ? by lazy { findViewById(R.id.sb_setting_auth_status) }
    private val rvTags: RecyclerView ? by lazy { findViewById(R.id.rvTags) }
    private val llFailReason: LinearLayout ? by lazy { findViewById(R.id.ll_fail_reason) }
    private val tvFailTitle: TextView ?  by lazy { findViewById(R.id.tv_fail_title) }
    private val tvFailReason: TextView ?  by lazy { findViewById(R.id.tv_fail_reason) }
    

    /**
     * Created in initView and used for the rest of the screen's life; toConfirm and setViewData
     * read and write their data lists directly.
     */
    private var mNineGridPlotSettingRoleAdapter: NineGridPlotSettingRoleAdapter ? = null
    private var mPlotSettingChapterAdapter: PlotSettingChapterAdapter ? = null
    private var mUserBottomListAdapter: NineGridRoleAdapter? = null
    private var mRoleTagAdapter: RoleTagAdapter? = null

    /**
     * Three forms of the cover. The display URL feeds the image view, the preview and drafts. The
     * base value is sent as bgImage in create and update requests. The id is sent as bgImageId.
     * All three are set together, either from the image picker or from loaded data.
     */
    private var coverImageUrl:String? = ""
    private var coverImageBase:String? = ""
    private var coverImageId:String? = "" /* 封面图id */
    /**
     * The selected narration timbre; null means none. setSoundView shows a null value as the add
     * hint, and on submit its idValue becomes timbreId (create) or narrationTimbreId (update).
     */
    private var systemTimbreData: TimbresApi.SystemTimbre ? = null /** 音色信息 */

    /**
     * Non-empty only in edit mode, where it is sent as the id of PlotUpdateApi.
     */
    private var plotId: String? = "" /* 剧情id  传入则表示 编辑*/

    /**
     * onEditTextClicked writes this from the tapped field's selectionStart, and onItemClick writes
     * it after each insertion; onItemClick inserts the mention token at this offset.
     */
    private var cursorSelectionStart:Int ? = 0 /* 编辑框点击时的光标位置 */
    /**
     * Set by the soft keyboard callbacks and read by setBottomViewShow, which keeps the confirm
     * bar hidden while typing.
     */
    private var isSoftKeyboardOpened: Boolean = false /** 键盘被打开*/
    /**
     * Toggled by the role edit button and copied into the editable flag of every grid bean.
     */
    private var isRoleEdit: Boolean = false /** 角色列表是否处于编辑状态*/
    /**
     * 0 shows the "公开可聊" label. Loaded data or the dialog can change it, and every request sends
     * it as text.
     */
    private var authStatus: Int ? = 0

    override fun getLayoutId(): Int {
        return R.layout.plot_setting_activity
    }

    /**
     * Wires listeners and adapters before initData runs, so setViewData always finds the adapters
     * created.
     */
    override fun initView() {
        // Event bus registration waits 500 ms, so this listener is not registered during that
        // window.
        postDelayed(
            {
                EventBusHelper.with(this).register(this)
            }, 500)

        setKeyboardEnableMode(
            WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE,
            WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        )
        setOnClickListener(
            R.id.ll_parent, R.id.tv_btn_role_edit, R.id.fl_btn_cover, R.id.iv_cover_image, R.id.rl_btn_add_sound,
            R.id.fl_sound_btn_del, R.id.sb_setting_auth_status, R.id.tv_btn_confirm, R.id.tv_btn_save_drafts, R.id.tv_btn_update
        )

        initEditView()

        //@我的附属用户附属列表
        mUserBottomListAdapter = NineGridRoleAdapter(this)
        // Only mention items report taps to this activity; onItemClick treats the position as an
        // index into this adapter's data.
        mUserBottomListAdapter!!.setOnItemClickListener(this)
        rvUserBottomList?.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rvUserBottomList?.adapter = mUserBottomListAdapter
        rvUserBottomList?.itemAnimator = null

        //AI队列展示
        mNineGridPlotSettingRoleAdapter = NineGridPlotSettingRoleAdapter(
            this, this, 6, object : NineGridPlotSettingRoleAdapter.OnDataChangedListener {
                // Runs whenever the role grid changes. The mention list receives every grid entry
                // whose type is not "0", and the icon row is rebuilt from that list, so both
                // mirror the grid.
                override fun onDataChanged() {
                    mUserBottomListAdapter?.setData(
                        mNineGridPlotSettingRoleAdapter?.data?.filter { bean ->
                            bean?.type != "0"
                        } as MutableList<NineGridPlotSettingRoleBean?>?)

                    notifyUserBottomLittleContainerView() /** 刷新底部小图标 */
                }
            }
        )
        rvGridView?.isNestedScrollingEnabled = false
        rvGridView?.setAdapter(mNineGridPlotSettingRoleAdapter)
        rvGridView?.setItemAnimator(null)
        // Uses 8 dp spacing between grid cells.
        rvGridView?.addItemDecoration(GridSpacingDecoration(resources.getDimension(R.dimen.dp_8).toInt(), true))

        // 章节设置适配器
        mPlotSettingChapterAdapter = PlotSettingChapterAdapter(this, this)
        // Lets chapter rows report the tapped EditText and its selection through
        // onEditTextClicked.
        mPlotSettingChapterAdapter!!.setOnEditTextClickListener(this)
        rvChapterList?.isNestedScrollingEnabled = false
        rvChapterList?.setAdapter(mPlotSettingChapterAdapter)
        rvChapterList?.setItemAnimator(null)

         /** 角色标签 */
        mRoleTagAdapter = RoleTagAdapter(this, "2") { isCheck ->
        }
        // The flexbox manager wraps tags into left-aligned rows instead of scrolling them in a
        // single line.
        rvTags?.let { rvTags ->
            val layoutManager = FlexboxLayoutManager(this).apply {
                flexWrap = FlexWrap.WRAP
                flexDirection = FlexDirection.ROW
                justifyContent = JustifyContent.FLEX_START
            }
            rvTags.layoutManager = layoutManager
            rvTags.isNestedScrollingEnabled = false
            rvTags.adapter = mRoleTagAdapter
        }


        // Seeds icon 0 with a type "1" user bean, so the user icon shows before the grid reports
        // any change; notifyUserBottomLittleContainerView later clears and rebuilds it.
        addUserBottomLittleContainerView(0, NineGridPlotSettingRoleBean("用户", "", null, "1"))

        // The cover URL is still empty at this point, so this hides the cover view.
        setCoverImageView()

        // The default label matches the initial authStatus of 0.
        sbAuthStatus?.setRightText("公开可聊")
    }

    override fun initData() {
        // A null or empty id selects create mode.
        plotId = getString(INTENT_KEY_IN_ID) /* 传入则为编辑模式 */

        // In edit mode, the create and draft buttons are hidden and only update is shown, so
        // toConfirm is reached with "2" only.
        if (!plotId.isNullOrEmpty()) {
            tvBtnSaveDrafts?.visibility = View.GONE
            tvBtnConfirm?.visibility = View.GONE
            tvBtnUpdate?.visibility = View.VISIBLE
            /* 获取已保存的剧情信息进行填充 */
            getPlotInfo(plotId!!)
        } else {
            // 绑定草稿剧情数据
            if (SaveDataHelper.getDraftPlotInfo() != null) {
                // A draft is restored through the same setViewData path as server data, but
                // setFailReasonView is not called, so the fail box stays in its layout state.
                setViewData(SaveDataHelper.getDraftPlotInfo())
            }
        }
    }

    override fun onClick(view: View) {
        // The keyboard is hidden for every click before the per-id handling.
        hideKeyboard(view)
        when (view.id) {
            R.id.ll_parent -> {
                hideKeyboard(view)
            }
            R.id.tv_btn_role_edit-> {
                // The label flips based on its current text, not on isRoleEdit. Both start out
                // matching ("编辑" with false) and change together on each tap.
                isRoleEdit = !isRoleEdit
                tvBtnRoleEdit?.text = if (tvBtnRoleEdit?.text == "编辑") "完成" else "编辑"
                // 切换角色列表编辑状态
                mNineGridPlotSettingRoleAdapter?.data?.forEach { bean ->
                    bean?.editable = isRoleEdit
                }
                // 刷新适配器
                mNineGridPlotSettingRoleAdapter?.setData(mNineGridPlotSettingRoleAdapter?.data)
            }
            R.id.fl_btn_cover-> {
                // The picker's callback fills all three cover fields from one result bean and
                // redraws the cover.
                CreateImagesActivity.startForResult(this, object : CreateImagesActivity.ResultListener {
                    override fun onImageResult(bean: UpdateImageApi.Bean ?) {
                        // 更新封面图数据
                        coverImageUrl = bean?.showUrlValue
                        coverImageBase = bean?.baseUrlValue
                        coverImageId = bean?.resourceKey
                        setCoverImageView() /** 更新封面图 */
                    }
                })
            }
            R.id.iv_cover_image-> {
                // The preview opens only when a cover URL exists, so tapping a missing cover does
                // nothing.
                if (!coverImageUrl.isNullOrEmpty()) ImagePreviewActivity.start(getContext(), coverImageUrl ?: "") /**跳转大图预览*/
            }
            R.id.rl_btn_add_sound-> {
                // The chosen timbre replaces the current one; a null choice clears it the same way
                // the delete button does.
                AddSoundActivity.start(this, object : AddSoundActivity.TimbreSelectListener {
                    override fun onTimbreSelected(timbre: TimbresApi.SystemTimbre?) {
                        // 更新旁白音色数据
                        systemTimbreData = timbre
                        setSoundView() /**更新旁白音色显示*/
                    }
                })
            }
            R.id.fl_sound_btn_del-> {
                systemTimbreData = null
                setSoundView() /**置空旁白音色显示*/
            }
            R.id.sb_setting_auth_status-> {
                // The dialog opens with the current authStatus selected, or index 0 when it is
                // null.
                SettingAuthStatusDialog.Builder(this)   /** 公开设置 */
                    .loadSampleData()
                    .selectIndex(authStatus ?: 0)
                    .setSelectListener(object :
                        SettingAuthStatusDialog.OnSelectListener {
                        override fun onSelect(
                            dialog: BaseDialog?,
                            data: SettingAuthStatusDialog.SettingAuthStatusAdapterBean ?
                        ) {
                            // authStatus changes only when the chosen name differs from the shown
                            // label, so re-picking the current option leaves everything as it is.
                            if (sbAuthStatus?.rightText != data?.name) {
                                sbAuthStatus?.setRightText(data?.name)
                                authStatus = data?.type
                            }
                        }
                    })
                    .show()

            }
            // toConfirm codes: "1" creates, "2" updates and "3" saves a local draft.
            R.id.tv_btn_confirm-> { /** 确定创建 */
                toConfirm("1")
            }
            R.id.tv_btn_save_drafts-> { /** 保存草稿 */
                toConfirm("3")
            }
            R.id.tv_btn_update -> { /** 更新 */
                toConfirm("2")
            }
        }
    }

    /**
     * Uses INVISIBLE rather than GONE, so the name and delete button keep their space and the row
     * does not reflow when a timbre is added or removed.
     */
    private fun setSoundView() {
        if (systemTimbreData == null) {
            tvSoundName?.visibility = View.INVISIBLE
            flSoundBtnDel?.visibility = View.INVISIBLE
            tvAddSoundHint?.visibility = View.VISIBLE
        } else {
            tvSoundName?.text = systemTimbreData?.nameValue /** 更新显示 */
            flSoundBtnDel?.visibility = View.VISIBLE
            tvSoundName?.visibility = View.VISIBLE
            tvAddSoundHint?.visibility = View.INVISIBLE
        }
    }

    /**
     * Loads the saved plot for edit mode; nothing on screen changes unless the response reports
     * success.
     */
    private fun getPlotInfo(id: String) {
        EasyHttp.post(this)
            .api(
                PlotInfoApi().apply {
                    this.id = id
                }
            )
            .request(object : HttpCallbackProxy<HttpData<PlotInfoApi.Bean>>(this) {
                override fun onHttpSuccess(result: HttpData<PlotInfoApi.Bean>) {
                    if (result.isSuccess()) {
                        // The fail box is updated first, then the form is filled from the same
                        // bean.
                        setFailReasonView(result.data)
                        setViewData(result.data)
                    }
                }
            })
    }

    /**
     * Only status 2 and status 9 show the reason box; any other status, or a null bean, leaves it
     * hidden or untouched.
     */
    private fun setFailReasonView(bean: PlotInfoApi.Bean ?) {
        bean?.let {
            // Status 2: the title becomes "<statusCn>，原因如下：" and falls through to show
            // failReasonValue, even when that value is empty.
            if (bean.status == 2) {
                if (!bean.statusCnValue.isNullOrEmpty()) tvFailTitle?.text = "${bean.statusCnValue}，原因如下："
                llFailReason?.visibility = View.VISIBLE
            } else if (bean.status == 9){
                if (!bean.statusCnValue.isNullOrEmpty()) tvFailTitle?.text = "${bean.statusCnValue}："
                llFailReason?.visibility = View.VISIBLE
                if (bean.failReasonValue.isNullOrEmpty()) {
                    tvFailReason?.text = "请联系客服"
                    return
                }
            } else {
                llFailReason?.visibility = View.GONE
                return
            }

            // Reached only for status 2, or for status 9 with a non-empty reason.
            tvFailReason?.text = bean.failReasonValue
        }
    }

    /**
     * Fills the form from a server bean or a restored draft. The adapter work sits inside try, so
     * an exception there skips the rest of that block, but the text fields, cover and timbre
     * lookup after the catch still run.
     */
    private fun setViewData(bean: PlotInfoApi.Bean ?) {
        bean?.let {
            try {
                //userSettings
                if (!bean.userSettings.isNullOrEmpty()) {
                    // Writes into the grid's existing item 0; data1 and data2 are the same
                    // element. If the grid were empty, get(0) would throw and the catch would
                    // report it.
                    var data1 = mNineGridPlotSettingRoleAdapter?.data?.get(0)
                    data1?.nickname = bean.userSettings?.get(0)?.nicknameValue ?: ""
                    var data2 = mNineGridPlotSettingRoleAdapter?.data?.get(0)
                    data2?.identity = bean.userSettings?.get(0)?.identityValue ?: ""
                    mNineGridPlotSettingRoleAdapter?.setItem(0, mNineGridPlotSettingRoleAdapter?.data?.get(0))
                }

                //aiList
                var openRemarkAiName = "" /**记录选中的AI的名字*/
                // openRemarkAiName collects the nickname of the AI whose id matches
                // openRemarkAiId, so chapter 0 can show the speaker's name.
                if (!bean.aiList.isNullOrEmpty()) {
                    // The counter drops before the check. With five AIs it goes 4, 3, 2, 1, 0: the
                    // first four are inserted and the fifth replaces the grid's last slot.
                    var maxAiNum = ROLE_AI_MAX_NUM /**最大显示数量*/
                    bean.aiList?.forEach { aiBean: PlotInfoApi.Ai? ->
                        if (bean.openRemarkAiId == aiBean?.id.toString()) {
                            openRemarkAiName = aiBean?.nickname.toString()
                        }
                        maxAiNum--
                        if (maxAiNum == 0) {
                            // At the fifth AI, the last grid cell is overwritten instead of
                            // growing the list.
                            mNineGridPlotSettingRoleAdapter?.setItem(
                                (mNineGridPlotSettingRoleAdapter?.data?.size ?: 0) - 1, NineGridPlotSettingRoleBean(
                                    aiBean?.id.toString(),
                                    aiBean?.nickname,
                                    null,
                                    "2",
                                    aiBean?.headImage,
                                    aiBean?.bgImage,
                                    false
                                )
                            )
                        } else {
                            // Each insert goes to index 1, right after the user entry. Later AIs
                            // push earlier ones back, so AIs A, B, C appear as C, B, A.
                            mNineGridPlotSettingRoleAdapter?.addItem(
                                1,
                                NineGridPlotSettingRoleBean(
                                    aiBean?.id.toString(),
                                    aiBean?.nickname,
                                    null,
                                    "2",
                                    aiBean?.headImage,
                                    aiBean?.bgImage,
                                    false
                                )
                            )
                        }
                    }
                }

                // One refresh after all inserts and replacements.
                mNineGridPlotSettingRoleAdapter?.notifyDataChanged()

                //chapters
                if (!bean.chapters.isNullOrEmpty()) {
                    // Chapters after the first are collected here and added in a single call.
                    val listAdd = ArrayList<PlotSettingChapterBean>()
                    bean.chapters?.forEachIndexed { index: Int, chaptersBean: PlotInfoApi.Chapter? ->
                        if (index == 0) {
                            // The first chapter reuses the adapter's existing item 0, which also
                            // carries the plot-level openRemark, openRemarkAiId and speaker name.
                            var chapterPlotBean = mPlotSettingChapterAdapter?.data?.get(0)
                            chapterPlotBean?.openRemark = bean.openRemark
                            chapterPlotBean?.openRemarkAiId = bean.openRemarkAiId
                            // An openRemarkAiId of "0" sets the speaker name to "旁白", overriding
                            // any AI nickname matched above.
                            if (bean.openRemarkAiId == "0") openRemarkAiName = "旁白"
                            chapterPlotBean?.roleName = openRemarkAiName
                            chapterPlotBean?.bgImage = chaptersBean?.bgImageValue
                            chapterPlotBean?.bgImageBase = chaptersBean?.bgImageBaseAlt
                            chapterPlotBean?.bgImageId = chaptersBean?.bgImageIdAlt.toString()
                            chapterPlotBean?.title = chaptersBean?.title.toString()
                            chapterPlotBean?.content = chaptersBean?.content.toString()
                            chapterPlotBean?.ending = chaptersBean?.ending.toString()
                            // showEnding is true only when the value's text is exactly "1".
                            chapterPlotBean?.showEnding = chaptersBean?.isShowEnding.toString() == "1"
                            chapterPlotBean?.bgMusicName = chaptersBean?.bgMusicName
                            chapterPlotBean?.bgMusicId = chaptersBean?.bgMusicIdValue.toString()

                            // Item 0 is redrawn 200 ms later instead of immediately.
                            postDelayed(
                                {
                                    mPlotSettingChapterAdapter?.setItem(0, mPlotSettingChapterAdapter?.data?.get(0))
                                }, 200)
                        } else {
                            val chapterPlotBean = PlotSettingChapterBean()
                            chapterPlotBean.bgImage = chaptersBean?.bgImageValue
                            chapterPlotBean.bgImageBase = chaptersBean?.bgImageBaseAlt
                            chapterPlotBean.bgImageId = chaptersBean?.bgImageIdAlt.toString()
                            chapterPlotBean.title = chaptersBean?.title.toString()
                            chapterPlotBean.content = chaptersBean?.content.toString()
                            chapterPlotBean.ending = chaptersBean?.ending.toString()
                            chapterPlotBean.showEnding = chaptersBean?.isShowEnding.toString() == "1"
                            chapterPlotBean.bgMusicName = chaptersBean?.bgMusicName
                            chapterPlotBean.bgMusicId =  chaptersBean?.bgMusicIdValue.toString()
                            // Added chapters start non-editable.
                            chapterPlotBean.editable = false
                            listAdd.add(chapterPlotBean)
                        }
                    }
                    if (listAdd.isNotEmpty()) {
                        // The extra chapters are appended 200 ms later, the same delay as the item
                        // 0 redraw.
                        postDelayed(
                            {
                                mPlotSettingChapterAdapter?.addData(listAdd)
                            }, 200)
                    }
                }

                // A null or non-zero status shows "隐身"; only 0 shows "公开可聊".
                authStatus = bean.authStatus.parseIntOrDefault()
                if (authStatus == null || authStatus!! != 0) {
                    sbAuthStatus?.setRightText("隐身")
                } else {
                    sbAuthStatus?.setRightText("公开可聊")
                }

                if (!bean.roleTags.isNullOrEmpty()) {
                    // Tags replace the adapter's list only when the bean has some, so an empty
                    // list keeps the current tags.
                    bean.roleTags?.let { mRoleTagAdapter?.replaceTags(it) }
                }

            } catch (e: Exception) {
                // 上报异常
                CrashReport.postCatchedException(e)
            }

            /**玩法简介*/
            edtGlobalBg?.setText(bean.globalBackground)
            /**剧情名称*/
            edtPlotName?.setText(bean.title)
            /**剧情简介*/
            edtPlotIntroduction?.setText(bean.introduction)

            // 剧情封面图
            coverImageUrl = bean.bgImage
            // The cover fields are overwritten even when the bean's values are null, which hides
            // the cover view.
            coverImageBase = bean.bgImageBase
            coverImageId = bean.bgImageIdValue
            setCoverImageView() /** 更新封面图 */

            // Looks up the narration timbre by id; the display updates only if the response lists
            // at least one timbre.
            getTimbresById(bean.narrationTimbreId)

        }
    }

    /**
     * Mention list versus confirm bar. When the focused chapter field is 1 or 2, the mention list
     * shows and the confirm bar hides. Otherwise the mention list hides, and the confirm bar shows
     * only while the keyboard is closed.
     */
    fun setBottomViewShow() {
        if (mPlotSettingChapterAdapter?.focusedField != 1 && mPlotSettingChapterAdapter?.focusedField != 2) {
            llUserBottomList?.visibility = View.GONE
            if (isSoftKeyboardOpened) rlBottomConfirm?.visibility = View.GONE
            else rlBottomConfirm?.visibility = View.VISIBLE
        } else {
            rlBottomConfirm?.visibility = View.GONE
            llUserBottomList?.visibility = View.VISIBLE
        }
    }

    /**
     * Read-only views of the grid data, the mention list data and the icon container, exposed
     * outside the activity.
     */
    val nineGridPlotSettingRoleList: List<NineGridPlotSettingRoleBean?>?
        get() = mNineGridPlotSettingRoleAdapter?.data

    val userBottomList: List<NineGridPlotSettingRoleBean?>?
        get() = mUserBottomListAdapter?.data

    val userBottomLittleContainerView: View?
        get() = flUserBottomLittleContainer

    /**
     * Finds an icon by its index tag, then returns its inner ll_user_bottom_little view, or null
     * if either lookup fails.
     */
    private fun getUserBottomLittleContainerView(index: Int): View? {
        val tag = "userBottomLittleContainerView$index"
        return flUserBottomLittleContainer?.findViewWithTag<View>(tag)?.findViewById(R.id.ll_user_bottom_little)
    }

    /** 向底部容器添加一个角色小图标，以下标作为 tag */
    private fun addUserBottomLittleContainerView(index: Int, bean: NineGridPlotSettingRoleBean?) {
        // A null bean adds nothing, which leaves a gap in the index tags for that position.
        if (bean != null) {
            val myLinearLayout = layoutInflater.inflate(
                R.layout.layout_user_bottom_little, flUserBottomLittleContainer, false
            ) as LinearLayout
            // The tag embeds the list index, which is how removeUserBottomLittleContainerView and
            // getUserBottomLittleContainerView find this icon.
            myLinearLayout.tag = "userBottomLittleContainerView$index"
            val ivAvatar: ImageView = myLinearLayout.findViewById<ImageView>(R.id.iv_user_bottom_little_avatar)!!
            val tvName: TextView = myLinearLayout.findViewById<TextView>(R.id.tv_user_bottom_little_name)!!
            // Type "1" entries get the mention icon and fall back to "用户" when the nickname is
            // empty; other types show the nickname as it is.
            if (bean.type == "1") {
                tvName.text = if (bean.nickname.isNullOrEmpty()) "用户" else bean.nickname
                ivAvatar.setImageResource(R.drawable.plot_create_text_mention_icon)
            } else {
                tvName.text = bean.nickname
            }
            // A head image, when present, replaces the default icon set above.
            if (!bean.headImage.isNullOrEmpty()) {
                GlideImageLoader.loadImage(getContext(), ivAvatar, bean.headImage)
            }
            flUserBottomLittleContainer?.addView(myLinearLayout)
        }
    }

    /**
     * Removes the icon tagged with this index; does nothing if none is found.
     */
    private fun removeUserBottomLittleContainerView(index: Int) {
        val view = flUserBottomLittleContainer?.findViewWithTag<View>("userBottomLittleContainerView$index")
        if (view != null) {
            flUserBottomLittleContainer?.removeView(view)
        }
    }

    /**
     * Removes only LinearLayout children, so other views in the container stay. Each removal, and
     * the whole pass, is guarded separately, so one failure does not stop the rest.
     */
    private fun clearAllUserBottomLittleContainerView() {
        try {
            flUserBottomLittleContainer?.let { container ->
                val childCount = container.childCount
                // 倒序遍历，移除子 View 时下标不会错位
                for (i in childCount - 1 downTo 0) {
                    try {
                        val childAt = container.getChildAt(i)
                        if (childAt is LinearLayout) {
                            container.removeView(childAt)
                        }
                    } catch (e: Exception) {
                        CrashReport.postCatchedException(e)
                    }
                }
            }
        } catch (e: Exception) {
            CrashReport.postCatchedException(e)
        }
    }

    /**
     * Rebuilds the icon row from scratch. Icon tags then match the current mention list positions,
     * starting from 0.
     */
    private fun notifyUserBottomLittleContainerView() {
        clearAllUserBottomLittleContainerView()
        mUserBottomListAdapter?.data?.withIndex()?.forEach { item ->
            addUserBottomLittleContainerView(item.index, item.value)
        }
    }

    /**
     * Requests timbres filtered by this id, which may be null when the plot has no narration
     * timbre.
     */
    private fun getTimbresById(id: String ?) {
        EasyHttp.post(this)
            .api(
                TimbresApi().apply {
                    timbreId = id
                }
            )
            .request(object : HttpCallbackProxy<HttpData<TimbresApi.Bean>>(this) {
                // The start callback is overridden with an empty body, so the base start handling
                // does not run for this lookup.
                override fun onHttpStart(api: IRequestApi) {}

                override fun onHttpSuccess(result: HttpData<TimbresApi.Bean>) {
                    if (result.isSuccess()) {
                        // Only the first listed timbre is used. A failed or empty response leaves
                        // the current selection as it is.
                        val systemTimbresValue: List<TimbresApi.SystemTimbre?>? = result.data?.systemTimbresValue
                        if (!systemTimbresValue.isNullOrEmpty()){
                            systemTimbreData = systemTimbresValue[0]  /**获取到音色信息*/
                            setSoundView() /** 初始化音色显示 */
                        }
                    }
                }

                // Defers to the base failure handling.
                override fun onHttpFail(throwable: Throwable) {
                    super.onHttpFail(throwable)
                }
            })
    }

    /**
     * The cover view is shown only when a display URL exists, and is loaded with 10 dp rounded
     * corners.
     */
    private fun setCoverImageView() {
        if (coverImageUrl.isNullOrEmpty()) {
            ivCoverImage?.visibility = View.GONE /** 清空隐藏封面图 */
        } else  {
            ivCoverImage?.visibility = View.VISIBLE
            GlideImageLoader.loadRoundedCorners(getContext(), ivCoverImage, coverImageUrl,
                resources.getDimension(R.dimen.dp_10).toInt())
        }
    }

    /**
     * Collects the form state once, then branches on btnStatus. "1" posts a create request, "2"
     * posts an update, and "3" writes a local draft bean in the shape setViewData reads back.
     */
    private fun toConfirm(btnStatus: String) {
        /*getRoleData*/
        val userBean: NineGridPlotSettingRoleBean? = mNineGridPlotSettingRoleAdapter?.data?.filterIsInstance<NineGridPlotSettingRoleBean>()?.filter { bean ->
            bean.type == "1"
        }?.getOrNull(0)


        // All type "1" and "2" grid entries in grid order, user included; the first type "1" entry
        // above supplies the nickname and identity.
        val roleBean: List<NineGridPlotSettingRoleBean>? = mNineGridPlotSettingRoleAdapter?.data?.filterIsInstance<NineGridPlotSettingRoleBean>()?.filter { bean ->
            bean.type == "1" || bean.type == "2"
        }

        /*getChapterListData*/
        val roleChapterBean = mPlotSettingChapterAdapter?.data?.let { adapterData ->
            if (adapterData.isNotEmpty()) {
                // Chapter 0 carries openRemark and openRemarkAiId for the whole plot; an empty
                // chapter list leaves both null.
                adapterData[0]
            } else {
                null
            }
        }

        // Joins the ids with commas. For example, entries with ids "用户", "12" and "34" give
        // "用户,12,34".
        var voiceRolesId = "" /**角色ID，逗号分隔*/

        roleBean?.forEach { bean: NineGridPlotSettingRoleBean ->
            if (voiceRolesId.isEmpty()) {
                voiceRolesId = bean.id.toString()
            } else {
                voiceRolesId += "," + bean.id
            }
        }

        // order is 1-based: the first chapter is "1", the second "2", and so on.
        val chapterList = ArrayList<PlotCreateApi.RequestBean>()
        mPlotSettingChapterAdapter?.data?.forEachIndexed { i, localChaptersItem ->
            val chapterBean = localChaptersItem
            // The request sends the chapter image's base value, not its display URL, plus "1" or
            // "0" for showing the ending.
            chapterList.add(PlotCreateApi.RequestBean(
                bg_image = chapterBean?.bgImageBase, bg_music_id = chapterBean?.bgMusicId, content = chapterBean?.content,
                ending = chapterBean?.ending, is_show_ending = if (chapterBean?.showEnding == true) "1" else "0",
                order = (i + 1).toString(), title = chapterBean?.title, bg_image_id = chapterBean?.bgImageId ))
        }

        // Tags with id "-1" are left out of the request and the draft.
        val roleTagFiltered = mRoleTagAdapter?.data?.filterNot { it?.id == "-1" }

        // Names and ids are joined in the same order. For example, tags (a, 3) and (b, 7) give
        // "a,b" and "3,7".
        var roleTagNames = ""
        var roleTagIds = ""
        roleTagFiltered?.forEach { roleTagItem ->
            if (roleTagNames.isEmpty()) {
                roleTagNames = roleTagItem?.name.toString()
                roleTagIds = roleTagItem?.id.toString()
            } else {
                roleTagNames += "," + roleTagItem?.name
                roleTagIds += "," + roleTagItem?.id
            }
        }

        when (btnStatus) {
            "1" /* 确定创建 */ -> {
                // 创建剧情逻辑
                EasyHttp.post(this)
                    .api(PlotCreateApi().apply {
                        // The create request is built from the live text fields and the values
                        // gathered above.
                        title = edtPlotName?.text?.toString()
                        bgImageId = coverImageId
                        bgImage = coverImageBase  // 剧情封面图
                        globalBackground = edtGlobalBg?.text?.toString()
                        introduction = edtPlotIntroduction?.text?.toString()
                        nickname = userBean?.nickname //用户姓名
                        identity = userBean?.identity // #用户角色
                        // Create sends the timbre as timbreId, while update sends it as
                        // narrationTimbreId.
                        timbreId = systemTimbreData?.idValue?.toString() //系统音色

                        this.openRemark = roleChapterBean?.openRemark
                        this.openRemarkAiId = roleChapterBean?.openRemarkAiId  //#发言角色id
                        aiIds = voiceRolesId
                        chapters = chapterList
                        this.authStatus = this@PlotSettingActivity.authStatus.toString() // #公开状态：默认0 可聊 1隐身
                        roleTags = roleTagNames
                        roleTagsIds = roleTagIds
                    })
                    .request(object : HttpCallbackProxy<HttpData<Any?>>(this) {
                        override fun onHttpSuccess(result: HttpData<Any?>) {
                            if (result.isSuccess()) {
                                // The stored draft is removed only after a successful create, then
                                // the screen closes.
                                SaveDataHelper.removeDraftPlotInfo()
                                toastSuccess("创建成功！")
                                finish()
                            }
                        }
                    })
            }

            "2" /* 更新 */ -> {
                // 修改剧情逻辑
                EasyHttp.post(this)
                    .api(PlotUpdateApi().apply {
                        // The update request carries plotId plus the same fields as create.
                        id = plotId /*剧情ID必填*/
                        title = edtPlotName?.text?.toString()
                        bgImageId = coverImageId
                        bgImage = coverImageBase  // 剧情封面图
                        globalBackground = edtGlobalBg?.text?.toString()
                        introduction = edtPlotIntroduction?.text?.toString()
                        nickname = userBean?.nickname //用户姓名
                        identity = userBean?.identity // #用户角色
                        narrationTimbreId = systemTimbreData?.idValue?.toString() //系统音色

                        openRemark = roleChapterBean?.openRemark
                        openRemarkAiId = roleChapterBean?.openRemarkAiId
                        aiIds = voiceRolesId
                        this.chapters = chapterList
                        this.authStatus = this@PlotSettingActivity.authStatus.toString() // #公开状态：默认0 可聊 1隐身
                        roleTags = roleTagNames
                        roleTagsIds = roleTagIds
                    })
                    .request(object : HttpCallbackProxy<HttpData<Any?>>(this) {
                        // A successful update closes the screen without touching any stored draft.
                        override fun onHttpSuccess(result: HttpData<Any?>) {
                            if (result.isSuccess()) {
                                toastSuccess("修改成功！")
                                finish()
                            }
                        }
                    })
            }

            "3" /* 保存草稿 */ -> {
                try {
                    // Builds a PlotInfoApi.Bean with the fields setViewData reads, so initData can
                    // later restore the draft through setViewData.
                    PlotInfoApi.Bean().apply {
                        title = edtPlotName?.text?.toString()
                        // The draft keeps the display URL as well as the base value and id, so the
                        // restored cover can be drawn again.
                        bgImage = coverImageUrl  // 剧情封面图
                        bgImageBase = coverImageBase
                        bgImageIdValue = coverImageId
                        globalBackground = edtGlobalBg?.text?.toString()
                        introduction = edtPlotIntroduction?.text?.toString()
                        // Keeps the user's identity and nickname as a single userSettings entry,
                        // which setViewData writes back into grid item 0.
                        userSettings = listOf(PlotInfoApi.UserSetting(null, userBean?.identity, null, userBean?.nickname))
                        narrationTimbreId = systemTimbreData?.idValue?.toString()
                        openRemark = roleChapterBean?.openRemark
                        openRemarkAiId = roleChapterBean?.openRemarkAiId
                        // ?.toString() leaves the field null when authStatus is null.
                        authStatus = this@PlotSettingActivity.authStatus?.toString() // #公开状态：默认0 可聊 1隐身
                        aiList = ArrayList<PlotInfoApi.Ai>().apply {
                            roleBean?.forEach { roleBeanItem ->
                                if(roleBeanItem.id != "用户") {
                                    add(PlotInfoApi.Ai().apply {
                                        id = roleBeanItem.id
                                        nickname = roleBeanItem.nickname
                                        headImage = roleBeanItem.headImage
                                        bgImage = roleBeanItem.bgImage
                                    })
                                }
                            }
                        }
                        chapters = ArrayList<PlotInfoApi.Chapter>().apply {
                            mPlotSettingChapterAdapter?.data?.forEach { localChaptersItem ->
                                val item = localChaptersItem
                                add(PlotInfoApi.Chapter().apply {
                                    bgImage = item?.bgImage
                                    bgImageBase = item?.bgImageBase
                                    // Image and music ids are stored as ints here, and setViewData
                                    // turns them back into text.
                                    bgImageId = item?.bgImageId.parseIntOrDefault()
                                    title = item?.title
                                    content = item?.content
                                    ending = item?.ending
                                    isShowEnding = if (item?.showEnding == true) 1 else 0
                                    bgMusicName = item?.bgMusicName
                                    bgMusicId = item?.bgMusicId.parseIntOrDefault()
                                })
                            }
                        }
                        // Keeps the filtered tag objects themselves, not the joined strings used
                        // by the requests.
                        this@apply.roleTags = roleTagFiltered?.toList()
                    }.also {
                        // Saves the draft, shows a success toast and closes the screen. An
                        // exception while building the bean is reported, the screen stays open and
                        // "未知异常" is shown.
                        SaveDataHelper.saveDraftPlotInfo(it)
                        toastSuccess("保存成功！")
                        finish()
                    }
                } catch (e: Exception) {
                    CrashReport.postCatchedException(e)
                    toast("未知异常")
                }
            }
        }

    }

    /**
     * Adds length counters and hard limits to the three plot text fields, and makes focusing any
     * of them clear the chapter focus.
     */
    private fun initEditView() {
        edtGlobalBg?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                if (editable != null) {
                    tvGlobalBgNum?.text = editable.length.toString()
                    // Over-long text is cut and set again, which fires this watcher once more with
                    // the cut length. For example, pasting 320 characters shows 320, cuts to 300,
                    // then shows 300 with the cursor at the end.
                    if (editable.length > 300) {
                        edtGlobalBg?.setText(editable.subSequence(0, 300))
                        edtGlobalBg?.setSelection(300)
                    }
                }
            }
        })
        edtPlotName?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                if (editable != null) {
                    tvPlotNameNum?.text = editable.length.toString()
                    // Same truncation as above, with a limit of 30: pasting 35 characters leaves
                    // 30 and a counter of 30.
                    if (editable.length > 30) {
                        edtPlotName?.setText(editable.subSequence(0, 30))
                        edtPlotName?.setSelection(30)
                    }
                }
            }
        })
        edtPlotIntroduction?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                if (editable != null) {
                    tvPlotIntroductionNum?.text = editable.length.toString()
                    // Same truncation as above, with a limit of 300.
                    if (editable.length > 300) {
                        edtPlotIntroduction?.setText(editable.subSequence(0, 300))
                        edtPlotIntroduction?.setSelection(300)
                    }
                }
            }
        })

        // Focusing a plot field resets the chapter focus to -1. onItemClick then ignores mention
        // taps, and setBottomViewShow hides the mention list.
        edtGlobalBg?.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                mPlotSettingChapterAdapter?.focusedPosition = -1
                mPlotSettingChapterAdapter?.focusedField = -1  //点击对话内容 高亮状态无效
            }
        }


        edtPlotName?.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                mPlotSettingChapterAdapter?.focusedPosition = -1
                mPlotSettingChapterAdapter?.focusedField = -1  //点击对话内容 高亮状态无效
            }
        }

        edtPlotIntroduction?.setOnFocusChangeListener { view, hasFocus ->
            if (hasFocus) {
                mPlotSettingChapterAdapter?.focusedPosition = -1
                mPlotSettingChapterAdapter?.focusedField = -1  //点击对话内容 高亮状态无效
            }
        }
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        // A second tap on the same mention within 300 ms only shows a toast.
        if (itemView != null) if (ClickFilter.isFastClick(itemView, 300)) {
            toast("您的手速怎么练的，教教我~")
            return
        }

        // 获取当前获焦的数据项的数据项, field
        val fieldPosition: Int? = mPlotSettingChapterAdapter?.focusedField //1 chat/  2 ending/

        // 获取当前获焦的数据项的数据项, position
        val focusedDataPosition = mPlotSettingChapterAdapter?.focusedPosition ?: -1 /*当前获焦的数据项的位置*/
        // Continues only if the focused position lies in 0..count-1. For example, with 3 chapters,
        // positions -1 and 3 both stop here.
        if (focusedDataPosition < 0 || focusedDataPosition > (mPlotSettingChapterAdapter?.count ?: 0) - 1) {
            // 当前未选中有效的数据项
            return
        }

        // Only field 1 (content) or field 2 (ending) can take a mention token.
        if (fieldPosition != 1 && fieldPosition != 2) return

        // Field 2 edits the ending; field 1 edits the content.
        val originalText =
                if (fieldPosition == 2) mPlotSettingChapterAdapter?.data?.get(focusedDataPosition)?.ending
                else mPlotSettingChapterAdapter?.data?.get(focusedDataPosition)?.content
        val sourceText = originalText ?: ""

        var result: String?
        try {
            // Inserts "{{id}}" at the cursor. For example, content "hello", cursor 2 and id 12
            // give "he{{12}}llo".
            val stringBuilder = StringBuilder(sourceText)

            //判断光标位置是否在文本框的末尾
            if (cursorSelectionStart?: 0 < stringBuilder.length) {
                stringBuilder.insert(
                    cursorSelectionStart ?: 0,
                    "{{" + mUserBottomListAdapter?.data?.get(position)?.id + "}}"
                )
            } else {
                // A cursor at or past the end appends. For example, "hello" with cursor 5 gives
                // "hello{{12}}".
                stringBuilder.append("{{" + mUserBottomListAdapter?.data?.get(position)?.id + "}}")
            }
            result = stringBuilder.toString()
        } catch (e: Exception) {
            // 上报异常
            CrashReport.postCatchedException(e)
            // Runs when the insertion throws, for example when the recorded cursor is -1; the
            // token is then appended.
            result = originalText + "{{" + mUserBottomListAdapter?.data?.get(position)?.id + "}}"
        }

        if (fieldPosition == 2) {
            mPlotSettingChapterAdapter?.data?.get(focusedDataPosition)?.ending = result
        } else {
            mPlotSettingChapterAdapter?.data?.get(focusedDataPosition)?.content = result
        }

        // Redraws only the edited chapter row.
        mPlotSettingChapterAdapter?.setItem(focusedDataPosition, mPlotSettingChapterAdapter?.data?.get(focusedDataPosition))
        // After 200 ms the cursor moves to the end of the new text, so another tap without
        // re-tapping the field appends.
        postDelayed({ cursorSelectionStart = result?.length }, 200)
    }

    /**
     * Records where the user tapped inside a chapter field, for the next mention insertion.
     */
    override fun onEditTextClicked(v: EditText?, position: Int) {
        // 记录光标所在位置
        cursorSelectionStart = v?.selectionStart
    }

    /**
     * 200 ms after the keyboard closes, the mention list hides and the confirm bar returns,
     * whatever field has focus.
     */
    override fun onSoftKeyboardClosed() { /*监听键盘开关状态*/
        isSoftKeyboardOpened = false  /*记录键盘关闭状态 */
        // 键盘关闭，重新布局
        postDelayed({
            llUserBottomList?.visibility = View.GONE
            rlBottomConfirm?.visibility = View.VISIBLE
        }, 200)
    }
    /**
     * The confirm bar hides at once, and 100 ms later setBottomViewShow decides whether the
     * mention list should appear.
     */
    override fun onSoftKeyboardOpened(keyboardHeight: Int) {
        isSoftKeyboardOpened = true
        rlBottomConfirm?.visibility = View.GONE

        // 键盘弹出时，重新布局
        postDelayed({setBottomViewShow()}, 100)
    }
}
