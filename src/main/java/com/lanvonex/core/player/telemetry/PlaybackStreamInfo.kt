/*
 * Derives a telemetry asset category and stream type from the concrete class of a watch intent.
 */
package com.lanvonex.core.player.telemetry

import com.lanvonex.core.model.StreamType
import com.lanvonex.core.model.watchintent.AvodWatchIntent
import com.lanvonex.core.model.watchintent.LiveWatchIntent
import com.lanvonex.core.model.watchintent.RecordingWatchIntent
import com.lanvonex.core.model.watchintent.ReplayWatchIntent
import com.lanvonex.core.model.watchintent.TimeshiftWatchIntent
import com.lanvonex.core.model.watchintent.VodEpisodeWatchIntent
import com.lanvonex.core.model.watchintent.VodMovieWatchIntent
import com.lanvonex.core.model.watchintent.VodTrailerWatchIntent
import com.lanvonex.core.model.watchintent.WatchIntent
import logging.Logger

internal data class PlaybackStreamInfo(val assetType: AssetType, val streamType: StreamType) {
    companion object {
        private val TAG = PlaybackStreamInfo::class.java.simpleName
        /**
         * Each known intent class maps to its own AssetType and takes the stream type from the
         * intent. The episode, movie and trailer intents all map to VOD. Any other intent is
         * logged at info level and maps to UNKNOWN for both values, so this never throws on an
         * unfamiliar intent.
         */
        fun fromWatchIntent(watchIntent: WatchIntent): PlaybackStreamInfo {
            val (assetType, streamType) = when (watchIntent) {
                is AvodWatchIntent -> AssetType.AVOD to watchIntent.streamType
                is LiveWatchIntent -> AssetType.LIVE to watchIntent.streamType
                is RecordingWatchIntent -> AssetType.RECORDING to watchIntent.streamType
                is ReplayWatchIntent -> AssetType.REPLAY to watchIntent.streamType
                is TimeshiftWatchIntent -> AssetType.TIMESHIFT to watchIntent.streamType
                is VodEpisodeWatchIntent -> AssetType.VOD to watchIntent.streamType
                is VodMovieWatchIntent -> AssetType.VOD to watchIntent.streamType
                is VodTrailerWatchIntent -> AssetType.VOD to watchIntent.streamType
                else -> {
                    Logger.info(TAG, "watchIntent not recognized: $watchIntent")
                    AssetType.UNKNOWN to StreamType.UNKNOWN
                }
            }
            return PlaybackStreamInfo(assetType, streamType)
        }
    }
}
