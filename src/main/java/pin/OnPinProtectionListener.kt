package pin

/** Hears the youth-protection PIN that the user entered over a protected stream. */
interface OnPinProtectionListener {
    fun onYouthProtectionPin(youthProtectionPin: String)
}

/** The name the player fragment implements it under. */
typealias PinEntryListener = OnPinProtectionListener
