/*
 * Shows the signed-in user's own plots as a list, with a per-row menu to edit or delete each plot.
 * initView builds one PlotListAdapter and registers this fragment as its row-tap and more-button
 * listener. initData and refresh both call getList, which replaces the adapter data and switches
 * between the empty label and the list. A row tap opens a chat screen. The more button opens a
 * MenuPopup placed against the host-supplied llParent; delete goes through a confirm dialog to
 * removeAi, which posts the removal and then drops the row locally.
 */
package com.melnenix.liveai.ui.fragment

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callkit.ClickFilter
import app.state.CommonState
import com.hjq.http.EasyHttp
import com.hjq.http.config.IRequestApi
import com.hjq.http.listener.HttpCallbackProxy
import com.tencent.qcloud.tuicore.util.ScreenUtil
import com.melnenix.base.BaseAdapter
import com.melnenix.base.BaseDialog
import com.melnenix.base.BasePopup
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.app.AppFragment
import com.melnenix.liveai.http.api.MyPlotListApi
import com.melnenix.liveai.http.api.PlotRemovePlotApi
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.ui.activity.ChatCommonActivity
import com.melnenix.liveai.ui.activity.PlotSettingActivity
import com.melnenix.liveai.ui.adapter.PlotListAdapter
import com.melnenix.liveai.ui.dialog.MessageDialog
import com.melnenix.liveai.ui.popup.MenuPopup

/**
 *    desc   : 我的情节列表
 */
