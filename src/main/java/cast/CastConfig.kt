package cast

/**
 * What the Cast framework is set up with (CastOptionsProvider): the activity that the cast
 * notification opens, the receiver application that the device runs and whether a receiver
 * already running is launched again.
 */
class CastConfig(
    val targetActivityClassName: String,
    val receiverApplicationId: String?,
    val launchOption: Boolean
)
