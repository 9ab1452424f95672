/*
 * One process-wide mutable value; whoever writes it last wins.
 */
package pay

/**
 * The WeChat app id of the payment sent last, read by the WeChat callback activity to create its
 * IWXAPI.
 */
object PayConfigCache {
    var wXPayAppID: String = ""
}
