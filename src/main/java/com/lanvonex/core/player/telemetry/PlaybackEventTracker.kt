/*
 * Collects playback telemetry events in memory for one session and hands them out in numbered
 * batches. Each add method builds a TelemetryEvent stamped with the current sessionId and
 * eventCounter, attaches an optional payload and passes it to addEvent. addEvent keeps it only
 * while isEnabled is true and a publicId is set, then attaches the session token and publicId.
 * Because addNewSession is what sets publicId, every event added before it is discarded.
 * onWatchReceived then sets the token, the stream URL and isEnabled, and drain moves the queued
 * events out as an EventBatch.
 */
package com.lanvonex.core.player.telemetry

import logging.Logger

/**
 * Sequence number given to the next event; it grows only when an event is accepted, so kept events
 * carry consecutive numbers starting here.
 */
internal class PlaybackEventTracker(private var eventCounter: Int = 0) {

    /**
     * Number for the next drained batch, starting at 1; reset does not touch it, so numbering
     * continues across sessions.
     */
    private var batchNumber = 1

    @Suppress("MemberVisibilityCanBePrivate")
    var sessionId: String = SessionIdFactory.newSessionId()
        private set
    /**
     * An event is kept only while this is non-empty; addNewSession sets it and reset clears it.
     */
    private var publicId: String? = null
    private val events = mutableListOf<TelemetryEvent>()
    /**
     * Set by onWatchReceived and attached to every accepted event; reset leaves it in place, so it
     * carries over into the next session.
     */
    private var sessionToken: String? = null

    var streamUrl: String? = null
        private set

    /**
     * Public and writable from outside, but onWatchReceived recomputes it and reset forces it back
     * to true.
     */
    var isEnabled = true
    /**
     * These three hold the last reported track values so that repeated track-change calls can be
     * ignored.
     */
    private var subtitlesLanguage: String? = null
    private var audioLanguage: String? = null
    private var audioCodecs: String? = null

    /**
     * Starts a fresh session with a new id and counter 0, drops queued events and clears the track
     * state, so the next change of each track is reported again.
     */
    fun reset() {
        events.clear()
        sessionId = SessionIdFactory.newSessionId()
        publicId = null
        streamUrl = null
        eventCounter = 0
        isEnabled = true
        subtitlesLanguage = null
        audioLanguage = null
        audioCodecs = null
    }

    @Suppress("LongParameterList")
    fun addAudioTrackChanged(language: String?, audioCodecs: String?, data: EventPayload?, timestamp: Long = System.currentTimeMillis()) {
        // The stored values update before addEvent runs, so a change that addEvent discards still
        // counts; calling again with "en" after a discarded "en" event produces nothing.
        if (audioLanguage == language && this.audioCodecs == audioCodecs) {
            // Skip when language and codecs are unchanged
            return
        }
        this.audioLanguage = language
        this.audioCodecs = audioCodecs
        Logger.debug(TelemetryLog.tag, "Audio track changed: $language, codecs: $audioCodecs")
        TelemetryEvent("TRACK_AUDIO_CHANGED", sessionId, eventCounter, timestamp).apply {
            // A null or empty language is sent as "UNKNOWN"; the codec key is left out entirely
            // when there is no codec.
            params.put("language", if (language.isNullOrEmpty()) "UNKNOWN" else language)
            if (!audioCodecs.isNullOrEmpty()) {
                params["codec"] = audioCodecs
            }
            if (data != null) {
                addPayload(data)
            }
            addEvent(this)
        }
    }

    fun addSubtitlesTrackChanged(language: String?, subtitleCodecs: String?, data: EventPayload?, timestamp: Long = System.currentTimeMillis()) {
        // Only the language is compared, so a codec change with the same language produces no
        // event.
        if (subtitlesLanguage == language) {
            // Skip when the subtitles language is unchanged
            return
        }

        this.subtitlesLanguage = language
        Logger.debug(TelemetryLog.tag, "Subtitles track changed: $language, codecs: $subtitleCodecs")
        TelemetryEvent("TRACK_SUBTITLES_CHANGED", sessionId, eventCounter, timestamp).apply {
            // Unlike audio, a missing subtitles language is sent as an empty string rather than
            // "UNKNOWN".
            params.put("language", if (language.isNullOrEmpty()) "" else language)
            if (!subtitleCodecs.isNullOrEmpty()) {
                params["codec"] = subtitleCodecs
            }
            if (data != null) {
                addPayload(data)
            }
            addEvent(this)
        }
    }

