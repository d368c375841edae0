package recording

import app.config2.AppSettings
import com.lanvonex.core.lpvr.localrecording.data.OfflineLocalRecording
import marquee.MarqueeViewType
import session.SessionManager

/** The local recorders' recordings ([localrecording.CollectionCache]) under the name that OfflineLocalRecordingFactory (Java) and the teaser collections use. */
open class CollectionCache(
    recording: Recording,
    request: Request,
    storage: MarqueeViewType,
    builder: OfflineLocalRecording.Builder,
    file: File,
    sessionManager: SessionManager,
    settings: AppSettings
) : localrecording.CollectionCache(recording, request, storage, builder, file, sessionManager, settings)
