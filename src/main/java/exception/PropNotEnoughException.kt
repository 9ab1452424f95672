package exception

/**
 * The server refused a request because the user has too few props (love, cards) for it.
 */
class PropNotEnoughException(message: String?) : RuntimeException(message)
