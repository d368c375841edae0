/*
 * Builds every cast object once at construction, in source order. castPrefs and the device feed
 * CastManager, and CastCoordinator, JalnenixManager, CastHelper, CastWrapper and the onboarding
 * presenter are all built on that one manager, directly or through castCoordinator. Only the media
 * load request is deferred, until CastHelper first asks for it. The JalnenixDialogFragment
 * injection and the video intent receiver injection hand out the same castManager and
 * castCoordinator rather than new ones.
 */
package com.lanvonex.mobile

import android.content.Context
import app.cast3.CastWrapper
import app.jalnenix.ui.CastDeviceAdapterType
import app.jalnenix.ui.JalnenixDialogFragment
import app.vod.orderoptions.CastComponent
import cast.CastHelper
import castdevice.StandInCastDevice
import cast.CastConfig
import castwrapper.CastPlayerControlWrapper
import castwrapper.CastWatchManagerWrapper
import com.google.android.gms.cast.CastMediaControlIntent
import com.lanvonex.jalnenix.CastOptionsProvider
import com.lanvonex.jalnenix.ZVideoIntentReceiver
import com.lanvonex.android.coremodule.util.AndroidOs
import com.lanvonex.android.coremodule.util.PixelConverter
import com.lanvonex.android.coremodule.util.SimpleTimer
import dorvivia.HowToDialogFragment
import jalnenix.AppPrefs
import jalnenix.CastCoordinator
import jalnenix.CastDialogComponent
import jalnenix.CastManager
import jalnenix.CastPrefs
import jalnenix.HowToDialogComponent
import jalnenix.JalnenixManager
import jalnenix.JalnenixTracker
import jalnenix.MediaRouterProvider
import jalnenix.RouteFilter
import onboarding.EasycastOnboardingPresenter
import ui.recycler.AdapterControllerFactory
import ui.recycler.ItemAdapterFactory

/**
 * The interim cast graph (the generated one is not built yet): one cast device choice, router
 * wrapper, connection state, cast player and cast how-to for the app (the player takes them
 * from here), and the cast dialogs' components.
 */
class AppCastComponent(private val context: Context) : CastComponent {

    /**
     * Shared by CastManager, its RouteFilter and each dialog's AppPrefs, so all of them work on
     * one CastPrefs instance.
     */
    val castPrefs = CastPrefs(context)

    /** The cast device on the network (the stand-in), which the router lists and the cast player's session opens to. */
    val castDevice = StandInCastDevice(context, CAST_DEVICE_NAME)

    /**
     * The MediaRouterProvider is given a list that holds only castDevice.
     */
    val castManager = CastManager(
        castPrefs, context, SimpleTimer(), AndroidOs(), RouteFilter(castPrefs), MediaRouterProvider(context, listOf(castDevice))
    )

    val castCoordinator = CastCoordinator(castManager)

    val jalnenixManager = JalnenixManager(castManager, castCoordinator)

    /**
     * The lambda defers the read of mediaLoadRequestFactory until CastHelper calls it. That
     * delegate is declared below, and property initializers run in source order, so reading it
     * directly here would come before it exists.
     */
    val castHelper = CastHelper(context, castCoordinator, castManager, castDevice) { mediaLoadRequestFactory }

    /** The cast media of a stream and its load request, as the core graph's CastModule and MediaInfoModule create them (once the core graph is there). */
    private val mediaLoadRequestFactory by lazy {
        // The first read calls AppInjection.coreComponent(), so no load request may be asked for
        // before the core graph can be reached; later reads reuse the loader built then.
        val core = AppInjection.coreComponent()
        val castModule = com.lanvonex.core.dagger.application.CastModule()
        val mediaInfoModule = com.lanvonex.core.dagger.application.MediaInfoModule()
        // One mapper serves both the media info mapper and the loader.
        val castMediaMapper = castModule.createCastMediaMapper()
        val mediaInfoFactory = mediaInfoModule.provideMediaInfoProvider(
            mediaInfoModule.provideMediaInfoCustomDataFactory(),
            mediaInfoModule.provideMediaInfoBuilderFactory(mediaInfoModule.provideContentIdFactory(), com.google.gson.Gson()),
            mediaInfoModule.provideMetaDataBuilder(), mediaInfoModule.provideStartAbsoluteTimeCalculator(), mediaInfoModule.provideDurationCalculator()
        )
        castModule.createCastMediaLoader(
            castModule.createMediaInfoMapper(
                core.epgDataRepository, core.zapiImageUrlFactory, core.channelListStore,
                com.lanvonex.core.component.channel.ChannelLogoUriFactory(core.sessionManager), castMediaMapper, mediaInfoFactory
            ),
            castMediaMapper, mediaInfoModule.provideTimeBasedInfo(mediaInfoModule.provideCurrentTimeCalculator())
        )
    }

    val castWrapper = CastWrapper(castCoordinator)

    val easycastOnboardingPresenter = EasycastOnboardingPresenter(context, castManager)

    /**
     * Each build() returns a new component. Its inject calls requireContext(), which throws
     * IllegalStateException unless the fragment is attached.
     */
    override fun builder() = object : CastDialogComponent.Builder {
        override fun build() = object : CastDialogComponent {
            override fun inject(fragment: JalnenixDialogFragment) {
                fragment.castDeviceAdapterType = CastDeviceAdapterType(fragment.requireContext())
                fragment.adapter = ItemAdapterFactory.newInstance(AdapterControllerFactory.newInstance())
                fragment.jalnenixManager = castManager
                fragment.castCoordinator = castCoordinator
                // A new AppPrefs on every injection, each over the one shared castPrefs.
                fragment.appPrefs = AppPrefs(castPrefs)
                fragment.jalnenixTracker = JalnenixTracker()
            }
        }
    }

    /** The cast notification opens the main screen; the device runs the default media receiver. */
    override fun inject(provider: CastOptionsProvider) {
        provider.config = CastConfig(MobileActivity::class.java.name, CastMediaControlIntent.DEFAULT_MEDIA_RECEIVER_APPLICATION_ID, false)
    }

    override fun inject(receiver: ZVideoIntentReceiver) {
        receiver.castPlayerControlWrapper = CastPlayerControlWrapper(castHelper)
        // Reads the core graph's watchManager at injection time, not at construction.
        receiver.castWatchManagerWrapper = CastWatchManagerWrapper(AppInjection.coreComponent().watchManager)
        receiver.castCoordinator = castCoordinator
    }

    override fun howToDialogBuilder() = object : HowToDialogComponent.Builder {
        override fun build() = object : HowToDialogComponent {
            override fun inject(fragment: HowToDialogFragment) {
                // Also calls requireContext(), so the how-to fragment must be attached when it is
                // injected.
                fragment.utilities = PixelConverter(fragment.requireContext())
            }
        }
    }

    private companion object {
        const val CAST_DEVICE_NAME = "Living Room TV"
    }
}
