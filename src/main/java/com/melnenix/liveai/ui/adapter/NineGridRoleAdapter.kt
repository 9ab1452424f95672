/*
 * Lists the roles for a nine-grid plot setting, starting with one built-in user role entry added
 * in init. Rows for the user role, type "1", show a fixed mention icon and fall back to the same
 * literal name when roleName is null or empty. Other roles show their name as given. A non-empty
 * avatarUrl then loads a circular avatar.
 */
package com.melnenix.liveai.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.melnenix.liveai.R
import com.melnenix.liveai.app.BaseListAdapter
import com.melnenix.liveai.bean.NineGridPlotSettingRoleBean
import com.melnenix.liveai.http.glide.GlideImageLoader

class NineGridRoleAdapter(context: Context) :
    BaseListAdapter<NineGridPlotSettingRoleBean?>(context) {
    init {
        val data: MutableList<NineGridPlotSettingRoleBean?> = ArrayList()
        // Seeds the list with a user role of type "1". Its name is the literal that binding falls
        // back to, and it has an empty avatar URL, so the mention icon stays.
        data.add(NineGridPlotSettingRoleBean("用户", "", null, "1"))
        setData(data)
    }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RoleViewHolder {
        return RoleViewHolder()
    }

    inner class RoleViewHolder : BaseListAdapter<NineGridPlotSettingRoleBean?>.BaseViewHolder(R.layout.user_bottom_list_item) {
        val avatar: ImageView? by lazy { findViewById(R.id.iv_avatar) }
        val tvName: TextView? by lazy { findViewById(R.id.tv_name) }

        override fun onBindView(position: Int) {
            val item = getItem(position)

            if (item == null) {
                return
            }

            // Role type "1" is the user's own role
            val isUser: Boolean = item.roleType == "1"
            if (isUser) {
                if (item.roleName.isNullOrEmpty()) {
                    tvName?.text = "用户"
                } else {
                    tvName?.text = item.roleName
                }
                avatar?.setImageResource(R.drawable.plot_create_text_mention_icon)
            } else {
                tvName?.text = item.roleName
            }
            // This check runs after the user branch, so a user role with an avatar URL has its
            // mention icon replaced by the loaded circular image.
            if (!item.avatarUrl.isNullOrEmpty()) {
                GlideImageLoader.loadCircle(context, avatar, item.avatarUrl)
            }
        }
    }
}
