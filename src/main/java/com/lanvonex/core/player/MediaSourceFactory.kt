package com.lanvonex.core.player

import android.net.Uri
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.ads.AdsMediaSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.lanvonex.core.model.WatchUrl
import player.api.VideoPlayerView

/**
 * The player's media sources: a stream's own source from its watch URL (loaded over HTTP with the
 * app's client timeouts), and an ads source that plays a VAST tag's ads around another source.
 */
open class MediaSourceFactory(
    private val client: okhttp3.OkHttpClient,
    @Suppress("UNUSED_PARAMETER") timeProvider: providers.TimeProvider
) {

    /** The stream's source; null when it has no watch URL. */
    fun createStreamSource(
        stream: Playable,
        watchUrl: WatchUrl?,
        latencyMeasurer: LatencyMeasurer?
    ): MediaSource? {
        val url = watchUrl?.url ?: return null
        val dataSourceFactory = DefaultHttpDataSource.Factory()
            .setConnectTimeoutMs(client.connectTimeoutMillis)
            .setReadTimeoutMs(client.readTimeoutMillis)
            .setAllowCrossProtocolRedirects(true)
        return ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(MediaItem.Builder().setUri(url).setTag(stream.id).build())
    }

    /**
     * [source] with the ads of the VAST tag [adUri] around it; [source] alone when there is no tag,
     * no ads loader or no view for the ads.
     */
    fun create(
        adUri: Uri?,
        adMediaSourceFactory: DefaultMediaSourceFactory,
        source: MediaSource?,
        adViewProvider: VideoPlayerView?,
        adsLoader: ImaAdsLoader?
    ): MediaSource? {
        if (source == null || adUri == null || adsLoader == null || adViewProvider == null) {
            return source
        }
        return AdsMediaSource(source, DataSpec(adUri), adUri, adMediaSourceFactory, adsLoader, adViewProvider)
    }
}
