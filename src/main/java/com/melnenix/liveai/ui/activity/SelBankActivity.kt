/*
 * Lets the user pick one bank from a flattened list and returns it to the caller. start launches
 * the screen for a result and turns the outcome into a BankPickListener call. The screen puts the
 * chosen BankBean.Data under the "data" extra and finishes as soon as a row is tapped.
 */
package com.melnenix.liveai.ui.activity

import android.content.Intent
import androidx.recyclerview.widget.RecyclerView
import com.melnenix.base.BaseActivity
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.bean.BankBean
import com.melnenix.liveai.ui.adapter.BankSelectAdapter

/**
 *    desc   : 银行选择
 */
class SelBankActivity : AppActivity() {
    companion object {
        private const val INTENT_KEY_OUT_DATA = "data"

        fun start(activity: BaseActivity, listener: BankPickListener?) {
            activity.startActivityForResult(Intent(activity, SelBankActivity::class.java),
                object : BaseActivity.ActivityResultCallback {
                    override fun onActivityResult(resultCode: Int, intent: Intent?) {
                        // Only RESULT_OK with a non-null bank reaches onSelected. A missing
                        // intent, a missing extra or any other result code ends in onCancel, and a
                        // null listener means nothing is reported.
                        if (listener == null) return
                        if (intent == null) {
                            listener.onCancel()
                            return
                        }
                        val data = intent.getParcelableExtra<BankBean.Data>(INTENT_KEY_OUT_DATA)
                        if (data == null) {
                            listener.onCancel()
                            return
                        }
                        if (resultCode == RESULT_OK) {
                            listener.onSelected(data)
                        } else {
                            listener.onCancel()
                        }
                    }
                })
        }
    }

    private val recyclerView: RecyclerView? by lazy { findViewById(R.id.rv_list) }
    private var adapter: BankSelectAdapter? = null


    override fun getLayoutId(): Int { return R.layout.sel_bank_activity }

    override fun initData() {
        // Each bank group holds a nullable list: null lists are skipped and null entries are
        // dropped, so groups [A, null] and [B] give [A, B].
        var banks = BankBean.getBankList()
        var temp = arrayListOf<BankBean.Data>()
        for (bank in banks) {
            val data = bank.data
            if (data != null) {
                temp.addAll(data.filterNotNull())
            }
        }
        // These calls do nothing while adapter is null, so the list fills only if initView has
        // already created the adapter.
        adapter?.setData(temp)
        adapter?.setSingleSelect()

    }

    override fun initView() {
        adapter = BankSelectAdapter(this, object : BankSelectAdapter.OnSelectListener {
            override fun onSelected(position: Int) {
                // The chosen item is read back from the adapter by its position and sent under the
                // key that start reads.
                setResult(RESULT_OK, Intent().putExtra(INTENT_KEY_OUT_DATA, adapter?.getItem(position)))
                finish()
            }
        })
        recyclerView?.adapter = adapter
    }


    interface BankPickListener {
        fun onSelected(data: BankBean.Data?)
        /**
         * onCancel has an empty default, so a caller only has to implement onSelected.
         */
        fun onCancel() {}
    }
}
