/*
 * Untyped response envelope whose data, unlike code and msg, can be set from outside.
 */
package com.melnenix.liveai.http.model

open class HttpDataAES {
    var code: Int? = null
        private set
    var msg: String? = null
        private set
    var data: Any? = null
}
