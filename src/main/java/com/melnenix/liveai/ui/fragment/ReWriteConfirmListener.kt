/*
 * Submits an edited chat message for rewriting when the input dialog is confirmed. Empty text, or
 * text equal to the current value of the shared original-content reference, is ignored. Otherwise
 * the fragment's type picks the request: type "2" posts a PlotReSayApi keyed by the plot bean's
 * id, and any other type posts an AiReSayApi keyed by the AI bean's idAlt. Both requests carry the
 * chat id, the message time and the new content, and their callbacks notify the result listener
 * only on a successful response.
 */
package com.melnenix.liveai.ui.fragment

import com.hjq.http.EasyHttp
import com.tencent.qcloud.tuikit.timcommon.bean.TUIMessageBean
import com.tencent.qcloud.tuikit.tuichat.other.ICommonResultClickListener
import com.melnenix.base.BaseDialog
import com.melnenix.liveai.http.api.AiReSayApi
import com.melnenix.liveai.http.api.PlotReSayApi
import com.melnenix.liveai.ui.dialog.InputDialog
import kotlin.jvm.internal.Ref

/**
 * 重写确认监听器
 */
class ReWriteConfirmListener(
    private val originalContent: Ref.ObjectRef<String>,
    private val mFragment: HomeChatAiFragment,
    private val chatId: String,
    private val message: TUIMessageBean?,
    private val result: ICommonResultClickListener?
) : InputDialog.InputDialogListener {

    override fun onConfirm(dialog: BaseDialog?, content: String) {
        // 内容为空或未修改时不提交
        if (content.isEmpty() || content == originalContent.element) return

        if (mFragment.aiOrPlotType == "2") {
            // 剧情重写
            EasyHttp.post(mFragment)
                .api(
                    PlotReSayApi().apply {
                        setId(mFragment.mBeanPlot?.id)
                        setChatId(chatId)
                        // A null message leads to a null message time being sent rather than a
                        // failure here.
                        setMessageTime(message?.messageTime?.toString())
                        setContent(content)
                    }
                )
                .request(PlotReWriteCallback(mFragment, result))
        } else {
            // AI 重写
            EasyHttp.post(mFragment)
                .api(
                    AiReSayApi().apply {
                        setId(mFragment.mBean?.idAlt?.toString())
                        setChatId(chatId)
                        setMessageTime(message?.messageTime?.toString())
                        setContent(content)
                    }
                )
                .request(AiReWriteCallback(mFragment, result))
        }
    }

}
