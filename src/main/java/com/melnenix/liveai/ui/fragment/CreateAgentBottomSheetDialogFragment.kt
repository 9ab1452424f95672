/*
 * Runs a bottom sheet for creating an agent in steps: it restores a stored draft into its public
 * fields, shows the first step in a ViewPager2 that cannot be swiped, and adds the second step
 * page only when switchFragment is called. The public fields hold the form state for the whole
 * flow. The back key and the title bar's left button both go through onBack, which closes the
 * sheet silently when nothing was entered or offers to save the fields as a draft through
 * SaveDataHelper. Two tab buttons show and change the current page, and onDestroy notifies the
 * registered listener when isPostSubmitSuccess is true.
 */
package com.melnenix.liveai.ui.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2
import app.callkit.ClickFilter
import compat.ColorUtils
import com.hjq.shape.view.ShapeTextView
import com.melnenix.base.BaseDialog
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.app.AppFragment
import com.melnenix.liveai.app.TitleBarBottomSheetDialogFragment
import com.melnenix.liveai.bean.EditAiInfoBean
import com.melnenix.liveai.http.api.SystemDictApi
import com.melnenix.liveai.http.api.TimbresApi
import com.melnenix.liveai.http.api.UserGetRoleTagsApi
import com.melnenix.liveai.other.SaveDataHelper
import com.melnenix.liveai.ui.dialog.MessageDialog
import java.io.File
import manager.AppManager
import pager.PagerFragmentAdapter
import app.state.CommonState

/**
 * 创建智能体 主页面
 */
class CreateAgentBottomSheetDialogFragment : TitleBarBottomSheetDialogFragment<AppActivity>() {

    companion object {
        fun newInstance(): CreateAgentBottomSheetDialogFragment {
            return CreateAgentBottomSheetDialogFragment()
        }
    }

    /**
     * Called only from onDestroy, and only when isPostSubmitSuccess is true.
     */
    interface OnSuccessListener {
        fun onSuccess()
    }

    private val mViewPager: ViewPager2? by lazy { this.findViewById(R.id.vp_pager) }

    private val flBtnStepsTab1: FrameLayout? by lazy { this.findViewById(R.id.fl_btn_steps_tab_1) }
    private val tvStepsTab1: TextView? by lazy { this.findViewById(R.id.tv_steps_tab_1) }
    private val ivStepsTab1: ImageView? by lazy { this.findViewById(R.id.iv_steps_tab_1) }

    private val flBtnStepsTab2: FrameLayout? by lazy { this.findViewById(R.id.fl_btn_steps_tab_2) }
    private val stvStepsTab2: ShapeTextView? by lazy { this.findViewById(R.id.stv_steps_tab_2) }
    private val tvStepsTab2Name: TextView? by lazy { this.findViewById(R.id.tv_steps_tab_2_name) }

    private var pagerAdapter: PagerFragmentAdapter<AppFragment<*>>? = null
    private var listener: OnSuccessListener? = null
    /**
     * Only onDestroy reads this flag, and no code in this class sets it.
     */
    var isPostSubmitSuccess: Boolean = false

    /**
     * switchFragment replaces this list every time it runs, with null when no list is passed.
     */
    var styleList: ArrayList<SystemDictApi.Data>? = ArrayList()
    var nickname: String = ""
    var sex: String = "男"
    var introduction: String = ""
    var tagIds: String = ""
    var tags: String = ""
    var roleTagIds: String = ""
    var roleTags: String = ""
    var openRemark: String = ""
    var timbreId: String = ""
    var systemTimbreData: TimbresApi.SystemTimbre? = null
    var styleCode: String = ""
    var imageDescription: String = ""
    var file: File? = null
    var settings: String = ""
    var authStatus: String = "0"
    var isShowSettings: String = "1"

    var isCustomStyle: Boolean = true
    var rebuildNum: Int = 4
    var draftToRoleTags: List<UserGetRoleTagsApi.Data>? = null // 保存到草稿时候的相关标签数据
    var draftEditAiInfoBean: EditAiInfoBean? = EditAiInfoBean()

