/*
 * Declares the base accessor interface for app-wide objects: Android system handles, preferences,
 * EPG sources, network clients, ad flags, recording, tracking, DRM and device utilities.
 * AppComponent extends it, so anything exposed here is reachable from either interface. The three
 * inject methods take nullable targets.
 */
package com.lanvonex.core.dagger.application

import android.app.Application
import android.content.ContentResolver
import android.content.res.Resources
import androidx.work.WorkManager
import app.banner.BannerProvider
import app.board.BoardProvider
import app.bridge.BridgeTracker
import app.buildconfig.BuildConfigProvider
import app.cast3.CastWrapper
import app.collection.CollectionCache
import app.config2.App
import app.config2.AppPrefs
import app.config2.AppSettings
import app.config2.SettingsProvider
import app.download.DownloadDataSource
import app.events.EventProvider
import app.info.InfoProvider
import app.injection.DevSettingsHelper
import app.injection.InjectionHelper
import app.injection.LoginSessionManager
import app.injection2.VodStatusRepository
import app.lists.ListProvider
import app.lpvr.LpvrStorageManager
import app.media.MediaHelper
import app.messaging.LocalBroadcastProvider
import app.messaging.ToastProvider
import app.pin.PinInputStateProvider
import app.playback.PlaybackConfigProvider
import app.progress.ProgressProvider
import app.progress.ProgressRepository
import app.vod.VodZapiApi
import api.WatchService
import app.ztracker.ZTracker
import com.lanvonex.android.coremodule.util.AndroidOs
import com.lanvonex.android.coremodule.util.AppLogger
import com.lanvonex.android.coremodule.util.DeviceFeatures
import com.lanvonex.core.component.language.LanguageManager
import com.lanvonex.core.epg.EpgDbDataSource
import com.lanvonex.core.epg.EpgRepository
import com.lanvonex.core.epg.ZapiEpgDataSource
import com.lanvonex.core.model.DeviceIdentifier
import com.lanvonex.core.player.PlayerControl
import com.lanvonex.core.service.ZapiService
import com.lanvonex.core.service.retrofit.WatchManager
import com.lanvonex.core.service.retrofit.ZapiClient
import com.lanvonex.core.service.retrofit.ZapiInterface
import com.lanvonex.core.system.drm.DrmComponent
import com.lanvonex.core.util.ProgramDateFormatter
import com.lanvonex.core.views.VpView
import ads.flags.AdMarkerCheck
import ads.flags.AdMarkersResolver
import ads.ui.AdIdHolder
import ads.ui.CurrentProgramHolder
import ads.ui.LocaleFormatter
import ads.ui.NetworkState
import ads.ui.StringResolver
import recording.RecordingDataSource
import recording.RecordingRepository
import recording.RecordingViewStateProvider
import session.SessionManager
import tracking2.TrackingBatcher
import tracking2.TrackingDispatcher

interface CoreComponent {
    /**
     * The App argument is nullable, so callers may pass null.
     */
    fun injectAppComponent(app: App?)

    /**
     * app.config2.AppPrefs, distinct from the jalnenix AppPrefs that AppComponent exposes as
     * castPrefs.
     */
    val appPrefs: AppPrefs
    val workManager: WorkManager
    /**
     * Property names and types do not line up here. epgCache returns ZapiEpgDataSource,
     * epgRepository returns EpgDbDataSource, and epgDataRepository returns the core EpgRepository,
     * so pick by type rather than by name.
     */
    val epgCache: ZapiEpgDataSource
    val epgRepository: EpgDbDataSource
    val epgDataRepository: EpgRepository
    val devSettingsHelper: DevSettingsHelper
    val variant: AppSettings
    val application: Application
    val resources: Resources
    val contentResolver: ContentResolver
    /**
     * coreUtils returns a ProgramDateFormatter.
     */
    val coreUtils: ProgramDateFormatter
    val deviceIdentifier: DeviceIdentifier
    val languageManager: LanguageManager
    /**
     * watchSettings returns a CollectionCache.
     */
    val watchSettings: CollectionCache
    /**
     * Both injectVpView and injectZapiService accept null targets.
     */
    fun injectVpView(vpView: VpView?)
    fun injectZapiService(zapiService: ZapiService?)

    val sessionManager: SessionManager

    /**
     * zapiClient and retrofitService are separate accessors, ZapiClient and ZapiInterface, and one
     * is not derived from the other in this interface.
     */
    val zapiClient: ZapiClient
    val retrofitService: ZapiInterface

    val playerControl: PlayerControl
    val vodZapiApi: VodZapiApi

    /**
     * localeProvider is typed LocaleFormatter, and playbackProvider below is typed
     * CurrentProgramHolder; both come from ads.ui.
     */
    val localeProvider: LocaleFormatter
    val adMarkersResolver: AdMarkersResolver
    val adMarkerCheck: AdMarkerCheck
    val adIdHolder: AdIdHolder
    val stringResolver: StringResolver
    val networkState: NetworkState
    val playbackProvider: CurrentProgramHolder

    val recordingViewStateProvider: RecordingViewStateProvider
    val toastProvider: ToastProvider
    val localBroadcastProvider: LocalBroadcastProvider

    val loginSessionManager: LoginSessionManager
    val downloadDataSource: DownloadDataSource
    val vodStatusRepository: VodStatusRepository

    val zTracker: ZTracker
    val progressRepository: ProgressRepository
    /**
     * trackingDispatcher and trackingBatcher are exposed as two separate objects.
     */
    val trackingDispatcher: TrackingDispatcher
    val trackingBatcher: TrackingBatcher

    val bridgeTracker: BridgeTracker
    val watchService: WatchService

    val mediaHelper: MediaHelper
    val injectionHelper: InjectionHelper
    val listProvider: ListProvider
    val bannerProvider: BannerProvider
    val recordingRepository: RecordingRepository
    val progressProvider: ProgressProvider
    val playbackConfigProvider: PlaybackConfigProvider
    val castWrapper: CastWrapper
    val eventProvider: EventProvider
    val boardProvider: BoardProvider
    val lpvrStorageManager: LpvrStorageManager

    val recordingDataSource: RecordingDataSource
    val infoProvider: InfoProvider
    val pinInputStateProvider: PinInputStateProvider

    val watchManager: WatchManager
    val drmComponent: DrmComponent

    /**
     * coreModuleUtil returns AndroidOs.
     */
    val coreModuleUtil: AndroidOs

    val deviceFeatures: DeviceFeatures

    /**
     * appLogger is nullable, so callers must handle a missing logger.
     */
    val appLogger: AppLogger?

    val buildConfigProvider: BuildConfigProvider
    val settingsProvider: SettingsProvider
}
