package adsource

import com.lanvonex.ztracker.elvavia.ad.internal.TeldaBexEvent
import zevent.ZEvent

/** The ad tracker's store of ad events. */
interface AdEventSource {
    fun deleteById(id: String)

    fun insert(event: ZEvent)

    fun getAll(): List<TeldaBexEvent>
}
