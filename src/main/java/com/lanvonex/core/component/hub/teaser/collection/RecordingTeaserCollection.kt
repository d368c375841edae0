/*
 * Supplies a hub collection with two lists: recordings from the data source, each paired with
 * whether it is the item the watch manager is currently playing, and local recordings from a
 * cache. observeRecordingItems sends each recording list through withPlayingState, which builds
 * MediaBottomSheetContract entries from the watch manager's playable.
 */
package com.lanvonex.core.component.hub.teaser.collection

import app.stream.RecordingStream
import com.lanvonex.core.model.RecordingInfo
import com.lanvonex.core.player.Playable
import com.lanvonex.core.service.retrofit.WatchManager
import localrecording.model.RecordingIdentity
import recording.RecordingDataSource
import repository.CollectionCache
import util.Optional2
import xl.o_2

class RecordingTeaserCollection(
    private val recordingDataSource: RecordingDataSource,
    private val watchManager: WatchManager,
    private val localRecordingRepository: CollectionCache
) {

    private fun withPlayingState(recordingList: List<RecordingInfo>): o_2<List<MediaBottomSheetContract>> {
        // An empty list is answered directly, without consulting the watch manager.
        if (recordingList.isEmpty()) {
            return o_2.V(emptyList())
        }
        return watchManager.observePlayable().X { playable ->
            recordingList.map { MediaBottomSheetContract(it, it.isPlaying(playable)) }
        }
    }

    /**
     * Compares this id with the recording id of a RecordingStream playable; any other playable, or
     * none, contributes null to the comparison.
     */
    private fun RecordingInfo.isPlaying(playable: Optional2<Playable>) =
        (playable.get() as? RecordingStream)?.recordingInfo?.id == id

    fun observeRecordingItems(): o_2<List<MediaBottomSheetContract>> {
        return recordingDataSource.all.I(::withPlayingState)
    }

    fun observeLocalRecordings(): o_2<List<RecordingIdentity>> {
        return localRecordingRepository
            .observeRecordings()
            .i0(emptyList())
    }
}
