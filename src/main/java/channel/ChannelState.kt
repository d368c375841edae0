package channel

import com.lanvonex.core.model.Channel
import timeshift.TimeshiftInfo
import timeshift.TimeshiftSettings

interface ChannelState {
    val channel: Channel
    /**
     * Only the timeshift settings can be replaced. Channel and position are read-only here.
     */
    var timeshiftSettings: TimeshiftSettings
    val position: Long
    /** Where the stream starts in its timeshift window (ms): the offset the player's progress reads. */
    val timeshiftOffset: Long get() = position
    /** The stream's timeshift window: its settings and whether seeking forward is allowed. */
    val timeshiftInfo: TimeshiftInfo
}
