/*
 * Lets the user choose between two chat modes, stored as 1 and 2, by tapping one of two bordered
 * cards, then sends the choice to the server. A card tap calls updateModeStyle, which stores the
 * mode and swaps the borders so the selected card gets the thicker white stroke. Confirm posts
 * SetChatModelApi through EasyHttp. Only a successful response saves the mode, updates the
 * floating button text, notifies the listener and dismisses the dialog. A failure caused by
 * PropNotEnoughException also opens BuyPropDialog.
 */
package com.melnenix.liveai.ui.dialog

import action.AnimAction
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.hjq.http.EasyHttp
import com.hjq.http.listener.OnHttpListener
import com.hjq.shape.layout.ShapeLinearLayout
import com.melnenix.base.BaseDialog
import com.melnenix.base.BaseDialog.BaseDialogBuilder
import com.melnenix.liveai.R
import com.melnenix.liveai.http.api.SetChatModelApi
import com.melnenix.liveai.http.model.HttpData
import com.melnenix.liveai.other.SaveDataHelper
import com.melnenix.liveai.util.FloatButtonController
import com.melnenix.liveai.util.ToastUtils
import exception.PropNotEnoughException

/**
 *    desc   :  心动模式选择
 */
class SelectHeartbeatModeDialog {
    /***
     * 模式选择监听
     */
    interface HeartbeatModeListener {
        fun onModeSelected(dialog: BaseDialog?)
    }

    class Builder constructor(context: Context) :
        BaseDialogBuilder<Builder>(context) {

        private var listener : HeartbeatModeListener? = null

        private val normalModeLayout by lazy {
            findViewById<ShapeLinearLayout>(R.id.sll_normal_mode)
        }

        private val heartbeatModeLayout by lazy {
            findViewById<ShapeLinearLayout>(R.id.sll_heartbeat_mode)
        }

        private val confirmView by lazy {
            findViewById<TextView>(R.id.tv_btn_confirm)
        }

        // 1 正常模式，2 心动模式
        private var mode = 2

        /**
         * The default mode 2 is not drawn here; the card borders show it only after setMode or a
         * card tap.
         */
        init {
            setContentView(R.layout.select_heartbeat_mode_dialog)
            setAnimStyle(AnimAction.ANIM_SCALE)
            setGravity(Gravity.CENTER)
            // Passing the view objects rather than ids lets onClick match on the views themselves,
            // and it also forces the three lazy lookups.
            setOnClickListener(normalModeLayout, heartbeatModeLayout, confirmView)
        }

        private fun postConfirm() {
            // The request sends the mode as a string, so mode 2 goes out as "2". The value is
            // whatever setMode or the last card tap stored.
            EasyHttp.post(dialog).api(SetChatModelApi().apply {
                setChatModel(mode.toString())
            }).request(object : OnHttpListener<HttpData<Any?>> {
                override fun onHttpFail(throwable: Throwable) {
                    // Every failure first shows its message in a toast, before the prop check.
                    ToastUtils.showWaitToast(throwable.message)
                    if (throwable is PropNotEnoughException) {
                        BuyPropDialog.Builder(getContext())
                            .setListener(object : BuyPropDialog.PurchaseListener{
                                override fun onPurchased(dialog: BaseDialog?) {

                                }
                            })
                            .show()
                    }
                }

                override fun onHttpSuccess(result: HttpData<Any?>) {
                    // A response that arrives but is not successful leaves the dialog open, with
                    // nothing saved and no listener call.
                    if (result.isSuccess()) {
                        ToastUtils.toastSuccess("切换成功")
                        SaveDataHelper.saveChatModel(mode)
                        FloatButtonController.setModeText(mode)
                        listener?.onModeSelected(dialog)
                        dismiss()
                    }
                }
            })
        }

        fun setModeListener(listener: HeartbeatModeListener?): Builder {
            this.listener = listener
            return this
        }

        /**
         * Use this to preselect the current mode. Any value other than 2 is drawn as mode 1 but
         * stored as given and sent on confirm.
         */
        fun setMode(model: Int): Builder {
            mode = model
            updateModeStyle(mode)
            return this
        }

        /**
         * The method stores the mode as well as restyling the cards, so card taps change what
         * postConfirm sends.
         */
        private fun updateModeStyle(mode: Int) {
            this.mode = mode
            if (mode == 2) {
                normalModeLayout?.shapeDrawableBuilder
                    ?.setStrokeColor(ContextCompat.getColor(context, R.color.cr_5d61))
                    ?.setStrokeSize(context.resources.getDimension(R.dimen.dp_2).toInt())
                    ?.intoBackground()


                heartbeatModeLayout?.shapeDrawableBuilder
                    ?.setStrokeColor(ContextCompat.getColor(context, R.color.white))
                    ?.setStrokeSize(context.resources.getDimension(R.dimen.dp_3).toInt())
                    ?.intoBackground()
            } else {
                heartbeatModeLayout?.shapeDrawableBuilder
                    ?.setStrokeColor(ContextCompat.getColor(context, R.color.cr_5d61))
                    ?.setStrokeSize(context.resources.getDimension(R.dimen.dp_2).toInt())
                    ?.intoBackground()


                normalModeLayout?.shapeDrawableBuilder
                    ?.setStrokeColor(ContextCompat.getColor(context, R.color.white))
                    ?.setStrokeSize(context.resources.getDimension(R.dimen.dp_3).toInt())
                    ?.intoBackground()
            }
        }

        override fun onClick(view: View) {
            when (view) {
                normalModeLayout -> {
                    updateModeStyle(1)
                }
                heartbeatModeLayout -> {
                    updateModeStyle(2)
                }
                confirmView -> {
                    postConfirm()
                }
            }
        }
    }
}
