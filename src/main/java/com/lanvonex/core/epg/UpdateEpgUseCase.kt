/*
 * Downloads guide data for a time window, stores it, and returns a WorkManager Result. execute
 * first checks the session and then fetches from ZapiEpgDataSource using the power guide hash. It
 * can optionally send a local broadcast summarizing the window. Finally, it replaces the stored
 * shows through DbEpgDataSource.
 */
package com.lanvonex.core.epg

import android.content.Intent
import androidx.work.ListenableWorker.Result
import broadcast.LocalBroadcastProvider
import com.lanvonex.core.service.response.EpgDataContainer
import session.SessionManager

class UpdateEpgUseCase(
    private val zSessionManager: SessionManager,
    private val zapiEpgDataSource: ZapiEpgDataSource,
    private val dbEpgDataSource: DbEpgDataSource,
    private val localBroadcastManagerProvider: LocalBroadcastProvider
) {

    @Suppress("TooGenericExceptionCaught")
    suspend fun execute(params: Params): Result {
        // A missing session, an invalid session or a null power guide hash fails before any
        // network call.
        val zSessionInfo = zSessionManager.getZSessionInfo() ?: return Result.failure()
        if (!zSessionInfo.isValid) return Result.failure()

        val pgHash = zSessionInfo.powerGuideHash ?: return Result.failure()

        return try {
            val epgData = zapiEpgDataSource.getEpg(
                pgHash, params.startInSeconds,
                params.endInSeconds
            )

            // The broadcast is sent before the database write, and it is sent even when the
            // response has no channels.
            if (params.sendUpdateBroadcast) {
                sendPowerGuideBroadcast(params, epgData)
            }
            val channelProgramLists = epgData.channelProgramLists
            if (channelProgramLists.isNotEmpty()) {
                // The range written is the one the response reports, which can differ from the
                // requested params. The Boolean result is ignored.
                dbEpgDataSource.updateShowsInRange(
                    epgData.startInSeconds,
                    epgData.endInSeconds,
                    channelProgramLists
                )

            }

            Result.success()
        } catch (t: Throwable) {
            Result.failure()
        }
    }

    private fun sendPowerGuideBroadcast(params: Params, epgData: EpgData) {
        val intent = Intent()
        intent.setAction("com.lanvonex.player.service.event.POWER_GUIDE_JSON")
        // The extra carries the requested window and the resetJson flag, plus the completeness
        // flag taken from the response.
        intent.putExtra(
            "com.lanvonex.player.service.extra.POWER_GUIDE_JSON", EpgDataContainer(
                params.startInSeconds,
                params.endInSeconds,
                params.resetJson,
                epgData.isComplete
            )
        )
        localBroadcastManagerProvider.send(intent)
    }

    data class Params(
        val startInSeconds: Long,
        val endInSeconds: Long, val sendUpdateBroadcast: Boolean, val resetJson: Boolean
    )
}
