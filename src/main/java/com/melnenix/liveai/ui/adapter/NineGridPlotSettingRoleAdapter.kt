/*
 * Keeps an editable four-column grid of role entries, seeded with a user entry and an add slot,
 * and routes avatar taps by entry type. Type "1" opens the personal data editor and writes the
 * returned name and introduction back. Type "0" opens AI role selection and fills free slots with
 * the chosen roles, and any other type opens the AI editor with the entry id. Each result callback
 * and each deletion ends by calling OnDataChangedListener.onDataChanged so the owner can re-read
 * data, while RoleItemViewHolder picks icons from the type on bind.
 */
package com.melnenix.liveai.ui.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.melnenix.base.BaseActivity
import com.melnenix.base.BaseAdapter
import com.melnenix.liveai.R
import com.melnenix.liveai.app.BaseListAdapter
import com.melnenix.liveai.bean.NineGridPlotSettingRoleBean
import com.melnenix.liveai.http.api.AiMyList
import com.melnenix.liveai.http.glide.GlideImageLoader
import com.melnenix.liveai.ui.activity.EditAiActivity
import com.melnenix.liveai.ui.activity.PlotSettingAiRoleActivity
import com.melnenix.liveai.ui.activity.PlotSettingUserPersonalDataActivity

/**
 * maxNum caps how many entries of any type other than "0" the grid holds, the user entry included;
 * when activity is null, avatar taps that need it do nothing, since every such launch goes through
 * activity?.let.
 */
