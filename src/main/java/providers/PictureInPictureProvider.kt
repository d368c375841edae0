package providers

import android.app.Activity
import androidx.annotation.DrawableRes

/**
 * Picture-in-picture as the player view drives it: attached to the activity it runs in, whether
 * the device offers it and whether leaving the app should enter it, entering it, the window's
 * title and play/pause actions (with their icons) kept up to date, and what happens when the
 * content ends while in it.
 */
interface PictureInPictureProvider {
    fun attach(activity: Activity?)

    fun detach()

    fun isSupported(): Boolean

    /** True when the user lets the player go into picture-in-picture as the app is left. */
    fun shouldEnterOnPause(): Boolean

    /** True when the activity went into picture-in-picture. */
    fun enterPictureInPicture(): Boolean

    fun isInPictureInPicture(): Boolean

    /** The icons of the window's pause and play actions. */
    fun setIcons(@DrawableRes pauseIcon: Int, @DrawableRes playIcon: Int)

    /** Rebuilds the window's actions (play or pause) from the playback state. */
    fun updateActions()

    fun setTitle(title: String?)

    fun onContentComplete()
}
