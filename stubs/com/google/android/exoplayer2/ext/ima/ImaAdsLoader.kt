// Stand-in: ExoPlayer's IMA extension ImaAdsLoader (not served); it serves no ad unless a test gives one through testAds.
package com.google.android.exoplayer2.ext.ima

import android.content.Context
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.CompanionAdSlot
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.ads.AdPlaybackState
import com.google.android.exoplayer2.source.ads.AdsLoader
import com.google.android.exoplayer2.source.ads.AdsMediaSource
import com.google.android.exoplayer2.ui.AdViewProvider
import com.google.android.exoplayer2.upstream.DataSpec
import java.io.IOException

class ImaAdsLoader private constructor(
        val imaSdkSettings: ImaSdkSettings?,
        val adEventListener: AdEvent.AdEventListener?,
        val adErrorListener: AdErrorEvent.AdErrorListener?,
        val companionAdSlots: Collection<CompanionAdSlot>?
) : AdsLoader {
    private var player: Player? = null
    private var playListener: Player.Listener? = null

    class Builder(context: Context) {
        private var imaSdkSettings: ImaSdkSettings? = null
        private var adEventListener: AdEvent.AdEventListener? = null
        private var adErrorListener: AdErrorEvent.AdErrorListener? = null
        private var companionAdSlots: Collection<CompanionAdSlot>? = null

        fun setImaSdkSettings(imaSdkSettings: ImaSdkSettings) = apply { this.imaSdkSettings = imaSdkSettings }

        fun setAdEventListener(adEventListener: AdEvent.AdEventListener) = apply { this.adEventListener = adEventListener }

        fun setAdErrorListener(adErrorListener: AdErrorEvent.AdErrorListener) = apply { this.adErrorListener = adErrorListener }

        fun setCompanionAdSlots(companionAdSlots: Collection<CompanionAdSlot>) = apply { this.companionAdSlots = companionAdSlots }

        fun build() = ImaAdsLoader(imaSdkSettings, adEventListener, adErrorListener, companionAdSlots)
    }

    companion object {
        /** The ads a test gives for an ads id; null serves none. */
        @JvmStatic
        var testAds: ((Any) -> AdPlaybackState)? = null

        /**
         * The ad SDK's events for the test's ads, handed to the ad event listener as the player starts playing
         * an ad, or as the loader starts where the test's ads hold none to play.
         */
        @JvmStatic
        var testAdEvents: List<AdEvent> = emptyList()
    }

    /** focusSkipButton: no skip button is shown while no ad plays. */
    fun j() {}

    /** release. */
    fun p() = release()

    /**
     * Unlike the real loader, this one makes no thread or looper checks on the player.
     */
    override fun setPlayer(player: Player?) {
        this.player = player
    }

    override fun release() {
        player = null
    }

    override fun setSupportedContentTypes(vararg contentTypes: Int) {}

    /**
     * This ignores the ad tag in adTagDataSpec and the adViewProvider; where the real loader
     * requests ads from the IMA SDK, this one reports the test's ads or an AdPlaybackState with no
     * ad groups.
     */
    override fun start(adsMediaSource: AdsMediaSource, adTagDataSpec: DataSpec, adsId: Any, adViewProvider: AdViewProvider, eventListener: AdsLoader.EventListener) {
        val ads = testAds?.invoke(adsId)
        eventListener.onAdPlaybackState(ads ?: AdPlaybackState(adsId))
        if (ads == null) return
        val player = player
        if (player == null || (0 until ads.adGroupCount).all { ads.getAdGroup(it).count <= 0 }) return sendTestAdEvents()
        playListener = object : Player.Listener {
            override fun onEvents(player: Player, events: Player.Events) {
                if (!player.isPlayingAd) return
                player.removeListener(this)
                playListener = null
                sendTestAdEvents()
            }
        }.also { player.addListener(it) }
    }

    private fun sendTestAdEvents() = testAdEvents.forEach { adEventListener?.onAdEvent(it) }

    override fun stop(adsMediaSource: AdsMediaSource, eventListener: AdsLoader.EventListener) {
        playListener?.let { player?.removeListener(it) }
        playListener = null
    }

    override fun handlePrepareComplete(adsMediaSource: AdsMediaSource, adGroupIndex: Int, adIndexInAdGroup: Int) {}

    /**
     * This does nothing, so a failed ad is not marked in the playback state as the real loader
     * marks it.
     */
    override fun handlePrepareError(adsMediaSource: AdsMediaSource, adGroupIndex: Int, adIndexInAdGroup: Int, exception: IOException) {}
}
