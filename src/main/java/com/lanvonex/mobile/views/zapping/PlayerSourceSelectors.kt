package com.lanvonex.mobile.views.zapping

import app.stream.ReplayStream
import com.lanvonex.core.player.Playable
import zapping.datasources.ZappingItem
import zappingcontext.ZappingContext

/**
 * Holds one selector for local playback and one for cast.
 */
class PlayerSourceSelectors(
    private val localPlayerDataSourceSelector: PlayerDataSourceSelector,
    private val castPlayerDataSourceSelector: PlayerDataSourceSelector
) {
    fun getCastSelector() = castPlayerDataSourceSelector

    fun getLocalSelector() = localPlayerDataSourceSelector

    fun selectStreamForPlayable(currentStream: ZappingItem, playable: Playable) {
        selectStreamForSource(currentStream, playable.isCastPlayable(), playable.isPlaying, playable is ReplayStream)
    }

    /**
     * The playing flag is passed as selectStream's localStream, so a source that is not playing
     * collapses to a single-item state.
     */
    fun selectStreamForSource(currentStream: ZappingItem, castDevice: Boolean, playing: Boolean, replay: Boolean) {
        val selector = if (castDevice) castPlayerDataSourceSelector else localPlayerDataSourceSelector
        zappingInfoProvider.activeSelector = selector
        selector.selectStream(playing, currentStream, replay)
    }

    // What the player view asks of the selectors: the pager's source, and the stream to select
    // once a playable's (or a PIN-protected stream's) programme is known.
    private val zappingInfoProvider = ZappingInfoProvider(localPlayerDataSourceSelector, castPlayerDataSourceSelector)

    fun getZappingInfoProvider() = zappingInfoProvider

    /**
     * Whether the cast device plays what the player holds. A playable that went to the cast device
     * from the phone (the device picker) keeps its own cast flag, but its programme is the cast list's.
     */
    var isCasting: () -> Boolean = { false }

    fun updateZappingContext(zappingContext: ZappingContext, playable: Playable) {
        selectStreamForSource(zappingContext.item, playable.isCastPlayable() || isCasting(), playable.isPlaying, playable is ReplayStream)
    }

    fun updatePinZappingContext(zappingContext: ZappingContext, casting: Boolean, zappable: Boolean, replay: Boolean) {
        selectStreamForSource(zappingContext.item, casting, zappable, replay)
    }
}
