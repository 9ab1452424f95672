/*
 * Binds conversation rows for a list adapter: each holder looks up its child views lazily and, in
 * onBindView, fills them from the ConversationInfo at the given position. Binding runs in a fixed
 * order: row background and plot icon, then title and avatar, then the preview text and time
 * (draft first, then the risk state, then the last message), then the @-mention badges, and last
 * the status icons. The status icons are picked by early returns in priority order: draft, risk,
 * sending, failed, none. Every view state is set on each bind because holders are reused across
 * positions.
 */
package com.melnenix.liveai.ui.adapter

import android.content.Context
import android.text.Html
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.tencent.qcloud.tuikit.timcommon.component.face.FaceManager
import com.tencent.qcloud.tuikit.timcommon.util.DateTimeUtil
import com.tencent.qcloud.tuikit.tuiconversation.bean.ConversationInfo
import com.tencent.qcloud.tuikit.tuiconversation.commonutil.TUIConversationUtils
import com.tencent.qcloud.tuikit.tuiconversation.presenter.ConversationPresenter
import com.melnenix.liveai.R
import com.melnenix.liveai.app.BaseListAdapter
import com.melnenix.liveai.http.glide.GlideImageLoader
import java.util.Date

/**
 * Items may be null. A null item is skipped when binding.
 */
