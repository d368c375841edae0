package mapper

import com.lanvonex.ztracker.elvavia.core.ElvaviaEvent
import zevent.ZEvent

/** Turns a tracked [ZEvent] into the event that a tracker uploads. */
interface ZolagusEventMapper {
    fun map(zEvent: ZEvent): ElvaviaEvent
}
