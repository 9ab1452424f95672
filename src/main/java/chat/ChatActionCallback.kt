/*
 * Lets outside code send a text request to the chat page and get its text reply back
 * synchronously.
 */
package chat

/**
 * A request to the chat page from outside it (bound in Koin to the AI chat page); returns the page's answer.
 */
interface ChatActionCallback {

    fun handleRequest(request: String): String
}
