package youthpin

/** Hears the PIN prompt: the backend took the entered PIN, and the PIN to watch with. */
interface PinEntryListener {
    fun onYouthPinVerified()
    fun onYouthPinEntered(youthProtectionPin: String)
}