    fun addStatus(data: EventPayload, timestamp: Long) {
        enqueue("STATUS", timestamp, data)
    }

    fun addDroppedFrames(droppedFrames: Int, elapsedMs: Long, data: EventPayload?, timestamp: Long = System.currentTimeMillis()) {
        TelemetryEvent("DROPPED_FRAMES", sessionId, eventCounter, timestamp).apply {
            // Both values are stored as given, with no check for zero or negative values.
            params.put("dropped_frames", droppedFrames)
            params.put("elapsed_ms", elapsedMs)
            if (data != null) {
                addPayload(data)
            }
            addEvent(this)
        }
    }

    fun addPlaying(data: EventPayload?, timestamp: Long = System.currentTimeMillis()) {
        enqueue("PLAYING", timestamp, data)
    }

    fun addError(errorMessage: String, data: EventPayload?, timestamp: Long = System.currentTimeMillis()) {
        TelemetryEvent("ERROR", sessionId, eventCounter, timestamp).apply {
            // The error type is always "UNKNOWN"; the caller's message goes into err_payload.
            params.put("err_type", "UNKNOWN")
            params.put("err_payload", errorMessage)
            if (data != null) {
                addPayload(data)
            }
            addEvent(this)
        }
    }

    fun addBuffering(data: EventPayload?, timestamp: Long = System.currentTimeMillis()) {
        enqueue("BUFFERING", timestamp, data)
    }

    fun addReady(data: EventPayload?, timestamp: Long = System.currentTimeMillis()) {
        enqueue("READY", timestamp, data)
    }

    fun addPlay(data: EventPayload?, timestamp: Long = System.currentTimeMillis()) {
        enqueue("PLAY", timestamp, data)
    }

    fun addEndedEvent(data: EventPayload?, timestamp: Long = System.currentTimeMillis()) {
        enqueue("ENDED", timestamp, data)
    }

    fun addPause(data: EventPayload?, timestamp: Long = System.currentTimeMillis()) {
        enqueue("PAUSE", timestamp, data)
    }

    fun addSeeking(data: EventPayload?, timestamp: Long = System.currentTimeMillis()) {
        enqueue("SEEKING", timestamp, data)
    }

    fun addVolumeChanged(data: EventPayload?, timestamp: Long = System.currentTimeMillis()) {
        enqueue("VOLUME_CHANGED", timestamp, data)
    }

    fun addQualityChanged(data: EventPayload?, timestamp: Long = System.currentTimeMillis()) {
        enqueue("QUALITY_CHANGED", timestamp, data)
    }

    /**
     * Stores publicId before building the event so that NEW_SESSION itself passes the check in
     * addEvent; an empty publicId here discards this event and every later one.
     */
    fun addNewSession(
            appVersion: String,
            appId: String,
            exoPlayerVersion: String,
            androidDeviceType: String,
            androidSdkVersion: String,
            publicId: String,
            deviceName: String,
            assetType: String,
            streamType: String,
            supportedTypes: Array<String>,
            networkType: String?,
            timestamp: Long
    ) {
        this.publicId = publicId

        TelemetryEvent("NEW_SESSION", sessionId, eventCounter, timestamp).apply {
            params.put("player_name", "exoPlayer")
            params.put("player_ver", exoPlayerVersion)
            params.put("app_tid", appId)
            params.put("app_ver", appVersion)
            params.put("device_os", androidDeviceType)
            params.put("device_os_ver", androidSdkVersion)
            params.put("device_name", deviceName)
            params.put("asset_type", assetType)
            params.put("stream_type", streamType)
            // The whole array is stored under one key, and net_type is added only when a network
            // type is known.
            params.put("capabilities", supportedTypes)
            if (!networkType.isNullOrEmpty()) {
                params.put("net_type", networkType)
            }
            addEvent(this)
        }
    }

