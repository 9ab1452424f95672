/*
 * Shows a bottom dialog for buying a prop card. When the dialog is shown, it loads the card
 * categories of type "5" into a three-column grid and also loads the user's balance. Choosing a
 * grid item sets the unit price, the validity text and the selected id. The plus and minus buttons
 * step the quantity between 1 and 99 and redraw the total as unitPrice times quantity. Tapping buy
 * compares that total with the balance held in ChatGlobalState.pageSize; if the balance is short,
 * a recharge dialog opens and the balance is reloaded after payment, otherwise the purchase
 * request is sent. The nested adapter tracks selection by position and passes every click back to
 * the builder.
 */
package com.melnenix.liveai.ui.dialog

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.shape.view.ShapeTextView
import com.hjq.toast.Toaster
import com.tencent.bugly.crashreport.CrashReport
import com.melnenix.base.BaseAdapter
import com.melnenix.base.BaseDialog
import com.melnenix.liveai.R
import com.melnenix.liveai.app.BaseListAdapter
import com.melnenix.liveai.http.api.RechargeDailyCardApi
import com.melnenix.liveai.http.api.UserLoveNumberApi
import com.melnenix.liveai.http.api.UserRechargeCategoryApi
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.ui.adapter.SelectSexAdapter
import com.melnenix.liveai.util.ToastUtils
import action.AnimAction
import app.callkit.ChatGlobalState
import compat.ColorUtils

/**
 * Serves only as a namespace for the builder, its callback interface and the grid adapter.
 */
class BuyPropDialog {
    interface PurchaseListener {
        /**
         * Called with the dialog after the server reports a successful purchase, just before the
         * dialog is dismissed.
         */
        fun onPurchased(dialog: BaseDialog?)
    }

    /**
     * Holds all purchase state: applyItem and the step buttons write quantity, selectedId and
     * unitPrice, and purchase and the balance check read them; views are looked up lazily from the
     * layout set in init.
     */
    class Builder constructor(context: Context) : BaseDialog.Builder<Builder>(context) {
        private val closeButton by lazy { findViewById<ImageView>(R.id.iv_close) }
        private val numberInput by lazy { findViewById<EditText>(R.id.edt_num) }
        private val minusButton by lazy { findViewById<FrameLayout>(R.id.fl_btn_minus) }
        private val plusButton by lazy { findViewById<FrameLayout>(R.id.fl_btn_plus) }
        private val unitPriceView by lazy { findViewById<TextView>(R.id.tv_unit_price_num) }
        private val totalPriceView by lazy { findViewById<TextView>(R.id.tv_all_price_num) }
        private val numView by lazy { findViewById<TextView>(R.id.tv_num) }
        private val titleView by lazy { findViewById<TextView>(R.id.tv_buy_title) }
        private val buyButton by lazy { findViewById<TextView>(R.id.tv_btn_buy) }
        private val parentLayout by lazy { findViewById<FrameLayout>(R.id.fl_parent) }
        private val bodyLayout by lazy { findViewById<LinearLayout>(R.id.sll_body) }
        private val listView by lazy { findViewById<RecyclerView>(R.id.rv_list) }
        private val timeView by lazy { findViewById<TextView>(R.id.tv_body_time) }
        /**
         * Created in init but attached to the list only after categories load, so the grid stays
         * empty until then.
         */
        private var adapter: PropSelectAdapter? = null
        /**
         * The step buttons keep this in 1..99; picking another item does not reset it, so the new
         * total uses the current count.
         */
        private var quantity = 1
        private var selectedId = ""
        /**
         * Integer price of the selected item, or 0 when the item has no price.
         */
        private var unitPrice = 0
        private var listener: PurchaseListener? = null
        /**
         * Views are matched by identity. bodyLayout is registered but has no branch, so a tap on
         * the body is consumed without closing, while a tap on parentLayout outside the body
         * dismisses.
         */
        override fun onClick(view: View) {
            if (view === closeButton) {
                dismiss()
                return
            }
            if (view === parentLayout) {
                dismiss()
                return
            }
            if (view === minusButton) {
                // At 1 the tap is ignored; from 3 with unit price 30 the quantity becomes 2 and
                // the total 60.
                if (quantity <= 1) return
                --quantity
                numberInput?.setText(quantity.toString() + "")
                totalPriceView?.text = (unitPrice * quantity).toString() + ""
                return
            }
            if (view === plusButton) {
                // At 99 the tap is ignored; from 98 with unit price 30 the quantity becomes 99 and
                // the total 2970.
                if (quantity >= 99) return
                ++quantity
                numberInput?.setText(quantity.toString() + "")
                totalPriceView?.text = (unitPrice * quantity).toString() + ""
                return
            }
            if (view === buyButton) {
                // Balance too low: open recharge first and reload the balance after payment
                if (ChatGlobalState.pageSize < unitPrice * quantity) {
                    RechargeLoveDialog.Builder(context)
                        .setListener(object : RechargeLoveDialog.PaySuccessListener {
                            override fun onPaySuccess(dialog: BaseDialog?) {
                                loadLoveNumber()
                            }
                        })
                        .show()
                    return
                }
                // The balance covers the total here; for example, a balance of 100 with price 30
                // and quantity 3 needs 90, so the order is sent.
                purchase()
            }
        }

