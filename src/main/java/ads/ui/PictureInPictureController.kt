/*
 * Drives Android picture-in-picture for the player: it decides whether the window may open and
 * builds its params with at most one play or pause action. An activity must first be attached
 * through attach or attachActivity, because without one every window call does nothing or returns
 * false. Video size, the pipEnabled switch, the icons and the title are stored as fields and read
 * on each build. setPipEnabled, setTitle, updateActions and onContentComplete rebuild and push the
 * params at once, while setVideoSize and setIcons wait for the next rebuild. The user's own PiP
 * preference lives in AppPrefs and answers shouldEnterOnPause.
 */
package ads.ui

import android.annotation.TargetApi
import android.app.Activity
import android.app.PendingIntent
import android.app.PictureInPictureParams
import android.app.RemoteAction
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import app.config2.AppPrefs
import com.google.common.collect.ImmutableList
import com.sak.player.R
import com.lanvonex.android.coremodule.util.AndroidOs
import com.lanvonex.core.player.PlayerControl
import logging.Logger
import providers.PictureInPictureProvider

class PictureInPictureController(
    private val androidOSProvider: AndroidOs,
    private val lanvonexPlayerControl: PlayerControl,
    private val appPrefs: AppPrefs,
    private val stringProvider: StringResolver,
    private val iconProvider: IconFactory,
    private val intentProvider: IntentFactory,
    private val packageManager: PackageManager,
) : PictureInPictureProvider {
    /**
     * Target of every window call. It is null between detach and the next attach, which makes
     * enter return false and updates do nothing.
     */
    private var activity: Activity? = null
    /**
     * Zero means the size is unknown; while either dimension is 0, the built params carry no
     * action.
     */
    private var videoWidth = 0
    private var videoHeight = 0
    private var pipEnabled = false
    /**
     * Drawable ids given through setIcons; they stay 0 until then, and each build picks one by the
     * playing state.
     */
    private var pauseIcon = 0
    private var playIcon = 0
    /**
     * Applied to the window only on Android 13 (TIRAMISU) and up.
     */
    private var title: String? = null

    /**
     * Returns false with no activity, without device support, or when neither content nor an ad is
     * playing. Otherwise it enters PiP with freshly built params and returns true. The return
     * inside let leaves the whole method. An IllegalStateException from the system is logged and
     * gives false.
     */
    @TargetApi(Build.VERSION_CODES.O)
    override fun enterPictureInPicture(): Boolean {
        return activity?.let { activity ->
            if (!isPipSupported() || !isPlaying()) {
                return false
            }
            try {
                val pictureInPictureParams = buildPictureInPictureParams()
                if (pictureInPictureParams != null) {
                    activity.enterPictureInPictureMode(pictureInPictureParams)
                }
                return true
            } catch (e: IllegalStateException) {
                Logger.w(PipLogTag.tag, "Pip is enabled by system but not supported by device")
                return false
            }
        } ?: false
    }

    /**
     * Does nothing without an activity or outside PiP. Otherwise it starts the activity's own
     * class with FLAG_ACTIVITY_REORDER_TO_FRONT, which brings the running instance forward instead
     * of stacking a new one.
     */
    fun returnToApp() {
        val mActivity = activity ?: return
        if (isPipSupported() && isInPictureInPicture()) {
            @Suppress("DEPRECATION")
            mActivity.startActivity(
                intentProvider.createIntent(
                    mActivity,
                    mActivity.javaClass,
                    Intent.FLAG_ACTIVITY_REORDER_TO_FRONT
                )
            )
        }
    }

    fun isPipEnabledByUser() = appPrefs.isPipEnabledByUser()

    /**
     * The support check runs first, so isInPictureInPictureMode is read only on a device that
     * passed it.
     */
    @TargetApi(Build.VERSION_CODES.N)
    override fun isInPictureInPicture(): Boolean {
        return activity?.let { activity ->
            isPipSupported() && activity.isInPictureInPictureMode
        } ?: false
    }

    /**
     * Needs both Android 8.0 (O) or later and the PiP system feature. If either is missing, the
     * result is false, which blocks enter, update, returnToApp and isInPictureInPicture.
     */
    @TargetApi(Build.VERSION_CODES.N)
    @Suppress("DEPRECATION")
    fun isPipSupported(): Boolean {
        return androidOSProvider.isAtLeast(Build.VERSION_CODES.O) &&
            (packageManager.hasSystemFeature(PackageManager.FEATURE_PICTURE_IN_PICTURE))
    }

    /**
     * A playing ad counts as playing, so PiP can open during ads, although the built params then
     * carry no action.
     */
    fun isPlaying(): Boolean {
        return lanvonexPlayerControl.isContentPlaying() || lanvonexPlayerControl.isAdPlaying()
    }

    fun setPipEnabledByUser(enable: Boolean) {
        appPrefs.setPipEnabledByUser(enable)
    }

    /**
     * Only stores the size; the window keeps its old params until the next rebuild.
     */
    fun setVideoSize(width: Int, height: Int) {
        videoWidth = width
        videoHeight = height
    }

    fun setPipEnabled(enabled: Boolean) {
        pipEnabled = enabled
        updatePictureInPictureParams()
    }

    fun attachActivity(activity: Activity) {
        this.activity = activity
    }

    fun detachActivity() {
        activity = null
    }

    /**
     * Unlike attachActivity, this provider entry accepts null, and a null activity behaves like
     * detach.
     */
    override fun attach(activity: Activity?) {
        this.activity = activity
    }

    override fun detach() = detachActivity()

    override fun isSupported() = isPipSupported()

    override fun shouldEnterOnPause() = isPipEnabledByUser()

    /**
     * Stores the ids without rebuilding; updateActions makes them visible.
     */
    override fun setIcons(pauseIcon: Int, playIcon: Int) {
        this.pauseIcon = pauseIcon
        this.playIcon = playIcon
    }

    override fun updateActions() = updatePictureInPictureParams()

    override fun setTitle(title: String?) {
        this.title = title
        updatePictureInPictureParams()
    }

    /** The ended content no longer plays: the window offers the play action. */
    override fun onContentComplete() = updatePictureInPictureParams()

    /**
     * Pushes freshly built params to the attached activity when PiP is supported. An
     * IllegalStateException is logged rather than thrown, so callers need no guard.
     */
    @TargetApi(Build.VERSION_CODES.O)
    fun updatePictureInPictureParams() {
        activity?.let { activity ->
            if (isPipSupported()) {
                try {
                    val pictureInPictureParams = buildPictureInPictureParams()
                    if (pictureInPictureParams != null) {
                        activity.setPictureInPictureParams(pictureInPictureParams)
                    }
                } catch (e: IllegalStateException) {
                    Logger.w(PipLogTag.tag, "Pip is enabled by system but not supported by device")
                }
            }
        }
    }

    /**
     * Builds fresh params on each call. Example: with pipEnabled true, a 1920x1080 size, no ad and
     * content playing, the window gets one action with pauseIcon and the R.string.pause text. Once
     * paused, it uses playIcon and R.string.epg_detailed_button.
     */
    private fun buildPictureInPictureParams(): PictureInPictureParams {
        val builder = PictureInPictureParams.Builder()
        // setTitle exists only from Android 13 (TIRAMISU), so older versions get no title.
        if (androidOSProvider.isAtLeast(Build.VERSION_CODES.TIRAMISU)) {
            builder.setTitle(title)
        }
        if (!pipEnabled || videoWidth == 0 || videoHeight == 0 || lanvonexPlayerControl.isAdPlaying()) {
            // No media action is offered in these states
            builder.setActions(emptyList<RemoteAction>())
            return builder.build()
        }
        val playing = isPlaying()
        val description =
            stringProvider.getString(if (playing) R.string.pause else R.string.epg_detailed_button)
        // The single RemoteAction fires a broadcast with PIP_ACTION and the extra
        // PIP_CONTROL_TYPE_KEY set to PIP_REQUEST_CODE (1). The request code, action and extra are
        // the same whether the icon shows pause or play. FLAG_IMMUTABLE stops the holder of the
        // PendingIntent from changing the intent.
        @Suppress("DEPRECATION")
        builder.setActions(
            ImmutableList.copyOf(
                arrayOf(
                    RemoteAction(
                        iconProvider.createIcon(activity, if (playing) pauseIcon else playIcon),
                        description,
                        description,
                        PendingIntent.getBroadcast(
                            activity, PIP_REQUEST_CODE,
                            Intent(PIP_ACTION)
                                .putExtra(PIP_CONTROL_TYPE_KEY, PIP_REQUEST_CODE),
                            PendingIntent.FLAG_IMMUTABLE
                        ) /* intent */
                    )
                )
            )
        )
        return builder.build()
    }

    /**
     * Values used to build the media action's broadcast intent.
     */
    companion object {
        const val PIP_REQUEST_CODE = 1
        const val PIP_ACTION = "com.lanvonex.action.PIP_MEDIA_CONTROL"
        const val PIP_CONTROL_TYPE_KEY = "pip_control_type"
    }
}
