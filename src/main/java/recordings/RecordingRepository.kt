package recordings

import app.config2.AppPrefs
import com.lanvonex.core.service.retrofit.ZapiClient
import com.lanvonex.core.service.retrofit.ZapiInterface
import recording.RecordedTvSeriesRepository
import recording.RecordingDataSource
import session.SessionManager
import tracking2.TrackingDispatcher
import ui.ZapiExceptionFactory

/**
 * The recordings repository under the name the app graph (app.di2.AppComponent) gives it: the one
 * [recording.RecordingRepository] that the core graph creates, so both accessors hand on the same object.
 */
class RecordingRepository(
    zapiClient: ZapiClient,
    zapiInterface: ZapiInterface,
    appPrefs: AppPrefs,
    recordingDataSource: RecordingDataSource,
    zapiExceptionFactory: ZapiExceptionFactory,
    zSessionManager: SessionManager,
    trackingHelper: TrackingDispatcher,
    recordedTvSeriesRepository: RecordedTvSeriesRepository
) : recording.RecordingRepository(
    zapiClient, zapiInterface, appPrefs, recordingDataSource, zapiExceptionFactory, zSessionManager,
    trackingHelper, recordedTvSeriesRepository
)
