package com.lanvonex.mobile.components.mediaplayer

import com.lanvonex.core.model.MediaTrack

/**
 * What the user asked the player controls to do. The control bar sends the nested actions, the
 * video overlay and cast controller the top-level ones; actions without data are single objects.
 */
abstract class PlayerAction {
    object Close : PlayerAction()
    object Play : PlayerAction()
    object Pause : PlayerAction()
    object Rewind : PlayerAction()
    object Forward : PlayerAction()
    object Restart : PlayerAction()
    object Live : PlayerAction()
    object MediaMenu : PlayerAction()
    object Pip : PlayerAction()
    object Fullscreen : PlayerAction()
    object IntentProvider : PlayerAction()
    object SkipAds : PlayerAction()

    /** The seek bar was moved by the user to [progress]. */
    class SeekTo(val progress: Int) : PlayerAction()

    /** The user took hold of the seek bar. */
    class StartSeeking : PlayerAction()

    /** The user let go of the seek bar at [progress]. */
    class StopSeeking(val progress: Int) : PlayerAction()
}

object PlayAction : PlayerAction()
object PauseAction : PlayerAction()
object StopAction : PlayerAction()
object StopCastAction : PlayerAction()
object SeekForwardAction : PlayerAction()
object SeekBackwardAction : PlayerAction()
object JumpToLiveAction : PlayerAction()
object RestartAction : PlayerAction()
object NextAction : PlayerAction()
object PreviousAction : PlayerAction()
object MuteAction : PlayerAction()
object VolumeAction : PlayerAction()
object CancelZapAction : PlayerAction()
/** The close that the full cast controller handles itself: the control bar's close on its cards. */
typealias PlayerActionClose = PlayerAction.Close
object PlayerActionUserScroll : PlayerAction()

class AudioTrackAction(val track: MediaTrack) : PlayerAction()

class SubtitleAction(val subtitle: MediaTrack) : PlayerAction()

/** A PIN typed into the player; only a String value is used. */
class PinAction(val value: Any?) : PlayerAction()

class YouthPinEntered(val youthProtectionPin: String) : PlayerAction()
