/*
 * Produces a recording state for the presenter from the session status, the stored last playlist
 * duration and the recording counts. Session status is read twice: once for the maximum playlist
 * duration and once for the maximum playlist count. Observable.n joins each pair of streams
 * through a combiner method, and the results are joined again into RecordingNumberState. A session
 * that is not Active gives no duration and a count limit of 0, which toRecordingSize turns into no
 * limit.
 */
package com.lanvonex.core.component.recording.recordingnumber

import app.config2.AppPrefs
import org.joda.time.Duration
import recording.RecordingDataSource
import session.SessionManager
import sessionstatus.SessionStatus
import xl.Observable
import z8.Optional

class RecordingNumberRepository(
    private val recordingsDataSource: RecordingDataSource,
    private val zSessionManager: SessionManager,
    private val appPrefs: AppPrefs
) {

    fun observeRecordingState(): Observable<RecordingNumberState> {
        return Observable.n(
            observeMaxPlaylistDuration(),
            observeRecordingSize()
        ) { playlistDurations, recordingSize ->
            combineRecordingState(playlistDurations, recordingSize)
        }
    }

    private fun combineRecordingState(
        playlistDurations: Optional<PlaylistDurations>,
        recordingSize: RecordingSize
    ): RecordingNumberState {
        // g() turns the optional durations into a nullable value, which the presenter checks to
        // pick between the duration and count hints.
        return RecordingNumberState(playlistDurations.g(), recordingSize)
    }

    private fun observeMaxPlaylistDuration(): Observable<Optional<PlaylistDurations>> {
        return Observable.n(
            zSessionManager.getSessionStatus()
                .X(this::extractPlaylistDuration),
            appPrefs.observeLastPlaylistDuration()
        ) { maxPlaylistDurationOptional, lastPlaylistDuration ->
            combinePlaylistDuration(
                maxPlaylistDurationOptional,
                lastPlaylistDuration
            )
        }
    }

    private fun extractPlaylistDuration(sessionStatus: SessionStatus): Optional<Duration> {
        val duration = if (sessionStatus is SessionStatus.Active) {
            // Minutes become milliseconds, so 90 becomes 90*60*1000 = 5,400,000. Multiplying by
            // the Long 60L keeps the product in Long.
            sessionStatus.sessionInfo.maxPlaylistDurationInMinutes?.let { Duration(it.toInt() * 60L * 1000L) }
        } else {
            null
        }
        return Optional.b(duration)
    }

    private fun combinePlaylistDuration(
        maxPlaylistDurationOptional: Optional<Duration>,
        lastPlaylistDuration: Duration
    ): Optional<PlaylistDurations> {

        // Without a maximum duration, no PlaylistDurations is built, even when a last duration is
        // stored.
        if (!maxPlaylistDurationOptional.d()) {
            return Optional.a()
        }

        return Optional.e(
            PlaylistDurations(
                lastPlaylistDuration = lastPlaylistDuration,
                maxPlaylistDuration = maxPlaylistDurationOptional.c()
            )
        )
    }

    private fun observeRecordingSize(): Observable<RecordingSize> {
        return Observable.n(
            zSessionManager.getSessionStatus().X(this::extractMaxPlaylistCount),
            recordingsDataSource.recordingNumbers,
            this::toRecordingSize
        )
    }

    private fun extractMaxPlaylistCount(sessionStatus: SessionStatus): Int {
        if (sessionStatus is SessionStatus.Active) {
            // Any session that is not Active reports 0, which toRecordingSize then reads as no
            // limit.
            return sessionStatus.sessionInfo.maxPlaylistCount
        } else {
            return 0
        }
    }

    // a maximum of zero or less means no limit
    private fun toRecordingSize(maxCount: Int, count: Int): RecordingSize {
        // For example, a maximum of 0 becomes null, which the presenter renders with "∞", and a
        // maximum of 10 stays 10.
        return RecordingSize(count, if (maxCount <= 0) null else maxCount)
    }
}
