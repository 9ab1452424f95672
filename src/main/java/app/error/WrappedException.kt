/*
 * Runtime exception; built from a Throwable, it takes t's message (empty when null) and t's cause,
 * not t.
 */
package app.error

/**
 * 运行时异常；由已有异常构造时沿用其消息与本因
 */
class WrappedException(
    message: String, cause: Throwable? = null
) : RuntimeException(message, cause) {
    constructor(t: Throwable) : this(t.message ?: "", cause = t.cause)
}
