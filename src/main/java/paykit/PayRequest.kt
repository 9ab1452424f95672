/*
 * One method, pay(), that each payment kind implements to start itself.
 */
package paykit

/**
 * A payment that PayKit can start: WeChatPayRequest or AliPayRequest, each reporting its result to
 * its own listener.
 */
interface PayRequest {
    fun pay()
}
