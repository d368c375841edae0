package com.lanvonex.core.epg

import androidx.work.Data
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkManager
import app.injection.DateUtils

class EpgUpdateScheduler(private val workManager: WorkManager) {

    fun scheduleUpdate() {
        // Fetch from the start of the current hour until three hours from now, rounded up to the hour.
        val now = System.currentTimeMillis()
        val start = DateUtils.truncateToHour(now) / 1000L
        // 10800000 ms is three hours. At 14:20, start is 14:00 and end is roundUp(17:20) = 18:00,
        // both in epoch seconds.
        val end = DateUtils.roundUpToHour(10800000L + now) / 1000L
        enqueueUpdate(start, end)
    }

    fun enqueueUpdate(start: Long, end: Long, sendBroadcast: Boolean = false, resetJson: Boolean = false) {
        // These key names must match the ones the worker reads. Both flags default to false.
        val data = Data.Builder()
        data.putLong("start", start)
        data.putLong("end", end)
        data.putBoolean("send_broadcast", sendBroadcast)
        data.putBoolean("reset_json", resetJson)

        // TODO: <Android> Should it be able only on connected network?
        val work = OneTimeWorkRequestBuilder<EpgUpdateWorker>()
            .setInputData(data.build())
            .build()

        // Each call enqueues a new one-time request with no unique name, so repeated calls queue
        // separate updates.
        workManager.enqueue(work)
    }
}
