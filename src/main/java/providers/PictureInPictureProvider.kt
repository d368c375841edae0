package providers

/**
 * Picture-in-picture as the player view drives it: whether the device offers it, entering it,
 * the window's title and play/pause actions kept up to date, and what happens when the content
 * ends while in it.
 */
interface PictureInPictureProvider {
    fun isSupported(): Boolean

    /** True when the activity went into picture-in-picture. */
    fun enterPictureInPicture(): Boolean

    fun isInPictureInPicture(): Boolean

    /** Rebuilds the window's actions (play or pause) from the playback state. */
    fun updateActions()

    fun setTitle(title: String?)

    fun onContentComplete()
}
