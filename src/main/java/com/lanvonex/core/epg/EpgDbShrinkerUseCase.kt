/*
 * Computes a cutoff retentionHours before now, logs the count that dbEpgDataSource.countShowsAfter
 * returns for that cutoff, then has guideRepository evict by the same cutoff, and reports success
 * to WorkManager whatever those calls return.
 */
package com.lanvonex.core.epg

import androidx.work.ListenableWorker
import epg.guide.EpgRepository
import logging.Logger
import java.util.concurrent.TimeUnit

class EpgDbShrinkerUseCase(
    private val dbEpgDataSource: DbEpgDataSource,
    private val guideRepository: EpgRepository
) {

    class Params(val retentionHours: Int)

    fun shrink(params: Params): ListenableWorker.Result {
        /**
         * For retentionHours = 24, 24 * 3,600,000 = 86,400,000 ms is subtracted from the current
         * time.
         */
        val borderMillis =
            System.currentTimeMillis() - params.retentionHours * TimeUnit.HOURS.toMillis(1)
        val deletedRows = dbEpgDataSource.countShowsAfter(borderMillis)
        guideRepository.evict(borderMillis)
        Logger.d(TAG, "$deletedRows rows affected for cleaning the data")

        return ListenableWorker.Result.success()
    }

    companion object {
        const val TAG = "EpgDbShrinkerUseCase"
    }
}