class ConversationAdapter(context: Context, var mType: Int = 0) :
    BaseListAdapter<ConversationInfo?>(context) {

    /**
     * Each call builds a new holder that uses the message_follow_list_item layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ConversationHolder {
        return ConversationHolder()
    }

    /**
     * Each view is looked up at most once per holder. Because the lookups are nullable and every
     * write uses a safe call, a missing id makes that view's updates do nothing.
     */
    inner class ConversationHolder : BaseViewHolder(R.layout.message_follow_list_item) {
        val rlParent: RelativeLayout? by lazy {
            findViewById<RelativeLayout>(R.id.rl_parent)
        }

        val avatarView: ImageView? by lazy {
            findViewById<ImageView>(R.id.iv_avatar)
        }

        val unreadView: TextView? by lazy {
            findViewById<TextView>(R.id.tv_conversation_unread)
        }

        val titleView: TextView? by lazy {
            findViewById<TextView>(R.id.tv_conversation_title)
        }

        val lastMsgView: TextView? by lazy {
            findViewById<TextView>(R.id.tv_conversation_last_msg)
        }

        val timeView: TextView? by lazy {
            findViewById<TextView>(R.id.tv_conversation_time)
        }

        val followIconView: ImageView? by lazy {
            findViewById<ImageView>(R.id.iv_is_follow)
        }

        val statusLayoutView: RelativeLayout? by lazy {
            findViewById<RelativeLayout>(R.id.rl_message_status_layout)
        }

        val sendingIconView: ImageView? by lazy {
            findViewById<ImageView>(R.id.iv_message_status_sending)
        }

        val failedIconView: ImageView? by lazy {
            findViewById<ImageView>(R.id.iv_message_status_failed)
        }

        val riskView: TextView? by lazy {
            findViewById<TextView>(R.id.tv_conversation_risk)
        }

        val atAllView: TextView? by lazy {
            findViewById<TextView>(R.id.tv_conversation_at_all)
        }

        val atMeView: TextView? by lazy {
            findViewById<TextView>(R.id.tv_conversation_at_me)
        }

        val draftView: TextView? by lazy {
            findViewById<TextView>(R.id.tv_conversation_draft)
        }

        val plotIconView: ImageView? by lazy {
            findViewById<ImageView>(R.id.iv_plot_icon)
        }

        override fun onBindView(position: Int) {
            // A null item returns before any view is touched, so the row keeps whatever the
            // previous bind left.
            val conversationInfo = getItem(position) ?: return

            // Both branches set a color, so a reused row that was pinned before does not keep the
            // highlighted background.
            if (conversationInfo.isTop) {
                rlParent?.setBackgroundColor(ContextCompat.getColor(context, R.color.cr_2a2b2e))
            } else {
                rlParent?.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent))
            }

            // The comparison is against the string "2"; null or any other value hides the icon.
            if (conversationInfo.aiOrPlotType == "2") {
                plotIconView?.visibility = View.VISIBLE
            } else {
                plotIconView?.visibility = View.GONE
            }

            titleView?.text = conversationInfo.title
            // Clears text left over from the row this holder showed before.
            lastMsgView?.text = ""
            timeView?.text = ""

            GlideImageLoader.loadAvatarPlaceholder(
                context,
                avatarView,
                conversationInfo.iconPath
            )

            // When the draft text is a JSON object, its "content" entry is shown. For example,
            // {"content":"hi"} gives "hi", while JSON without that key gives null. Text that is
            // not a JSON object throws JsonSyntaxException and the raw text is kept. An empty
            // string parses to null, so the raw text is also kept.
            val draftInfo = conversationInfo.draft
            var draftShort: String? = ""
            if (draftInfo != null) {
                val gson = Gson()
                draftShort = draftInfo.draftText
                try {
                    val map =
                        gson.fromJson(draftInfo.draftText, HashMap::class.java)
                    if (map != null) {
                        draftShort = map["content"] as String?
                    }
                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                }
            }

            // All four badges start hidden. The branches below only turn on the ones that apply.
            atAllView?.visibility = View.GONE
            atMeView?.visibility = View.GONE
            draftView?.visibility = View.GONE
            riskView?.visibility = View.GONE

            if (draftInfo != null) {
                // 如果存在草稿，就优先显示草稿，
                lastMsgView?.text = FaceManager.emojiJudge(draftShort)
                timeView?.let {
                    // draftTime is multiplied by 1000, treating it as seconds, because Date takes
                    // milliseconds. For example, 1700000000 becomes 1700000000000.
                    it.text = DateTimeUtil.getTimeFormatText(Date(draftInfo.draftTime * 1000))
                }
            } else if (TUIConversationUtils.hasRiskContent(conversationInfo.conversation.lastMessage)) {
                // 如果是风险消息，优先显示风险状态
                riskView?.visibility = View.VISIBLE
            } else {
                // 如果没有草稿信息，就显示最后一条消息
                conversationInfo.lastTUIMessageBean?.let {
                    // The display string is rendered through Html.fromHtml, so any markup in it
                    // shows as styled text.
                    val displayString =
                        ConversationPresenter.getMessageDisplayString(it)
                    lastMsgView?.text = Html.fromHtml(displayString)
                }


                // A time is written only when the SDK conversation has a last message. Otherwise
                // it stays empty from the reset above.
                if (conversationInfo.conversation.lastMessage != null) {
                    timeView?.let {
                        it.text = DateTimeUtil.getTimeFormatText(
                            Date(
                                conversationInfo.lastMessageTime * 1000
                            )
                        )
                    }
                }
            }

            unreadView?.visibility = View.GONE

            timeView?.visibility = View.GONE
            followIconView?.visibility = View.GONE

            // This line sets the final preview text: aiIntroduction, or empty when it is null. It
            // replaces whatever the branches above wrote.
            lastMsgView?.text = conversationInfo.aiIntroduction ?: ""

            // 添加有人@我，或者@所有人提示
            if (conversationInfo.atType == 1) {
                // atType 1 shows the @me badge, 2 shows @all, and 3 shows both. Any other value
                // leaves both hidden.
                atMeView?.visibility = View.VISIBLE
            } else if (conversationInfo.atType == 2) {
                atAllView?.visibility = View.VISIBLE
            } else if (conversationInfo.atType == 3) {
                atAllView?.visibility = View.VISIBLE
                atMeView?.visibility = View.VISIBLE
            }

            // A draft takes priority over every status. The draft label shows and the status icons
            // hide. Each branch below sets all three status views before returning, so no stale
            // icon survives reuse.
            if (draftInfo != null) {
                draftView?.visibility = View.VISIBLE
                statusLayoutView?.visibility = View.GONE
                failedIconView?.visibility = View.GONE
                sendingIconView?.visibility = View.GONE
                return
            }

            // Risky content reuses the failed icon inside the status layout.
            if (TUIConversationUtils.hasRiskContent(conversationInfo.conversation.lastMessage)) {
                failedIconView?.visibility = View.VISIBLE
                statusLayoutView?.visibility = View.VISIBLE
                sendingIconView?.visibility = View.GONE
                return
            }
            // 1: sending
            if (conversationInfo.lastMessageStatus == 1) {
                statusLayoutView?.visibility = View.VISIBLE
                failedIconView?.visibility = View.GONE
                sendingIconView?.visibility = View.VISIBLE
                return
            }
            // 3: send failed
            if (conversationInfo.lastMessageStatus == 3) {
                statusLayoutView?.visibility = View.VISIBLE
                failedIconView?.visibility = View.VISIBLE
                sendingIconView?.visibility = View.GONE
                return
            }

            // Reached for any status other than 1 or 3, and when there is no draft and no risk.
            // All status views are hidden.
            statusLayoutView?.visibility = View.GONE
            failedIconView?.visibility = View.GONE
            sendingIconView?.visibility = View.GONE
        }
    }
}
