package recording

/**
 * The second input that OfflineLocalRecordingFactory hands to the local recordings' cache; the cache
 * calls nothing on it.
 */
class Request
