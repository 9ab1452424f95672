/*
 * Shows a list of chapter outline cards for the plot-setting screen. Each card can be folded or
 * unfolded, and it edits a chapter name, a content field, a success-conditions field, a scene
 * image, background music, a switch and an opening-line speaker; only the first card shows the
 * opening-remark field. Taps on child views go through onChildClick, which opens activities or
 * popups and writes the results into that row's PlotSettingChapterBean. Text edits go through
 * TextWatchers that bindTextWatchers rebinds on each bind; they write straight into the bean at
 * the bound position. focusedPosition and focusedField are shared with the optional
 * PlotSettingActivity host, and most host-backed actions do nothing when that host is null.
 */
package com.melnenix.liveai.ui.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView

import com.tencent.bugly.crashreport.CrashReport
import com.melnenix.base.BaseAdapter
import com.melnenix.base.BasePopup
import com.melnenix.liveai.R
import com.melnenix.liveai.app.BaseListAdapter
import com.melnenix.liveai.bean.PlotSettingChapterBean
import com.melnenix.liveai.demo.activity.ImagePreviewActivity
import com.melnenix.liveai.http.api.PlotGetBgMusicsApi
import com.melnenix.liveai.http.api.UpdateImageApi
import com.melnenix.liveai.http.glide.GlideImageLoader
import com.melnenix.liveai.ui.activity.AddMusicsActivity
import com.melnenix.liveai.ui.activity.CreateImagesActivity
import com.melnenix.liveai.ui.activity.PlotSettingActivity
import com.melnenix.liveai.ui.popup.CommonMenuPopup
import com.melnenix.liveai.ui.popup.RolePopup
import com.melnenix.liveai.util.ChineseNumerals
import com.melnenix.liveai.util.SpannableHelper
import com.melnenix.widget.layout.SettingBar
import com.melnenix.widget.view.SwitchButton

/**
 * 剧情设定-章纲适配器
 */
