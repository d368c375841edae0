package pin

import com.lanvonex.core.model.watchintent.WatchIntent

/**
 * What the player shows in place of the video: nothing, the PIN prompt (required, missing or
 * locked), or the protected stream once its watch intent has been created.
 */
sealed class PlayState {
    /** The watch intent the state belongs to; null where there is none. */
    open val watchIntent: WatchIntent? get() = null
}

/** No state over the video. */
object NoPlayState : PlayState()

/** The PIN is asked for (errors 261 and 262); lockedMinutes is how long a lock would last. */
class PinRequiredState(
    val lockedMinutes: Int,
    val attemptsLeft: Int,
    override val watchIntent: WatchIntent
) : PlayState()

/** The account has no youth-protection PIN set (error 263). */
class PinMissingState(override val watchIntent: WatchIntent) : PlayState()

/** Too many wrong PINs (error 264): entry is locked until lockedUntil, for lockedTotal ms in all. */
class PinLockedState(
    val lockedUntil: Long,
    val lockedTotal: Long,
    override val watchIntent: WatchIntent
) : PlayState()

/**
 * A protected stream that may play: the streaming token its watch intent was created with, and
 * the player's playback info at that moment.
 */
class ProtectedPlayState(
    val streamingToken: Long?,
    override val watchIntent: WatchIntent,
    val playbackInfo: Any?
) : PlayState()
