package recording

import com.lanvonex.core.service.response.PlaylistResponse

/**
 * Keeps the app's local store of recordings and the recording cache in step with the playlist that
 * the backend last sent: its recordings are stored, those no longer in it are dropped. Each goes into
 * the cache first, so the screens that the store's change redraws find its recording state.
 */
class PlaylistStore(
    private val recordingDataSource: RecordingDataSource,
    private val recordingCache: RecordingCache
) {

    fun replaceWith(playlist: PlaylistResponse) {
        val recordings = playlist.recordings.map { it.toRecordingInfo() }
        val ids = recordings.map { it.id }.toSet()
        val gone = recordingDataSource.all.blockingFirst().map { it.id }.filter { it !in ids }
        if (gone.isNotEmpty()) {
            recordingDataSource.deleteByIds(gone)
            gone.forEach { recordingCache.remove(it) }
        }
        recordings.forEach {
            recordingCache.put(it)
            recordingDataSource.insert(it)
        }
    }
}