        /**
         * Registers clicks, then defers both network loads to onShow so they run each time the
         * dialog appears; the balance text starts from the cached shared value until the reload
         * finishes.
         */
        init {
            setContentView(R.layout.buy_prop_dialog)
            setAnimStyle(AnimAction.bottomStyle())
            setGravity(Gravity.BOTTOM)
            setOnClickListener(
                closeButton,
                parentLayout,
                bodyLayout,
                minusButton,
                plusButton,
                buyButton
            )
            addOnShowListener(object : BaseDialog.OnDialogShowListener {
                override fun onShow(dialog: BaseDialog?) {
                    loadCategories()
                    loadLoveNumber()
                }
            })
            // The selection callback gets a position, which is resolved against the adapter's
            // current data.
            adapter = PropSelectAdapter(context, object : SelectSexAdapter.OnItemSelectListener {
                override fun onItemSelected(position: Int) {
                    applyItem(adapter?.getData()?.get(position))
                }
            })
            numView?.setText(ChatGlobalState.pageSize.toString())
            quantity = 1

            numberInput?.setText(quantity.toString())
            // The count field is read-only, so quantity changes only through the plus and minus
            // buttons.
            numberInput?.setEnabled(false)

        }

        /**
         * Overwrites the shared balance, using 0 when the body or value is missing, and redraws
         * it; on failure the message is shown and the dialog closes after 400 ms.
         */
        private fun loadLoveNumber() {
            EasyHttp.post(dialog)
                .api(UserLoveNumberApi())
                .request(object : OnHttpListener<HttpData<UserLoveNumberApi.Bean>> {
                    override fun onHttpSuccess(result: HttpData<UserLoveNumberApi.Bean>) {
                        ChatGlobalState.pageSize = result.getData()?.loveNumberValue?.toInt() ?: 0
                        numView?.setText(ChatGlobalState.pageSize.toString())
                    }

                    override fun onHttpFail(throwable: Throwable) {
                        ToastUtils.toast(throwable.message)
                        postDelayed({ dismiss() }, 400)
                    }
                })
        }

        /**
         * Sends the selected category id and the quantity as a string. Only a success result
         * notifies the listener, shows the toast and closes; a failure shows the error and leaves
         * the dialog open.
         */
        private fun purchase() {
            EasyHttp.post(dialog)
                .api(RechargeDailyCardApi().apply {
                    categoryId = selectedId
                    number = quantity.toString()
                })
                .request(object : OnHttpListener<HttpData<Any>> {
                    override  fun onHttpSuccess(result: HttpData<Any>) {
                        if (result.isSuccess()) {
                            listener?.onPurchased(dialog)
                            ToastUtils.toastSuccess("购买成功")
                            dismiss()
                        }
                    }

                    override fun onHttpFail(throwable: Throwable) {
                        ToastUtils.showWaitToast(throwable.message)
                    }
                })
        }

        /**
         * With a non-empty list, selects item 0 in the adapter and applies it so prices appear
         * without a tap. An unsuccessful or empty result leaves the grid blank, and a network
         * failure closes the dialog after 400 ms.
         */
        private fun loadCategories() {
            EasyHttp.post(dialog)
                .api(UserRechargeCategoryApi().apply {
                    type = "5"
                })
                .request(object : OnHttpListener<HttpData<UserRechargeCategoryApi.Bean>> {
                    override  fun onHttpSuccess(result: HttpData<UserRechargeCategoryApi.Bean>) {
                        if (result.isSuccess() && result.getData() != null && result.getData()!!
                                .isNotEmpty()
                        ) {
                            adapter?.setData(result.getData())
                            // Single-choice mode and an empty selection map must be set before
                            // selectPositions(0), so that only the first item is marked.
                            adapter?.resetSingleChoice()
                            adapter?.selectedItems?.clear()
                            adapter?.selectPositions(0)
                            listView?.setLayoutManager(GridLayoutManager(context, 3))
                            listView?.setAdapter(adapter)
                            applyItem(result.getData()!!.get(0))
                        }
                    }

                    override  fun onHttpFail(throwable: Throwable) {
                        ToastUtils.toastWait(throwable.message)
                        postDelayed({ dismiss() }, 400)
                    }
                })
        }

