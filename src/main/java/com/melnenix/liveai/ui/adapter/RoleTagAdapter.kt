/*
 * Keeps an editable list of role tags, followed by an add-tag placeholder whose id is "-1".
 * Tapping any row opens RoleTagsDialog with the current real tags already chosen, and confirming
 * replaces the list through replaceTags. Tapping a row's delete icon removes that tag. Both paths
 * restore the placeholder when there is room and report through onSelectionChange, which is always
 * called with true.
 */
package com.melnenix.liveai.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.hjq.shape.layout.ShapeFrameLayout
import com.melnenix.base.BaseAdapter
import com.melnenix.base.BaseDialog
import com.melnenix.liveai.R
import com.melnenix.liveai.app.BaseListAdapter
import com.melnenix.liveai.http.api.UserGetRoleTagsApi
import com.melnenix.liveai.ui.dialog.RoleTagsDialog
import androidx.core.content.ContextCompat

/**
 * type is handed to RoleTagsDialog on each item click, so changing it affects only dialogs opened
 * afterwards.
 */
class RoleTagAdapter(
    context: Context,
    var type: String = "1",
    private val onSelectionChange: (Boolean) -> Unit
) : BaseListAdapter<UserGetRoleTagsApi.Data>(context),
    BaseAdapter.OnItemClickListener,
    BaseAdapter.OnChildClickListener {

    init {
        setOnItemClickListener(this)
        setOnChildClickListener(R.id.ivBtnDel, this)
        // The list starts with only the placeholder, so an adapter with no tags still offers the
        // add entry.
        addItem(UserGetRoleTagsApi.Data("添加标签", "-1", "添加标签"))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoleTagViewHolder =
        RoleTagViewHolder()

    inner class RoleTagViewHolder : BaseViewHolder(R.layout.role_tag_item) {

        private val tagsLayout: ShapeFrameLayout? by lazy { findViewById(R.id.sflTags) }
        private val tagsText: TextView? by lazy { findViewById(R.id.tvTags) }
        private val deleteIcon: ImageView? by lazy { findViewById(R.id.ivBtnDel) }
        private val addIcon: ImageView? by lazy { findViewById(R.id.ivAdd) }

        override fun onBindView(position: Int) {
            getItem(position)?.apply {
                tagsText?.text = name
                // id == "-1" 为默认的添加标签项：隐藏删除按钮，显示添加按钮
                if (id != "-1") {
                    tagsLayout?.shapeDrawableBuilder?.setSolidColor(ContextCompat.getColor(getContext(), R.color.cr_414347))?.intoBackground()
                    addIcon?.visibility = View.GONE
                    deleteIcon?.visibility = View.VISIBLE
                } else {
                    tagsLayout?.shapeDrawableBuilder?.setSolidColor(ContextCompat.getColor(getContext(), R.color.transparent))?.intoBackground()
                    deleteIcon?.visibility = View.GONE
                    addIcon?.visibility = View.VISIBLE
                }
            }
        }
    }

    override fun onChildClick(
        recyclerView: RecyclerView?,
        childView: View?,
        position: Int
    ) {
        when (childView?.id) {
            R.id.ivBtnDel -> {
                removeItem(position)
                // The placeholder is re-added only if none is left. Deleting from a full list of
                // three tags, which has no placeholder, brings it back, while deleting when one
                // already exists avoids a duplicate.
                val existingLastItem = data.orEmpty().filter { it?.id == "-1" }
                if (existingLastItem.isEmpty()) {
                    addItem(UserGetRoleTagsApi.Data("添加标签", "-1", "添加标签"))
                }
                onSelectionChange(true)
            }
        }
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        // The placeholder is filtered out of the preselection, so the dialog sees only real tags.
        // position is the tapped row, whether placeholder or tag.
        RoleTagsDialog.Builder(context)
            .preselectTags(data.orEmpty().filter { it?.id != "-1" }.toMutableList())
            .setTagType(type)
            .setOnConfirmListener(object : RoleTagsDialog.OnTagsConfirmListener{
                override fun onConfirm(dialog: BaseDialog?, data: Set<UserGetRoleTagsApi.Data?>) {
                    replaceTags(data.filterNotNull(), position)
                }
            }).show()
    }

    fun replaceTags(data: List<UserGetRoleTagsApi.Data>, position: Int = 0) {
        clearData()
        data.forEach { tag ->
            addItem(position, tag)
        }
        // The placeholder is appended only below three tags. With two tags the list ends in the
        // add entry, and with three it has none, which stops further additions from the list.
        if (data.size < 3) {
            addItem(UserGetRoleTagsApi.Data("添加标签", "-1", "添加标签"))
        }
        onSelectionChange(true)
    }
}
