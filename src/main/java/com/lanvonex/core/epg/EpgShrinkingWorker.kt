/*
 * Background job that trims the EPG database, injecting its use case from the app component on
 * each run.
 */
package com.lanvonex.core.epg

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.App

class EpgShrinkingWorker(context: Context, workerParams: WorkerParameters)
    : CoroutineWorker(context, workerParams) {

    lateinit var epgDbShrinkingUseCase: EpgDbShrinkerUseCase

    override suspend fun doWork(): Result {
        DaggerEpgComponent.builder()
            .appComponent((applicationContext as App).applicationComponent)
            .build()
            .inject(this)

        return epgDbShrinkingUseCase.shrink(EpgDbShrinkerUseCase.Params(MAX_AGE_IN_HOURS))
    }

    private companion object {
        /**
         * 168 hours = 7 days, passed to the shrinker as the maximum age.
         */
        const val MAX_AGE_IN_HOURS = 168
    }
}