    fun setListener(listener: OnSuccessListener) {
        this.listener = listener
    }

    override fun getLayoutId(): Int {
        return R.layout.create_agent_bottom_sheet_dialog_fragment
    }

    override fun initView() {
        setOnClickListener(R.id.fl_btn_steps_tab_1, R.id.fl_btn_steps_tab_2)
        
        // Calling toString on a nullable value gives the literal text "null" when there is no
        // draft or the property is null. For example, with no stored draft, nickname becomes
        // "null", and onBack later turns only some of these fields back into defaults.
        val draftEditAiInfoBean = SaveDataHelper.getDraftAiInfo()
        this.draftEditAiInfoBean = draftEditAiInfoBean
        this.nickname = draftEditAiInfoBean?.nickname.toString()
        this.sex = draftEditAiInfoBean?.sex.toString()
        this.introduction = draftEditAiInfoBean?.introduction.toString()
        this.tagIds = draftEditAiInfoBean?.tagIds.toString()
        this.tags = draftEditAiInfoBean?.tags.toString()
        this.openRemark = draftEditAiInfoBean?.openRemark.toString()
        this.timbreId = draftEditAiInfoBean?.timbreId.toString()
        this.styleCode = draftEditAiInfoBean?.styleCode.toString()
        this.file = draftEditAiInfoBean?.file
        this.imageDescription = draftEditAiInfoBean?.imageDescription.toString()
        this.settings = draftEditAiInfoBean?.settings.toString()
        this.authStatus = draftEditAiInfoBean?.authStatus.toString()
        this.isShowSettings = draftEditAiInfoBean?.isShowSettings.toString()

        // The adapter starts with a single page; switchFragment adds the second one.
        pagerAdapter = PagerFragmentAdapter<AppFragment<*>>(this).apply {
            this.addFragment(CreateAgentBasicInformationFragment.newInstance())
        }

        mViewPager?.adapter = pagerAdapter
        // Swiping is off, so the page changes only through the setCurrentItem calls in onClick and
        // switchFragment.
        mViewPager?.isUserInputEnabled = false
        mViewPager?.registerOnPageChangeCallback(mViewPagerCallback)
    }


    /**
     * Both overrides are empty. The callback is registered in initView and unregistered in
     * onDestroy.
     */
    private class PageChangeCallback : ViewPager2.OnPageChangeCallback() {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }

    private val mViewPagerCallback = PageChangeCallback()


    /**
     * true shows the image and hides the text on tab 1; false or null does the opposite.
     */
    fun steps1(stepsStatus: Boolean?) {
        if (stepsStatus == true) {
            tvStepsTab1?.visibility = View.GONE
            ivStepsTab1?.visibility = View.VISIBLE
        } else {
            ivStepsTab1?.visibility = View.GONE
            tvStepsTab1?.visibility = View.VISIBLE
        }
    }

    /**
     * The background is always set, but the colour changes are skipped when the fragment has no
     * context.
     */
    private fun steps2() {
        flBtnStepsTab2?.setBackgroundResource(R.drawable.steps_tab_bg_on_ic)
        context?.let {
            stvStepsTab2?.shapeDrawableBuilder?.setStrokeColor(ColorUtils.getColor(it, R.color.cr_f93551))?.setSolidColor(ColorUtils.getColor(it, R.color.cr_f93551))?.intoBackground()
            stvStepsTab2?.setTextColor(ColorUtils.getColor(it, R.color.white))
            tvStepsTab2Name?.setTextColor(ColorUtils.getColor(it, R.color.cr_f93551))
        }
    }

