package youthpin

/** The PIN prompt's presenter and input states under the package the cast views name. */
typealias YouthPinPresenter = pin.YouthPinPresenter
typealias PinInputState = pin.PinInputState
typealias PinInputLocked = pin.PinInputLocked
typealias PinInputUnlocked = pin.PinInputUnlocked
