package mapping

import com.lanvonex.ztracker.elvavia.core.ElvaviaEvent
import zevent.ZEvent

/** Creates the event that a tracker uploads from a tracked [ZEvent]. */
interface EventMapper {
    fun createEvent(event: ZEvent): ElvaviaEvent
}