    override fun initData() {
        // The counter is set to 1 here and to 2 in onDestroy.
        CommonState.instance.counter.set(1)

        // 拦截返回键，走 onBack 流程
        if (getDialog() != null) {
            // The listener does not check the key action, so both the down and the up event of a
            // single back press call onBack. The second call meets the fast-click check at the
            // start of onBack. Returning true consumes the key so the dialog does not close by
            // itself.
            getDialog()?.setOnKeyListener(object : DialogInterface.OnKeyListener {
                override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent?): Boolean {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        onBack(true)
                        return true
                    }
                    return false
                }
            })
        }
    }

    /**
     * Uses the same flow as the back key. isBack is false here, so the confirm button reads
     * "保存并退出" instead of "保存".
     */
    override fun onLeftClick(view: View) {
        onBack(false)
    }

    private fun onBack(isBack: Boolean) {
        // 保存草稿前检测是否不为空
        if (ClickFilter.isFastClick("onBack" + "CreateAgentBottomSheetDialogFragment", 600)) {
            return
        }

        // Undoes the "null" text left by the toString calls in initView. tagIds, tags, timbreId
        // and styleCode are not checked here, so they can reach the draft as "null".
        if(this.nickname == "null") {
            this.nickname = ""
        }
        if(this.introduction == "null") {
            this.introduction = ""
        }
        if(this.openRemark == "null") {
            this.openRemark = ""
        }
        if(this.sex == "null") {
            this.sex = "男"
        }
        if(this.authStatus == "null") {
            this.authStatus = "0"
        }
        if(this.isShowSettings == "null") {
            this.isShowSettings = "1"
        }
        if(this.imageDescription == "null") {
            this.imageDescription = ""
        }
        if(this.settings == "null") {
            this.settings = ""
        }

        // The form counts as empty when nickname, introduction, openRemark, settings and
        // imageDescription are all empty and sex is still "男". Tags, timbre, style and file are
        // not checked, so a form with only tags set closes without a prompt.
        if (!(this.nickname.isNotEmpty() || this.sex != "男" || this.introduction.isNotEmpty() || this.openRemark.isNotEmpty() || this.settings.isNotEmpty() || this.imageDescription.isNotEmpty())) {
            // 如果是空
            hideKeyboard(getView())
            dismissAllowingStateLoss()

        } else {
            // 如果不是空
            AppManager.instance.requireTopActivity()?.let {
                // If there is no top activity, nothing happens and the sheet stays open. The show
                // listener dismisses the sheet as soon as the dialog appears, so the save choice
                // runs after the sheet is gone, using the values still held in this object's
                // fields.
                MessageDialog.MessageDialogBuilder(it)
                    .setTitle("是否存为草稿").setText("存为草稿的智能体，下次再创建的时候可以继续操作").setGravity(Gravity.START).setCancelText("不保存").setCancelable(false).setConfirmText(if (isBack) "保存" else "保存并退出").setOnShowListener {
                        hideKeyboard(getView())
                        dismissAllowingStateLoss()
                    }.setListener(object : MessageDialog.MessageDialogListener {
                        // Removes any stored draft, including the one loaded in initView.
                        override fun onCancel(dialog: BaseDialog?) {
                            // 取消
                            SaveDataHelper.removeDraftAiInfo()
                        }

                        // Builds a new bean from the current fields and saves it in place of any
                        // earlier draft.
                        override fun onConfirm(dialog: BaseDialog?) {
                            // 确认
                            val draftEditAiInfoBean = EditAiInfoBean()
                            draftEditAiInfoBean.nickname = this@CreateAgentBottomSheetDialogFragment.nickname
                            draftEditAiInfoBean.sex = this@CreateAgentBottomSheetDialogFragment.sex
                            draftEditAiInfoBean.introduction = this@CreateAgentBottomSheetDialogFragment.introduction
                            draftEditAiInfoBean.tagIds = this@CreateAgentBottomSheetDialogFragment.tagIds
                            draftEditAiInfoBean.tags = this@CreateAgentBottomSheetDialogFragment.tags
                            draftEditAiInfoBean.openRemark = this@CreateAgentBottomSheetDialogFragment.openRemark
                            draftEditAiInfoBean.timbreId = this@CreateAgentBottomSheetDialogFragment.timbreId
                            draftEditAiInfoBean.styleCode = this@CreateAgentBottomSheetDialogFragment.styleCode
                            draftEditAiInfoBean.file = this@CreateAgentBottomSheetDialogFragment.file
                            draftEditAiInfoBean.imageDescription = this@CreateAgentBottomSheetDialogFragment.imageDescription
                            // Uses the timbre data from the loaded draft first. The
                            // systemTimbreData field is used only when the loaded draft has none.
                            draftEditAiInfoBean.systemTimbreData = this@CreateAgentBottomSheetDialogFragment.draftEditAiInfoBean?.systemTimbreData ?: this@CreateAgentBottomSheetDialogFragment.systemTimbreData
                            draftEditAiInfoBean.settings = this@CreateAgentBottomSheetDialogFragment.settings
                            draftEditAiInfoBean.authStatus = this@CreateAgentBottomSheetDialogFragment.authStatus
                            draftEditAiInfoBean.isShowSettings = this@CreateAgentBottomSheetDialogFragment.isShowSettings
                            // toMutableList makes a new list, so the saved draft does not share
                            // draftToRoleTags' list object. If draftToRoleTags is null, roleTags
                            // is saved as null.
                            draftEditAiInfoBean.roleTags = this@CreateAgentBottomSheetDialogFragment.draftToRoleTags?.toMutableList()
                            SaveDataHelper.saveDraftAiInfo(draftEditAiInfoBean)
                        }
                    }).show()
            }
        }
    }

    override fun onClick(view: View) {
        // The keyboard is hidden before any tab action.
        hideKeyboard(view)

        when (view.id) {
            R.id.fl_btn_steps_tab_1 -> {
                // Tab 1 always goes back to the first page.
                if (mViewPager != null && mViewPager?.getCurrentItem() != 0) {
                    mViewPager?.setCurrentItem(0)
                }
            }

            R.id.fl_btn_steps_tab_2 -> {
                // Tab 2 works only from the first page. A null pager also returns here, because
                // null != 0 is true. It then needs at least two pages and jumps to the last one.
                if (mViewPager?.getCurrentItem() != 0) {
                    return
                }
                if (pagerAdapter != null) {
                    if (pagerAdapter!!.count < 2) { // 如果数量低于2个则拦截
                        return
                    }
                    mViewPager?.setCurrentItem(pagerAdapter!!.count - 1)
                }
            }
        }
    }

    /**
     * An index of 0 shows the first page. null or any other index shows the last page, adding the
     * second page once if only one exists. For example, the first call switchFragment(1, list)
     * adds the page, sets offscreenPageLimit to 1, styles tab 2 and shows page 1; later calls only
     * switch pages.
     */
    fun switchFragment(index: Int? = null, styleList: ArrayList<SystemDictApi.Data>? = null) {
        this.styleList = styleList
        if (index == null || index != 0) {
            // 其他情况打开最后一页
            if (pagerAdapter != null) {
                pagerAdapter?.let {
                    if (it.count < 2) {
                        pagerAdapter?.addFragment(CreateAgentImageSettingsFragment.newInstance())
                        // it.count is read after the add, so count - 1 is the limit that keeps the
                        // other page loaded.
                        mViewPager?.offscreenPageLimit = it.count - 1
                        steps2()
                    }
                    mViewPager?.setCurrentItem(it.count - 1)
                }
            }
        } else {
            // 回到第一页
            mViewPager?.setCurrentItem(0)
        }
    }

    /**
     * The listener runs before super.onDestroy, so the fragment is not yet fully torn down when it
     * is notified.
     */
    override fun onDestroy() {
        if (isPostSubmitSuccess) {
            listener?.onSuccess()
        }
        super.onDestroy()

        mViewPager?.unregisterOnPageChangeCallback(mViewPagerCallback)

        CommonState.instance.counter.set(2)
    }

    /**
     * super is not called, so the base class saves nothing either.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        // 不保存状态
    }

    /**
     * 隐藏底部导航栏
     */
    private fun hideBottomNavigationBar() {
        // Does nothing when there is no dialog or window. It clears the translucent status flag so
        // the window can draw the system bar backgrounds.
        getDialog()?.window?.let {
            it.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            it.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            val decorView = it.decorView
            // OR-ing keeps the existing visibility flags and adds the flags that hide the
            // navigation bar with sticky immersive behaviour.
            decorView.systemUiVisibility = decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
            it.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) // 设置全屏
        }
    }
}
