/*
 * Shows a full-height dialog where the user picks up to three role tags, either from server-loaded
 * category lists or as custom tags typed into an input dialog, and passes the picks to a listener
 * on confirm. One SelectionManager instance is shared by the Builder, every nested TagAdapter and
 * the HeaderTagAdapter, so highlighting in the category lists, the title counter and the header
 * chips all read the same selected set. Showing the dialog triggers loadTags, which fills
 * CategoryAdapter with the categories not named 自定义 and keeps the tags of any category named 自定义
 * in the tags list for name lookups. The header row holds a placeholder item with id "-1";
 * clicking it opens InputDialog, whose text goes through addTag, which creates the tag on the
 * server if it is unknown, and then through selectTag. Preselected tags that are not in any loaded
 * category are moved into the header once loading succeeds.
 */
package com.melnenix.liveai.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexDirection
import com.google.android.flexbox.FlexWrap
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.shape.layout.ShapeFrameLayout
import com.tencent.bugly.crashreport.CrashReport
import com.melnenix.base.BaseAdapter
import com.melnenix.base.BaseDialog
import com.melnenix.base.SizedDialog
import com.melnenix.liveai.R
import com.melnenix.liveai.app.BaseListAdapter
import com.melnenix.liveai.http.api.UserCreateRoleTagsApi
import com.melnenix.liveai.http.api.UserDeleteRoleTagsApi
import com.melnenix.liveai.http.api.UserGetRoleTagsApi
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.util.ToastUtils
import com.melnenix.widget.layout.WrapRecyclerView

/**
 * Serves only as a namespace grouping the builder, adapters, selection state and callback
 * interface of the tag picker; it has no members of its own.
 */
class RoleTagsDialog {

