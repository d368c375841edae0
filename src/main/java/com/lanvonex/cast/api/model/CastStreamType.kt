package com.lanvonex.cast.api.model

/** The kind of stream on the cast device, under the name the receiver's custom data gives it. */
sealed class CastStreamType(val value: String) {
    object Live : CastStreamType("LIVE")
    object VodMovie : CastStreamType("VOD_MOVIE")
    object VodEpisode : CastStreamType("VOD_EPISODE")
    object Recording : CastStreamType("RECORDING")
    object Avod : CastStreamType("AVOD")
    object Timeshift : CastStreamType("TIMESHIFT")
    object Replay : CastStreamType("REPLAY")
    object Unknown : CastStreamType("UNKNOWN")
}
