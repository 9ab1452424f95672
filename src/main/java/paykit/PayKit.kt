/*
 * Only calls pay() on the request; all payment work is the request's own.
 */
package paykit

/**
 * Entry point of the app's payment wrappers: starts a request built by WeChatPayRequest.generate or
 * AliPayRequest.generate.
 */
object PayKit {

    fun pay(request: PayRequest) {
        request.pay()
    }
}