class MyPlotListFragment : AppFragment<AppActivity>(), BaseAdapter.OnItemClickListener,
    BaseAdapter.OnChildClickListener {
    private var adapter: PlotListAdapter? = null
    /**
     * Set by the host through setLlParent; its bottom edge is the limit the popup must fit above,
     * and while it is null the more button shows nothing.
     */
    private var llParent: LinearLayout? = null

    private val tvEmpty: TextView? by lazy {
        findViewById<TextView>(R.id.tv_my_list_empty)
    }
    private val rvList: RecyclerView? by lazy {
        findViewById<RecyclerView>(R.id.rl_list)
    }
    override fun getLayoutId(): Int {
        return R.layout.my_plot_list_fragment
    }

    /**
     * The adapter is created here before any callback can read it, so the force-unwraps elsewhere
     * rely on initView having run.
     */
    override fun initView() {
        adapter = PlotListAdapter(attachActivity!!)
        adapter!!.setOnChildClickListener(R.id.v_btn_more, this)
        adapter?.setOnItemClickListener(this)
        rvList?.let {
            it.isNestedScrollingEnabled = false
            it.adapter = adapter
            // With no item animator, setData and removeItem redraw rows at once instead of
            // animating the change.
            it.itemAnimator = null
        }
    }

    override fun initData() {
       getList()
    }

    private fun getList() {
        EasyHttp.post(this).api(MyPlotListApi())
            .request(object : HttpCallbackProxy<HttpData<MyPlotListApi.Bean>>(this) {
                override fun onHttpStart(api: IRequestApi) {}
                // A response with isSuccess false leaves the views as they were; a null or empty
                // list shows the empty label and hides the list.
                override fun onHttpSuccess(result: HttpData<MyPlotListApi.Bean>) {
                    if (result.isSuccess) {
                        val data = result.data?.dataListValue
                        if (data.isNullOrEmpty()) {
                            tvEmpty?.visibility = View.VISIBLE
                            rvList?.visibility = View.GONE
                        } else {
                            // Setting the list back to VISIBLE here matters after a refresh that
                            // follows an earlier empty result.
                            tvEmpty?.visibility = View.INVISIBLE
                            adapter?.setData(result.data?.dataListValue as MutableList<MyPlotListApi.Data?>)
                            rvList?.visibility = View.VISIBLE
                        }
                    }
                }
            })
    }

    override fun onChildClick(recyclerView: RecyclerView?, childView: View?, position: Int) {
        if (childView != null && childView.id == R.id.v_btn_more) {
            val moreViewParams = llParent ?: return
            // Each menu row is taken as 50dp tall, so with two items the menu height is 100dp, for
            // example 300px at density 3.
            val paddingHeight = ScreenUtil.dip2px(50f)
            val items = ArrayList<MenuPopup.MenuItem>()
            items.add(MenuPopup.MenuItem(R.drawable.edit_ic, "编辑"))
            items.add(MenuPopup.MenuItem(R.drawable.del_ic, "删除"))
            val totalHeight = paddingHeight * items.size
            val location = IntArray(2)
            childView.getLocationOnScreen(location)
            // A negative x offset of one button width moves the popup left so it lines up beside
            // the button.
            val xOff = -childView.width
            // Open above the button when the menu would reach past the parent's bottom
            val yOff = if (-childView.height / 2
                + totalHeight
                + location[1]
                + childView.height > moreViewParams.bottom
            ) {
                -childView.height / 2 - totalHeight
            } else {
                -childView.height / 2
            }
            MenuPopup.MenuPopupBuilder(requireContext())
                .setItems(items)
                .applyLayout(48, 5)
                .setListener(object : MenuPopup.OnMenuItemClickListener<String> {
                    // The choice is made by comparing the label text with the literals added
                    // above, so a changed label must change in both places; a null id for edit
                    // reaches the activity as "null".
                    override fun onItemSelected(popup: BasePopup?, index: Int, data: String) {
                        if (data == "删除") {
                            showMessageDialog(position)
                        } else if (data == "编辑") {
                            val id = adapter?.data?.get(position)?.id
                            PlotSettingActivity.start(attachActivity!!, id.toString())
                        }
                    }
                })
                .setXOffset(xOff)
                .setYOffset(yOff)
                .showAsDropDown(childView)
        }
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        // Repeated fast taps on the same row are dropped so the chat screen opens once.
        if (itemView != null && ClickFilter.isFastClick(itemView)) return
        val aiId = adapter?.data?.get(position)?.id?.toString()
        ChatCommonActivity.start(requireContext(), null,
            null, "", aiId, "2")
    }

    /**
     * Lets the host reload the list, for example after a plot was edited elsewhere.
     */
    fun refresh() {
        getList()
    }

    fun setLlParent(llParent: LinearLayout?) {
        this.llParent = llParent
    }

    /**
     * The row id is read from the adapter when the request is built, and on success the same
     * position is removed. An exception during the local update shows a wait toast, and a failed
     * response shows the server message.
     */
    private fun removeAi(position: Int) {
        EasyHttp.post(this).api(PlotRemovePlotApi().apply {
            id = adapter?.data?.get(position)?.id.toString()
        })
            .request(object : HttpCallbackProxy<HttpData<Any>>(this) {
                override fun onHttpSuccess(result: HttpData<Any>) {
                    if (result.isSuccess) {
                        try {
                            adapter?.removeItem(position)
                            toast("")
                            // With no adapter the result is false, so the empty-state views are
                            // left untouched.
                            val isEmpty = adapter?.data?.isEmpty() ?: false
                            if (isEmpty) {
                                tvEmpty?.visibility = View.VISIBLE
                                rvList?.visibility = View.GONE
                            }
                            // The shared CommonState flag is cleared after every successful
                            // removal.
                            CommonState.getInstance().flag.set(false)
                        } catch (e: Exception) {
                            toastWait("")
                        }
                    } else {
                        toastWait(result.msg)
                    }
                }
            })
    }

    /**
     * The removal runs only on confirm, and cancel just defers to the default handling. With no
     * context attached, no dialog is shown.
     */
    private fun showMessageDialog(position: Int) {
        context?.let {
            MessageDialog.MessageDialogBuilder(it)
                .setTitle(getString(R.string.delete))
                .setMessage("")
                .setLightText("\u5220\u9664\u540e\u5c06\u4e0d\u53ef\u6062\u590d\n\u786e\u5b9a\u5220\u9664\uff1f")
                .setListener(object : MessageDialog.MessageDialogListener {
                    override fun onCancel(posBtnStr: BaseDialog?) {
                        super.onCancel(posBtnStr)
                    }

                    override fun onConfirm(dialog: BaseDialog?) {
                        removeAi(position)
                    }

                }).show()
        }
    }

}
