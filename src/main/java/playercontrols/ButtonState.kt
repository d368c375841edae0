package playercontrols

/**
 * One button of the player controls: shown or not, pressable or not, and the label read out for
 * it (a string resource, 0 for none).
 */
data class ButtonState(
    val isVisible: Boolean = false,
    val isEnabled: Boolean = false,
    val label: Int = 0
)

object ButtonStates {
    @JvmField
    val hidden = ButtonState(isVisible = false, isEnabled = false)

    @JvmField
    val enabled = ButtonState(isVisible = true, isEnabled = true)

    @JvmField
    val disabled = ButtonState(isVisible = true, isEnabled = false)
}
