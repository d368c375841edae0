/*
 * Turns a start time in milliseconds into a 23-hour window measured in seconds. If the window is
 * valid, it runs UpdateEpgUseCase on a new coroutine scope built on the IO dispatcher, without
 * waiting for the result.
 */
package com.lanvonex.core.epg

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class EpgUpdateInteractor(
    private val updateEpgUseCase: UpdateEpgUseCase,
    private val ioDispatcher: CoroutineDispatcher
) : UpdateInteractor {

    companion object {
        const val MILLIS_IN_SECOND = 1000L
        // 23 hours ahead of the start time
        private const val END_OFFSET_MILLIS = 82_800_000L
    }

    override fun update(startInMillis: Long) {
        launchUpdate(toSeconds(startInMillis), toEndSeconds(startInMillis))
    }

    private fun toSeconds(time: Long) = if (time >= 0) time / MILLIS_IN_SECOND else 0L

    /**
     * A start of 1_000_000 ms gives 1000 s and an end of (1_000_000 + 82_800_000) / 1000 = 83_800
     * s. A negative start maps both to 0, which isValidRange rejects.
     */
    private fun toEndSeconds(time: Long) = if (time >= 0) (time + END_OFFSET_MILLIS) / MILLIS_IN_SECOND else 0L

    private fun isValidRange(startInSeconds: Long, endInSeconds: Long): Boolean {
        // Zero or reversed bounds skip the update silently.
        return startInSeconds > 0 && endInSeconds > 0 && endInSeconds > startInSeconds
    }

    private fun launchUpdate(
        startInSeconds: Long,
        endInSeconds: Long, sendUpdateBroadcast: Boolean = false, resetJson: Boolean = false
    ) {
        if (isValidRange(startInSeconds, endInSeconds)) {
            val params =
                UpdateEpgUseCase.Params(startInSeconds, endInSeconds, sendUpdateBroadcast, resetJson)
            // Calls made through update keep the broadcast and reset flags at their false
            // defaults.
            CoroutineScope(ioDispatcher).launch {
                updateEpgUseCase.execute(params)
            }
        }
    }
}
