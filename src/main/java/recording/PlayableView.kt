package recording

import com.lanvonex.core.model.watchintent.WatchIntentParams
import watch.WatchButton

/** What can be watched from a programme's details: its progress, its watch buttons and their outcome. */
interface PlayableView {
    fun setProgress(progress: Float)

    fun showProgress()

    fun hideProgress()

    fun setPrimaryButton(button: WatchButton?)

    fun setSecondaryButton(button: WatchButton?)

    fun setTertiaryButton(button: WatchButton?)

    fun play(watchIntentParams: WatchIntentParams)

    fun showConnectionRequirement()

    fun showChannelUnavailable()

    fun showReplayNotAllowed()

    fun showChannelNotAccessible()
}
