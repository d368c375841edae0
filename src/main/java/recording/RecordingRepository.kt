/*
 * Performs recording actions against the remote interface and keeps local state in step. The
 * lambdas chained onto each call copy data from the response into AppPrefs, insert or delete rows
 * through RecordingDataSource, ask for a playlist refresh and send a tracking event. Both
 * series-setting methods share withTracking, which also turns the response into a RecordingResult.
 * Throwables are passed through ZapiExceptionFactory; for series setting one status code (461),
 * and for series stopping another (464), leads to a playlist update instead of a rethrow. Playlist
 * refreshes are requested only while a logged-in session exists.
 */
package recording

import app.config2.AppPrefs
import com.lanvonex.core.model.SeriesSummaryInfo
import com.lanvonex.core.service.response.PlaylistDurationResponse
import com.lanvonex.core.service.response.PlaylistResponse
import com.lanvonex.core.service.response.RecordingResponse
import com.lanvonex.core.service.response.RecordingsBatchRemovalResponse
import com.lanvonex.core.service.response.StopSeriesRecordingResponse
import com.lanvonex.core.service.retrofit.ZapiClient
import com.lanvonex.core.service.retrofit.ZapiInterface
import com.lanvonex.core.tracking.Tracking
import session.SessionManager
import tracking2.TrackingDispatcher
import ui.ZapiExceptionFactory
import xl.o_2
import xl.w_2

