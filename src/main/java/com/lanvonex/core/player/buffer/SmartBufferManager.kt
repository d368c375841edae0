package com.lanvonex.core.player.buffer

import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer

/**
 * The buffer size (milliseconds) for each kind of stream. While a player is attached, every stall
 * after playback began (a rebuffer) makes the next stream of that kind buffer more, up to a limit.
 */
open class SmartBufferManager {

    private val bufferSizes = HashMap<BufferType, Int>()
    private var player: SimpleExoPlayer? = null
    private var listener: Player.Listener? = null

    fun getBufferSize(bufferType: BufferType): Int {
        currentType = bufferType
        return bufferSizes[bufferType] ?: defaultSize(bufferType)
    }

    @Suppress("DEPRECATION")
    fun attach(player: SimpleExoPlayer) {
        release()
        val type = currentType
        var playing = false
        val stallListener = object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                when (playbackState) {
                    Player.STATE_READY -> playing = true
                    Player.STATE_BUFFERING -> if (playing) grow(type)
                    else -> Unit
                }
            }

            override fun onPositionDiscontinuity(
                oldPosition: Player.PositionInfo,
                newPosition: Player.PositionInfo,
                reason: Int
            ) {
                if (reason == Player.DISCONTINUITY_REASON_SEEK) playing = false
            }
        }
        player.addListener(stallListener)
        this.player = player
        this.listener = stallListener
    }

    fun release() {
        listener?.let { player?.removeListener(it) }
        player = null
        listener = null
    }

    // The kind of the last size asked for: the stream the next attached player plays.
    private var currentType: BufferType = BufferType.OTHER

    private fun grow(type: BufferType) {
        bufferSizes[type] = minOf((bufferSizes[type] ?: defaultSize(type)) + STEP_MS, MAX_MS)
    }

    private fun defaultSize(type: BufferType): Int = when (type) {
        BufferType.LIVE -> LIVE_MS
        BufferType.LOCAL -> LOCAL_MS
        BufferType.OTHER -> OTHER_MS
    }

    companion object {
        private const val LIVE_MS = 4_000
        private const val LOCAL_MS = 2_000
        private const val OTHER_MS = 8_000
        private const val STEP_MS = 2_000
        private const val MAX_MS = 30_000
    }
}
