/*
 * Fetches the whole recording list from the remote client and picks the entry whose id matches;
 * Kotlin's first throws NoSuchElementException when no entry has that id.
 */
package recording

import com.lanvonex.core.service.retrofit.ZapiClient
import xl.w_2

class RecordingFinder(
    private val zapiClientV2: ZapiClient
) {
    fun getRecording(recordingId: Long): w_2<com.lanvonex.core.model.RecordingInfo> {
        return zapiClientV2.recordings
            .w { recordingInfoList ->
                findById(recordingId, recordingInfoList)
            }
    }

    private fun findById(recordingId: Long, recordingInfoList: List<com.lanvonex.core.model.RecordingInfo>): com.lanvonex.core.model.RecordingInfo {
        return recordingInfoList.first { it.id == recordingId }
    }
}
