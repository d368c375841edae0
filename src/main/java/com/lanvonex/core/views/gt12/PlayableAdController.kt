/*
 * Drives ad handling for replay and recording playables that carry ad markers. setPlayable stores
 * the playable and its ChannelAds snapshot, then restarts a timer whose ticks mark expired breaks
 * as played, rebuild the playable's ad state, and capture or release a pending break. playAdAt
 * handles explicit position changes: it pushes the pause ad, runs the schedule reset, rebuilds
 * state with error checks and a time update, and may then start an additional ad. Tick work needs
 * an EligibilityChecker, which reset detaches together with the listener; the AdBreakListener
 * callbacks flip isAdBreakPlaying in the local snapshot.
 */
package com.lanvonex.core.views.gt12

import adbreak.AdBreakListener
import ads.flags.AdMarkerCheck
import analytics.events.AdsSkipEvent
import analytics.events.SkipAdsDisplayEvent
import app.stream.RecordingStream
import app.stream.ReplayStream
import com.lanvonex.android.coremodule.util.SimpleTimer
import com.lanvonex.core.model.StreamAdBreaksInfo
import com.lanvonex.core.player.Playable
import com.lanvonex.core.views.ChannelAds
import com.lanvonex.core.views.FastForwardErrorMessage
import com.lanvonex.core.views.PauseAd
import tracking.ZTracker

