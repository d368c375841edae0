package ee

import app.config2.AppSettings
import com.lanvonex.core.lpvr.localrecording.data.OfflineLocalRecording
import marquee.MarqueeViewType
import recording.File
import recording.Recording
import recording.Request
import session.SessionManager

/** The local recorders' recordings ([recording.CollectionCache]) under the name the collection factory uses. */
class CollectionCache(
    recording: Recording,
    request: Request,
    storage: MarqueeViewType,
    builder: OfflineLocalRecording.Builder,
    file: File,
    sessionManager: SessionManager,
    settings: AppSettings
) : recording.CollectionCache(recording, request, storage, builder, file, sessionManager, settings)