open class RecordingRepository(
    private val zapiClient: ZapiClient,
    private val zapiInterface: ZapiInterface,
    private val appPrefs: AppPrefs,
    private val recordingDataSource: RecordingDataSource,
    private val zapiExceptionFactory: ZapiExceptionFactory,
    private val zSessionManager: SessionManager,
    private val trackingHelper: TrackingDispatcher,
    private val recordedTvSeriesRepository: RecordedTvSeriesRepository
) {

    /**
     * False when there is no session info at all, so refreshPlaylistAfter does nothing before
     * login.
     */
    private val hasSession: Boolean
        get() {
            val sessionInfo = zSessionManager.sessionInfo
            return sessionInfo?.isLoggedIn() ?: false
        }

    private fun withTracking(
        single: w_2<RecordingResponse>,
        trackingObject: Tracking.TrackingObject,
        trackingLabel: String
    ): w_2<RecordingResult> {
        // The response's recording may be null; it is mapped with a safe call and insert then
        // returns early, so only the prefs update, refresh and tracking run.
        return single
            .m { recordingResponse ->
                recordingDataSource.insert(recordingResponse.recording?.toRecordingInfo())
                appPrefs.updateFromResponse(recordingResponse)
                // An asynchronously recorded series gets a refresh with delay 3500 rather than the
                // default 0, the same split stopSeriesRecording makes on isAsync.
                if (recordingResponse.series.seriesRecordedAsynchronously) {
                    refreshPlaylistAfter(3500)
                } else {
                    refreshPlaylistAfter()
                }
                trackingHelper.trackEvent(
                    null,
                    null,
                    Tracking.TrackingScreens.Recordings,
                    trackingObject,
                    trackingLabel
                )
            }
            .w { recordingResponse ->
                RecordingResult(
                    recordingResponse.recording?.toRecordingInfo(),
                    recordingResponse.series.seriesRecordedAsynchronously
                )
            }
            .k { throwable ->
                val zapiException = zapiExceptionFactory.from(throwable)
                // Only status 461 is absorbed by updating the playlist; every other status is
                // rethrown as the converted exception.
                if (zapiException.statusCode() == 461) {
                    zapiClient.updatePlaylist(null)
                } else {
                    throw zapiException
                }
            }
    }

    fun recordProgram(
        programId: Long,
        trackingReferenceLabel: String
    ): w_2<com.lanvonex.core.model.RecordingInfo> {
        // Unlike withTracking, this maps the response's recording without a safe call, and stores
        // it through RecordingDataSource after the tracking event.
        return zapiInterface.recordProgram(programId)
            .w { recordingResponse ->
                appPrefs.updateFromResponse(recordingResponse)
                recordingResponse.recording.toRecordingInfo()
            }
            .m { recording ->
                trackingHelper.trackEvent(
                    null,
                    null,
                    Tracking.TrackingScreens.Recordings,
                    Tracking.TrackingAction.RecordProgram,
                    trackingReferenceLabel
                )
                recordingDataSource.insert(recording)
            }
            .k { throwable ->
                zapiExceptionFactory.from(throwable)
            }
    }

    fun setSeriesByProgram(
        programId: Long,
        dropRecordings: Boolean,
        trackingReferenceLabel: String
    ): w_2<RecordingResult> {
        // The series flag is sent as the string "True"; dropRecordings is passed through
        // unchanged.
        val single = zapiInterface.recordSeries(
            programId,
            "True",
            dropRecordings
        )
        return withTracking(single, Tracking.TrackingAction.SetSeries, trackingReferenceLabel)
    }

    fun setSeriesByChannel(
        i: Int,
        cid: String,
        dropRecordings: Boolean,
        trackingReferenceLabel: String
    ): w_2<RecordingResult> {
        val single = zapiInterface.recordTvSeries(i, cid, dropRecordings)
        return withTracking(single, Tracking.TrackingAction.SetSeries, trackingReferenceLabel)
    }

    fun stopSeriesRecording(
        i: Int,
        channelId: String,
        trackingReferenceLabel: String
    ): w_2<StopSeriesRecordingResponse> {
        return zapiInterface.removeSeriesRecording(i, channelId)
            .m { stopSeriesRecordingResponse ->
                appPrefs.updateFromResponse(stopSeriesRecordingResponse)
                if (stopSeriesRecordingResponse.isAsync()) {
                    refreshPlaylistAfter(3500)
                } else {
                    refreshPlaylistAfter()
                }
                trackingHelper.trackEvent(
                    null,
                    null,
                    Tracking.TrackingScreens.Recordings,
                    Tracking.TrackingAction.RemoveSeries,
                    trackingReferenceLabel
                )
            }
            .k { throwable ->
                val zapiException = zapiExceptionFactory.from(throwable)
                // Here the absorbed status is 464; any other converted exception is rethrown.
                if (zapiException.statusCode() == 464) {
                    zapiClient.updatePlaylist(null)
                } else {
                    throw zapiException
                }
            }
    }

    /**
     * Mirrors recordProgram: prefs are updated from the response and the restored recording is
     * inserted locally again, but no tracking event or playlist refresh follows.
     */
    fun undeleteRecording(recordingId: Long): w_2<com.lanvonex.core.model.RecordingInfo> {
        return zapiInterface.undeleteRecording(recordingId)
            .w { deleteResponse ->
                appPrefs.updateFromResponse(deleteResponse)
                deleteResponse.recording.toRecordingInfo()
            }
            .m { recording -> recordingDataSource.insert(recording) }
            .k { throwable -> zapiExceptionFactory.from(throwable) }
    }

    fun getRecordedSeries(): o_2<Set<SeriesSummaryInfo>> = recordedTvSeriesRepository.recordedSeries.y()

    fun removeRecordings(
        recordingIds: List<Long>,
        forceRemoval: Boolean
    ): w_2<RecordingsBatchRemovalResponse> {
        // forceRemoval sends "True" for deleteAfterPlayback, otherwise null; ids 5 and 8 are sent
        // as "5, 8".
        val deleteAfterPlayback = if (forceRemoval) "True" else null
        return zapiInterface.batchRemoveRecordings(
            recordingIds.joinToString(),
            null,
            deleteAfterPlayback,
            null,
            emptyMap()
        )
            .m { removeRecordingsDto ->
                appPrefs.updateFromResponse(removeRecordingsDto)
                // Local rows are deleted by the ids the response reports, not by the ids
                // requested.
                recordingDataSource.deleteByIds(removeRecordingsDto.recordingIds)
            }
    }

    fun removeTeaserRecordings(
        teaserCollectionPublicId: String,
        excludeRecordingIds: List<Long>,
        urlQueryParameters: Map<String, String>?,
        forceRemoval: Boolean
    ): w_2<RecordingsBatchRemovalResponse> {
        val deleteAfterPlayback = if (forceRemoval) "True" else null
        // An empty exclusion list is sent as null rather than an empty string, and missing query
        // parameters become an empty map.
        val excludedIds =
            if (excludeRecordingIds.isNotEmpty()) excludeRecordingIds.joinToString() else null
        return zapiInterface.batchRemoveRecordings(
            null,
            teaserCollectionPublicId,
            deleteAfterPlayback,
            excludedIds,
            urlQueryParameters ?: emptyMap<String, String>()
        )
            .m { removeRecordingsDto ->
                appPrefs.updateFromResponse(removeRecordingsDto)
                recordingDataSource.deleteByIds(removeRecordingsDto.recordingIds)
            }
    }

    /**
     * The local row is deleted by the requested id before prefs are updated from the response.
     */
    fun removePlaylist(recordingId: Long): w_2<PlaylistDurationResponse> {
        return zapiInterface.removeRecording(recordingId)
            .m { recordingsDto ->
                recordingDataSource.deleteById(recordingId)
                appPrefs.updateFromResponse(recordingsDto)
            }
            .k { throwable -> zapiExceptionFactory.from(throwable) }
    }

    /**
     * Default delay is 0; when no user is logged in nothing is requested.
     */
    fun refreshPlaylistAfter(delay: Long = 0) {
        if (hasSession) {
            zapiClient.refreshPlaylist(delay)
        }
    }

    val playlist: w_2<PlaylistResponse>
        get() = zapiClient.playlist
}
