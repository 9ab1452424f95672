/*
 * Forwards only pay-type responses, passing their error code and text to
 * WeChatPayRequest.deliverResult; requests and other responses are ignored. The activity is
 * finished after every response, including a null one, so it closes on any answer.
 */
package pay

import android.app.Activity
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import wechat.WeChatPayRequest

/**
 * Receives WeChat's answer in the callback activity, hands a payment result to the waiting
 * WeChatPayRequest's listener and closes the activity.
 */
class WxPayResponseHandler(private val activity: Activity) : IWXAPIEventHandler {

    override fun onReq(req: BaseReq?) {
    }

    override fun onResp(resp: BaseResp?) {
        if (resp != null && resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            WeChatPayRequest.deliverResult(resp.errCode, resp.errStr)
        }
        activity.finish()
    }
}
