/*
 * Renders a list of chat messages as bubbles, with every row built by one inner view holder from
 * the share_forward_list_item layout. onBindView picks one of three looks for each message. The
 * user's own text is shown right-aligned with dark text. Another party's text goes in a plain left
 * bubble. A CustomSoundAndTextMessageBean carrying both a speaker name and image gets a left
 * bubble with avatar and name. Text from others passes through colorTextInsideMixedBrackets so
 * bracketed asides are tinted, and setGravity moves the plain bubble to the matching side.
 */
package com.melnenix.liveai.ui.adapter

import android.content.Context
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.timcommon.component.MaxWidthFrameLayout
import com.tencent.qcloud.tuikit.timcommon.component.MaxWidthLinearLayout
import com.tencent.qcloud.tuikit.tuichat.bean.message.CustomSoundAndTextMessageBean
import com.melnenix.liveai.R
import com.melnenix.liveai.app.BaseListAdapter
import com.melnenix.liveai.http.glide.GlideImageLoader
import java.util.Stack

/**
 * Holder creation ignores viewType, so every row uses the same layout and the bind step switches
 * views on and off instead.
 */
class ChatMessageAdapter(context: Context) : BaseListAdapter<TUIMessageBean>(context) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ChatMessageViewHolder {
        return ChatMessageViewHolder()
    }

    inner class ChatMessageViewHolder : BaseViewHolder(R.layout.share_forward_list_item) {
        val msgArea: MaxWidthLinearLayout? by lazy { findViewById<MaxWidthLinearLayout>(R.id.msg_area) }
        val contentFrame: MaxWidthFrameLayout? by lazy { findViewById<MaxWidthFrameLayout>(R.id.msg_content_fl) }

        //对方说的自定义消息
        val customContentFrame: MaxWidthFrameLayout? by lazy { findViewById<MaxWidthFrameLayout>(R.id.msg_content_fl_custom) }
        val bodyText: TextView? by lazy { findViewById<TextView>(R.id.msg_body_tv) }
        val customAvatar: ImageView? by lazy { findViewById<ImageView>(R.id.iv_custom_avatar) }
        val customName: TextView? by lazy { findViewById<TextView>(R.id.tv_custom_name) }
        val textFrameCustom: FrameLayout? by lazy { findViewById<FrameLayout>(R.id.text_frame_custom) }
        val bodyTextCustom: TextView? by lazy { findViewById<TextView>(R.id.msg_body_tv_custom) }
        /**
         * Returns the text with each matched bracket pair, brackets included, colored white60.
         * Positions of opening brackets are pushed on a stack, and a closing bracket pops the most
         * recent one, so nested pairs each get a span with the inner one inside the outer. Round
         * and full-width brackets are interchangeable, so '(' can close with '）'. Example: "Hi
         * (smiles) ok" pushes 3, pops at 10 and spans 3 to 11, coloring "(smiles)".
         */
        fun colorTextInsideMixedBrackets(text: String): SpannableString {
            val spannableString = SpannableString(text)

            try {
                val stack = Stack<Int>()
                // 支持中文括号的开始和结束字符数组
                val startChars = charArrayOf('(', '（')
                val endChars = charArrayOf(')', '）')

                // 遍历整个字符串
                for (i in text.indices) {
                    val currentChar = text[i]

                    // 如果是左括号，入栈
                    for (j in startChars.indices) {
                        if (currentChar == startChars[j]) {
                            stack.push(i)
                            break
                        }
                    }

                    // 如果是右括号，匹配括号对并应用色
                    for (j in endChars.indices) {
                        if (currentChar == endChars[j]) {
                            // A closing bracket with nothing open is left uncolored, and opening
                            // brackets still on the stack when the loop ends get no span either.
                            if (!stack.isEmpty()) {
                                val openIndex = stack.pop()
                                val end = i

                                // 给括号及括号内的文本上色
                                val color = ForegroundColorSpan(ContextCompat.getColor(context, R.color.white60))
                                // The end is i + 1 because span ends are exclusive and the closing
                                // bracket itself must be colored.
                                spannableString.setSpan(color, openIndex, end + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            }
                            break
                        }
                    }
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

            return spannableString
        }



        /**
         * Puts the plain bubble at the start (left = true) or end of its row. FrameLayout and
         * LinearLayout params both carry a gravity field, so the params type is checked, and any
         * other type keeps its gravity. customContentFrame is not moved here.
         */
        fun setGravity(left: Boolean) {
            val gravity = if (left) Gravity.START else Gravity.END

            val params = contentFrame?.layoutParams
            if (params is FrameLayout.LayoutParams) {
                params.gravity = gravity
            } else if (params is LinearLayout.LayoutParams) {
                params.gravity = gravity
            }

            msgArea?.gravity = gravity
            // Assigning the params back makes the view lay out again with the new gravity.
            contentFrame?.layoutParams = params
        }

        /**
         * Each branch sets both frames' visibility, background, text color and side, since a
         * reused holder may still carry the previous row's look.
         */
        override fun onBindView(position: Int) {
            val messageBean = getItem(position)

            messageBean?.let {
                // Own messages show the raw text without bracket coloring and sit at the end of
                // the row.
                if (it.isSelf) {
                    customContentFrame?.visibility = View.GONE
                    contentFrame?.visibility = View.VISIBLE
                    contentFrame?.setBackgroundResource(R.drawable.chat_bubble_self_bg_lively)
                    bodyText?.setTextColor(ContextCompat.getColor(context, R.color.black75))
                    setGravity(false)
                    bodyText?.let { it1 -> it1.setText(it.v2TIMMessage.textElem.text) }
                } else {
                    if (it is CustomSoundAndTextMessageBean) {
                        //自定义消息既是发语音又是发文本
                        if (!TextUtils.isEmpty(it.spokesmanName) && !TextUtils.isEmpty(it.spokesmanImage)){
                            contentFrame?.visibility = View.GONE
                            customContentFrame?.visibility = View.VISIBLE
                            GlideImageLoader.loadCircle(context, customAvatar, it.spokesmanImage)
                            customName?.text = it.spokesmanName
                            textFrameCustom?.setBackgroundResource(R.drawable.chat_bubble_other_bg_lively)
                            bodyTextCustom?.setTextColor(ContextCompat.getColor(context, R.color.white90))
                            setGravity(true)
                            bodyTextCustom?.text = colorTextInsideMixedBrackets(it.v2TIMMessage.textElem.text)
                        }else{
                            customContentFrame?.visibility = View.GONE
                            contentFrame?.visibility = View.VISIBLE
                            contentFrame?.setBackgroundResource(R.drawable.chat_bubble_other_bg_lively)
                            bodyText?.setTextColor(ContextCompat.getColor(context, R.color.white90))
                            setGravity(true)
                            bodyText?.text = colorTextInsideMixedBrackets(it.v2TIMMessage.textElem.text)
                        }
                    }else{
                        customContentFrame?.visibility = View.GONE
                        contentFrame?.visibility = View.VISIBLE
                        contentFrame?.setBackgroundResource(R.drawable.chat_bubble_other_bg_lively)
                        bodyText?.setTextColor(ContextCompat.getColor(context, R.color.white90))
                        setGravity(true)
                        bodyText?.text = colorTextInsideMixedBrackets(it.v2TIMMessage.textElem.text)
                    }

                }

            }
        }
    }
}
