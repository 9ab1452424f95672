/*
 * Generic response envelope. code, msg and data can only be assigned inside the class, while
 * responseHeaders can be set from outside, and every code predicate is false when code is null.
 */
package com.melnenix.liveai.http.model

open class HttpData<T> {
    var code: Int? = null
        private set
    var msg: String? = null
        private set
    var data: T? = null
        private set
    var responseHeaders: Map<String, String>? = null

    val isCode1020: Boolean get() = code == 1020

    val isCode1021Or1022: Boolean get() = code == 1021 || code == 1022

    val isCode1019: Boolean get() = code == 1019

    /**
     * Matches -100, not positive 100.
     */
    val isCode30001Or100: Boolean get() = code == -100 || code == 30001

    val isSuccess: Boolean get() = code == 0

    val isAuthError: Boolean get() = code == -401 || code == -402 || code == -403
}
