/*
 * Turns VodApi's answers into VOD statuses: the list call is unwrapped, and an update sends its
 * data's fields and returns the status the server keeps.
 */
package app.injection2

import com.lanvonex.core.model.VodStatus
import com.lanvonex.core.model.VodStatusUpdateData
import io.reactivex.Single
import vod.VodApi

/**
 * Fetches and reports the user's VOD statuses through [VodApi].
 */
class VodSource(private val vodApi: VodApi) {

    /**
     * Only the response's vodStatuses list is passed on.
     */
    fun fetchVodStatuses(): Single<List<VodStatus>> = vodApi.getVodStatuses().map { it.vodStatuses }

    fun updateVodStatus(data: VodStatusUpdateData): Single<VodStatus> =
        vodApi.updateVodStatus(data.teasableType.serialized, data.teasableId, data.status)
}