class PlotSettingChapterAdapter(
    context: Context,
    private val activity: PlotSettingActivity? = null
) : BaseListAdapter<PlotSettingChapterBean>(context), BaseAdapter.OnChildClickListener {

    /**
     * Callback for the chapter-content and success-conditions fields, with the row position. It
     * fires on a click, 250 ms after the field gains focus, and after every text change in those
     * two fields, including the changes that binding itself causes.
     */
    interface OnEditTextClickListener {
        fun onEditTextClicked(editText: android.widget.EditText?, position: Int)
    }

    /**
     * Set only through setOnEditTextClickListener; while it is null, every onEditTextClicked call
     * is skipped by the safe call.
     */
    private var onEditTextClickListener: OnEditTextClickListener? = null
    // 记录焦点位置
    var focusedPosition = -1
    // 记录获得焦点的输入框类型：0=章节名称/开场白，1=章节内容，2=成功条件；变化时让页面更新底部视图显示
    var focusedField = -1
        set(value) {
            field = value
            // Runs on every assignment, even when the value is unchanged, so each focus gain in
            // any field re-runs the host's bottom-view logic; without a host activity nothing
            // happens.
            activity?.setBottomViewShow()
        }

    /**
     * Every id registered here is routed to this adapter's own onChildClick, so a new clickable
     * child needs both an id here and a branch there.
     */
    init {
        setOnChildClickListener(R.id.ll_btn_chapter_parent, this)
        setOnChildClickListener(R.id.fl_collapse, this)
        setOnChildClickListener(R.id.sb_select_open_role, this)
        setOnChildClickListener(R.id.iv_btn_more, this)
        setOnChildClickListener(R.id.tv_btn_add_item, this)
        setOnChildClickListener(R.id.fl_btn_scenes, this)
        setOnChildClickListener(R.id.iv_scenes_image, this)
        setOnChildClickListener(R.id.rl_btn_add_musics, this)
        setOnChildClickListener(R.id.fl_musics_btn_del, this)
        // Seeds the list with one empty chapter, so the adapter starts with a first card that
        // shows the description and opening-remark views.
        val list = ArrayList<PlotSettingChapterBean>()
        list.add(PlotSettingChapterBean())
        data = list
    }

    fun setOnEditTextClickListener(listener: OnEditTextClickListener?) {
        onEditTextClickListener = listener
    }

    /**
     * Every view type gets the same holder, inflated from plot_setting_chapter_item.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder()
    }

    override fun onChildClick(recyclerView: RecyclerView?, childView: View?, position: Int) {
        // The keyboard is hidden before any branch runs, so every registered child tap closes the
        // keyboard, even the no-op tap on the chapter title bar.
        activity?.hideKeyboard(childView)
        when (childView?.id) {
            R.id.ll_btn_chapter_parent -> {
                // 点击章节标题栏不做处理
            }

            // Clears both music fields on the bean in place, then hands the same object back
            // through setItem for this row.
            R.id.fl_musics_btn_del -> {
                getItem(position)?.bgMusicName = ""
                getItem(position)?.bgMusicId = ""
                setItem(position, getItem(position))
            }

            // Opens the music picker only when a host activity exists; the chosen music's name and
            // id are written into the item at the position captured at tap time.
            R.id.rl_btn_add_musics -> {
                activity?.let {
                    AddMusicsActivity.start(
                        it,
                        object : AddMusicsActivity.MusicSelectListener {
                            override fun onSelected(music: PlotGetBgMusicsApi.Data?) {
                                getItem(position)?.bgMusicName = music?.name
                                getItem(position)?.bgMusicId = music?.id.toString()
                                setItem(position, getItem(position))
                            }
                        })
                }
                return
            }

            R.id.iv_scenes_image -> {
                // A tap on the scene thumbnail opens the preview only when an image URL is stored;
                // a null or empty URL ignores the tap.
                if (getItem(position)?.scenesImage.isNullOrEmpty()) {
                    return
                }
                ImagePreviewActivity.start(context, getItem(position)?.scenesImage ?: "")
                return
            }

            // The image-creation result stores three values together: the display URL, the base
            // URL and the resource key. All three are written as returned, nulls included.
            R.id.fl_btn_scenes -> {
                activity?.let {
                    CreateImagesActivity.startForResult(
                        it,
                        object : CreateImagesActivity.ResultListener {
                            override fun onImageResult(bean: UpdateImageApi.Bean?) {
                                getItem(position)?.scenesImage = bean?.showUrlValue
                                getItem(position)?.scenesBaseUrl = bean?.baseUrlValue
                                getItem(position)?.scenesResourceKey = bean?.resourceKey
                                setItem(position, getItem(position))
                            }
                        })
                }
                return
            }

            R.id.fl_collapse -> {
                // The collapsed bar only expands its own card; folding it again is done through
                // the more menu's first entry.
                getItem(position)?.expanded = true
                setItem(position, getItem(position))
            }

            R.id.tv_btn_add_item -> {
                // Folds every existing chapter, appends a blank one and refreshes the whole list.
                // A full refresh is needed because the add button shows only on the last row, and
                // chapter numbers come from positions.
                data?.forEach { it?.expanded = false }
                addItem(PlotSettingChapterBean())
                notifyDataSetChanged()
                return
            }

            // The more menu acts by entry index: 0 folds this card, 1 inserts a blank chapter at
            // this row's position, and any other index removes this row. The menu is built only on
            // rows after the first, where the more button is visible.
            R.id.iv_btn_more -> {
                CommonMenuPopup.CommonMenuBuilder(context)
                    .setListener(object :
                        CommonMenuPopup.OnMenuItemClickListener<String> {
                        override fun onItemSelected(
                            popup: BasePopup?,
                            item: Int,
                            menuItem: String
                        ) {
                            when (item) {
                                0 -> {
                                    getItem(position)?.expanded = false
                                }

                                1 -> {
                                    addItem(position, PlotSettingChapterBean())
                                }

                                else -> {
                                    removeItem(position)
                                }
                            }
                            // Inserting or removing shifts the positions, chapter numbers and
                            // last-row add button of other rows, so those cases refresh
                            // everything; folding changes only this row.
                            if (item != 0) {
                                notifyDataSetChanged()
                            } else {
                                setItem(position, getItem(position))
                            }
                        }
                    })
                    .showAsDropDown(childView)
                return
            }

            R.id.sb_select_open_role -> {
                // Builds the speaker choices from a fixed narrator entry with id "0" and an empty
                // avatar, then every host role whose type is "2". Without a host activity, only
                // the narrator is offered.
                val roleList = activity?.nineGridPlotSettingRoleList?.filter { role -> role?.type == "2" }
                val list = ArrayList<RolePopup.RoleItem>()
                list.add(RolePopup.RoleItem("0", "", "旁白"))
                roleList?.forEach {
                    list.add(
                        RolePopup.RoleItem(
                            (it?.id).toString(),
                            it?.avatar ?: "",
                            it?.nickname ?: ""
                        )
                    )
                }
                // Preselects by matching names, not ids. The last match wins, and -1 is passed
                // when the stored name matches no entry; for example, an empty openRoleName
                // selects nothing.
                var currentPosition = -1
                list.forEachIndexed { index, roleItem ->
                    if (roleItem.roleName == getItem(position)?.openRoleName) {
                        currentPosition = index
                    }
                }

                RolePopup.RolePopupBuilder(context)
                    .setItems(list)
                    .selectPosition(currentPosition)
                    .setListener(object : RolePopup.OnRoleSelectListener<RolePopup.RoleItem> {
                        override fun onItemSelected(
                            popup: BasePopup?,
                            position1: Int,
                            roleItem: RolePopup.RoleItem
                        ) {
                            // Ignores the popup's own index and stores the chosen entry's name and
                            // id on the row that was tapped.
                            getItem(position)?.openRoleName = roleItem.roleName
                            getItem(position)?.openRoleId = roleItem.roleId
                            setItem(position, getItem(position))
                        }
                    })
                    .showAsDropDown(childView)
                return
            }

        }

    }

    /**
     * One holder per recycled card. Each view is looked up lazily once and then cached for the
     * holder's lifetime.
     */
    inner class ViewHolder : BaseViewHolder(R.layout.plot_setting_chapter_item) {
        val scrollView: NestedScrollView? by lazy {
            findViewById<NestedScrollView?>(R.id.nsv_parent)
        }
        val collapseLayout: FrameLayout? by lazy {
            findViewById<FrameLayout?>(R.id.fl_collapse)
        }
        val expandableLayout: LinearLayout? by lazy {
            findViewById<LinearLayout?>(R.id.ll_expandable)
        }
        val collapseChapterNumView: TextView? by lazy {
            findViewById<TextView?>(R.id.tv_collapse_chapter_num)
        }
        val plotDescriptionView: TextView? by lazy {
            findViewById<TextView?>(R.id.tv_plot_description)
        }
        val plotScenesView: TextView? by lazy {
            findViewById<TextView?>(R.id.tv_plot_scenes)
        }
        val plotScenesBoldView: TextView? by lazy {
            findViewById<TextView?>(R.id.tv_plot_scenes_bold)
        }
        val moreButton: ImageView? by lazy {
            findViewById<ImageView?>(R.id.iv_btn_more)
        }
        val scenesImageView: ImageView? by lazy {
            findViewById<ImageView?>(R.id.iv_scenes_image)
        }
        val openRemarkLayout: LinearLayout? by lazy {
            findViewById<LinearLayout?>(R.id.ll_open_remark)
        }
        val roleSettingBar: SettingBar? by lazy {
            findViewById<SettingBar?>(R.id.sb_select_open_role)
        }
        val chapterNameEdit: EditText? by lazy {
            findViewById<EditText?>(R.id.edt_chapter_name)
        }
        val chapterNameNumView: TextView? by lazy {
            findViewById<TextView?>(R.id.tv_chapter_name_num)
        }
        val openRemarkEdit: EditText? by lazy {
            findViewById<EditText?>(R.id.edt_open_remark)
        }
        val openRemarkNumView: TextView? by lazy {
            findViewById<TextView?>(R.id.tv_open_remark_num)
        }
        val chapterContentEdit: EditText? by lazy {
            findViewById<EditText?>(R.id.edt_chapter_content)
        }
        val chapterContentNumView: TextView? by lazy {
            findViewById<TextView?>(R.id.tv_chapter_content_num)
        }
        val successConditionsEdit: EditText? by lazy {
            findViewById<EditText?>(R.id.edt_success_conditions)
        }
        val successConditionsNumView: TextView? by lazy {
            findViewById<TextView?>(R.id.tv_success_conditions_num)
        }
        val addMusicsHintView: TextView? by lazy {
            findViewById<TextView?>(R.id.tv_add_musics_hint)
        }
        val musicsDeleteLayout: FrameLayout? by lazy {
            findViewById<FrameLayout?>(R.id.fl_musics_btn_del)
        }
        val addMusicsNameView: TextView? by lazy {
            findViewById<TextView?>(R.id.tv_add_musics_name)
        }
        val switchButton: SwitchButton? by lazy {
            findViewById<SwitchButton?>(R.id.sb_switch)
        }
        val addItemButton: TextView? by lazy {
            findViewById<TextView?>(R.id.tv_btn_add_item)
        }

        /**
         * Because holders are reused for other positions, every listener here must be replaced on
         * each bind. Otherwise a recycled card would keep writing into the chapter it showed
         * before.
         */
        fun bindTextWatchers(position: Int) {
            // The tag stores exactly the watcher added on the previous bind, so removing it first
            // keeps one watcher per field. Focus and click listeners need no removal, since
            // setting them replaces the old one.
            chapterNameEdit?.tag?.let {
                chapterNameEdit?.removeTextChangedListener(it as TextWatcher)
            }
            openRemarkEdit?.tag?.let {
                openRemarkEdit?.removeTextChangedListener(it as TextWatcher)
            }
            chapterContentEdit?.tag?.let {
                chapterContentEdit?.removeTextChangedListener(it as TextWatcher)
            }
            successConditionsEdit?.tag?.let {
                successConditionsEdit?.removeTextChangedListener(it as TextWatcher)
            }

            // 动态EditText监听字数
            // 监听名字
            chapterNameEdit?.setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    // Focus records which chapter and which field the user is in; the focusedField
                    // setter then notifies the host.
                    focusedPosition = position
                    focusedField = 0
                }
            }
            chapterNameEdit?.let {
                val textWatcher = object : TextWatcher {
                    override fun beforeTextChanged(
                        p0: CharSequence?,
                        p1: Int,
                        p2: Int,
                        p3: Int
                    ) {
                    }

                    override fun onTextChanged(
                        p0: CharSequence?,
                        p1: Int,
                        p2: Int,
                        p3: Int
                    ) {
                    }

                    override fun afterTextChanged(p0: Editable?) {
                        if (p0 == null) return
                        // Chapter names are capped at 7 characters. Pasting 10 characters first
                        // shows 10 in the counter; setText with the first 7 then re-enters this
                        // watcher, which shows 7 and stores the shortened text.
                        val maxLength = 7
                        chapterNameNumView?.text = p0.length.toString()
                        if (p0.length > maxLength) {
                            it.setText(p0.subSequence(0, maxLength))
                            it.setSelection(maxLength)
                        }
                        val item = getItem(position)
                        // Reads the field's current text rather than p0, so the stored value is
                        // the truncated one even on the outer, pre-truncation call.
                        item?.chapterName = it.text.toString()
                    }

                }
                it.addTextChangedListener(textWatcher)
                it.tag = textWatcher
            }
            openRemarkEdit?.let {
                it.setOnFocusChangeListener { v, hasFocus ->
                    if (hasFocus) {
                        focusedPosition = position
                        // The opening remark shares field type 0 with the chapter name, so the
                        // host cannot tell these two fields apart.
                        focusedField = 0
                    }
                }
            }
            openRemarkEdit?.let {
                val textWatcher = object : TextWatcher {
                    override fun beforeTextChanged(
                        p0: CharSequence?,
                        p1: Int,
                        p2: Int,
                        p3: Int
                    ) {
                    }

                    override fun onTextChanged(
                        p0: CharSequence?,
                        p1: Int,
                        p2: Int,
                        p3: Int
                    ) {
                    }

                    override fun afterTextChanged(p0: Editable?) {
                        if (p0 == null) return
                        // Same capping pattern as the name, with a 150-character limit for the
                        // opening remark.
                        val maxLength = 150
                        openRemarkNumView?.text = p0.length.toString()
                        if (p0.length > maxLength) {
                            it.setText(p0.subSequence(0, maxLength))
                            it.setSelection(maxLength)
                        }
                        val item = getItem(position)
                        item?.openRemark = it.text.toString()
                    }

                }
                it.addTextChangedListener(textWatcher)
                it.tag = textWatcher
            }
            chapterContentEdit?.setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    focusedPosition = position
                    focusedField = 1
                    // The 250 ms delay lets focus handling settle before the host is told. A focus
                    // gain is followed by a click on the same tap only where the view also
                    // dispatches one, so the host may hear twice.
                    chapterContentEdit?.postDelayed({
                        onEditTextClickListener?.onEditTextClicked(chapterContentEdit, position)
                    }, 250)
                }
            }
            // The click covers taps on a field that already has focus, when no focus change fires.
            chapterContentEdit?.setOnClickListener {
                onEditTextClickListener?.onEditTextClicked(chapterContentEdit, position)
            }
            chapterContentEdit?.let { itView ->
                val textWatcher = object : TextWatcher {
                    override fun beforeTextChanged(
                        p0: CharSequence?,
                        p1: Int,
                        p2: Int,
                        p3: Int
                    ) {
                    }

                    override fun onTextChanged(
                        p0: CharSequence?,
                        p1: Int,
                        p2: Int,
                        p3: Int
                    ) {
                    }

                    override fun afterTextChanged(p0: Editable?) {
                        if (p0 == null) return
                        // Content is capped at 1000 raw characters. Any exception while truncating
                        // or storing is reported to Bugly, so the input keeps working.
                        val maxLength = 1000
                        try {
                            chapterContentNumView?.text = p0.length.toString()
                            if (p0.length > maxLength) {
                                itView.setText(p0.subSequence(0, maxLength))
                                itView.setSelection(maxLength)
                            }
                            val item = getItem(position)
                            item?.chapterContent = itView.text.toString()
                            // Every content change, including the one caused by binding, tells the
                            // host again with this row's position.
                            onEditTextClickListener?.onEditTextClicked(chapterContentEdit, position)
                        } catch (e: Exception) {
                            CrashReport.postCatchedException(e)
                        }

                    }

                }
                itView.addTextChangedListener(textWatcher)
                itView.tag = textWatcher
            }
            successConditionsEdit?.setOnFocusChangeListener { v, hasFocus ->
                if (hasFocus) {
                    focusedPosition = position
                    focusedField = 2
                    successConditionsEdit?.postDelayed({
                        onEditTextClickListener?.onEditTextClicked(
                            successConditionsEdit,
                            position
                        )
                    }, 250)
                }
            }
            successConditionsEdit?.setOnClickListener {
                onEditTextClickListener?.onEditTextClicked(successConditionsEdit, position)
            }
            successConditionsEdit?.let { itView ->
                // 上一次解析的结果和字数，在多次输入之间保留
                var matcherBean: SpannableHelper.MatcherBean? = null
                var lengthValue = 0
                val textWatcher = object : TextWatcher {
                    override fun beforeTextChanged(
                        p0: CharSequence?,
                        p1: Int,
                        p2: Int,
                        p3: Int
                    ) {
                    }

                    override fun onTextChanged(
                        p0: CharSequence?,
                        p1: Int,
                        p2: Int,
                        p3: Int
                    ) {
                    }

                    override fun afterTextChanged(p0: Editable?) {
                        if (p0 == null) return
                        val maxLength = 30
                        try {
                            // The counted length comes from SpannableHelper's token replacement
                            // against the host's user list, not from the raw string. When no bean
                            // is returned, the raw length is used.
                            val bean = SpannableHelper.replaceTokens(
                                p0.toString(),
                                activity?.userBottomList
                            )
                            matcherBean = bean
                            lengthValue = bean?.modifiedTextLength ?: p0.length
                        } catch (e: Exception) {
                            CrashReport.postCatchedException(e)
                            lengthValue = p0.length
                        }
                        // The counter shows the counted length, which can differ from the number
                        // of characters in the field.
                        successConditionsNumView?.text = lengthValue.toString()
                        if (lengthValue > maxLength) {
                            try {
                                // The raw cut point is the 30-character limit shifted by
                                // matcherGroupCount minus replacementCharCount. For example, with
                                // 8 and 2 the raw text is cut at 36. If that exceeds the text
                                // length, subSequence throws and the failure is reported.
                                val endIndex = maxLength +
                                        ((matcherBean?.matcherGroupCount ?: 0) - (matcherBean?.replacementCharCount ?: 0))
                                itView.setText(p0.subSequence(0, endIndex))
                                // setText re-enters this watcher, which may truncate again to a
                                // shorter text, so endIndex can exceed the final length; the
                                // cursor is then clamped to the end.
                                if (endIndex <= itView.text.length) {
                                    itView.setSelection(endIndex)
                                } else {
                                    itView.setSelection(itView.text.length)
                                }
                            } catch (e: Exception) {
                                CrashReport.postCatchedException(e)
                            }
                        }
                        try {
                            val item = getItem(position)
                            // Stores the field's final text, after any truncation, and then
                            // notifies the host, with failures reported rather than thrown.
                            item?.successConditions = itView.text.toString()
                            onEditTextClickListener?.onEditTextClicked(
                                successConditionsEdit,
                                position
                            )
                        } catch (e: Exception) {
                            CrashReport.postCatchedException(e)
                        }
                    }

                }
                itView.addTextChangedListener(textWatcher)
                itView.tag = textWatcher
            }
        }

        @SuppressLint("SetTextI18n")
        override fun onBindView(position: Int) {
            // Stops the card's inner scroll view from taking part in nested scrolling.
            scrollView?.setNestedScrollingEnabled(false);
            // The add button appears only on the last card. Because it depends on count,
            // structural changes elsewhere need a full refresh.
            if (position == count - 1) {
                addItemButton?.visibility = View.VISIBLE
            } else {
                addItemButton?.visibility = View.GONE
            }

            // Chapter numbers are 1-based: position 2 passes 3 to ChineseNumerals. The same title
            // is used for the folded bar and the bold scenes title.
            collapseChapterNumView?.text = "第${ChineseNumerals.toChinese(position + 1)}章"
            plotScenesBoldView?.text = "第${ChineseNumerals.toChinese(position + 1)}章"

            // Watchers are bound before any text is set below, so each setText fires the new
            // watchers. These update the counters, write the text back into this same item and
            // notify the host.
            bindTextWatchers(position)

            // The listeners stay bound even when the item is missing; only the view filling below
            // is skipped.
            val item = getItem(position) ?: return
            try {
                val content = item.chapterContent
                // Empty content clears the field. Otherwise the text is rebuilt as a spannable
                // with avatars from the host's user list and container view, and the cursor is put
                // at the end.
                if (content.isNullOrEmpty()) {
                    chapterContentEdit?.setText("")
                } else {
                    chapterContentEdit?.let {
                        it.setText(
                            SpannableHelper.buildSpannableWithAvatars(
                                context,
                                item.chapterContent ?: "",
                                activity?.userBottomList,
                                activity?.userBottomLittleContainerView
                            )
                        )
                    }
                    chapterContentEdit?.setSelection(chapterContentEdit?.text?.length ?: 0)
                }
            } catch (e: Exception) {
                CrashReport.postCatchedException(e)
            }
            try {
                // The success conditions are filled the same way as the content, each in its own
                // try block, so a failure in one still lets the other and the rest of the card
                // bind.
                val successConditions = item.successConditions
                if (successConditions.isNullOrEmpty()) {
                    successConditionsEdit?.setText("")
                } else {
                    successConditionsEdit?.let {
                        it.setText(
                            SpannableHelper.buildSpannableWithAvatars(
                                context,
                                item.successConditions ?: "",
                                activity?.userBottomList,
                                activity?.userBottomLittleContainerView
                            )
                        )
                    }
                    successConditionsEdit?.setSelection(successConditionsEdit?.text?.length ?: 0)
                }
            } catch (e: Exception) {
                CrashReport.postCatchedException(e)
            }

            // The thumbnail is hidden when no scene image URL is stored; otherwise it is loaded
            // with corners rounded by the dp_10 dimension.
            if (item.scenesImage.isNullOrEmpty()) {
                scenesImageView?.visibility = View.GONE
            } else {
                scenesImageView?.visibility = View.VISIBLE
                GlideImageLoader.loadRoundedImage(context, scenesImageView, item.scenesImage, resources.getDimension(
                    R.dimen.dp_10).toInt())
            }
            val switch = item.switchChecked
            // The last bind's listener goes first, so setting the switch writes into no other
            // chapter. A null switch value leaves the button as it was.
            switchButton?.setOnCheckedChangeListener(null)
            switch?.let {
                switchButton?.setChecked(it)
            }
            switchButton?.setOnCheckedChangeListener(object : SwitchButton.OnCheckedChangeListener {
                override fun onCheckedChanged(button: SwitchButton, isChecked: Boolean) {
                    // Writes into the item object captured by this bind, not into a lookup by
                    // position.
                    item.switchChecked = isChecked
                }
            })

            // The music name and delete button, or the add hint, are toggled with INVISIBLE rather
            // than GONE, so the row keeps its size in both states.
            if (item.bgMusicName.isNullOrEmpty()) {
                addMusicsNameView?.visibility = View.INVISIBLE
                musicsDeleteLayout?.visibility = View.INVISIBLE
                addMusicsHintView?.visibility = View.VISIBLE
            } else {
                addMusicsNameView?.text = item.bgMusicName
                musicsDeleteLayout?.visibility = View.VISIBLE
                addMusicsNameView?.visibility = View.VISIBLE
                addMusicsHintView?.visibility = View.INVISIBLE
            }

            // These setText calls also run through the freshly bound watchers, which refresh the
            // counters and store the same text back.
            openRemarkEdit?.setText(item.openRemark)
            chapterNameEdit?.setText(item.chapterName)
            val roleName = item.openRoleName
            // A null or empty speaker name shows the placeholder prompt; otherwise the stored name
            // is shown.
            val show = roleName.isNullOrEmpty()
            if (show) {
                roleSettingBar?.setRightText("选择开场白发言角色")
            } else {
                roleSettingBar?.setRightText(item.openRoleName)
            }
            // The first chapter is laid out differently: it shows the description, the scenes text
            // and the opening-remark section, and hides the more menu. It therefore cannot be
            // folded, prefixed or removed through that menu.
            if (position == 0) {
                plotDescriptionView?.visibility = View.VISIBLE
                plotScenesView?.visibility = View.VISIBLE
                plotScenesBoldView?.visibility = View.GONE
                moreButton?.visibility = View.GONE
                openRemarkLayout?.visibility = View.VISIBLE
            } else {
                plotDescriptionView?.visibility = View.GONE
                plotScenesView?.visibility = View.GONE
                plotScenesBoldView?.visibility = View.VISIBLE
                moreButton?.visibility = View.VISIBLE
                openRemarkLayout?.visibility = View.GONE
            }

            // Only an explicit true expands the card; null or false shows the collapsed bar.
            if (item.expanded == true) {
                expandableLayout?.visibility = View.VISIBLE
                collapseLayout?.visibility = View.GONE
            } else {
                expandableLayout?.visibility = View.GONE
                collapseLayout?.visibility = View.VISIBLE
            }

        }
    }
}
