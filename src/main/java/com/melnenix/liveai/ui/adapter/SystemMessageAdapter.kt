/*
 * Shows system messages from the chat SDK as a list with two row layouts. The layout is chosen by
 * parsing each text message's cloudCustomData JSON into SystemMessagesBean. A non-empty image
 * selects the image row, and anything else selects the text row. Both holders parse the same JSON
 * again when binding, format the send time and draw the same rounded shadow behind the row.
 */
package com.melnenix.liveai.ui.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.hjq.gson.factory.GsonFactory
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.timcommon.util.DateTimeUtil
import com.tencent.qcloud.tuikit.tuichat.bean.message.TextMessageBean
import com.melnenix.liveai.R
import com.melnenix.liveai.app.BaseListAdapter
import com.melnenix.liveai.bean.SystemMessagesBean
import com.melnenix.liveai.http.glide.GlideImageLoader
import shadow.ShadowDrawable
import java.util.Date

class SystemMessageAdapter(context : Context) : BaseListAdapter<TUIMessageBean>(context) {

    /**
     * These view type values are returned by getItemViewType and read back in onCreateViewHolder.
     */
    companion object {

        const val VIEW_TYPE_TEXT = 1

        const val VIEW_TYPE_IMAGE = 0
    }

    // Messages whose custom data carries no image use the text layout
    override fun getItemViewType(position: Int): Int {
        val messageBean = getItem(position)
        var title: String? = ""
        // Non-text messages, a null or unparseable payload, and a missing or empty image all leave
        // title as "", which gives VIEW_TYPE_TEXT. For example, {"image":"a.png"} gives
        // VIEW_TYPE_IMAGE.
        if (getItem(position) is TextMessageBean) {
            try {
                val tmp = messageBean as TextMessageBean
                val bean: SystemMessagesBean? = GsonFactory.getSingletonGson().fromJson(
                    tmp?.v2TIMMessage?.cloudCustomData, SystemMessagesBean::class.java
                )
                title = bean?.image ?: ""
            } catch (e: Exception) {
                // Parse errors are only logged, so the row falls back to the text layout.
                e.printStackTrace()
            }
        } else {
            title = ""
        }
        return if (title == "") VIEW_TYPE_TEXT else VIEW_TYPE_IMAGE
    }


    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): BaseViewHolder {
        // Any value other than VIEW_TYPE_TEXT, including 0, builds the image holder.
        return if (viewType == VIEW_TYPE_TEXT) {
            TextMessageViewHolder()
        } else {
            ImageMessageViewHolder()
        }
    }

    inner class ImageMessageViewHolder : BaseViewHolder(R.layout.system_messages_item_image) {
        val ivImage by lazy { findViewById<ImageView>(R.id.iv_image) }
        val tvTime by lazy { findViewById<TextView>(R.id.tv_time) }
        val tvTitle by lazy { findViewById<TextView>(R.id.tv_title) }
        val tvContent by lazy { findViewById<TextView>(R.id.tv_content) }
        val srlParent by lazy { findViewById<RelativeLayout>(R.id.srl_parent) }

        override fun onBindView(position: Int) {
            val messageBean = getItem(position)
            // Non-text messages skip all field binding and only get the shadow.
            if (getItem(position) is TextMessageBean) {
                try {
                    val tmp = messageBean as TextMessageBean
                    // messageTime is multiplied by 1000 because Date takes milliseconds, so 90
                    // becomes 90000.
                    tvTime?.text =
                        DateTimeUtil.getTimeFormatText(Date(tmp.messageTime * 1000))
                    val bean: SystemMessagesBean? = GsonFactory.getSingletonGson().fromJson(
                        tmp?.v2TIMMessage?.cloudCustomData, SystemMessagesBean::class.java
                    )
                    // A null bean leaves the image, title and content as earlier binds of this
                    // holder set them.
                    if (null != bean) {
                        val imgUrl: String = bean.image ?: ""
                        ivImage?.let {
                            // The corner radius is the dp_16 dimension converted to whole pixels.
                            GlideImageLoader.loadRoundedCorners(
                                context, it, imgUrl, context.resources.getDimension(R.dimen.dp_16).toInt()
                            )
                        }
                        tvTitle?.text = bean.title
                        tvContent?.text = bean.content
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // The shadow is rebuilt on every bind, whether or not the message parsed. Its shape
            // radius matches the dp_16 corners used for the image.
            srlParent?.let { parent ->
                ShadowDrawable.Builder(context)
                    .setOffset(3)
                    .setGravity(48)
                    .setShadowRadius(context.resources.getDimension(R.dimen.dp_8).toInt())
                    .setShadowColor(getColor(R.color.cr_2a2b2e))
                    .setShapeRadius(context.resources.getDimension(R.dimen.dp_16).toInt())
                    .into(parent)
            }
        }

    }

    inner class TextMessageViewHolder : BaseViewHolder(R.layout.system_messages_item_text) {
        val tvTime by lazy { findViewById<TextView>(R.id.tv_time) }
        val tvContent by lazy { findViewById<TextView>(R.id.tv_content) }
        val srlParent by lazy { findViewById<RelativeLayout>(R.id.srl_parent) }

        /**
         * Text rows show only the time and the parsed content. Any title or image in the payload
         * is ignored here.
         */
        override fun onBindView(position: Int) {
            val messageBean = getItem(position)
            if (getItem(position) is TextMessageBean) {
                try {
                    val tmp = messageBean as TextMessageBean
                    tvTime?.text =
                        DateTimeUtil.getTimeFormatText(Date(tmp.messageTime * 1000))
                    val bean: SystemMessagesBean? = GsonFactory.getSingletonGson().fromJson(
                        tmp?.v2TIMMessage?.cloudCustomData, SystemMessagesBean::class.java
                    )
                    if (null != bean) {
                        tvContent?.text = bean.content
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // This is the same shadow as the image row uses, so both layouts look alike in the
            // list.
            srlParent?.let { parent ->
                ShadowDrawable.Builder(context)
                    .setOffset(3)
                    .setGravity(48)
                    .setShadowRadius(context.resources.getDimension(R.dimen.dp_8).toInt())
                    .setShadowColor(getColor(R.color.cr_2a2b2e))
                    .setShapeRadius(context.resources.getDimension(R.dimen.dp_16).toInt())
                    .into(parent)
            }
        }
    }
}
