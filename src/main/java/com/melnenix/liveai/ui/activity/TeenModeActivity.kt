/*
 * Shows whether teen mode is on, together with a list of its rules from AppConfig. initData reads
 * SaveDataHelper.isLegacyFlag, inverts it into isLegacy and passes it to setBtnView, which
 * switches the icon, divider, title and the visible button. The StreamSwitchViewModel's enabled
 * value is observed from initView until onDestroy, and a true value re-reads the flag to redraw
 * the same views. Both buttons lead to PasswordTeenModeActivity.
 */
package com.melnenix.liveai.ui.activity

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.callkit.AppConfig
import app.callkit.ClickFilter
import com.tencent.qcloud.tuikit.tuicallengine.impl.base.Observer
import com.melnenix.liveai.R
import com.melnenix.liveai.app.AppActivity
import com.melnenix.liveai.other.SaveDataHelper
import com.melnenix.liveai.ui.adapter.TeenModeAdapter
import com.melnenix.liveai.viewmodel.StreamSwitchViewModel

//青少年模式
class TeenModeActivity : AppActivity() {

    private val ivIcon: ImageView? by lazy { findViewById(R.id.iv_icon) }
    private val vLine: View? by lazy { findViewById(R.id.v_line) }

    private val tvTitle: TextView? by lazy {
        findViewById(R.id.tv_title)
    }

    private val recyclerView: RecyclerView? by lazy { findViewById(R.id.rv_list) }
    private val tvBtnConfirm: TextView? by lazy { findViewById(R.id.tv_btn_confirm) }
    private val tvBtnCancel: TextView? by lazy { findViewById(R.id.tv_btn_cancel) }

    private var adapter: TeenModeAdapter? = null

    private var viewModel: StreamSwitchViewModel = StreamSwitchViewModel()

    override fun getLayoutId(): Int {
        return R.layout.teen_mode_activity
    }

    override fun initView() {
        setOnClickListener(tvBtnConfirm, tvBtnCancel)

        adapter = TeenModeAdapter(this)
        recyclerView?.adapter = adapter
        addObserver()
    }

    override fun initData() {

        // isLegacy is the inverse of the stored flag: true selects the "not enabled" layout with
        // the confirm button.
        val isLegacy = !SaveDataHelper.isLegacyFlag()
        setBtnView(isLegacy)



        val list: MutableList<String> = mutableListOf()
        val teenageModeRules = AppConfig.getTeenageModeRules()
        // The rules are copied into a mutable list for the adapter, and an empty rule set gives an
        // empty list.
        for (value in teenageModeRules) {
            list.add(value)
        }

        adapter?.setData(list)
    }


    override fun onClick(view: View) {
        // A click that ClickFilter reports as too fast is dropped, so repeated taps do not open
        // the password screen twice.
        if (ClickFilter.isFastClick(view)) {
            return
        }

        when (view) {
            // Opening and closing teen mode both go through the same password screen, because only
            // one of the two buttons is visible at a time.
            tvBtnConfirm, tvBtnCancel -> {
                startActivity(PasswordTeenModeActivity::class.java)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        removeObserver()
    }

    private fun addObserver() {
        viewModel.enabled.observe(isChangeObserver)
    }


    /**
     * Removal works only because the same isChangeObserver instance given to observe is passed
     * here.
     */
    private fun removeObserver() {
        viewModel.enabled.removeObserver(isChangeObserver)
    }

    /**
     * Only a true value triggers a redraw. A false value leaves the views as they are.
     */
    private var isChangeObserver = Observer<Boolean> { enabled ->
        if (enabled) {

            val isLegacy = !SaveDataHelper.isLegacyFlag()
            setBtnView(isLegacy)
        }
    }


    /**
     * Exactly one of the confirm and cancel buttons is visible, and the icon and divider swap in
     * the same way.
     */
    private fun setBtnView(isLegacy: Boolean) {
        if (isLegacy) {
            ivIcon?.visibility = View.GONE
            vLine?.visibility = View.VISIBLE
            tvTitle?.text = "青少年模式未开启"
            tvBtnCancel?.visibility = View.GONE
            tvBtnConfirm?.visibility = View.VISIBLE
        } else {
            ivIcon?.visibility = View.VISIBLE
            vLine?.visibility = View.GONE
            tvTitle?.text = "青少年模式已开启"
            tvBtnCancel?.visibility = View.VISIBLE
            tvBtnConfirm?.visibility = View.GONE
        }
    }
}