class NineGridPlotSettingRoleAdapter(
    context: Context,
    private val activity: BaseActivity? = null,
    private val maxNum:Int = 6,
    private val listener: OnDataChangedListener? = null
):BaseListAdapter<NineGridPlotSettingRoleBean>(context),BaseAdapter.OnChildClickListener{
    /**
     * Both child clicks route to onChildClick below; the seeded list puts the user entry (type
     * "1") at index 0 and an add slot (type "0", id "-1") after it.
     */
    init {
        setOnChildClickListener(R.id.fl_avatar, this)
        setOnChildClickListener(R.id.iv_btn_del, this)
        val list = ArrayList<NineGridPlotSettingRoleBean>()
        list.add(NineGridPlotSettingRoleBean("用户", "", null, "1",null,null))
        list.add(NineGridPlotSettingRoleBean("-1","", null, "0",null,null))
        data = list
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder {
        return RoleItemViewHolder()
    }

    override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager {
        return GridLayoutManager(context,4)
    }
    /**
     * Only forwards to the listener and does not refresh any views itself.
     */
    fun notifyDataChanged() {
        listener?.onDataChanged()
    }
    override fun onChildClick(recyclerView: RecyclerView?, view: View?, position: Int) {
        when(view?.id){
            R.id.fl_avatar->{
                // A type "1" result writes into the same item object and re-sets it at the same
                // position so that cell rebinds.
                if (getItem(position)?.type == "1"){
                    activity?.let {
                        PlotSettingUserPersonalDataActivity.start(it,getItem(position)?.nickname,getItem(position)?.introduction,object :PlotSettingUserPersonalDataActivity.ResultListener{
                            override fun onResult(name: String?, introduction: String?) {
                                getItem(position)?.nickname = name
                                getItem(position)?.introduction = introduction
                                setItem(position,getItem(position))
                                listener?.onDataChanged()
                            }
                        })
                    }
                }else{
                    if (getItem(position)?.type == "0"){
                        val list = data.orEmpty().filter {
                            it?.type != "0"
                        }
                        // Free slots left. With maxNum 6 and data [user, add slot], one entry is
                        // not type "0", so maxSize is 5; if every slot is taken, the tap is
                        // ignored.
                        val maxSize = maxNum - list.size
                        if (maxSize < 1){
                            return
                        }else{
                            // Every entry's id goes to the selection screen, the user entry and
                            // the add slot's "-1" included; a null bean yields the text "null".
                            val ids = ArrayList<String>()
                            for (bean in data.orEmpty()){
                                ids.add("${bean?.id}")
                            }
                            activity?.let {
                                PlotSettingAiRoleActivity.startForSelection(it,maxSize,ids,object :PlotSettingAiRoleActivity.ResultListener{
                                    override fun onSelected(aiList: MutableList<AiMyList.Data>) {
                                        for (i in aiList.indices) {
                                            val bean = aiList[i]
                                            // Only the pick with index maxSize - 1 replaces the
                                            // last item, which is the add slot; the others are
                                            // inserted at index 1, so they show in reverse pick
                                            // order. Example with maxSize 5: picking 5 roles
                                            // inserts 4 and puts the fifth where the add slot was,
                                            // leaving 6 entries and no add slot, while picking 2
                                            // inserts both and keeps the add slot.
                                            if (i == maxSize - 1){
                                                setItem((data?.size ?: 0) - 1, NineGridPlotSettingRoleBean("${bean.idValue}",bean.nickname,null,"2",bean.headImageValue,bean.bgImage,getItem(position)?.defaultSelected ?: false))
                                            }else{
                                                addItem(1, NineGridPlotSettingRoleBean("${bean.idValue}",bean.nickname,null,"2",bean.headImageValue,bean.bgImage,getItem(position)?.defaultSelected ?: false))
                                            }
                                        }
                                        listener?.onDataChanged()
                                    }

                                })
                            }
                        }

                    }else{
                        // Any type besides "1" and "0", such as a selected AI role "2", opens the
                        // AI editor with the entry id as text.
                        EditAiActivity.start(context,"${getItem(position)?.id}")
                    }
                }
            }
            R.id.iv_btn_del->{
                // The last cell is turned back into an add slot in place, not removed, so the grid
                // keeps a cell for adding, and its image and delete button are hidden at once on
                // the visible holder.
                if (position == (data?.size ?: 0) - 1){
                    (recyclerView?.findViewHolderForAdapterPosition(position)?.itemView?.findViewById<ImageView>(R.id.siv_btn_image))?.visibility = View.GONE
                    view.visibility = View.GONE
                    setItem(position, NineGridPlotSettingRoleBean("-1", "", null, "0",null,null,getItem(position)?.defaultSelected ?: false))
                }else{
                    removeItem(position)
                    // After removing an entry, an add slot is appended only if none is left, for
                    // example when the grid was full.
                    val list = data.orEmpty().filter {
                        it?.type == "0"
                    }
                    if (list.isEmpty()){
                        addItem(NineGridPlotSettingRoleBean("-1","", null, "0",null,null,getItem(position)?.defaultSelected ?: false))
                    }
                }
                listener?.onDataChanged()
            }
        }
    }
    interface OnDataChangedListener{
        fun onDataChanged()
    }
    /**
     * Child views are looked up lazily and kept for the holder's lifetime; any of them may be null
     * if the layout lacks that id.
     */
    inner class RoleItemViewHolder : BaseViewHolder(R.layout.nine_grid_plot_setting_role_item) {
        val avatarFrame: FrameLayout? by lazy { findViewById(R.id.fl_avatar) }
        val ivUser: ImageView? by lazy { findViewById(R.id.iv_user) }
        val ivAdd: ImageView? by lazy { findViewById(R.id.iv_add) }
        val ivAvatar: ImageView? by lazy { findViewById(R.id.iv_avatar) }
        val ivBtnEdit: ImageView? by lazy { findViewById(R.id.iv_btn_edit) }
        val ivBtnDel: ImageView? by lazy { findViewById(R.id.iv_btn_del) }
        val tvName: TextView? by lazy { findViewById(R.id.tv_name) }

        // Shows the icons for the entry type: "0" add slot, "1" user, "2" AI role
        fun updateTypeViews(type: String?, defaultSelected: Boolean) {
            when(type){
                "0"->{
                    ivUser?.visibility = View.GONE
                    ivAdd?.visibility = View.VISIBLE
                    ivAvatar?.visibility = View.GONE
                    ivBtnEdit?.visibility = View.GONE
                    ivBtnDel?.visibility = View.GONE
                }
                "1"->{
                    ivUser?.visibility = View.VISIBLE
                    ivAdd?.visibility = View.GONE
                    ivAvatar?.visibility = View.GONE
                    ivBtnEdit?.visibility = View.VISIBLE
                    ivBtnDel?.visibility = View.GONE
                }
                "2"->{
                    ivUser?.visibility = View.GONE
                    ivAdd?.visibility = View.GONE
                    ivAvatar?.visibility = View.VISIBLE
                    ivBtnEdit?.visibility = View.VISIBLE
                    ivBtnDel?.visibility = View.GONE
                    // With defaultSelected, an AI role shows the delete button instead of the edit
                    // button, and only in this case can iv_btn_del be tapped.
                    if (defaultSelected){
                        ivBtnDel?.visibility = View.VISIBLE
                        ivBtnEdit?.visibility = View.GONE
                    }
                }
                else->{
                    ivUser?.visibility = View.GONE
                    ivAdd?.visibility = View.GONE
                    ivAvatar?.visibility = View.GONE
                    ivBtnEdit?.visibility = View.GONE
                    ivBtnDel?.visibility = View.GONE
                }
            }
        }

        override fun onBindView(position: Int) {
            val bean = getItem(position)
            if (bean != null){
                // A user entry with no nickname, as in the seeded entry, shows the label "用户"
                // instead.
                if (bean.type == "1" && bean.nickname.isNullOrEmpty()){
                    tvName?.text = "用户"
                }else{
                    tvName?.text = bean.nickname
                }
                // The avatar image is loaded only when a URL is present; updateTypeViews then
                // shows it only for type "2".
                if (!bean.avatar.isNullOrEmpty()){
                    GlideImageLoader.loadCircle(context, ivAvatar, bean.avatar)
                }
                updateTypeViews(bean.type, bean.defaultSelected)
            }
        }


    }
}
