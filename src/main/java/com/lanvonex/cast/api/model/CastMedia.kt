/*
 * Describes one stream for the cast device as a sealed hierarchy: seven data classes share the
 * abstract fields, and each fixes streamType to its own CastStreamType, so callers can branch on
 * the subclass or read streamType.value. streamType is a body getter, not a constructor parameter,
 * so it stays out of each data class's equals, hashCode, copy and toString. No subclass here
 * yields CastStreamType.Unknown.
 */
package com.lanvonex.cast.api.model

/**
 * What is sent to the cast device for one stream: its ids (per kind of stream), the stream's cast
 * URL, licence and VAST URLs, and what the device shows (title, subtitle, image, times).
 */
sealed class CastMedia {
    /**
     * This is nullable for every kind. The ids that mark one stream (channel, programme,
     * recording, series, movie) live in the subclasses.
     */
    abstract val contentId: String?
    abstract val vastUrl: String?
    abstract val licenseUrl: String?
    abstract val streamDurationMillis: Long
    abstract val castStreamUrl: String?
    abstract val title: String
    abstract val subtitle: String?
    abstract val octorImageUrl: String?
    abstract val streamType: CastStreamType
}

/**
 * Live, replay and timeshift media all need a non-null channelId. Their start and end times are 0
 * when the caller leaves them out.
 */
data class LiveCastMedia(
    val channelId: String,
    override val contentId: String?,
    override val vastUrl: String?,
    override val licenseUrl: String?,
    override val streamDurationMillis: Long,
    override val castStreamUrl: String?,
    override val title: String,
    override val subtitle: String?,
    override val octorImageUrl: String?,
    val startTimeMillis: Long = 0L,
    val endTimeMillis: Long = 0L
) : CastMedia() {
    /**
     * This is a getter, so it is read fresh each time and is never copied or compared.
     */
    override val streamType: CastStreamType get() = CastStreamType.Live
}

/**
 * Adds the programme id and the pre and post padding, each 0 unless given.
 */
data class ReplayCastMedia(
    val channelId: String,
    val programInfoId: Long,
    override val contentId: String?,
    override val vastUrl: String?,
    override val licenseUrl: String?,
    override val streamDurationMillis: Long,
    override val castStreamUrl: String?,
    override val title: String,
    override val subtitle: String?,
    override val octorImageUrl: String?,
    val startTimeMillis: Long = 0L,
    val endTimeMillis: Long = 0L,
    val paddingPreMillis: Long = 0L,
    val paddingPostMillis: Long = 0L
) : CastMedia() {
    override val streamType: CastStreamType get() = CastStreamType.Replay
}

/**
 * timeshiftStart and timeshiftEnd have no default, unlike startTimeMillis and endTimeMillis.
 */
data class TimeshiftCastMedia(
    val channelId: String,
    val timeshiftStart: Long,
    val timeshiftEnd: Long,
    override val contentId: String?,
    override val vastUrl: String?,
    override val licenseUrl: String?,
    override val streamDurationMillis: Long,
    override val castStreamUrl: String?,
    override val title: String,
    override val subtitle: String?,
    override val octorImageUrl: String?,
    val startTimeMillis: Long = 0L,
    val endTimeMillis: Long = 0L
) : CastMedia() {
    override val streamType: CastStreamType get() = CastStreamType.Timeshift
}

/**
 * Identified by its recording id rather than a channel; recordingStartMillis must be given.
 */
data class RecordingCastMedia(
    val recordingId: Long,
    val recordingStartMillis: Long,
    override val contentId: String?,
    override val vastUrl: String?,
    override val licenseUrl: String?,
    override val streamDurationMillis: Long,
    override val castStreamUrl: String?,
    override val title: String,
    override val subtitle: String?,
    override val octorImageUrl: String?,
    val startTimeMillis: Long = 0L,
    val endTimeMillis: Long = 0L,
    val paddingPreMillis: Long = 0L,
    val paddingPostMillis: Long = 0L
) : CastMedia() {
    override val streamType: CastStreamType get() = CastStreamType.Recording
}

/**
 * durationMillis defaults to 0 and is kept apart from streamDurationMillis, which every subclass
 * must be given.
 */
data class AvodCastMedia(
    val token: String?,
    override val contentId: String?,
    override val vastUrl: String?,
    override val licenseUrl: String?,
    override val streamDurationMillis: Long,
    override val castStreamUrl: String?,
    override val title: String,
    override val subtitle: String?,
    override val octorImageUrl: String?,
    val durationMillis: Long = 0L
) : CastMedia() {
    override val streamType: CastStreamType get() = CastStreamType.Avod
}

/**
 * The series, season and episode ids and the token may all be null.
 */
data class VodEpisodeCastMedia(
    val seriesId: String?,
    val seasonId: String?,
    val episodeId: String?,
    val token: String?,
    override val contentId: String?,
    override val vastUrl: String?,
    override val licenseUrl: String?,
    override val streamDurationMillis: Long,
    override val castStreamUrl: String?,
    override val title: String,
    override val subtitle: String?,
    override val octorImageUrl: String?,
    val durationMillis: Long = 0L
) : CastMedia() {
    override val streamType: CastStreamType get() = CastStreamType.VodEpisode
}

/**
 * The movie id and the token may be null, as for episodes.
 */
data class VodMovieCastMedia(
    val vodMovieId: String?,
    val token: String?,
    override val contentId: String?,
    override val vastUrl: String?,
    override val licenseUrl: String?,
    override val streamDurationMillis: Long,
    override val castStreamUrl: String?,
    override val title: String,
    override val subtitle: String?,
    override val octorImageUrl: String?,
    val durationMillis: Long = 0L
) : CastMedia() {
    override val streamType: CastStreamType get() = CastStreamType.VodMovie
}
