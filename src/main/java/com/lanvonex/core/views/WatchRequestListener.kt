/*
 * Requests a view can raise towards its host: stop, timeshift, replay, live, programme base, idle
 * state, hide and channel id. Every method is abstract, and tracking objects must be non-null.
 */
package com.lanvonex.core.views

import com.lanvonex.core.model.ProgramBaseInfo
import com.lanvonex.core.model.ProgramInfo
import com.lanvonex.core.tracking.Tracking.TrackingObject

import app.player.ads.ReplayAdType

interface WatchRequestListener {
    fun onStopRequested()

    fun requestTimeshift(
        cid: String,
        tracking: TrackingObject,
        startPositionAfterPadding: Long,
        timeshiftRegisteredAtTimeInSecs: Int,
        playWhenReady: Boolean
    )

    fun requestReplay(
        programInfo: ProgramInfo,
        trackingObject: TrackingObject,
        startPositionAfterPadding: Long,
        playWhenReady: Boolean,
        replayAdType: ReplayAdType
    )

    fun requestLive(cid: String, trackingObject: TrackingObject)

    fun requestProgramBase(programBaseInfo: ProgramBaseInfo)

    fun requestPlayerIdle(playbackState: Int)

    fun requestHide()

    /**
     * Unlike requestLive, the channel id here may be null.
     */
    fun requestCid(cid: String?)
}