    /**
     * Wires the dialog layout, the category list with its header row and the shared
     * SelectionManager; it receives item and child clicks from the header adapter, and its onClick
     * handles the close and confirm buttons.
     */
    @SuppressLint("SetTextI18n")
    class Builder(context: Context) : BaseDialog.BaseDialogBuilder<Builder>(context)
        , BaseAdapter.OnItemClickListener
        , BaseAdapter.OnChildClickListener {

        // Resolved on first access, which happens in init after setContentView, so the lookup
        // searches the inflated dialog layout.
        private val recyclerViewLazy by lazy { findViewById<WrapRecyclerView?>(R.id.rv_list) }
        private val categoryAdapter: CategoryAdapter
        private val headerAdapter: HeaderTagAdapter
        private val titleViewLazy by lazy { findViewById<TextView?>(R.id.tv_title) }
        private var onConfirmListener: OnTagsConfirmListener? = null
        // Passed to SelectionManager and used as the title's denominator, e.g. two picks display
        // as (2/3).
        private val maxSelection: Int = 3 // 最大选项
        // Tags of the server's custom category, filled by loadTags and pruned by name in
        // deleteTag; addTag searches it by name so an existing tag is reused instead of being
        // created again.
        private var tags: MutableList<UserGetRoleTagsApi.Data> = mutableListOf()

        // 标签管理器
        private lateinit var selectionManager: SelectionManager

        // 标签类型
        private var tagType = "1"

        // setContentView must run first so the lazy view lookups resolve, and the manager is built
        // before both adapters because each receives it in its constructor.
        init {
            setContentView(R.layout.role_tags_dialog)
            setOnClickListener(R.id.iv_btn_close, R.id.tv_btn_confirm)
            // Each successful add or remove rewrites the title from the current count; the
            // add/remove flag passed in is ignored.
            selectionManager =
                SelectionManager(maxSelection) { positive ->
                    getTitleView()?.text = "添加标签（${selectionManager.getSelectedCount()}/$maxSelection）"
                }
            // 分类列表
            categoryAdapter =
                CategoryAdapter(
                    context,
                    selectionManager
                )
            // Category rows report clicks here, but onItemClick returns at once for any adapter
            // other than headerAdapter, so only taps on tag chips inside a row (handled in
            // CategoryViewHolder) change anything.
            categoryAdapter.setOnItemClickListener(this)
            this@Builder.getRecyclerView()?.setAdapter(this@Builder.categoryAdapter)
            this@Builder.getRecyclerView()?.setNestedScrollingEnabled(false)
            // 已选择标签
            val header =
                (getRecyclerView()?.getHeaderView(R.layout.role_tags_dialog_header_tag) as RecyclerView?)
            // The lambda re-applies the immersive window flags whenever the header adapter invokes
            // it with true.
            headerAdapter = HeaderTagAdapter(
                this.context
                , selectionManager
            ) {
                if (it) {
                    applyWindowFlags()
                }
            }
            headerAdapter
                .setOnItemClickListener(this)
            // Only taps on the delete icon reach onChildClick, which starts deleteTag for that
            // chip.
            headerAdapter
                .setOnChildClickListener(R.id.ivBtnDel, this)
            // If the list has no header view the header adapter is still built but is never
            // attached to a view.
            header?.let { hr ->
                val layoutManager =
                    FlexboxLayoutManager(context).apply {
                        // Wrapping rows let chips of different widths flow left to right and break
                        // onto new lines.
                        flexWrap = FlexWrap.WRAP
                        flexDirection = FlexDirection.ROW
                        justifyContent = JustifyContent.FLEX_START
                    }
                hr.layoutManager = layoutManager
                hr.adapter = headerAdapter
                hr.setNestedScrollingEnabled(false)
                hr.layoutAnimation =
                    AnimationUtils.loadLayoutAnimation(
                        hr.context,
                        R.anim.layout_from_bottom,
                    )
            }
            // 监听弹窗显示
            addOnDialogShowListener(object : BaseDialog.OnDialogShowListener {
                // Tags are fetched on every show rather than at build time, so a setTagType call
                // made before show decides which type is requested.
                override fun onDialogShow(dialog: BaseDialog?) {
                    loadTags()
                }
            })
        }

        // Uses SizedDialog and sets its height param to the display's pixel height so the dialog
        // fills the screen vertically.
        override fun createDialog(context: Context, theme: Int): BaseDialog {
            val dialog = SizedDialog(context, theme)
            dialog.params.setHeight(
                resources.displayMetrics.heightPixels
            )
            return dialog
        }

        // Tries to add data to the shared selection; if accepted, the chip is inserted into the
        // header at toPosition, and if the limit is reached a toast is shown instead. The current
        // count is passed as currentCount, so the manager compares its own size against the limit.
        fun selectTag(
            data: UserGetRoleTagsApi.Data,
            toPosition: Int,
        ) {
            if (selectionManager.toggleSelection(
                    data,
                    selectionManager.getSelectedCount(),
                )
            ) {
                headerAdapter.addItem(toPosition, data)
            } else {
                ToastUtils.toast("最多选择3个标签")
            }
        }

        // A name found among the known custom tags is selected directly; otherwise the tag is
        // first created on the server and the returned id is used. onItemClick passes the
        // placeholder's index as toPosition, so with the placeholder at 1 the new chip is inserted
        // at 1 and the placeholder moves to 2.
        fun addTag(
            content: String,
            toPosition: Int,
        ) {
            // 判断标签是否存在
            val result = tags.filter { it?.name == content }
            if (result.isEmpty()) {
                // 添加标签
                val postRequest = EasyHttp.post(getDialog())
                val userCreateRoleTagsApi = UserCreateRoleTagsApi()
                userCreateRoleTagsApi.setName(content)
                postRequest
                    .api(userCreateRoleTagsApi)
                    .request(object :
                        OnHttpListener<HttpData<UserCreateRoleTagsApi.Bean>> {
                        override fun onHttpFail(throwable: Throwable) {
                            // On failure only the error message is shown; nothing is selected or
                            // inserted.
                            ToastUtils.toastWait(throwable.message)
                        }

                        override fun onHttpSuccess(result: HttpData<UserCreateRoleTagsApi.Bean>) {
                            // A response that is not isSuccess is dropped without feedback.
                            if (result.isSuccess) {
                                val userCreateRoleTagsApiBean = result.data
                                // content fills the first and third constructor arguments and the
                                // server's idValue becomes the id, which is null if the response
                                // carried no data.
                                val data =
                                    UserGetRoleTagsApi.Data(
                                        content,
                                        userCreateRoleTagsApiBean?.idValue,
                                        content,
                                    )
                                selectTag(data, toPosition)
                            }
                        }
                    })
            } else {
                // When several known tags share the name, the first one is used.
                val tempData = result[0]
                selectTag(tempData, toPosition)
            }
        }

        // Deletes the header chip at position on the server and, on success, deselects it, removes
        // it from the header and removes every entry in tags with the same name. The delete icon
        // is only shown on non-placeholder chips, so position comes from a real tag.
        fun deleteTag(
            position: Int,
        ) {
            // 删除标签
            val postRequest = EasyHttp.post(getDialog())
            val userDeleteRoleTagsApi = UserDeleteRoleTagsApi()
            val getItem = headerAdapter.getItem(position)
            // The id is read before sending; a null item sends a null id.
            userDeleteRoleTagsApi.setId(getItem?.id)
            postRequest
                .api(userDeleteRoleTagsApi)
                .request(object : OnHttpListener<HttpData<Any>> {
                    override fun onHttpFail(throwable: Throwable) {
                        ToastUtils.toastWait(throwable.message)
                    }

                    override fun onHttpSuccess(result: HttpData<Any>) {
                        if (result.isSuccess) {
                            // The item is read again from the same position when the response
                            // arrives, and that item is the one deselected and removed.
                            val item = headerAdapter.getItem(position)
                            // For a selected chip toggleSelection removes it, which also lowers
                            // the title count through the manager's callback.
                            selectionManager
                                .toggleSelection(
                                    item,
                                    selectionManager.getSelectedCount(),
                                )
                            headerAdapter.removeItem(position)
                            tags.removeAll { it.name == item?.name }
                            // If no placeholder is left in the header, a new one is appended so
                            // custom entry stays reachable.
                            val filter = headerAdapter.data.orEmpty().filter { it?.id == "-1" }
                            if (filter.isEmpty()) {
                                headerAdapter.addItem(
                                    UserGetRoleTagsApi.Data(
                                        "自定义",
                                        "-1",
                                        "自定义",
                                    ),
                                )
                            }
                        }
                    }
                })
        }

        // Requests categories for tagType and splits them by name: categories not named 自定义 go to
        // the category list, while the tags of categories named 自定义 are appended to tags for
        // addTag's lookups.
        fun loadTags() {
            val postRequest = EasyHttp.post(this@Builder.getDialog())
            val userGetRoleTagsApi = UserGetRoleTagsApi()
            userGetRoleTagsApi.setType(this@Builder.tagType)
            postRequest
                .api(userGetRoleTagsApi)
                .request(object :
                    OnHttpListener<HttpData<UserGetRoleTagsApi.Bean>> {
                    // After showing the error the dialog dismisses itself 400 ms later, so a
                    // failed load does not leave an empty picker open.
                    override fun onHttpFail(throwable: Throwable) {
                        ToastUtils.toastWait(throwable.message)
                        // 延迟退出
                        postDelayed({ this@Builder.dismiss() }, 400)
                    }

                    override fun onHttpSuccess(result: HttpData<UserGetRoleTagsApi.Bean>) {
                        if (result.isSuccess) {
                            // Any exception while applying the data is reported through Bugly's
                            // postCatchedException instead of escaping the callback.
                            try {
                                val bean = result.data
                                val list = bean?.filter {
                                    it.name != "自定义"
                                }?.toMutableList()
                                val customList = bean?.filter {
                                    it.name == "自定义"
                                }
                                customList?.forEach {
                                    val data1 = it.data
                                    if (data1 != null) {
                                        tags.addAll(data1)
                                    }
                                }
                                // 确保数据不为空再设置
                                if (list.isNullOrEmpty()) {
                                    // With no regular categories the method returns here: the
                                    // category list stays unchanged and no preselected tags are
                                    // moved to the header, while tags still keeps any custom tags
                                    // collected above.
                                    return
                                }
                                categoryAdapter.setData(list)
                                this@Builder
                                    .getRecyclerView()
                                    ?.layoutAnimation =
                                    AnimationUtils.loadLayoutAnimation(
                                        this@Builder.context,
                                        R.anim.layout_from_bottom,
                                    )
                                // Preselected tags that belong to no loaded category get header
                                // chips, since no category list can show them; membership is by
                                // equals. E.g. with A (in a category) and X (in none) preselected,
                                // only X gets a chip, while A is highlighted in its category.
                                if (selectionManager.getSelectedCount() > 0 && list.isNotEmpty()) {
                                    val hashSet2 = list.flatMap { item -> item.data!! }.toHashSet()

                                    val data =
                                        selectionManager
                                            .getSelected()
                                            .toMutableList()
                                            .filter { item -> item != null && !hashSet2.contains(item) }
                                    data.forEach {
                                        // Each is inserted at index 0, so they sit before the
                                        // placeholder and end up in the reverse of the set's
                                        // iteration order.
                                        headerAdapter.addItem(0, it)
                                    }
                                }
                            } catch (e: Exception) {
                                CrashReport.postCatchedException(e)
                            }
                        }
                    }
                })
        }

        fun getRecyclerView(): WrapRecyclerView? = recyclerViewLazy
        fun getTitleView(): TextView? = titleViewLazy

        // Makes this dialog's window immersive: clears translucent status, lets it draw the system
        // bar backgrounds, adds hidden navigation with sticky immersive mode, and sizes the window
        // to match parent in both directions.
        fun applyWindowFlags() {
            // Does nothing while no dialog exists.
            val window = getDialog()?.window ?: return
            window.apply {
                // 1. 清除半透明状态栏标志
                clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)

                // 2. 添加基础状态栏控制标志
                addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)

                // 3. 隐藏导航栏（粘性沉浸式）
                val flags =
                    (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
                // ORing keeps the visibility flags already set on the decor view.
                decorView
                    .systemUiVisibility =
                    decorView.systemUiVisibility or
                        flags

                // 4. 设置布局尺寸 - 完全覆盖屏幕
                setLayout(-1, -1)
            }
        }

