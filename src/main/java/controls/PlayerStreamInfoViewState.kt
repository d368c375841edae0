package controls

/**
 * playercontrols' PlayerControlStreamInfoViewState under the name the Java player view uses.
 */
class PlayerStreamInfoViewState(
    channelIcon: String? = null,
    title: String? = null,
    subtitle: String? = null,
    backgroundImage: String? = null,
    isBlurred: Boolean = false,
    backgroundResource: Int = 0,
    backgroundColor: Int = -1
) : playercontrols.PlayerControlStreamInfoViewState(
    channelIcon, title, subtitle, backgroundImage, isBlurred, backgroundResource, backgroundColor
)
