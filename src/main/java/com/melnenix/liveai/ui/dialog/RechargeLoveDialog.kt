/*
 * Fetches recharge packages from the server each time the dialog is shown, lays them out as a
 * single-choice grid and hands the chosen package's id to a PayDialog. Builder owns the views and
 * the current RechargeItemAdapter. A successful, non-empty response builds a fresh adapter with
 * the first item preselected, and item clicks move the single selection. Pressing recharge reads
 * the selection back from the adapter's data, and a payment success reported by PayDialog is
 * passed to the PaySuccessListener before this dialog dismisses itself.
 */
package com.melnenix.liveai.ui.dialog

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.callkit.AppConfig
import app.callkit.GridSpacingDecoration
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.shape.layout.ShapeFrameLayout
import com.melnenix.base.BaseAdapter
import com.melnenix.base.BaseDialog
import com.melnenix.liveai.R
import com.melnenix.liveai.app.BaseListAdapter
import com.melnenix.liveai.http.api.UserRechargeCategoryApi
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.other.SaveDataHelper
import com.melnenix.liveai.ui.activity.BrowserActivity
import com.melnenix.liveai.util.ToastUtils
import androidx.core.content.ContextCompat

class RechargeLoveDialog {

    /**
     * The callback receives this recharge dialog (from getDialog()), not the PayDialog that
     * completed the payment.
     */
    interface PaySuccessListener  {
        /**
         * 支付成功
         */
        fun onPaySuccess(dialog:BaseDialog?)
    }

    /**
     * Builder acts both as the click listener for its own views and as the item click listener for
     * every adapter it creates.
     */
    class Builder(context: Context) : BaseDialog.Builder<Builder>(context), BaseAdapter.OnItemClickListener{
        /**
         * These lookups are lazy, so they run on first access, and init calls setContentView
         * before any of them is touched.
         */
        private val closeButton : ImageView? by lazy { findViewById(R.id.iv_close) }
        private val titleView : TextView? by lazy { findViewById(R.id.tv_title) }
        private val recyclerView : RecyclerView? by lazy { findViewById(R.id.rv_list) }
        private val rechargeButton : TextView? by lazy { findViewById(R.id.tv_btn_recharge) }
        private val agreementLayout : LinearLayout? by lazy { findViewById(R.id.ll_agreement) }
        private val checkBox : AppCompatCheckBox? by lazy { findViewById(R.id.tv_select_checkbox) }
        private val agreementLink : TextView? by lazy { findViewById(R.id.tv_recharge_agreement) }

        /**
         * Replaced on each successful load and null until the first one, so pressing recharge
         * before data arrives finds no checked item.
         */
        private var adapter:RechargeItemAdapter?=null

        private var listener:PaySuccessListener?=null

        init {
            setContentView(R.layout.recharge_love_dialog)
            // The agreement row toggles the checkbox, and the agreement link opens the protocol
            // page.
            setOnClickListener(closeButton, rechargeButton,agreementLink,agreementLayout)
            // Loading on every show means reopening the same dialog sends the request again and
            // rebuilds the list.
            addOnShowListener(object :BaseDialog.OnDialogShowListener{
                override fun onDialogShow(dialog: BaseDialog?) {
                    loadRechargeCategories()
                }

            })
            // The checkbox starts from the stored agreement flag; later toggles in onClick are not
            // written back here.
            checkBox?.isChecked = SaveDataHelper.isReadRechargeAgreement()
        }

