/*
 * Shows a list of credit records, one row per UserCreditRecordsApi.Data, with remark, time and
 * amount. Each row's icon is picked from keywords in the record's project text. The amount is
 * parsed as a number to choose its sign prefix and color.
 */
package com.melnenix.liveai.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.melnenix.liveai.R
import com.melnenix.liveai.app.BaseListAdapter
import com.melnenix.liveai.http.api.UserCreditRecordsApi

class CreditRecordsAdapter(context: Context):BaseListAdapter<UserCreditRecordsApi.Data>(context) {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CreditRecordViewHolder {
        return CreditRecordViewHolder()
    }

    ///Holder
    inner class CreditRecordViewHolder:BaseViewHolder(R.layout.mine_love_bill_details_list_item){
        //nullable
        private val iconLazy= lazy { findViewById<ImageView?>(R.id.iv_icon)  }
        val icon get()=iconLazy.value

        private val nameTextLazy= lazy { findViewById<TextView?>(R.id.tv_name) }
        val nameText get()=nameTextLazy.value


        private val timeTextLazy= lazy { findViewById<TextView?>(R.id.tv_time) }
        val timeText get()=timeTextLazy.value

        private val numTextLazy= lazy { findViewById<TextView?>(R.id.tv_num) }
        val numText get()=numTextLazy.value

        override fun onBindView(position: Int) {
            getItem(position)?.let {
                nameText?.setText(it.remark)
                timeText?.setText(it.createTime)
                numText?.setText(it.num)

                when{
                    // The branches are tried in order and the first keyword found in project picks
                    // the icon; a null or unmatched project gets the default icon.
                    it.project?.contains("充值爱心") ==true-> icon?.setImageResource(R.drawable.icon_my_earnings_5_ic)
                    it.project?.contains("充值会员") ==true-> icon?.setImageResource(R.drawable.icon_my_earnings_8_ic)
                    it.project?.contains("真人文字聊天") ==true-> icon?.setImageResource(R.drawable.icon_my_earnings_6_ic)
                    it.project?.contains("真人语音聊天") ==true-> icon?.setImageResource(R.drawable.icon_my_earnings_7_ic)
                    it.project?.contains("聊天打赏") ==true-> icon?.setImageResource(R.drawable.icon_my_earnings_2_ic)
                    it.project?.contains("用户提现") ==true-> icon?.setImageResource(R.drawable.icon_my_earnings_3_ic)
                    it.project?.contains("购买智能体名额") ==true-> icon?.setImageResource(R.drawable.icon_my_earnings_ic)
                    else-> icon?.setImageResource(R.drawable.icon_my_earnings_4_ic)
                }
                try{
                    // For num "12.5" this first sets "12", then, since 12.5 >= 0, replaces it with
                    // "+12.5" in the highlight color; "-3.0" shows "-3" in white. A value that is
                    // not numeric throws before any text change, so the raw num set above stays.
                    numText?.setText(it.num?.toDouble()?.toInt().toString())
                    if (it.num?.toDouble()!! >= 0){
                        numText?.setText("+${it.num}")
                        numText?.setTextColor(ContextCompat.getColor(context, R.color.cr_f93551))
                    }else{
                        numText?.setTextColor(ContextCompat.getColor(context, R.color.white))
                    }
                }catch (e:Exception){
                    // A parse failure only logs; the row keeps the text and color it had before
                    // this block.
                    e.printStackTrace()
            }
            }
        }

    }


}
