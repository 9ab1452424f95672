/*
 * Keeps one fixed pool, made on first use, with one thread per processor but never fewer than 2 or
 * more than 4.
 */
package executor

import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * One shared background pool for short jobs off the main thread (palette extraction and the like).
 */
object ExecutorHelper {

    private val pool: Executor by lazy {
        Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors().coerceIn(2, 4))
    }

    @JvmStatic
    fun getExecutor(): Executor = pool
}
