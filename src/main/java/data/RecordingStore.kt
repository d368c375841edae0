package data

/** The recordings known by programme id ([recording.RecordingCache]) under the name the detail screen uses. */
class RecordingStore : recording.RecordingCache()
