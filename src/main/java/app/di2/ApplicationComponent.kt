/*
 * Declares one no-argument accessor for each dependency the application shares. These cover
 * Android framework objects such as Application, Context, Resources, PackageManager,
 * ContentResolver and LayoutInflater, and network clients such as WatchService and VodZapiApi.
 * They also cover repositories and data sources for channels, EPG, recordings, downloads,
 * favorites, reminders, progress and VOD status, along with player, DRM, cast, tracking,
 * configuration and UI helpers. Code holding an implementation reads what it needs from these
 * methods instead of constructing the objects. The interface says nothing about lifetime or
 * sharing, so whether repeated calls return the same instance is up to the implementation.
 */
package app.di2

import android.app.Application
import android.content.ContentResolver
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.view.LayoutInflater
import ads.flags.AdMarkerCheck
import ads.ui.AdIdHolder
import ads.ui.DialogHelper
import ads.ui.LocaleFormatter
import ads.ui.NetworkState
import tracking2.TrackingBatcher
import tracking2.TrackingDispatcher
import androidx.work.x_2
import api.WatchService
import app.config.AppConfig
import app.config2.AppPrefs
import app.config2.AppSettings
import app.injection.LoginSessionManager
import app.injection.Playable
import app.injection.ProgramInfoHelper
import appinfo.AppInfoProvider
import buildconfig.BuildConfigProvider
import app.cast3.CastWrapper
import channel.ChannelRepository
import collection.CollectionCache
import com.lanvonex.android.coremodule.util.AppLogger
import com.lanvonex.core.component.language.LanguageHelper
import com.lanvonex.core.epg.EpgRepository
import com.lanvonex.core.player.PlayerControl
import com.lanvonex.core.service.retrofit.WatchManager
import com.lanvonex.core.service.retrofit.ZapiClient
import com.lanvonex.core.service.retrofit.ZapiInterface
import com.lanvonex.core.system.drm.DrmManager
import com.lanvonex.core.util.ProgramDateFormatter
import download.DownloadDataSource
import externalcontent.ExternalAppLauncher
import favorites.FavoritesRepository
import pin.PinInputStateProvider
import playback.PlaybackConfigProvider
import progress.ProgressRepository
import providers.LocalBroadcastProvider
import providers.ToastProvider
import recording.RecordingDataSource
import recording.RecordingRepository
import recording.RecordingViewStateProvider
import reminder.ReminderRepository
import session.SessionManager
import tracker.EventTracker
import vod.VodZapiApi
import app.injection2.VodStatusRepository

/**
 * None of these methods has a default body. Adding an accessor therefore forces every implementing
 * class to supply it, and changing a return type changes what every caller receives.
 */
public interface ApplicationComponent {
    public fun appPrefs(): AppPrefs

    public fun collectionCache(): CollectionCache

    public fun appSettings(): AppSettings

    public fun layoutInflater(): LayoutInflater

    public fun programDateFormatter(): ProgramDateFormatter

    public fun localeFormatter(): LocaleFormatter

    public fun packageManager(): PackageManager

    public fun languageHelper(): LanguageHelper

    public fun recordingViewStateProvider(): RecordingViewStateProvider

    /**
     * This is a separate accessor from context(). Nothing here requires the two to return the same
     * object, so code that needs an Application specifically should call this one.
     */
    public fun application(): Application

    public fun adMarkerCheck(): AdMarkerCheck

    /**
     * Returns the api.WatchService type, so any holder of this component can make the ccs_info,
     * live and replay calls without building a client itself.
     */
    public fun watchService(): WatchService

    public fun resources(): Resources

    public fun channelRepository(): ChannelRepository

    public fun loginSessionManager(): LoginSessionManager

    public fun recordingDataSource(): RecordingDataSource

    public fun drmManager(): DrmManager

    public fun recordingRepository(): RecordingRepository

    public fun vodZapiApi(): VodZapiApi

    public fun castWrapper(): CastWrapper

    public fun programInfoHelper(): ProgramInfoHelper

    /**
     * watchManager, zapiInterface and zapiClient come from the same package but are independent
     * accessors. This interface declares no link between the objects they return.
     */
    public fun watchManager(): WatchManager

    public fun zapiInterface(): ZapiInterface

    public fun dialogHelper(): DialogHelper

    public fun favoritesRepository(): FavoritesRepository

    public fun localBroadcastProvider(): LocalBroadcastProvider

    public fun downloadDataSource(): DownloadDataSource

    public fun progressRepository(): ProgressRepository

    public fun toastProvider(): ToastProvider

    public fun zapiClient(): ZapiClient

    public fun vodStatusRepository(): VodStatusRepository

    public fun playbackConfigProvider(): PlaybackConfigProvider

    public fun trackingBatcher(): TrackingBatcher

    public fun appConfig(): AppConfig

    public fun playerControl(): PlayerControl

    public fun networkState(): NetworkState

    public fun trackingDispatcher(): TrackingDispatcher

    public fun workManager(): x_2

    public fun epgRepository(): EpgRepository

    public fun appLogger(): AppLogger

    public fun reminderRepository(): ReminderRepository

    public fun appInfoProvider(): AppInfoProvider

    public fun contentResolver(): ContentResolver

    public fun eventTracker(): EventTracker

    public fun externalAppLauncher(): ExternalAppLauncher

    public fun pinInputStateProvider(): PinInputStateProvider

    public fun sessionManager(): SessionManager

    public fun context(): Context

    public fun playable(): Playable

    public fun adIdHolder(): AdIdHolder

    public fun buildConfigProvider(): BuildConfigProvider
}
