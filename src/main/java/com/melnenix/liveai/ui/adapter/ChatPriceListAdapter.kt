package com.melnenix.liveai.ui.adapter

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import androidx.core.content.ContextCompat
import com.hjq.shape.view.ShapeEditText
import com.melnenix.liveai.R
import com.melnenix.liveai.app.BaseListAdapter
import com.melnenix.liveai.http.api.AiMyList
import com.melnenix.liveai.http.glide.GlideImageLoader
import com.melnenix.liveai.util.ToastUtils

/**
 * Each row edits one AiMyList.Data in place. Checkbox states and typed counts are written back to
 * the item, so a row rebound later shows what the user set.
 */
class ChatPriceListAdapter  constructor(context: Context) :
    BaseListAdapter<AiMyList.Data>(context) {
    companion object {

        /**
         * Toggles the chat box. Voice depends on chat, so turning chat off also unchecks and hides
         * the voice controls. Both states are then copied to the item.
         */
        fun onChatNumClicked(holder:ChatPriceViewHolder,item:AiMyList.Data,v: View?){
            holder.chatNumCheck?.isChecked = !(holder.chatNumCheck?.isChecked)!!
            val temp = holder.chatNumCheck?.isChecked?:false
            if (temp) {
                holder.chatNumInput?.visibility = View.VISIBLE
                holder.chatNumTips?.visibility = View.VISIBLE
            } else {
                holder.chatNumInput?.visibility = View.INVISIBLE
                holder.chatNumTips?.visibility = View.INVISIBLE
                holder.voiceNumCheck?.isChecked = false
                holder.voiceNumInput?.visibility = View.INVISIBLE
                holder.voiceNumTips?.visibility = View.INVISIBLE
            }
            item.chatNumCheck = holder.chatNumCheck?.isChecked
            item.voiceNumCheck = holder.voiceNumCheck?.isChecked
        }
        /**
         * Toggles only the voice box. Unlike the chat toggle, it leaves the chat state as it is.
         */
        fun onVoiceNumClicked(holder:ChatPriceViewHolder,item:AiMyList.Data,v: View?){
            holder.voiceNumCheck?.isChecked = !(holder.voiceNumCheck?.isChecked!!)
            val temp = holder.voiceNumCheck?.isChecked?:false
            if (temp) {
                holder.voiceNumInput?.visibility = View.VISIBLE
                holder.voiceNumTips?.visibility = View.VISIBLE
            } else {
                holder.voiceNumInput?.visibility = View.INVISIBLE
                holder.voiceNumTips?.visibility = View.INVISIBLE
            }
            item.chatNumCheck = holder.chatNumCheck?.isChecked
            item.voiceNumCheck = holder.voiceNumCheck?.isChecked
        }
    }

    /**
     * One holder type for every row. Views are looked up lazily and may be null, so every access
     * is null-safe.
     */
    inner class ChatPriceViewHolder : BaseListAdapter<AiMyList.Data>.BaseViewHolder(R.layout.setting_chat_price_item) {

        val avatar: ImageView? by lazy { findViewById<ImageView>(R.id.iv_avatar) }
        val title: TextView? by lazy { findViewById<TextView>(R.id.tv_title) }
        val divider: View? by lazy { findViewById<View>(R.id.v_line) }

        val chatNumInput: ShapeEditText? by lazy { findViewById<ShapeEditText>(R.id.set_chat_use_num) }
        val voiceNumInput: ShapeEditText? by lazy { findViewById<ShapeEditText>(R.id.set_voice_use_num) }

        val chatNumButton: LinearLayout? by lazy { findViewById<LinearLayout>(R.id.ll_btn_chat_num) }
        val chatNumCheck: AppCompatCheckBox? by lazy { findViewById<AppCompatCheckBox>(R.id.cb_chat_num_check) }
        val chatNumTips: TextView? by lazy { findViewById<TextView>(R.id.tv_chat_num_tips) }

        val voiceNumButton: LinearLayout? by lazy { findViewById<LinearLayout>(R.id.ll_btn_voice_num) }
        val voiceNumCheck: AppCompatCheckBox? by lazy { findViewById<AppCompatCheckBox>(R.id.cb_voice_num_check) }
        val voiceNumTips: TextView? by lazy { findViewById<TextView>(R.id.tv_voice_num_tips) }

        private var chatNumWatcher: TextWatcher? = null
        private var voiceNumWatcher: TextWatcher? = null


        override fun onBindView(position: Int) {
            val item = getItem(position)
            if (null != item) {
                // Captured so the click lambdas can pass this holder to the companion handlers.
                val holder : ChatPriceViewHolder = this

                GlideImageLoader.loadAvatarPlaceholder(
                    context,
                    avatar,
                    item.headImageValue
                )

                title?.text = item.nickname
                // The first row has no separator above it.
                divider?.visibility = if (position == 0) {
                    View.GONE
                }else {
                    View.VISIBLE
                }
                Log.e("ChatPriceListAdapter", "onBindView: "+item.nickname + item.chatUseNum )
                chatNumWatcher?.let { chatNumInput?.removeTextChangedListener(it) }
                voiceNumWatcher?.let { voiceNumInput?.removeTextChangedListener(it) }

                // A null or non-positive count, or a box the user unchecked, means the option is
                // off. The field is emptied and hidden, but INVISIBLE keeps the row height the same.
                if ((item.chatUseNum?:0)<=0 || item.chatNumCheck == false) {
                    chatNumCheck?.isChecked = false
                    chatNumInput?.setText("")
                    chatNumInput?.visibility = View.INVISIBLE
                    chatNumTips?.visibility = View.INVISIBLE
                } else {
                    chatNumCheck?.isChecked = true
                    chatNumInput?.setText(item.chatUseNum.toString())
                    chatNumInput?.visibility = View.VISIBLE
                    chatNumTips?.visibility = View.VISIBLE
                }

                if ((item.voiceUseNum?:0)<=0 || item.voiceNumCheck == false) {
                    voiceNumCheck?.isChecked = false
                    voiceNumInput?.setText("")
                    voiceNumInput?.visibility = View.INVISIBLE
                    voiceNumTips?.visibility = View.INVISIBLE
                } else {
                    voiceNumCheck?.isChecked = true
                    voiceNumInput?.setText(item.voiceUseNum.toString())
                    voiceNumInput?.visibility = View.VISIBLE
                    voiceNumTips?.visibility = View.VISIBLE
                }

                // Keeps the item's check flags in step with what was just bound.
                item.chatNumCheck = chatNumCheck?.isChecked
                item.voiceNumCheck = voiceNumCheck?.isChecked

                chatNumButton?.setOnClickListener { onChatNumClicked(holder, item, it) }

                voiceNumButton?.setOnClickListener { onVoiceNumClicked(holder, item, it) }

                // Caps the typed length: 2 digits for chat (at most 99) and 3 for voice (at most
                // 999). The watchers then narrow these to the real ranges.
                val filter1: InputFilter = InputFilter.LengthFilter(2)
                val filter: InputFilter = InputFilter.LengthFilter(3)
                chatNumInput?.filters = arrayOf<InputFilter>(filter1)
                voiceNumInput?.filters = arrayOf<InputFilter>(filter)

                // Writes the typed chat count into the item as the user edits.
                val chatWatcher = object : TextWatcher{
                    /**
                     * This method is called to notify you that, within `s`,
                     * the `count` characters beginning at `start`
                     * are about to be replaced by new text with length `after`.
                     * It is an error to attempt to make changes to `s` from
                     * this callback.
                     *
                     * @param s
                     * @param start
                     * @param count
                     * @param after
                     */
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    /**
                     * This method is called to notify you that, within `s`,
                     * the `count` characters beginning at `start`
                     * have just replaced old text that had length `before`.
                     * It is an error to attempt to make changes to `s` from
                     * this callback.
                     *
                     * @param s
                     * @param start
                     * @param before
                     * @param count
                     */
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    }

                    /**
                     * This method is called to notify you that, somewhere within
                     * `s`, the text has been changed.
                     * It is legitimate to make further changes to `s` from
                     * this callback, but be careful not to get yourself into an infinite
                     * loop, because any changes you make will cause this method to be
                     * called again recursively.
                     * (You are not told where the change took place because other
                     * afterTextChanged() methods may already have made other changes
                     * and invalidated the offsets.  But if you need to know here,
                     * you can use [Spannable.setSpan]
                     * in [.onTextChanged] to mark your place and then look up
                     * from here where the span ended up.
                     *
                     * @param s
                     */
                    override fun afterTextChanged(s: Editable?) {
                        // Only 1-20 is accepted; anything else is cleared with a hint
                        if (!s.isNullOrEmpty()) {
                            // Chat accepts 1..20. For example, "25" passes the 2-char filter but
                            // is cleared with a hint. "0" is cleared the same way.
                            val offset = s.toString()
                            val num: Int = offset.toInt()
                            if (num in 1..20) {
                                item.chatUseNum = s.toString().toInt()
                            } else {
                                // Clearing the Editable re-enters afterTextChanged with empty
                                // text. That inner call stores 0, so a rejected value never stays
                                // in the item.
                                s.clear()
                                ToastUtils.toast("请输入1-20的数字")
                            }

                        }
                        // An empty field means the option has no count, so it is stored as 0.
                        if (s != null && s.toString().isEmpty()) {
                            item.chatUseNum = 0
                        }
                    }

                }
                chatNumInput?.addTextChangedListener(chatWatcher)
                chatNumWatcher = chatWatcher

                // Writes the typed voice count into the item. The range is 5..100, but some values
                // below 5 are kept so the user can keep typing.
                val voiceWatcher = object : TextWatcher{
                    /**
                     * This method is called to notify you that, within `s`,
                     * the `count` characters beginning at `start`
                     * are about to be replaced by new text with length `after`.
                     * It is an error to attempt to make changes to `s` from
                     * this callback.
                     *
                     * @param s
                     * @param start
                     * @param count
                     * @param after
                     */
                    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                    }

                    /**
                     * This method is called to notify you that, within `s`,
                     * the `count` characters beginning at `start`
                     * have just replaced old text that had length `before`.
                     * It is an error to attempt to make changes to `s` from
                     * this callback.
                     *
                     * @param s
                     * @param start
                     * @param before
                     * @param count
                     */
                    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                    }

                    /**
                     * This method is called to notify you that, somewhere within
                     * `s`, the text has been changed.
                     * It is legitimate to make further changes to `s` from
                     * this callback, but be careful not to get yourself into an infinite
                     * loop, because any changes you make will cause this method to be
                     * called again recursively.
                     * (You are not told where the change took place because other
                     * afterTextChanged() methods may already have made other changes
                     * and invalidated the offsets.  But if you need to know here,
                     * you can use [Spannable.setSpan]
                     * in [.onTextChanged] to mark your place and then look up
                     * from here where the span ended up.
                     *
                     * @param s
                     */
                    override fun afterTextChanged(s: Editable?) {
                        // Accepts 5-100; values below 5 mark the field with a red stroke
                        if (!s.isNullOrEmpty()) {
                            val offset = s.toString()
                            val num: Int = offset.toInt()
                            // Values above 100, such as "150", are cleared with no hint.
                            if (num > 100) {
                                s.clear()
                            } else if (num < 5) {
                                // A lone "0" can never become valid, because every longer value
                                // starting with 0 is below 5 or cleared. So it is dropped at once.
                                if (num == 0 && "${voiceNumInput?.text}".length <= 1){
                                    s.clear()
                                    ToastUtils.toast("请输入5-100的数字")
                                }
                                // Three or more characters that still read below 5, such as "004",
                                // cannot grow further under the 3-char filter, so they are
                                // rejected.
                                if ("${voiceNumInput?.text}".length >= 3){
                                    s.clear()
                                    ToastUtils.toast("请输入5-100的数字")
                                }
                            } else {
                                // Only 5..100 reaches this branch, and the value is stored
                                // directly.
                                item.voiceUseNum = s.toString().toInt()
                            }

                            // Below 5, the field gets a red 1dp stroke. The value is still stored,
                            // so for example "3" is saved as 3 while it is flagged. If the field
                            // was cleared above, 0 is stored.
                            if (num < 5) {
                                voiceNumInput?.shapeDrawableBuilder?.setStrokeColor(ContextCompat.getColor(
                                    context,
                                    R.color.cr_f93551
                                )
                                )?.setStrokeSize(context.resources.getDimension(R.dimen.dp_1).toInt())
                                    ?.intoBackground()
                                if (s.isNotEmpty()) {
                                    item.voiceUseNum = s.toString().toInt()
                                } else {
                                    item.voiceUseNum = 0
                                }
                            } else {
                                // A valid or over-limit value resets the stroke to transparent,
                                // width 0. An over-limit value has already been cleared to 0 by
                                // the re-entrant call.
                                voiceNumInput?.shapeDrawableBuilder?.setStrokeColor(ContextCompat.getColor(
                                    context,
                                    R.color.transparent
                                )
                                )?.setStrokeSize(0)
                                    ?.intoBackground()


                            }


                        }
                        // An empty field stores 0, the same rule as for chat.
                        if (s != null && s.toString().isEmpty()) {
                            item.voiceUseNum = 0
                        }
                    }

                }
                voiceNumInput?.addTextChangedListener(voiceWatcher)
                voiceNumWatcher = voiceWatcher


            }

        }

    }


    /**
     * viewType is ignored, because every row uses the same layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatPriceViewHolder {
        return  ChatPriceViewHolder()
    }
}
