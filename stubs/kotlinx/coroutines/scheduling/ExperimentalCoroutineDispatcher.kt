// Stand-in: kotlinx.coroutines' ExperimentalCoroutineDispatcher (gone since coroutines 1.6), which Ktor 1.6.8's HTTP client engines build their dispatcher from: a pool of daemon threads.
package kotlinx.coroutines.scheduling

import kotlinx.coroutines.CoroutineDispatcher
import java.io.Closeable
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import kotlin.coroutines.CoroutineContext

open class ExperimentalCoroutineDispatcher(
    corePoolSize: Int,
    maxPoolSize: Int,
    schedulerName: String
) : CoroutineDispatcher(), Closeable {
    private val count = AtomicInteger()
    private val executor: ExecutorService = Executors.newFixedThreadPool(maxPoolSize.coerceAtLeast(corePoolSize).coerceAtLeast(1)) {
        Thread(it, "$schedulerName-${count.incrementAndGet()}").apply { isDaemon = true }
    }

    override fun dispatch(context: CoroutineContext, block: Runnable) = executor.execute(block)

    /** The dispatcher for blocking tasks: the same pool. */
    fun blocking(parallelism: Int = 64): CoroutineDispatcher = this

    override fun close() = executor.shutdown()
}
