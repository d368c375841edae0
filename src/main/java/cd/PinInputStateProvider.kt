package cd

/** The player controls' name for the PIN entry state holder. */
typealias PinInputStateProvider = pin.PinInputStateProvider
