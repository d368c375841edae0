package playercontrols

/**
 * What the player shows about the stream: channel logo, title and subtitle, the programme image
 * behind the controls (blurred or not) and the overlay's background (a resource, and a colour
 * where -1 means none).
 */
open class PlayerControlStreamInfoViewState(
    val channelIcon: String? = null,
    val title: String? = null,
    val subtitle: String? = null,
    val backgroundImage: String? = null,
    val isBlurred: Boolean = false,
    val backgroundResource: Int = 0,
    val backgroundColor: Int = -1
) {
    // The cast controllers' names for the background image and the channel logo.
    val backgroundImageUrl: String? get() = backgroundImage
    val logoUrl: String? get() = channelIcon
}
