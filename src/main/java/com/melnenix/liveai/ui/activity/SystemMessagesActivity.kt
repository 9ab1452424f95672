/*
 * Shows the system messages of one one-to-one conversation in a pull-to-refresh list. start puts
 * the conversation id in the Intent, and initView sets up a C2CChatPresenter2 for that id and asks
 * it for the first page. The presenter reports back through the IMessageAdapter callbacks on this
 * activity: onDataSourceChanged replaces the adapter's data, and onViewNeedRefresh reacts to only
 * two change types. Type 1 scrolls to the newest message, and type 2 closes the refresh spinner.
 * Pulling down asks for messages older than the first one shown, and onDestroy unregisters the
 * presenter's event listener.
 */
package com.melnenix.liveai.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.util.Log
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.timcommon.util.ThreadUtils
import com.tencent.qcloud.tuikit.tuichat.bean.C2CChatInfo
import com.tencent.qcloud.tuikit.tuichat.interfaces.IMessageAdapter
import com.melnenix.base.BaseAdapter
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.presenter.C2CChatPresenter2
import com.melnenix.liveai.ui.adapter.SystemMessageAdapter
import com.melnenix.liveai.widget.StatusLayout
import status.StatusHost
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener

/**
 * 系统消息
 */
class SystemMessagesActivity : AppActivity(), OnRefreshLoadMoreListener,
    BaseAdapter.OnItemClickListener, StatusHost, IMessageAdapter {
    companion object {

        private const val INTENT_KEY_IN_ID = "id"

        private const val INTENT_KEY_IN_DATA = "data"

        /**
         * Starting an activity from a non-Activity context, such as a service or the application,
         * needs FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
         */
        fun start(context: Context, id: String?, message: V2TIMMessage?) {
            val intent = Intent(context, SystemMessagesActivity::class.java)
            intent.putExtra(INTENT_KEY_IN_ID, id)
            intent.putExtra(INTENT_KEY_IN_DATA, message)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private val refreshLayout: SmartRefreshLayout? by lazy {
        findViewById(
            R.id.rl_refresh
        )
    }
    private val recyclerView: RecyclerView? by lazy { findViewById(R.id.rv_list) }
    private val hintLayout: StatusLayout? by lazy { findViewById(R.id.hl_hint) }

    private var pageNum: Int = 1
    private var pageSize: Int = 10
    private var total: Int = 1

    private var presenter: C2CChatPresenter2? = null

    private var adapter: SystemMessageAdapter? = null

    /**
     * Scrolls to the last adapter item, for example position 11 when there are 12 items, and does
     * nothing for an empty list or a layout manager that is not linear.
     */
    private fun scrollToEnd() {
        val isMainThread = Thread.currentThread() == Looper.getMainLooper().thread
        // RecyclerView must be touched on the main thread, so a call from another thread re-posts
        // itself to the UI thread and returns.
        if (!isMainThread) {
            ThreadUtils.runOnUiThread(Runnable {
                scrollToEnd()
            })
            return
        }

        if (adapter != null) {
            val layoutManager = recyclerView?.layoutManager
            val itemCount: Int = adapter!!.itemCount
            if (layoutManager is LinearLayoutManager) {
                if (itemCount > 0) {
                    // The large negative offset makes the layout manager settle at the very end of
                    // the list, so the bottom of a tall last item is shown too.
                    layoutManager.scrollToPositionWithOffset(itemCount - 1, -999999)
                }
            }
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.system_messages_activity
    }

    override fun getStatusLayout(): StatusLayout? {
        return hintLayout
    }

    override fun initView() {

        // The activity is both the item-click listener and, through setMessageListAdapter, the
        // IMessageAdapter the presenter reports to.
        adapter = SystemMessageAdapter(this)
        adapter?.onItemClickListener = this
        recyclerView?.adapter = adapter

        recyclerView?.let {
            // With no item animator, replacing the whole list does not play change animations.
            it.itemAnimator = null
        }

        refreshLayout?.setOnRefreshLoadMoreListener(this)
        // Only pull-down refresh is used, so onLoadMore is never reached.
        refreshLayout?.setEnableLoadMore(false)


        val chatInfo = C2CChatInfo()
        // getString reads the conversation id that start stored under the same key.
        chatInfo.id = getString(INTENT_KEY_IN_ID)

        presenter = C2CChatPresenter2()
        presenter!!.setChatInfo(chatInfo)
        presenter?.initListener()
        presenter?.setMessageListAdapter(this)
        // The null anchor asks for the first page of the conversation, with no earlier message to
        // page from.
        presenter?.loadMessage(
            0,
            null
        )
    }

    override fun initData() {

    }

    override fun onLoadMore(refreshLayout: RefreshLayout) {

    }

    /**
     * The current first message is passed as the anchor, so a pull-down fetches the messages
     * before it. An empty list passes null, which repeats the first-page load.
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        val count = adapter?.count ?: 0
        presenter?.loadMessage(
            0,
            if (count > 0) adapter?.getItem(0) else null
        )
    }

    override fun onItemClick(parent: RecyclerView?, itemView: View?, position: Int) {

    }

    override fun onDataSourceChanged(dataSource: MutableList<TUIMessageBean>?) {
        adapter?.let {
            it.count
        } ?: 0
        // The whole list from the presenter replaces the adapter's data. It is not merged with
        // what is already shown.
        adapter?.setData(dataSource)
    }

    // type is the message list's data change type
    override fun onViewNeedRefresh(type: Int, position: Int) {
        // Only type 1 (initial load) and type 2 (messages added at the front after a refresh)
        // change the view. Every other listed type only logs, and unlisted types are ignored.
        when (type) {
            0 -> {
                Log.e("SystemMessagesActivity", "onViewNeedRefresh: DATA_CHANGE_TYPE_REFRESH")
            }

            1 -> {
                Log.e("SystemMessagesActivity", "onViewNeedRefresh: DATA_CHANGE_TYPE_LOAD")
                scrollToEnd()
            }

            2 -> {
                Log.e("SystemMessagesActivity", "onViewNeedRefresh: DATA_CHANGE_TYPE_ADD_FRONT")
                // Type 2 is the reply to onRefresh's request, so this is where the pull-to-refresh
                // spinner stops.
                refreshLayout?.finishRefresh()
            }

            3 -> {
                Log.e("SystemMessagesActivity", "onViewNeedRefresh: DATA_CHANGE_TYPE_ADD_BACK")
            }

            4 -> {
                Log.e("SystemMessagesActivity", "onViewNeedRefresh: DATA_CHANGE_TYPE_UPDATE")
            }

            5 -> {
                Log.e("SystemMessagesActivity", "onViewNeedRefresh: DATA_CHANGE_TYPE_DELETE")
            }

            8 -> {
                Log.e("SystemMessagesActivity", "onViewNeedRefresh: DATA_CHANGE_NEW_MESSAGE")
            }

        }
    }

    /**
     * Every type handled by this overload is only logged. The list is never scrolled to
     * locateMessage.
     */
    override fun onViewNeedRefresh(type: Int, locateMessage: TUIMessageBean?) {
        when (type) {
            9 -> {
                Log.e("SystemMessagesActivity", "onViewNeedRefresh: SCROLL_TO_POSITION")
            }

            4 -> {
                Log.e("SystemMessagesActivity", "onViewNeedRefresh: DATA_CHANGE_TYPE_UPDATE")
            }

            7 -> {
                Log.e("SystemMessagesActivity", "onViewNeedRefresh: DATA_CHANGE_LOCATE_TO_POSITION")
            }

            10 -> {
                Log.e("SystemMessagesActivity", "onViewNeedRefresh: DATA_CHANGE_SCROLL_TO_POSITION")
            }

            11 -> {
                Log.e("SystemMessagesActivity", "onViewNeedRefresh: DATA_CHANGE_SCROLL_TO_POSITION_WITHOUT_HIGH_LIGHT")
            }

            12 -> {
                Log.e("SystemMessagesActivity", "onViewNeedRefresh: DATA_CHANGE_SCROLL_TO_POSITION_AND_UPDATE")
            }
        }
    }


    override fun onDestroy() {
        // The presenter's event listener is removed before the activity is torn down, so events
        // stop reaching it.
        presenter?.removeC2CChatEventListener()
        super.onDestroy()
    }


}