        // Returns the builder so calls can be chained.
        fun setOnConfirmListener(onConfirmListener: OnTagsConfirmListener?): RoleTagsDialog.Builder {
            this.onConfirmListener = onConfirmListener
            return this
        }

        // Feeds each tag through toggleSelection, so a duplicate entry deselects the earlier one
        // and entries past the limit are skipped; e.g. [A, B, A] leaves only B selected.
        fun preselectTags(data: List<UserGetRoleTagsApi.Data>): RoleTagsDialog.Builder {
            data.forEach {
                selectionManager
                    .toggleSelection(
                        it,
                        selectionManager.getSelectedCount(),
                    )
            }
            return this
        }

        // Read by loadTags when the dialog shows, so it only takes effect if set before show.
        fun setTagType(type: String): Builder {
            this.tagType = type
            return this
        }

        // Only the header placeholder reacts; clicks from other adapters or on real chips return
        // early. Below the limit it opens InputDialog, and its confirm sends non-blank text whose
        // name is not already a header chip to addTag with the placeholder's position.
        override fun onItemClick(
            recyclerView: RecyclerView?,
            childView: View?,
            position: Int,
        ) {
            if (recyclerView?.adapter !== headerAdapter) {
                return
            }
            val getItem = headerAdapter.getItem(position)
            if (getItem?.id != "-1") {
                return
            }
            // 是否满足最大选项
            if (selectionManager.getSelectedCount() >= selectionManager.getMaxSelection()) {
                ToastUtils.toast("最多选择3个标签")
                return
            }
            InputDialog
                .InputDialogBuilder(context)
                .setTitle("自定义标签")
                .setConfirmText("提交")
                .setCancelText("取消")
                .showCounter(5)
                .addOnShowListener(object : BaseDialog.OnShowListener {
                    override fun onShow(dialog: BaseDialog?) {
                        // When the input dialog appears, the immersive flags are applied to this
                        // dialog's window again.
                        applyWindowFlags()
                    }
                })
                .setListener(object : InputDialog.InputDialogListener {
                    override fun onConfirm(
                        dialog: BaseDialog?,
                        content: String,
                    ) {
                        // The blank check uses the trimmed text, but the untrimmed content is what
                        // is compared and sent.
                        if (content.trim().isEmpty()) {
                            return
                        }
                        // 判断标签是否存在
                        val result = headerAdapter.data.orEmpty().filter { it?.name == content }
                        if (result.isNotEmpty()) {
                            ToastUtils.toast("标签已存在")
                            return
                        }
                        addTag(content, position)
                    }
                })
                .show()
        }