class PlayableAdController(
    private val updatePlayableGt12StateUseCase: AdPlayableUpdater,
    private val updateScheduleAndCheckIfAdFinishedUseCase: AdBreakExpiryChecker,
    private val resetScheduleUseCase: ResetScheduleUseCase,
    private val additionalAdsUseCase: AdditionalAdsUseCase,
    private val findCurrentPlayingAdBreakUseCase: FindCurrentAdBreakUseCase,
    private val simpleTimer: SimpleTimer,
    private val zTracker: ZTracker,
    private val gt12ErrorHandler: FastForwardRestriction,
    private val checkGt12FastForwardUseCase: CheckFastForwardUseCase,
    private val resetAdditionalAdsPlayedUseCase: ResetAdditionalAdsUseCase,
    private val additionalAdEligibleProvider: AdBreakFilter,
    private val gt12Content: AdMarkerCheck
) : AdBreakListener {

    /**
     * Supplies the current playback position and decides whether ads may be handled for a playable.
     */
    interface EligibilityChecker {
        fun canShowAd(playable: Playable): Boolean
        fun getPlaybackTime(): Long
    }

    private var listener: AdListener? = null
    private var eligibilityChecker: EligibilityChecker? = null
    /**
     * Copied from the playable's gt12State in setPlayable and afterwards changed only by the
     * ad-break callbacks; rebuilt playables never feed back into it.
     */
    private var adState: ChannelAds? = null
    private var currentAdBreak: StreamAdBreaksInfo? = null
    /**
     * Set by captureAdBreak; cleared when the break is finished, when an additional ad starts, or
     * when the timer restarts.
     */
    private var pendingAdBreak: StreamAdBreaksInfo? = null
    private var currentPlayable: Playable? = null

    /**
     * Holds the breaks whose skip-offer display was already tracked, so each is tracked once until
     * startTimer clears the map; lookups use StreamAdBreaksInfo equality.
     */
    private val playedAdBreaks = mutableMapOf<StreamAdBreaksInfo, Boolean>()

    private fun hasValidAdState(): Boolean {
        // A null adState, a null id and a blank id all count as no valid state.
        return !adState?.adId.isNullOrBlank()
    }

    /**
     * Only replay or recording playables with an available ad marker qualify; null never does.
     */
    private fun isEligiblePlayable(playable: Playable?): Boolean =
        playable != null && isAdCapable(playable) && gt12Content.isAdMarkerAvailable(playable)

    private fun isAdCapable(playable: Playable) =
        playable is ReplayStream || playable is RecordingStream

    private fun onTimerTick() {
        // Expired breaks are marked first, so the state rebuild and the break capture that follow
        // read the already updated schedule.
        if (!isEligiblePlayable(currentPlayable)) return
        refreshAdState()
        updateAdState()
        maybeStartAdBreak()
    }

    private fun applyPlayableState(
        playable: Playable,
        time: Long,
        notifyListener: Boolean,
        isSeeking: Boolean,
        isSkipAllowed: Boolean
    ) {
        if (!playable.isPlayable()) return

        val fastForwardParams = CheckFastForwardUseCase.FastForwardParams(
            time,
            playable.streamInfo.scheduleList,
            adState
        )
        val fastForwardResult = checkGt12FastForwardUseCase.execute(fastForwardParams)

        currentAdBreak = findCurrentPlayingAdBreakUseCase.findCurrentAdBreak(time, playable.streamInfo.scheduleList)

        trackAdStart(playable.channelId)

        // Without ad state, the rebuilt playable gets no break playing, no preroll, an empty pause
        // ad and ads enabled.
        val isAdBreakPlaying = adState?.isAdBreakPlaying ?: false
        val isPrerollPlayed = adState?.isPrerollPlayed ?: false
        val adId = adState?.adId
        val pauseAd = adState?.pauseAd ?: PauseAd(0, "")
        val isAdEnabled = adState?.isAdEnabled ?: true

        // The fast-forward result's isAllowed value is what fills isAdBreakPending.
        val updateParams = AdPlayableUpdater.UpdateParams(
            playable,
            fastForwardResult.isAllowed,
            isAdBreakPlaying,
            isPrerollPlayed,
            adId,
            pauseAd,
            isAdEnabled
        )
        val updateResult = updatePlayableGt12StateUseCase.buildUpdatedPlayable(updateParams)

        listener?.onPlayableUpdated(updateResult.playable)


        // Timer ticks pass false, so restriction errors and time updates reach the listener only
        // from playAdAt; the reported time is the fast-forward result's, which may differ from the
        // requested one.
        if (notifyListener) {
            handleGt12Error(updateResult.playable, isSeeking, isSkipAllowed)
            listener?.onTimeUpdated(fastForwardResult.time)
        }
    }

    /**
     * The timer keeps running, but each tick then returns early in refreshAdState, updateAdState
     * and maybeStartAdBreak because no checker is set.
     */
    fun reset() {
        listener = null
        eligibilityChecker = null
    }

    fun captureAdBreak(playable: Playable, time: Long) {
        // When no active break is found, the previous pending break is kept.
        additionalAdEligibleProvider.findActiveAdBreak(playable.streamInfo.scheduleList, time)?.let {
            pendingAdBreak = it
        }
    }

    fun checkAdBreakEnd(time: Long) {
        if (additionalAdEligibleProvider.isAdBreakFinished(pendingAdBreak, time)) {
            clearPendingAdBreak()
        }
    }


    fun tryShowAdBreak(isSeeking: Boolean, time: Long) {
        // Nothing starts during a seek or without an ad id.
        if (isSeeking || !hasValidAdState()) return

        val params = AdditionalAdsUseCase.AdditionalAdsParams(
            playbackTime = time,
            currentAdBreak = currentAdBreak,
            pendingAdBreak = pendingAdBreak,
            adId = adState?.adId,
            isAdBreakPending = adState?.isAdBreakPending,
            currentPlayable = currentPlayable
        )

        val result = additionalAdsUseCase.execute(params)

        // Only a Ready result starts an ad, and the pending break is dropped afterwards; the next
        // tick may capture a break again.
        if (result is AdditionalAdsUseCase.AdditionalAdsResult.Ready) {
            listener?.onAdBreakStarted(result.adId, result.time)
            clearPendingAdBreak()
        }
    }

    fun trackAdStart(channelId: String?) {
        val adBreak = currentAdBreak ?: return
        // Tracking needs both a current break and an ad state saying a break is playing.
        if (adState?.isAdBreakPlaying != true) return

        // Example: break B seen on three ticks while playing sends one SkipAdsDisplayEvent,
        // because the first tick records B as true.
        if (playedAdBreaks[adBreak] != true) {
            zTracker.track(SkipAdsDisplayEvent(channelId))
            playedAdBreaks[adBreak] = true
        }
    }

    fun playAdAt(
        time: Long,
        isSeeking: Boolean,
        isSkipAllowed: Boolean
    ) {
        val playable = currentPlayable ?: return
        // For an unplayable playable, only the time is echoed to the listener.
        if (!playable.isPlayable()) {
            listener?.onTimeUpdated(time)
            return
        }

            // Pause ads with an empty URL are not pushed.
            adState?.pauseAd?.let {
                if (it.url.isNotEmpty()) {
                    listener?.onPauseAdChanged(it)
                }
            }
            // Runs before applyPlayableState, so the state rebuilt there reads the schedule after
            // this step.
            val params = ResetScheduleUseCase.ResetScheduleParams(time, playable, adState)
            resetScheduleUseCase.execute(params)

            applyPlayableState(
                playable,
                time,
                notifyListener = true,
                isSeeking = isSeeking,
                isSkipAllowed = isSkipAllowed
            )

            tryShowAdBreak(isSeeking, time)
    }

    fun handleAdBreakEnd() {
        val playable = currentPlayable ?: return
        if (!playable.isPlayable()) return

        val adBreak = currentAdBreak ?: return
        // promoEnd wins when set: with both promoEnd and adBreakEnd present, the jump goes to
        // promoEnd.
        val skipTime = when {
            adBreak.promoEnd != null -> adBreak.promoEnd
            else -> adBreak.adBreakEnd
        }

        skipTime?.let {
            // The jump goes through playAdAt as a non-seek without skip permission, so restriction
            // checks run and an additional ad may start.
            playAdAt(it.toLong(), isSeeking = false, isSkipAllowed = false)
        }

        // The skip event is tracked even when neither end value is set and no jump happens.
        zTracker.track(AdsSkipEvent(currentPlayable?.channelId))

    }

    fun resetAdditionalAds() {
        val playable = currentPlayable ?: return
        resetAdditionalAdsPlayedUseCase.execute(playable)
    }


    fun clearPendingAdBreak() {
        pendingAdBreak = null
    }

    fun setEligibilityChecker(checker: EligibilityChecker?) {
        eligibilityChecker = checker
    }

    fun setPlayable(playable: Playable?) {
        // An equal playable is ignored, so the timer and tracking state are not reset again.
        if (playable == currentPlayable) return

        if (playable != null && playable.isPlayable()) {
            currentPlayable = playable

            // Playables of other types leave adState unchanged.
            if (playable is ReplayStream) {
                adState = playable.gt12State
            }
            if (playable is RecordingStream) {
                adState = playable.gt12State
            }
            startTimer()
        } else {
            // Null or unplayable input clears the playable and the ad state and stops the timer.
            currentPlayable = null
            adState = null
            stopTimer()
        }
    }


    fun setListener(listener: AdListener?) {
        this.listener = listener
    }


    fun handleGt12Error(playable: Playable, isSeeking: Boolean, isSkipAllowed: Boolean) {
        val params = FastForwardRestriction.Params(playable, isSeeking, isSkipAllowed)
        val result = gt12ErrorHandler.checkRestriction(params)

        if (result is FastForwardRestriction.RestrictionResult.ErrorHandled) {
            listener?.onError(result.errorMessage)
        }
    }

    fun startTimer() {
        // Tracking, the pending break and the additional-ads flags are cleared before the timer
        // restarts, so a new playable starts fresh.
        playedAdBreaks.clear()
        pendingAdBreak = null
        simpleTimer.stop()
        resetAdditionalAds()
        simpleTimer.start(0, 1000) { onTimerTick() }
    }

    fun stopTimer() {
        simpleTimer.stop()
    }

    fun maybeStartAdBreak() {
        val playable = currentPlayable ?: return
        val checker = eligibilityChecker ?: return

        // Playable, checker, marker eligibility, ad id and the checker's canShowAd must all pass.
        if (!isEligiblePlayable(playable)) return
        if (!hasValidAdState()) return
        if (!checker.canShowAd(playable)) return

        // Each tick either captures a break active at the current time or, once one is pending,
        // checks whether it has ended.
        if (pendingAdBreak == null) {
            captureAdBreak(playable, checker.getPlaybackTime())
        } else {
            checkAdBreakEnd(checker.getPlaybackTime())
        }
    }


    fun updateAdState() {
        val playable = currentPlayable ?: return
        val checker = eligibilityChecker ?: return

        applyPlayableState(
            playable,
            time = checker.getPlaybackTime(),
            notifyListener = false,
            isSeeking = false,
            isSkipAllowed = false
        )
    }

    fun refreshAdState() {
        val playable = currentPlayable ?: return
        val checker = eligibilityChecker ?: return

        if (!isEligiblePlayable(playable)) return

        val time = checker.getPlaybackTime()

        val updatedSchedules = updateScheduleAndCheckIfAdFinishedUseCase.markExpiredAdBreaksPlayed(
            AdBreakExpiryChecker.ExpiryCheckParams(time, playable)
        )

        // Nothing is published unless some break was newly marked as played.
        if (!updatedSchedules) return

        // A newly expired break sets isAdBreakPending to true, and here missing ad state means ads
        // disabled.
        val updateParams = AdPlayableUpdater.UpdateParams(
            playable,
            isAdBreakPending = true,
            isAdBreakPlaying = adState?.isAdBreakPlaying ?: false,
            isPrerollPlayed = adState?.isPrerollPlayed ?: false,
            adId = adState?.adId,
            pauseAd = adState?.pauseAd ?: PauseAd(0, ""),
            isAdEnabled = adState?.isAdEnabled ?: false

        )

        val updateResult = updatePlayableGt12StateUseCase.buildUpdatedPlayable(updateParams)

        listener?.onPlayableUpdated(updateResult.playable)
    }


    /**
     * The local player's break ad started: the break plays, and its skip offer is tracked once.
     */
    override fun onAdBreakStarted() {
        adState = adState?.copy(isAdBreakPlaying = true)
        trackAdStart(currentPlayable?.channelId)
    }

    override fun onAdBreakFinished() {
        adState = adState?.copy(isAdBreakPlaying = false)
    }

    interface AdListener {
        fun onPauseAdChanged(pauseAd: PauseAd)
        fun onPlayableUpdated(playable: Playable)
        fun onTimeUpdated(time: Long)
        fun onAdBreakStarted(adId: String, time: Long)
        fun onError(errorMessage: FastForwardErrorMessage)
    }

}
