/*
 * Shows a refreshable list of conversations from a ConversationMessagePresenter set to
 * conversation type 2, and lets the user open, pin or delete entries. initView builds the adapter
 * and then the presenter, which drives this fragment through the ConversationDataListener
 * callbacks. Those callbacks either replace the adapter's data or send single-item notifications,
 * and they report loading state so the refresh layout can stop and the empty or complete state can
 * be shown. Resuming re-resumes the presenter and refreshes it once if the shared isChange flag is
 * set. onDestroy destroys the presenter and nulls it, so later presenter calls are skipped by
 * their null checks.
 */
package com.melnenix.liveai.ui.fragment

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.hjq.gson.factory.GsonFactory
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.imsdk.v2.V2TIMFriendInfoResult
import com.tencent.imsdk.v2.V2TIMValueCallback
import com.tencent.qcloud.tuicore.util.ScreenUtil
import com.tencent.qcloud.tuikit.timcommon.component.interfaces.IUIKitCallback
import com.tencent.qcloud.tuikit.timcommon.util.LayoutUtil
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo
import app.callkit.ChatGlobalState
import app.callkit.ClickFilter
import com.melnenix.base.BaseAdapter
import com.melnenix.base.BaseDialog
import com.melnenix.base.BasePopup
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.app.AppFragment
import com.melnenix.liveai.bean.FriendRelationBean
import com.melnenix.liveai.presenter.ConversationMessagePresenter
import com.melnenix.liveai.ui.activity.ChatCommonActivity
import com.melnenix.liveai.ui.adapter.ConversationAdapter2
import com.melnenix.liveai.ui.dialog.MessageDialog
import com.melnenix.liveai.ui.popup.MenuPopup
import com.melnenix.liveai.util.FriendUtils
import com.melnenix.liveai.widget.StatusLayout
import status.StatusHost as StatusAction
import listener.ConversationDataListener