        private fun loadRechargeCategories() {

            EasyHttp.post(getDialog())
                .api(UserRechargeCategoryApi().apply { setType("1") })
                .request(object :OnHttpListener<HttpData<UserRechargeCategoryApi.Bean>>{
                    override fun onHttpSuccess(result: HttpData<UserRechargeCategoryApi.Bean>) {
                        // When isSuccess is false or data is null, nothing happens and the dialog
                        // keeps whatever list it already had.
                        if(result.isSuccess){
                            result.data?.let {
                                if(it.isEmpty()){
                                    ToastUtils.toast("数据为空")
                                    // An empty list is handled like a failed request: a toast,
                                    // then a dismiss delayed by 400 ms.
                                    postDelayed({
                                        dismiss()
                                    }, 400)
                                    return
                                }
                                // A reload replaces the spacing of the last load.
                                recyclerView?.run { if (itemDecorationCount > 0) removeItemDecorationAt(0) }
                                // Exactly four packages give a 4-column grid with 6dp spacing and
                                // 18dp side margins. Any other count, such as 2 or 7, gives 3
                                // columns with 10dp spacing and no margin change.
                                if (it.size == 4){
                                    // 四个选项时先隐藏列表，设置左右边距后再显示
                                    recyclerView?.visibility=View.INVISIBLE
                                    adapter=RechargeItemAdapter(context,4)
                                    // Preselecting index 0 sets the flag on the response bean
                                    // itself, so pressing recharge without touching the grid
                                    // orders the first package.
                                    it[0].isChecked =true
                                    adapter?.setData(it)
                                    adapter?.setOnItemClickListener(this@Builder)
                                    recyclerView?.run {
                                        adapter=this@Builder.adapter
                                        setItemAnimator(null)
                                        addItemDecoration(
                                            GridSpacingDecoration(
                                                this@Builder.context.resources.getDimension(R.dimen.dp_6).toInt(), true
                                            )
                                        )
                                    }
                                    // The margins are changed in a posted runnable, which runs on
                                    // a later pass of the main thread and so before the 300 ms
                                    // reveal below.
                                    recyclerView?.post {
                                        recyclerView?.let { list ->
                                            val layoutParams = list.layoutParams
                                            // Margins change only when the layout params support
                                            // them; otherwise the list is still revealed with its
                                            // existing margins.
                                            if(layoutParams is ViewGroup.MarginLayoutParams){
                                                val mar = context.resources.getDimension(R.dimen.dp_18).toInt()
                                                layoutParams.marginStart =mar
                                                layoutParams.marginEnd = mar
                                                list.layoutParams = layoutParams
                                            }
                                        }
                                    }
                                    recyclerView?.postDelayed({
                                        recyclerView?.visibility=View.VISIBLE
                                    },300)
                                }else{
                                    adapter=RechargeItemAdapter(context,3)
                                    it[0].isChecked =true
                                    adapter?.setData(it)
                                    adapter?.setOnItemClickListener(this@Builder)
                                    recyclerView?.run {
                                        adapter=this@Builder.adapter
                                        setItemAnimator(null)
                                        addItemDecoration(
                                            GridSpacingDecoration(
                                                this@Builder.context.resources.getDimension(R.dimen.dp_10).toInt(), true
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    }

                    override fun onHttpFail(throwable: Throwable) {
                        ToastUtils.toast("请求失败")
                        postDelayed({dismiss() }, 400)
                    }

                })
        }

        fun setListener(listener: PaySuccessListener?): Builder {
            this.listener = listener
            return this
        }

        fun setTitle(title: String?): Builder {
            titleView?.text = title
            return this
        }

        override fun onClick(view: View) {
            when(view){
                closeButton-> dismiss()
                agreementLayout->{
                    checkBox?.let {
                        it.isChecked = !it.isChecked
                    }
                }
                rechargeButton-> {
                    // Stays "0" when no item is checked, for example when no data has loaded, and
                    // that value is still passed to PayDialog.
                    var rechargeOrderId="0"
                    // return@forEach only ends the current iteration, so the loop visits every
                    // item; because onItemClick keeps one item checked, the id found is that
                    // item's id.
                    adapter?.data?.forEach {
                        if(it.isChecked){
                            rechargeOrderId=it.id.toString()
                            return@forEach
                        }
                    }
                    PayDialog.Builder(context)
                        .setOrderId(rechargeOrderId)
                        .setListener(object : PayDialog.OnPayListener{
                            // The owner is told first, and then this dialog resets its title and
                            // closes.
                            override fun onPaySuccess(dialog: BaseDialog?) {
                                listener?.onPaySuccess(getDialog())
                                titleView?.text="充值爱心"
                                dismiss()
                            }
                        })
                        .show()
                }
                agreementLink->{
                    // Opens the recharge protocol address taken from AppConfig in BrowserActivity.
                    BrowserActivity.start(context, AppConfig.getRechargeProtocol(), "用户充值协议")
                }
            }
        }

        override fun onItemClick(
            recyclerView: RecyclerView?,
            itemView: View?,
            position: Int
        ) {
            // The old selection is cleared before the clicked item is set, which keeps at most one
            // item checked. Clicking the item that is already checked clears it and sets it again.
            // A full refresh is used because both the old card and the new card change.
            adapter?.data?.firstOrNull { it.isChecked }?.isChecked = false
            adapter?.getItem(position)?.let {
                it.isChecked=true
            }
            adapter?.notifyDataSetChanged()
        }

    }
    /**
     * spanCount is 4 or 3, as chosen by loadRechargeCategories; 4 is used when none is passed.
     */
    class RechargeItemAdapter(context: Context,var spanCount:Int=4) : BaseListAdapter<UserRechargeCategoryApi.BeanItem>(context) {
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RechargeItemViewHolder {
            return RechargeItemViewHolder()
        }

        /**
         * The grid column count comes from spanCount, so an adapter built for 3 items per row
         * yields a 3-column GridLayoutManager.
         */
        override fun generateDefaultLayoutManager(context: Context): RecyclerView.LayoutManager {
           return GridLayoutManager(this.context, spanCount)
        }


        inner class RechargeItemViewHolder() : BaseViewHolder(R.layout.recharge_love_item){
            private val checkedIcon : ImageView? by lazy { findViewById(R.id.iv_checked) }
            private val nameView : TextView? by lazy { findViewById(R.id.tv_name) }
            private val numView : TextView? by lazy { findViewById(R.id.tv_num) }
            private val parentLayout : ShapeFrameLayout? by lazy { findViewById(R.id.sfl_parent) }
            private val titleView : TextView? by lazy { findViewById(R.id.tv_title) }

            override fun onBindView(position: Int) {
                with(context){
                    with(getItem(position)){
                        // The label above the card is hidden when the package has no name.
                        if(name.isNullOrEmpty()){
                            titleView?.visibility=View.GONE
                        }else{
                            titleView?.text=name
                            titleView?.visibility=View.VISIBLE
                        }
                        // The shown amount falls back to extraNum only when num is 0: num 0 with
                        // extraNum 20 shows "20", while num 100 shows "100" and extraNum is
                        // ignored.
                        if(num==0){
                            nameView?.text=extraNum.toString()
                        }else{
                            nameView?.text=num.toString()
                        }
                        // The price gets a yuan suffix, so a price of 6 shows "6元".
                        numView?.text="${price}元"
                        // INVISIBLE keeps the icon's space, so cards keep the same layout whether
                        // they are checked or not.
                        checkedIcon?.visibility=if(isChecked)View.VISIBLE else View.INVISIBLE
                        // A checked card gets a tinted fill with a solid red stroke, and an
                        // unchecked card gets a dark fill with a transparent stroke. Both cases
                        // are set on every bind because holders are reused across positions.
                        if(isChecked){
                            parentLayout?.shapeDrawableBuilder
                                ?.setSolidColor(ContextCompat.getColor(context,R.color.cr_f93551_10))
                                ?.setStrokeColor(ContextCompat.getColor(context,R.color.cr_f93551))
                                ?.intoBackground()
                        }else{
                            parentLayout?.shapeDrawableBuilder
                                ?.setSolidColor(ContextCompat.getColor(context,R.color.cr_393a3e))
                                ?.setStrokeColor(ContextCompat.getColor(context,R.color.transparent))
                                ?.intoBackground()
                        }
                    }
                }
            }

        }
    }
}
