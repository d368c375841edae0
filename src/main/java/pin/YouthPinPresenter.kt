package pin

import javax.inject.Inject

/**
 * Drives the youth-protection PIN entry over the player: it follows the PIN input state that
 * the player hands it and keeps it in the shared provider.
 */
class YouthPinPresenter @Inject constructor(
    private val pinInputStateProvider: PinInputStateProvider
) {
    /** True while PIN entry is locked after too many wrong PINs. */
    val isLocked: Boolean
        get() = pinInputStateProvider.state is PinInputLocked

    fun updateInputState(pinInputState: PinInputState) {
        pinInputStateProvider.state = pinInputState
    }

    /** Ends the entry: no PIN is asked for any more. */
    fun stop() {
        pinInputStateProvider.state = PinInputNone
    }
}
