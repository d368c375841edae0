package pin

import com.lanvonex.core.model.watchintent.WatchIntent

/**
 * The state of the PIN entry for the stream being asked for; watchIntent is the request that the
 * entered PIN is attached to (null while no protected stream is asked for).
 */
sealed class PinInputState(val watchIntent: WatchIntent?)

/** No PIN is asked for. */
object PinInputNone : PinInputState(null)

/** The PIN is asked for. */
class PinInputPrompt(watchIntent: WatchIntent?) : PinInputState(watchIntent)

/** The account has no PIN set (the missing-PIN play state): there is nothing to enter. */
class PinInputMissing(watchIntent: WatchIntent?) : PinInputState(watchIntent)

/** Entry is locked after too many wrong PINs. */
class PinInputLocked(watchIntent: WatchIntent?) : PinInputState(watchIntent)

/** The right PIN was entered. */
class PinInputUnlocked(watchIntent: WatchIntent?) : PinInputState(watchIntent)
