package com.melnenix.liveai.ui.adapter

import android.content.Context
import com.melnenix.liveai.R

/**
 * The messages tab's conversation rows (and those of one AI's conversations, fromAiId). mType is the list's
 * kind as its screen passes it ("1" the messages tab).
 */
class MessageListAdapter(context: Context, var fromAiId: String?, var mType: String? = null) :
    ConversationAdapter2(context, R.layout.message_list_item)
