package com.lanvonex.mobile

import android.content.Context
import app.cast3.CastWrapper
import app.jalnenix.ui.CastDeviceAdapterType
import app.jalnenix.ui.JalnenixDialogFragment
import app.vod.orderoptions.CastComponent
import androidx.mediarouter.media.MediaRouter
import cast.CastHelper
import castdevice.StandInCastDevice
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

    val castPrefs = CastPrefs(context)

    val castManager = CastManager(
        castPrefs, context, SimpleTimer(), AndroidOs(), RouteFilter(castPrefs), MediaRouterProvider(context)
    )

    val castCoordinator = CastCoordinator(castManager)

    val jalnenixManager = JalnenixManager(castManager, castCoordinator)

    /** The cast device on the network (the stand-in), which the router lists and the cast player's session opens to. */
    val castDevice = StandInCastDevice(context, CAST_DEVICE_NAME).also { MediaRouter.getInstance(context).addProvider(it) }

    val castHelper = CastHelper(context, castCoordinator, castManager, castDevice)

    val castWrapper = CastWrapper(castCoordinator)

    val easycastOnboardingPresenter = EasycastOnboardingPresenter(context, castManager)

    override fun builder() = object : CastDialogComponent.Builder {
        override fun build() = object : CastDialogComponent {
            override fun inject(fragment: JalnenixDialogFragment) {
                fragment.castDeviceAdapterType = CastDeviceAdapterType(fragment.requireContext())
                fragment.adapter = ItemAdapterFactory.newInstance(AdapterControllerFactory.newInstance())
                fragment.jalnenixManager = castManager
                fragment.castCoordinator = castCoordinator
                fragment.appPrefs = AppPrefs(castPrefs)
                fragment.jalnenixTracker = JalnenixTracker()
            }
        }
    }

    override fun howToDialogBuilder() = object : HowToDialogComponent.Builder {
        override fun build() = object : HowToDialogComponent {
            override fun inject(fragment: HowToDialogFragment) {
                fragment.utilities = PixelConverter(fragment.requireContext())
            }
        }
    }

    private companion object {
        const val CAST_DEVICE_NAME = "Living Room TV"
    }
}
