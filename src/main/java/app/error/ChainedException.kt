/*
 * Runtime exception whose Throwable constructor copies t's message and cause, not t itself.
 */
package app.error

/**
 * 附有本因的异常（自动取链）
 */
class ChainedException(
    message: String, cause: Throwable? = null
) : RuntimeException(message, cause) {
    constructor(t: Throwable) : this(t.message ?: "", cause = t.cause)
}
