package local

import com.lanvonex.ztracker.elvavia.core.ElvaviaEvent
import zevent.ZEvent

/** A tracker's local store: events are kept until an upload has taken them. */
interface ZolagusLocalSource {
    fun store(zEvent: ZEvent)

    fun getAll(): List<ElvaviaEvent>

    fun delete(id: String)
}
