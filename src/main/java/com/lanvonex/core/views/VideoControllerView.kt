package com.lanvonex.core.views

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import channels.ChannelData
import com.lanvonex.core.player.Playable
import jj.Timeshift

/**
 * The control overlay of a player screen, driven by its presenter [P]. The player screen hands it
 * what plays (the playable, its channel, the timeshift buffer) and whether a PIN keeps the
 * controls locked; subclasses show it.
 */
abstract class VideoControllerView<P> @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    abstract val presenter: P

    open var playable: Playable? = null

    open var channelData: ChannelData? = null

    open var timeshift: Timeshift? = null

    private var pinRequiredOrLocked: Boolean = false

    /** True while a PIN is asked for or the stream is locked: the controls then can't be used. */
    fun isPinRequiredOrLocked(): Boolean = pinRequiredOrLocked

    open fun setPinRequiredOrLocked(pinRequiredOrLocked: Boolean) {
        this.pinRequiredOrLocked = pinRequiredOrLocked
    }

    abstract fun showPlayPause()

    abstract fun onPlaybackEnded()

    /** An ad finished and the content plays again. */
    abstract fun onAdCompleted()
}
