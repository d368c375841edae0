/*
 * Builds the text and the donut values for the recording counter from one of two sources. A
 * setting chooses between local storage usage and the recording state from the repository. When
 * playlist durations exist they drive an hour or minute hint; otherwise a count hint is shown,
 * either against a maximum or against infinity. At most one subscription is held, and it is
 * replaced on each bind and handed to D on detach.
 */
package com.lanvonex.core.component.recording.recordingnumber

import am.Disposable
import app.config2.AppSettings
import com.sak.player.R
import java.util.concurrent.TimeUnit
import localstorage.LocalStorageUsage
import localstorage.LocalStorageUsageProvider
import mvp.BasePresenter
import util.subscribeNext
import schedulers.RxSchedulers
import ads.ui.StringResolver
import z8.Optional

class RecordingNumberPresenter(
    private val recordingNumberRepository: RecordingNumberRepository,
    private val stringProvider: StringResolver,
    private val variant: AppSettings,
    private val localStorageUsageProvider: LocalStorageUsageProvider
) : BasePresenter<RecordingNumberContract>() {
    private var subscription: Disposable? = null

    override fun attachView(view: RecordingNumberContract) {
        super.attachView(view)

        // The choice is made on every attach, so changing the setting takes effect the next time a
        // view attaches.
        if (variant.isNewRecordingNumberEnabled()) {
            bindLocalStorageUsage()
        } else {
            bindRecordingState()
        }
    }

    override fun detachView() {
        super.detachView()
        subscription?.D()
    }

    private fun bindRecordingState() {
        // The stored subscription is passed to D before a new one replaces it, so attaching twice
        // leaves a single active binding.
        subscription?.D()

        subscription = recordingNumberRepository
            .observeRecordingState()
            .n0(RxSchedulers.io())
            .Y(RxSchedulers.mainThread())
            .subscribeNext { playlistDurations -> view?.setViewState(mapToViewState(playlistDurations)) }
    }

    /**
     * Durations win when present, and the count hint is only the fallback.
     */
    private fun mapToViewState(recordingState: RecordingNumberState): RecordingNumberViewState =
        recordingState.playlistDurations?.let(::toViewState)
            ?: buildPlaylistHint(recordingState.recordingSize)

    /**
     * The text depends on hasFullHour, while max and progress both come from g() of the two
     * durations, so the donut compares last against max in the same unit.
     */
    private fun toViewState(playlistDurations: PlaylistDurations): RecordingNumberViewState {
        val hint: String
        if (hasFullHour(playlistDurations)) {
            hint = buildHourHint(playlistDurations)
        } else {
            hint = buildMinuteHourHint(playlistDurations)
        }

        return RecordingNumberViewState(
            text = hint,
            max = playlistDurations.maxPlaylistDuration.g().toInt(),
            progress = playlistDurations.lastPlaylistDuration.g().toFloat(),
            isVisible = true
        )
    }

    /**
     * Shape is "<last> of <max> <hour plural>", with the plural chosen by the max value and not by
     * the last one.
     */
    private fun buildHourHint(playlistDurations: PlaylistDurations): String {
        return playlistDurations.lastPlaylistDuration.f().toString() + " " +
            stringProvider.getString(R.string.of) + " " +
            playlistDurations.maxPlaylistDuration.f().toString() + " " +
            stringProvider.getQuantityString(
                R.plurals.recall_availability_window_hint_hour,
                playlistDurations.maxPlaylistDuration.f().toInt()
            )
    }

    /**
     * Shape is "<last> <minute plural> of <max> <hour plural>", mixing the g() value of the last
     * duration with the f() value of the maximum.
     */
    private fun buildMinuteHourHint(playlistDurations: PlaylistDurations): String {
        return playlistDurations.lastPlaylistDuration.g().toString() + " " +
            stringProvider.getQuantityString(
                R.plurals.recall_availability_window_hint_minute,
                playlistDurations.lastPlaylistDuration.g().toInt()
            ) + " " +
            stringProvider.getString(R.string.of) + " " +
            playlistDurations.maxPlaylistDuration.f().toString() + " " +
            stringProvider.getQuantityString(
                R.plurals.recall_availability_window_hint_hour,
                playlistDurations.maxPlaylistDuration.f().toInt()
            )
    }

    private fun hasFullHour(playlistDurations: PlaylistDurations): Boolean {
        // The hour form is used only when f() of the last duration is at least 1.
        return playlistDurations.lastPlaylistDuration.f() >= 1
    }

    private fun buildPlaylistHint(recordingSize: RecordingSize): RecordingNumberViewState {
        val maxCount = recordingSize.maxCount
        // With a limit, count 5 and max 10 give "5 of 10 <playlist>" and a donut at 5 of 10;
        // without one, only the "/ ∞" text is passed and the other fields keep their constructor
        // defaults.
        return if (maxCount != null) {
            RecordingNumberViewState(
                recordingSize.count.toString() + " " +
                    stringProvider.getString(R.string.of) + " " +
                    maxCount.toString() + " " +
                    stringProvider.getString(R.string.playlist), maxCount, recordingSize.count.toFloat(), true
            )
        } else {
            RecordingNumberViewState(
                recordingSize.count.toString() + " / \u221e " +
                    stringProvider.getString(R.string.playlist)
            )
        }
    }

    private fun bindLocalStorageUsage() {
        subscription?.D()

        // Each usage item goes through the c0 step, is mapped to a view state by
        // mapLocalStorageUsage, and is then delivered to the view.
        subscription = localStorageUsageProvider.observeLocalStorageUsage()
            .c0 { it.w(3, TimeUnit.SECONDS) }
            .X(::mapLocalStorageUsage)
            .n0(RxSchedulers.io())
            .Y(RxSchedulers.mainThread())
            .subscribeNext { localStorageUsage -> view?.setViewState(localStorageUsage) }
    }

    private fun mapLocalStorageUsage(localStorageUsage: Optional<LocalStorageUsage>): RecordingNumberViewState {
        // When g() yields null, only the "unattached" title is shown, through the text-only
        // constructor.
        return localStorageUsage.g()?.let(::buildLocalStorageState)
            ?: RecordingNumberViewState(
                stringProvider.getString(R.string.settings_local_storage_unattached_title)
            )
    }

    /**
     * The donut reads usage.fraction against a max of 100.
     */
    private fun buildLocalStorageState(usage: LocalStorageUsage) =
        RecordingNumberViewState(
            text = usage.label,
            progress = usage.fraction,
            max = 100,
            isVisible = true
        )
}