class MessageFollowListFragment  : AppFragment<AppActivity>(), OnRefreshLoadMoreListener, BaseAdapter.OnItemClickListener,BaseAdapter.ItemLongClickListener,ConversationDataListener,
    StatusAction {
    private val refreshLayout: SmartRefreshLayout? by lazy { findViewById(R.id.rl_refresh) }
    private val recyclerView: RecyclerView? by lazy { findViewById(R.id.rv_list) }
    private val hintLayout: StatusLayout? by lazy { findViewById(R.id.hl_hint) }
    private val flParent: FrameLayout? by lazy { findViewById(R.id.fl_parent) }
    /**
     * Created in initView and null before that, so every callback checks it first.
     */
    private var adapter: ConversationAdapter2? = null
    private var presenter: ConversationMessagePresenter? = null
    /**
     * Read fresh from the presenter on each access; with no presenter it reports false.
     */
    private val isLoadCompleted: Boolean
        get() = if (presenter != null) {
            presenter!!.isLoadCompleted
        } else false

    companion object {
        /**
         * Lives in the companion, so it is shared by all instances; when true, the next resume
         * refreshes the presenter and resets it to false.
         */
        var isChange:Boolean = false
         fun newInstance(): MessageFollowListFragment {
            return MessageFollowListFragment()
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.message_follow_list_fragment
    }

    override fun initView() {
        adapter = ConversationAdapter2(attachActivity!!)
        adapter?.setOnItemClickListener(this)
        adapter?.setOnItemLongClickListener(this)
        recyclerView?.setAdapter(adapter)
       setPresenter()
        refreshLayout?.setOnRefreshLoadMoreListener(this)
    }

    override fun getStatusLayout(): StatusLayout? {
        return hintLayout
    }

    override fun initData() {}
    /**
     * Runs on activity resume and on every fragment resume after the first; because the flag is
     * cleared right after, a pending isChange causes exactly one refresh.
     */
    private fun refreshResume() {
        if (presenter != null) {
            presenter!!.resume()
        }
        if (isChange) {
            if (presenter != null) {
                presenter!!.refresh()
            }
            isChange = false
        }
    }

    /**
     * The type and the view are set before the delayed loadMore fires, so the first page arrives
     * through the listener callbacks. The loading indicator waits LOADING_DELAY_MS, and the first
     * load waits 1000 ms.
     */
    private fun setPresenter() {
        presenter = ConversationMessagePresenter()
        presenter!!.resume()
        if (presenter != null) {
            presenter!!.setConversationType(2)
        }
        presenter?.attachView(this)
        postDelayed(Runnable { showLoading(true) }, StatusAction.LOADING_DELAY_MS)
        postDelayed(Runnable {
            if (presenter != null) {
                presenter!!.loadMore()
            }
        }, 1000)
    }

    override fun onActivityResume() {
        super.onActivityResume()
        refreshResume()
    }

    /**
     * The first resume is skipped because initView has already started the initial load through
     * setPresenter.
     */
    public override fun onFragmentResume(first: Boolean) {
        super.onFragmentResume(first)
        if (!first) {
            refreshResume()
        }
    }

    override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
        // isFastClick is consulted only for a non-null view, so a null view always opens the chat,
        // passing the id and AI-or-plot type of the item at that position.
        if (itemView == null || !ClickFilter.isFastClick(itemView)) {
            ChatCommonActivity.Companion.start(requireContext(), null, adapter?.getData()?.get(position)?.getId(), "",
                    aiOrPlotType = adapter?.getData()?.get(position)?.getAiOrPlotType())
        }
    }

    override fun onItemLongClick(recyclerView: RecyclerView?, itemView: View?, position: Int): Boolean {
        // Returning true with no data still consumes the long press.
        if (adapter == null || adapter!!.getData() == null || adapter!!.getData()!!.isEmpty()) {
            return true
        }
        val item = adapter?.getItem(position)
        val top = item?.isTop
        // The popup is anchored at half the row width, negated for right-to-left layouts, and a
        // third of the row height above the row's top.
        var offsetX: Int = itemView!!.getWidth() / 2
        if (LayoutUtil.isRTL()) {
            offsetX = -offsetX
        }
        var offsetY: Int = -itemView.getHeight() / 3
        // Estimated height for two 50dp menu rows. For example, at density 3 this is 300px; a row
        // at y 1500 with height 150 gives offsetY -50, and 1500 - 50 + 300 + 150 = 1900. If
        // flParent's bottom is 1800, offsetY becomes -350, so the menu opens higher.
        val height = ScreenUtil.dip2px(50f) * 2
        if (itemView.getY() + offsetY + height + itemView.getHeight() > flParent!!.getBottom()) {
            offsetY -= height
        }
        val actions: MutableList<MenuPopup.MenuItem> = ArrayList<MenuPopup.MenuItem>()
        actions.add(MenuPopup.MenuItem(R.drawable.top_ic,
                getString(if (top == true) R.string.message_menu_untop else R.string.message_menu_top)))
        actions.add(MenuPopup.MenuItem(R.drawable.del_ic, getString(R.string.delete)))

        // 显示置顶聊天和删除会话菜单
        MenuPopup.MenuPopupBuilder(requireContext())
                .setItems(actions)
                .setListener(object : MenuPopup.OnMenuItemClickListener<String> {
                    override fun onItemSelected(j_: BasePopup?, i: Int, data: String) {
                        // Index 0 is the pin or unpin entry because it was added first; every
                        // other index is treated as delete.
                        if (i == 0) {
                            if (presenter != null) {
                                presenter!!.setConversationTop(item,object : IUIKitCallback<Void?>() {
                                    override fun onSuccess(data: Void?) {
                                        super.onSuccess(data)
                                        // After a successful pin change, the flag that is set is
                                        // MessageListFragment's, not this class's isChange.
                                        MessageListFragment.isChange = true
                                    }

                                    override fun onError(module: String, errCode: Int, errMsg: String) {
                                        toast((""+errMsg))
                                    }
                                })
                            }
                        } else {
                            showMessageDialog(item)
                        }
                    }
                })
                .showAsDropDown(itemView, offsetX, offsetY, Gravity.START or Gravity.TOP)
        return true
    }

    override fun onDataSourceChanged(dataSource: List<ConversationInfo?>?) {
        // Only a non-null empty list switches to the empty layout and keeps the adapter's old
        // data. A null list falls through to setData and then showComplete.
        if (dataSource != null && dataSource.isEmpty()) {
            showLayout(R.drawable.empty_message_ic, R.string.empty_message_tips, null)
            return
        }
        if (adapter != null) {
            adapter?.setData(dataSource as MutableList<ConversationInfo?>?)
        }
        showComplete()
    }

    override fun onConversationChanged(dataSource: List<ConversationInfo?>?) {}
    override fun onLoadingStateChanged(isLoading: Boolean) {
        // Whichever animation was running, both refresh and load-more are finished. The status
        // layout then reflects whether the adapter holds any items.
        if (!isLoading) {
            refreshLayout?.finishRefresh()
            refreshLayout?.finishLoadMore()
            if (adapter?.getData().isNullOrEmpty()) {
                showLayout(R.drawable.empty_message_ic, R.string.empty_message_tips, null)
                return
            }
            showComplete()
        }
    }

    override fun onViewNeedRefresh() {
        if (adapter != null) {
            adapter!!.notifyDataSetChanged()
        }
    }

    override fun onItemChanged(index: Int) {
        if (adapter != null) {
            adapter!!.setItem(index, adapter?.getItem(index))
        }
    }

    override fun onItemRemoved(index: Int) {
        // Any exception thrown by removal is reported through CrashReport.postCatchedException and
        // then swallowed.
        try {
            if (adapter == null || adapter!!.getCount() <= 0) {
                return
            }
            adapter!!.removeItem(index)
        } catch (e: Exception) {
            CrashReport.postCatchedException(e)
        }
    }

    override fun onItemRangeChanged(start: Int, count: Int) {
        if (adapter != null) {
            adapter!!.notifyItemRangeChanged(start, count)
        }
    }

    override fun onItemInserted(position: Int) {
        if (adapter != null) {
            adapter!!.notifyItemInserted(position)
        }
    }

    override fun onDestroy() {
        // The presenter is torn down after the superclass. Nulling it makes the remaining refresh,
        // load-more and menu paths do nothing.
        super.onDestroy()
        if (presenter != null) {
            presenter?.destroy()
            presenter = null
        }
    }

    /**
     * [OnRefreshLoadMoreListener]
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        // Once everything is loaded, the footer is finished and marked as having no more data, and
        // the presenter is not called.
        if (isLoadCompleted) {
            this.refreshLayout?.finishLoadMore()
            this.refreshLayout?.setNoMoreData(true)
            return
        }
        if (presenter != null) {
            presenter!!.loadMore()
        }
    }

    override fun onRefresh(refreshLayout: RefreshLayout) {
        if (presenter != null) {
            presenter!!.refresh()
        }
    }

    override fun onItemMoved(srcPosition: Int, destPosition: Int) {
        super.onItemMoved(srcPosition, destPosition)
        if(adapter!=null){
            adapter!!.notifyItemMoved(srcPosition, destPosition)
        }
    }

    private fun showMessageDialog(item_: ConversationInfo?) {
        // Nothing is shown while the fragment has no context; the dialog confirms deletion of the
        // chosen conversation.
        if (context != null)  MessageDialog.MessageDialogBuilder(requireContext())
                .setConfirm(getString(R.string.delete))
                .setTitle( "")
                .setLightText("删除后，将清空你与该智能体的历史对话消息")
                .setListener(object : MessageDialog.MessageDialogListener {
                    override fun onConfirm(dialog: BaseDialog?) {
                    if (presenter != null) {
                        // Deletion is requested first. MessageListFragment is flagged next, and
                        // then the friend record for the conversation id is fetched to adjust
                        // ChatGlobalState.
                        presenter!!.deleteConversation(item_)
                    }
                    MessageListFragment.isChange = true

                        FriendUtils.getFriendInfo(item_?.id?:"",object :
                                V2TIMValueCallback<List<V2TIMFriendInfoResult>> {
                                override fun onSuccess(v2TIMFriendInfoResults: List<V2TIMFriendInfoResult>?) {
                                    // An empty result returns early. A null result falls back to
                                    // an empty map, so no "info" entry is found.
                                    if (v2TIMFriendInfoResults?.isEmpty()==true)return
                                    var map = HashMap<String, ByteArray?>()
                                    map = v2TIMFriendInfoResults?.get(0)?.friendInfo?.friendCustomInfo ?: hashMapOf()
                                    var mineInfoJson = ""
                                    // Only the custom-info entry keyed "info" is used; its bytes
                                    // are decoded as UTF-8 and parsed into FriendRelationBean.
                                    for (key in map.keys) {
                                        when (key) {
                                            "info" -> mineInfoJson = String(map.get(key)!!)
                                        }
                                    }
                                    try {
                                        val friendRelationBean = GsonFactory.getSingletonGson().fromJson(mineInfoJson, FriendRelationBean::class.java)
                                        if (friendRelationBean != null) {
                                            // The two checks run in sequence, and each reads the
                                            // values as they stand. With typeAlias "2",
                                            // currentIndex becomes lastIndex - 1. If isFollowAlias
                                            // is also true, lastIndex then becomes the new
                                            // currentIndex - 1. For example, lastIndex 5 gives
                                            // currentIndex 4 and then lastIndex 3.
                                            if ("2" == friendRelationBean.typeAlias) {
                                                ChatGlobalState.currentIndex = ChatGlobalState.lastIndex - 1
                                            }
                                            if ("2" == friendRelationBean.typeAlias
                                                && true == friendRelationBean.isFollowAlias) {
                                                ChatGlobalState.lastIndex = ChatGlobalState.currentIndex - 1
                                            }
                                        }
                                    } catch (ex: Exception) {
                                        // A parse failure is only printed, and ChatGlobalState is
                                        // left unchanged.
                                        ex.printStackTrace()
                                    }

                                }
                                // A failed lookup is ignored; the deletion request was already
                                // sent.
                                override fun onError(i: Int, s: String?) {
                                }
                            });
                    // This check runs 200 ms after confirmation, so removal callbacks that arrive
                    // within that time are reflected. The empty layout appears when the adapter's
                    // data is null or empty.
                    postDelayed(Runnable {
                        if (adapter?.getData()==null||adapter?.getData()?.isEmpty()?:false){
                            showLayout(R.drawable.empty_message_ic, R.string.empty_message_tips, null )
                        }
                    }, 200)
                    }
                })
                .show()
    }
}
