/*
 * Builds IMA ads loaders for the ExoPlayer IMA extension. Each loader gets the caller's event and
 * error listeners and one SDK settings object that the factory holds. That settings object takes
 * its language from the locale it sees at construction.
 */
package com.lanvonex.core.player

import ads.ui.LocaleFormatter
import android.content.Context
import com.google.ads.interactivemedia.v3.api.AdErrorEvent
import com.google.ads.interactivemedia.v3.api.AdEvent
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader

class ImaAdsLoaderFactory(
        private val context: Context,
        localeProvider: LocaleFormatter
) {
    /**
     * Created once per factory and reused by every loader, so the language stays fixed at the
     * locale read here.
     */
    private val imaSdkSettings = ImaSdkFactory.getInstance().createImaSdkSettings().apply {
        language = localeProvider.locale.language
    }

    fun createAdsLoader(
            adEventListener: AdEvent.AdEventListener,
            adErrorListener: AdErrorEvent.AdErrorListener,
            withBeacon: Boolean
    ): ImaAdsLoader = ImaAdsLoader.Builder(context)
                .setImaSdkSettings(imaSdkSettings)
                .setAdEventListener(adEventListener)
                .setAdErrorListener(adErrorListener)
                .apply {
                    if (withBeacon) {
                        // When withBeacon is true, an empty companion slot list is set; otherwise
                        // the builder's default is kept.
                        setCompanionAdSlots(listOf())
                    }
                }
                .build()
}