    fun addNetworkChanged(networkType: String?, data: EventPayload?, timestamp: Long = System.currentTimeMillis()) {
        TelemetryEvent("NETWORK_CHANGED", sessionId, eventCounter, timestamp).apply {
            if (!networkType.isNullOrEmpty()) {
                params["net_type"] = networkType
            }
            if (data != null) {
                addPayload(data)
            }
            addEvent(this)
        }
    }

    /**
     * Enables tracking only when playable is exactly true and a stream URL is present; a null
     * playable or an empty URL disables it. WATCH_RECEIVED is queued after that check, so it is
     * itself dropped when tracking ends up disabled.
     */
    fun onWatchReceived(sessionToken: String?, streamUrl: String?, playable: Boolean?, timestamp: Long = System.currentTimeMillis()) {
        this.sessionToken = sessionToken
        this.streamUrl = streamUrl
        this.isEnabled = playable == true && !streamUrl.isNullOrEmpty()
        enqueue("WATCH_RECEIVED", timestamp)
    }

    fun addWatchSent(timestamp: Long) {
        enqueue("WATCH_SENT", timestamp)
    }

    fun addAdStart(timestamp: Long = System.currentTimeMillis()) {
        enqueue("AD_START", timestamp)
    }

    fun addAdBreakStart(timestamp: Long = System.currentTimeMillis()) {
        enqueue("AD_BREAK_START", timestamp)
    }

    fun addAdBreakEnd(timestamp: Long = System.currentTimeMillis()) {
        enqueue("AD_BREAK_END", timestamp)
    }

    fun addAdEnd(timestamp: Long = System.currentTimeMillis()) {
        enqueue("AD_END", timestamp)
    }

    fun addAdBreakSkipped(skipEnabled: Boolean, timestamp: Long = System.currentTimeMillis()) {
        TelemetryEvent("AD_BREAK_SKIPPED", sessionId, eventCounter, timestamp).also {
            // The flag is sent as the string "1" or "0", not as a boolean.
            it.params.put("ad_skip_type", if (skipEnabled) "1" else "0")
            addEvent(it)
        }
    }

    fun addAdError(errorCode: String, errorPayload: String?, timestamp: Long = System.currentTimeMillis()) {
        TelemetryEvent("AD_ERROR", sessionId, eventCounter, timestamp).also {
            it.params["ad_err_code"] = errorCode
            // The payload key is added only when the payload is non-empty, while the error code is
            // always sent.
            if (!errorPayload.isNullOrEmpty()) {
                it.params["ad_err_payload"] = errorPayload
            }
            addEvent(it)
        }
    }

    fun getEventCount(): Int {
        return events.size
    }

    /**
     * Takes the number before incrementing it, so the first batch is 1. An empty queue still
     * yields a batch with an empty array and uses up a number. Only the events in the snapshot are
     * removed from the queue.
     */
    fun drain(): EventBatch {
        val batch = EventBatch(batchNumber++, events.toTypedArray())
        events.removeAll(batch.events.toList())
        return batch
    }

    fun isEmpty(): Boolean {
        return events.none()
    }

    /**
     * Shared path for events that have no fields of their own beyond the optional payload.
     */
    private fun enqueue(eventId: String, timeStamp: Long = System.currentTimeMillis(), data: EventPayload? = null) {
        TelemetryEvent(eventId, sessionId, eventCounter, timeStamp).apply {
            if (data != null) {
                addPayload(data)
            }
            addEvent(this)
        }
    }

    /**
     * Events that fail either check are only logged at debug level and do not advance
     * eventCounter, so the next accepted event reuses that number.
     */
    private fun addEvent(event: TelemetryEvent) {
        if (!isEnabled) {
            Logger.debug(TelemetryLog.tag, "Discarding event because telemetry is disabled")
            return
        }

        if (publicId.isNullOrEmpty()) {
            Logger.debug(TelemetryLog.tag, "Discarding event because publicId is null or empty")
            return
        }

        // Attaches the token only when one has been received; publicId is known to be non-empty at
        // this point.
        sessionToken?.let { event.setSessionToken(it) }
        publicId?.let { event.setPublicId(it) }
        events.add(event)
        eventCounter++
    }

}