        // Only the delete icon is registered for child clicks, so any other id is ignored.
        override fun onChildClick(recyclerView: RecyclerView?, childView: View?, position: Int) {
            when (childView?.id) {
                R.id.ivBtnDel -> {
                    deleteTag(position)
                }
            }
        }

        // Confirm dismisses first and then reports the manager's selected set, which is the
        // manager's own set rather than a copy.
        override fun onClick(view: View) {
            when (view.id) {
                R.id.iv_btn_close -> {
                    this.dismiss()
                }
                R.id.tv_btn_confirm -> {
                    dismiss()
                    onConfirmListener?.let {
                        it.onConfirm(dialog, selectionManager.getSelected())
                    }
                }
            }
        }
    }

    /**
     * Lists the categories; each row builds its own TagAdapter over the category's tags with the
     * shared selection manager, so a tag's highlight matches in every row.
     */
    class CategoryAdapter(
        context: Context,
        private val selectionManager: SelectionManager?,
    ) : BaseListAdapter<UserGetRoleTagsApi.BeanItem>(context) {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): CategoryViewHolder = CategoryViewHolder()

        inner class CategoryViewHolder : BaseListAdapter<UserGetRoleTagsApi.BeanItem>.BaseViewHolder(R.layout.role_tags_dialog_category_item) {

            private val titleLazy by lazy { findViewById<TextView?>(R.id.tvTitle) }
            private val recyclerLazy by lazy { findViewById<RecyclerView?>(R.id.rvTags) }

            fun getTagsRecycler(): RecyclerView? = recyclerLazy
            fun getTitleView(): TextView? = titleLazy

            fun reset() {
            }

            // Every bind creates a new TagAdapter and layout manager for the nested list, so a
            // recycled row does not keep the previous category's adapter or listener.
            override fun onBindView(position: Int) {
                val item = getItem(position)

                getTitleView()?.text = item.name
                // 嵌套列表用于展示标签
                val tagAdapter =
                    TagAdapter(
                        context = this@CategoryAdapter.context,
                        selectionManager,
                    ) {
                        if (it) {
                            reset()
                        }
                    }
                val tagsRecycler = getTagsRecycler()
                if (tagsRecycler != null) {
                    val layoutManager =
                        FlexboxLayoutManager(tagsRecycler.context).apply {
                            flexWrap = FlexWrap.WRAP
                            flexDirection = FlexDirection.ROW
                            justifyContent = JustifyContent.FLEX_START
                        }
                    tagsRecycler.layoutManager = layoutManager
                    tagsRecycler.adapter = tagAdapter
                    tagsRecycler.setNestedScrollingEnabled(false)
                }
                // 添加点击事件处理
                tagAdapter.setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
                    // Tapping a chip toggles it in the shared manager and redraws only that chip.
                    // With 3 selected, tapping a selected chip deselects it, while tapping an
                    // unselected one returns false and shows the limit toast.
                    override fun onItemClick(
                        recyclerView: RecyclerView?,
                        childView: View?,
                        tagPosition: Int
                    ) {
                        // 处理标签选择
                        if (selectionManager
                                ?.toggleSelection(
                                    tagAdapter
                                        .getItem(
                                            tagPosition,
                                        ),
                                    selectionManager
                                        .getSelectedCount(),
                                ) == true
                        ) {
                            tagAdapter.notifyItemChanged(
                                tagPosition,
                            ) // 刷新当前项
                        } else {
                            ToastUtils.toast("最多选择3个标签")
                        }
                    }
                })
                // Data is set after the layout manager and click listener are in place; a category
                // with null data passes null to setData.
                tagAdapter.setData(item.data?.toMutableList())
                getTagsRecycler()?.layoutAnimation =
                    AnimationUtils.loadLayoutAnimation(
                        this@CategoryAdapter.context,
                        R.anim.layout_from_bottom,
                    )
            }
        }
    }

    /**
     * Draws category tags as chips whose colours come from the shared manager at bind time, so a
     * chip only changes look when it is rebound.
     */
    class TagAdapter(
        context: Context,
        private val selectionManager: SelectionManager?,
        private val onSelectionChange: (positive: Boolean) -> Unit
    ) : BaseListAdapter<UserGetRoleTagsApi.Data>(
        context,
    ) {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): TagViewHolder = TagViewHolder()

        inner class TagViewHolder : BaseListAdapter<UserGetRoleTagsApi.Data>.BaseViewHolder(R.layout.role_tags_dialog_tag_item) {

            private val frameLazy by lazy { findViewById<ShapeFrameLayout?>(R.id.sflTags) }
            private val textLazy by lazy { findViewById<TextView?>(R.id.tvTags) }

            fun getFrame(): ShapeFrameLayout? = frameLazy
            fun getText(): TextView? = textLazy

            override fun onBindView(position: Int) {
                val item = getItem(position)
                // A null item leaves the recycled view as it was last bound.
                if (item != null) {
                    val context = this@TagAdapter.context
                    getText()?.text = item.name
                    // 根据选择状态设置背景
                    val isSelected =
                        selectionManager?.isSelected(
                            item,
                        )
                            ?: false
                    // Selected chips get the tinted fill with an accent stroke; unselected chips
                    // get the grey fill with a transparent stroke.
                    getFrame()
                        ?.shapeDrawableBuilder
                        ?.setSolidColor(
                            if (isSelected) { ContextCompat.getColor(context, R.color.cr_f93551_10) }
                            else {
                                ContextCompat.getColor(
                                    context,
                                    R.color.cr_414347,
                                )
                            },
                        )
                        ?.setStrokeColor(
                            if (isSelected) {
                                ContextCompat.getColor(context, R.color.cr_f93551)
                            } else {
                                ContextCompat.getColor(
                                    context,
                                    R.color.transparent,
                                )
                            },
                        )
                        ?.intoBackground()
                    getText()?.setTextColor(
                        if (isSelected) {
                            ContextCompat.getColor(context, R.color.cr_f93551)
                        } else {
                            ContextCompat.getColor(
                                context,
                                R.color.cr_a5a5a6,
                            )
                        },
                    )
                }
            }
        }
    }

    /**
     * Holds the chosen tags plus the placeholder, which is recognised only by its id "-1".
     */
    class HeaderTagAdapter(
        context: Context,
        private val selectionManager: SelectionManager?,
        private val onInputDialogDismiss: (positive: Boolean) -> Unit
    ) : BaseListAdapter<UserGetRoleTagsApi.Data>(
        context,
    ) {
        /**
         * The placeholder is added at construction, so the header starts with one item, and chips
         * inserted at or before its index push it to the right.
         */
        init {
            // 占位项：点击后输入自定义标签
            addItem(UserGetRoleTagsApi.Data("自定义", "-1", "自定义"))
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): HeaderTagViewHolder = HeaderTagViewHolder()

        inner class HeaderTagViewHolder : BaseListAdapter<UserGetRoleTagsApi.Data>.BaseViewHolder(R.layout.role_tags_dialog_header_tag_item) {

            private val frameLazy by lazy { findViewById<ShapeFrameLayout?>(R.id.sflTags) }
            private val textLazy by lazy { findViewById<TextView?>(R.id.tvTags) }
            private val deleteIconLazy by lazy { findViewById<ImageView?>(R.id.ivBtnDel) }
            private val addIconLazy by lazy { findViewById<ImageView?>(R.id.ivAdd) }

            fun getFrame(): ShapeFrameLayout? = frameLazy
            fun getText(): TextView? = textLazy
            fun getDeleteIcon(): ImageView? = deleteIconLazy
            fun getAddIcon(): ImageView? = addIconLazy

            override fun onBindView(position: Int) {
                val item = getItem(position)
                if (item != null) {
                    val context = this@HeaderTagAdapter.context
                    getText()?.text = item.name
                    // Real tags get the accent look and the delete icon; the placeholder gets a
                    // transparent fill, grey outline and the add icon. Both icons are set on every
                    // bind because views are recycled.
                    if (item.id != "-1") {
                        getFrame()
                            ?.shapeDrawableBuilder
                            ?.setSolidColor(
                                ContextCompat.getColor(context, R.color.cr_f93551_10),
                            )
                            ?.setStrokeColor(
                                ContextCompat.getColor(context, R.color.cr_f93551),
                            )
                            ?.intoBackground()
                        getText()?.setTextColor(ContextCompat.getColor(context, R.color.cr_f93551))
                        getAddIcon()?.visibility = View.GONE
                        getDeleteIcon()?.visibility = View.VISIBLE
                    } else {
                        getFrame()
                            ?.shapeDrawableBuilder
                            ?.setSolidColor(
                                ContextCompat.getColor(context, R.color.transparent),
                            )
                            ?.setStrokeColor(ContextCompat.getColor(context, R.color.cr_414347))
                            ?.intoBackground()
                        getText()?.setTextColor(
                            ContextCompat.getColor(context, R.color.white),
                        )
                        getDeleteIcon()?.visibility = View.GONE
                        getAddIcon()?.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    // ========== 标签管理逻辑 ==========
    // 封装标签选择逻辑
    class SelectionManager(
        private var maxSelection: Int,
        private val onSelectionChange: (positive: Boolean) -> Unit
    ) {
        /**
         * A set, so one tag cannot be selected twice; membership uses the Data's equals and
         * hashCode, and null is allowed as a member.
         */
        private val selected = mutableSetOf<UserGetRoleTagsApi.Data?>()

        fun getMaxSelection(): Int = maxSelection

        fun getSelectedCount(): Int = selected.size

        /**
         * Returns the live set itself, so a caller holding it sees later toggles.
         */
        fun getSelected(): Set<UserGetRoleTagsApi.Data?> = selected

        fun isSelected(tag: UserGetRoleTagsApi.Data?): Boolean = tag in selected

        /**
         * Removing a selected tag always succeeds and returns true; adding returns false without
         * change once currentCount has reached maxSelection. The callback fires only on a change,
         * false for removal and true for addition. E.g. max 3 and count 3: an unselected tag
         * returns false, a selected one is removed and returns true.
         */
        fun toggleSelection(tag: UserGetRoleTagsApi.Data?, currentCount: Int): Boolean {
            return if (tag in selected) {
                selected.remove(tag) // 取消选择
                onSelectionChange.invoke(false)
                true
            } else {
                if (currentCount >= maxSelection) {
                    false // 超出最大选择数
                } else {
                    selected.add(tag) // 添加新选择
                    onSelectionChange.invoke(true)
                    true
                }
            }
        }
    }

    /**
     * 标签选择完成回调接口
     */
    interface OnTagsConfirmListener {
        /**
         * Called after the dialog has been dismissed, with the manager's selected set, which may
         * contain null.
         */
        fun onConfirm(dialog: BaseDialog?, selectedTags: Set<UserGetRoleTagsApi.Data?>)
    }
}
