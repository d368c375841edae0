/*
 * Declares the app-level accessor interface, which adds account, guide, home, player, cast,
 * navigation, SSO and PIN objects on top of everything CoreComponent already exposes. Callers read
 * its properties to reach those objects instead of constructing them.
 */
package com.lanvonex.core.dagger.application

import app.channel.ChannelField
import app.channel.ChannelInfoProvider
import app.channels.ChannelsDataProvider
import app.components.AccountComponent
import app.components.GuideComponent
import app.components.HomeComponent
import app.components.ImageComponent
import app.components.ViewComponent
import app.injection.ProgramInfoHelper
import ads.ui.CookieStore
import com.lanvonex.core.epg.EpgComponent
import com.lanvonex.core.pin.PinComponent
import com.lanvonex.mobile.MobileApp
import com.lanvonex.mobile.views.zapping.StreamInfoViewStateFactory
import com.lanvonex.ssomanager.SsoManager
import jalnenix.AppPrefs
import jalnenix.CastCoordinator
import jalnenix.CastManager
import jalnenix.JalneNixComponent
import epg.guide.EpgRepository
import navigation.NavigationEnabled
import okhttp3.OkHttpClient
import player.controller.PlayerController
import zapi.ZapiExceptionFactory

interface AppComponent : CoreComponent {
    val accountComponent: AccountComponent
    val imageComponent: ImageComponent
    val guideComponent: GuideComponent
    /**
     * Accepts a nullable MobileApp, so callers may pass null without a compile-time check.
     */
    fun injectMobileApp(mobileApp: MobileApp?)
    val viewComponent: ViewComponent
    val zapiExceptionFactory: ZapiExceptionFactory
    val homeComponent: HomeComponent
    val channelInfoProvider: ChannelInfoProvider
    val playerController: PlayerController
    /**
     * This EpgRepository is the epg.guide type, distinct from the com.lanvonex.core.epg one in
     * CoreComponent.
     */
    val guideRepository: EpgRepository
    /**
     * jalneNixComponent, channelField, channelsDataProvider, zappingComponent and cookieStore are
     * nullable, so every caller must handle an absent value.
     */
    val jalneNixComponent: JalneNixComponent?
    val okHttpClient: OkHttpClient
    val programInfoHelper: ProgramInfoHelper
    /**
     * This AppPrefs comes from jalnenix, not the app.config2 AppPrefs exposed by CoreComponent.
     */
    val castPrefs: AppPrefs
    val castManager: CastManager
    val castCoordinator: CastCoordinator
    val channelField: ChannelField?

    val navigationEnabled: NavigationEnabled
    /**
     * This is the com.lanvonex.core.epg EpgComponent. It sits beside guideRepository and
     * CoreComponent's EPG sources, which are different types.
     */
    val epgComponent: EpgComponent
    val ssoManager: SsoManager
    val pinComponent: PinComponent
    val channelsDataProvider: ChannelsDataProvider?
    val zappingComponent: StreamInfoViewStateFactory?
    val cookieStore: CookieStore?
}
