/*
 * Handles media notification intents from the Cast framework. Each received intent first triggers
 * manual injection of the player-control and watch-manager wrappers and the cast coordinator. A
 * stop-casting action stops watch tracking and casting before the default handling runs. Toggle,
 * forward and rewind are overridden to go through the player wrapper instead of the base
 * behaviour. Forward is allowed only when the watch manager permits seeking forward.
 */
package com.lanvonex.jalnenix

import android.content.Context
import android.content.Intent
import jalnenix.CastComponentProvider
import jalnenix.CastCoordinator
import castwrapper.CastPlayerControlWrapper
import castwrapper.CastWatchManagerWrapper
import com.google.android.gms.cast.framework.c_2
import com.google.android.gms.cast.framework.media.MediaIntentReceiver

class ZVideoIntentReceiver : MediaIntentReceiver() {
    /**
     * These lateinit fields are set in onReceive. The action callbacks rely on that injection
     * having already happened.
     */
    lateinit var castPlayerControlWrapper: CastPlayerControlWrapper

    lateinit var castWatchManagerWrapper: CastWatchManagerWrapper

    lateinit var castCoordinator: CastCoordinator

    override fun onReceive(context: Context, intent: Intent) {
        //inject manually
        CastComponentProvider.getCastComponent(context).inject(this)

        if ("com.google.android.gms.cast.framework.action.STOP_CASTING" == intent.action) {
            castWatchManagerWrapper.stopWatching()
            castCoordinator.stopCasting()
        }
        // Runs for every action, so stop casting also gets the base receiver's handling after the
        // custom steps.
        super.onReceive(context, intent)
    }

    override fun onReceiveActionTogglePlayback(session: c_2) {
        // Checked before toggling: if playback is running, the toggle pauses it, so watching stops
        // first. Resuming does not restart watching here.
        if (castPlayerControlWrapper.isPlaying()) {
            castWatchManagerWrapper.stopWatching()
        }
        castPlayerControlWrapper.togglePlayback()
    }

    override fun onReceiveActionForward(session: c_2, position: Long) {
        // When seeking forward is not allowed, the action is ignored. The position argument is
        // unused either way.
        if (castWatchManagerWrapper.canSeekForward()) {
            castPlayerControlWrapper.seekForward()
        }
    }

    override fun onReceiveActionRewind(session: c_2, position: Long) {
        // Rewind is never gated, and the supplied position is ignored.
        castPlayerControlWrapper.seekBackward()
    }
}
