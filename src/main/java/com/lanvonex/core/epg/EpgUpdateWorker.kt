/*
 * Background job that runs an EPG update: on the io dispatcher it injects the use case, reads the
 * time range and flags from the work input, and returns the use case's result.
 */
package com.lanvonex.core.epg

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.App
import common.AppDispatchers
import kotlinx.coroutines.withContext

class EpgUpdateWorker(
    context: Context,
    private val workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams) {

    lateinit var useCase: UpdateEpgUseCase

    override suspend fun doWork(): Result {
        return withContext(AppDispatchers.io()) {
            // Injection must come before useCase is read; the lateinit field would otherwise
            // throw.
            DaggerEpgComponent.builder()
                .appComponent((applicationContext as App).applicationComponent)
                .build()
                .inject(this@EpgUpdateWorker)

            val inputData = workerParams.inputData
            // Missing keys fall back to 0 for the times and false for the flags.
            val start = inputData.getLong(INPUT_KEY_START, 0L)
            val end = inputData.getLong(INPUT_KEY_END, 0L)
            val broadcast = inputData.getBoolean(INPUT_KEY_BROADCAST, false)
            val resetJson = inputData.getBoolean(INPUT_KEY_RESET_JSON, false)
            val updateParams = UpdateEpgUseCase.Params(start, end, broadcast, resetJson)

            useCase.execute(updateParams)
        }
    }

    /**
     * Callers put their input under these keys.
     */
    companion object {
        const val INPUT_KEY_START = "start"
        const val INPUT_KEY_END = "end"
        const val INPUT_KEY_BROADCAST = "send_broadcast"
        const val INPUT_KEY_RESET_JSON = "reset_json"
    }
}
