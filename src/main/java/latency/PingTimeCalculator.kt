package latency

import logging.Logger
import java.net.InetAddress
import java.util.concurrent.Executors

/** Measures how long the stream's server takes to answer, off the main thread; the last result is kept. */
open class PingTimeCalculator {

    private val executor = Executors.newSingleThreadExecutor()

    /** The last measured round trip in milliseconds; -1 before any or when the host did not answer. */
    @Volatile
    var lastPingTimeMs: Long = -1
        private set

    fun measure(host: String) {
        if (host.isEmpty()) return
        executor.execute {
            lastPingTimeMs = try {
                val address = InetAddress.getByName(host)
                val start = System.nanoTime()
                val reachable = address.isReachable(TIMEOUT_MS)
                if (reachable) (System.nanoTime() - start) / NANOS_PER_MILLI else -1
            } catch (e: java.io.IOException) {
                -1
            }
            Logger.d(TAG, "ping $host: $lastPingTimeMs ms")
        }
    }

    companion object {
        private const val TAG = "PingTimeCalculator"
        private const val TIMEOUT_MS = 2000
        private const val NANOS_PER_MILLI = 1_000_000L
    }
}