        /**
         * Null is ignored. price is parsed with toInt, so a non-integer string such as "9.9"
         * throws; the exception goes to the crash reporter and the price and total views keep
         * their earlier text, while validity and selectedId are already updated.
         */
        fun applyItem(option: UserRechargeCategoryApi.BeanItem?) {
            if (option != null) {
                timeView?.text = "有效期：" + option.validDays + "日"
                this.selectedId = "" + option.id
                try {
                    this.unitPrice = if (option.price != null) option.price!!.toInt() else 0
                    unitPriceView?.setText(option.price)
                    totalPriceView?.setText((unitPrice * quantity).toString())
                } catch (e: Exception) {
                    CrashReport.postCatchedException(e)
                }
            }
        }


        /**
         * Returns the builder for chaining; purchase is the only place the listener is invoked.
         */
        fun setListener(listener: PurchaseListener?): Builder {
            this.listener = listener
            return this
        }
    }

    /**
     * Keeps selection as a map from position to item; resetSingleChoice switches on single choice,
     * where a click replaces the selection instead of toggling it.
     */
    class PropSelectAdapter(
        context: Context,
        val listener: SelectSexAdapter.OnItemSelectListener? = null,
        ) : BaseListAdapter<UserRechargeCategoryApi.BeanItem>(context), BaseAdapter.OnItemClickListener {
        /**
         * Keyed by adapter position, so each entry refers to a position in the data set as it was
         * at selection time.
         */
        public val selectedItems: HashMap<Int, Any> = HashMap()
        /**
         * The default Int.MAX_VALUE allows any number of selections; 1 means single choice.
         */
        var maxSelect = Int.MAX_VALUE
        var selectMode = 1
        val isSingleChoice: Boolean
            get() = maxSelect == MODE_SINGLE && selectMode == MODE_SINGLE
        /**
         * Adds positions without clearing the map or checking maxSelect; callers clear it first
         * when they need a single selection.
         */
        fun selectPositions(vararg positions: Int) {
            for (position in positions) {
                selectedItems[position] = getItem(position)
            }

            notifyDataSetChanged()
        }

        fun resetSingleChoice() {
            this.maxSelect = MODE_SINGLE
            this.selectMode = MODE_SINGLE
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PropViewHolder {
            return PropViewHolder()
        }

        /**
         * The stroke color marks selection: the accent color for positions in selectedItems, white
         * for the rest.
         */
        inner class PropViewHolder : BaseListAdapter<UserRechargeCategoryApi.BeanItem>.BaseViewHolder(
            R.layout.buy_prop_item) {
            private val contentLazy by lazy { findViewById<ShapeTextView?>(R.id.stv_content)}
            override fun onBindView(position: Int) {
                val lotteryArea: UserRechargeCategoryApi.BeanItem = getItem(position)
                // The label is the validity days followed by a literal suffix, so 7 days gives
                // "7日卡".
                contentLazy?.setText(""+lotteryArea.validDays+"日卡")
                if(selectedItems.containsKey(position)){
                    contentLazy?.shapeDrawableBuilder?.setStrokeColor(
                    ColorUtils.getColor(getContext(), R.color.cr_f93551)
                )?.intoBackground()
                }else{
                    contentLazy?.shapeDrawableBuilder?.setStrokeColor(
                        ColorUtils.getColor(getContext(), R.color.white)
                    )?.intoBackground()
                }


            }
        }

        interface OnPositionSelectListener {
            fun onPositionSelected(position: Int)
        }

        companion object {
            private const val MODE_SINGLE = 1
        }

        init {
            // The adapter handles its own item clicks, so selection works without outside wiring.
            this.setOnItemClickListener(this)
        }

        /**
         * In single-choice mode, tapping the selected item keeps it, and tapping another item
         * clears the map and then adds the new one, since size 0 is below 1. In multi mode a
         * selected item toggles off, and new picks stop at maxSelect with a hint. The listener is
         * called on every click, even when nothing changed.
         */
        override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int) {
            if (selectedItems.containsKey(position)) {
                if (!isSingleChoice) {
                    selectedItems.remove(position)
                    notifyItemChanged(position)
                }
            } else {
                if (maxSelect == MODE_SINGLE) {
                    selectedItems.clear()
                    notifyDataSetChanged()
                }
                if (selectedItems.size >= maxSelect) {
                    Toaster.show(String.format(getString(R.string.select_max_hint)!!, maxSelect))
                } else {
                    selectedItems[position] = getItem(position)
                    notifyItemChanged(position)
                }
            }
            if(listener!=null){
                listener!!.onItemSelected(position)
            }

        }
    }
}
