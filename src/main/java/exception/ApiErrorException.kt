package exception

/**
 * The server answered with an error code; [message] is the server's text.
 */
class ApiErrorException(val code: Int, message: String?) : RuntimeException(message)
