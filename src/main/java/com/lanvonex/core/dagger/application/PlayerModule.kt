/*
 * Supplies player helpers: an ImaAdsLoaderFactory bound to the Context given to the constructor, a
 * PlayerDelegateImpl, and ExoPlayer's default AdaptiveTrackSelection.Factory.
 */
package com.lanvonex.core.dagger.application

import ads.ui.LocaleFormatter
import android.content.Context
import app.player.PlayerDelegate
import app.player.PlayerDelegateImpl
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.lanvonex.core.player.ImaAdsLoaderFactory

class PlayerModule(private val context: Context) {

    /**
     * Despite its name, this returns the ads-loader factory rather than a player.
     */
    fun createPlayer(
        localeProvider: LocaleFormatter
    ): ImaAdsLoaderFactory {
        return ImaAdsLoaderFactory(context, localeProvider)
    }

    fun createPlayerDelegate(): PlayerDelegate {
        return PlayerDelegateImpl()
    }

    fun createAdaptiveTrackSelectionFactory(): AdaptiveTrackSelection.Factory {
        return AdaptiveTrackSelection.Factory()
    }
}
