package orchestration

import android.app.Activity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import app.config2.AppPrefs
import cast.CastHelper
import com.lanvonex.core.model.MediaTrack
import com.lanvonex.core.player.Playable
import jalnenix.CastCoordinator
import jalnenix.JalnenixManager
import media.TrackSource
import player.api.PlayerControl
import player.api.StreamPlayer
import player.controller.PlayerController

/**
 * The mobile player view's hand-on to playback outside the view: remote (cast) playback and its
 * device picker through the player controller and the cast parts, the saved playback state, and
 * whether the host activity is in the background.
 */
class PlaybackOrchestrator(
    private val playerController: PlayerController,
    private val castCoordinator: CastCoordinator,
    private val castHelper: CastHelper,
    private val jalnenixManager: JalnenixManager,
    private val appPrefs: AppPrefs,
    private val activity: () -> Activity?
) {

    /** Plays the playable on the selected cast device; the audio language goes with it. */
    fun startCastPlayback(playable: Playable, autoplay: Boolean, startTimeMillis: Long, audioLanguage: String?) {
        playerController.playOnRemote(playable, autoplay, startTimeMillis, audioLanguage)
    }

    /** Ends casting: the phone's own route is selected again. */
    fun stopCasting() {
        castCoordinator.stopCasting()
    }

    /** Re-reads the cast connection after the player or the router moved. */
    fun refresh() {
        castCoordinator.update()
    }

    /** A live or timeshift channel now playing on the phone is remembered as the last channel. */
    fun onLocalPlaybackStarted() {
        playerController.trackCurrentChannel()
    }

    /** Shows the cast device picker over the host activity. */
    fun openCastDialog() {
        jalnenixManager.showDevicePicker(activity())
    }

    /** Without picture-in-picture allowed by the user, local playback has nowhere to go on. */
    fun shouldStopOnLeave(): Boolean = !appPrefs.isPipEnabledByUser()

    /** The host activity is no longer started (or is gone). */
    fun isInBackground(): Boolean {
        val host = activity() ?: return true
        val lifecycleOwner = host as? LifecycleOwner ?: return false
        return !lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)
    }

    /** The interface's chosen audio track (its index) is applied as the playable's language. */
    fun onInterfaceStateChanged(streamPlayer: StreamPlayer, playerControl: PlayerControl?, trackIndex: Int) {
        val trackSource = playerControl?.let {
            object : TrackSource {
                override fun getTracks(type: Int): List<MediaTrack> = it.getTracks(type).orEmpty()
            }
        }
        playerController.applyAudioLanguage(streamPlayer, trackSource, trackIndex)
    }

    /** The connected cast device's name; null while none is connected. */
    fun getCastDeviceName(): String? =
        if (castCoordinator.isCastConnected()) castHelper.getDeviceName() else null

    /** Picks up the stream a cast session is already playing. */
    fun onResume() {
        castCoordinator.update()
        playerController.startObservingStreamInfo()
    }

    /** Reports the playable, its position and whether it plays, as the player is left. */
    fun savePlaybackState(playable: Playable?, position: Long, paused: Boolean) {
        playerController.reportPlaybackState(playable, position, !paused)
    }
}
