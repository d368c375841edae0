/*
 * Presents a VOD movie's trailer as a ProgramBaseInfo, so code that plays programmes can take it.
 * The Factory copies the id, trailer token, title, subtitle and image token from a VodMovie. Every
 * channel, time, id and recording getter answers null, 0 or false, so title, subtitle and image
 * are the only data it shows.
 */
package com.lanvonex.core.model

import javax.inject.Inject
import kotlinx.parcelize.Parcelize

/**
 * The trailer of a VOD title, played like a programme: it has no channel, guide times or recording.
 */
@Parcelize
data class VodTrailerInfo(
    val vodId: String,
    val trailerToken: String?,
    private val trailerTitle: String?,
    private val trailerSubtitle: String?,
    private val trailerImageToken: String?
) : ProgramBaseInfo {

    override fun getId(): Long = 0L

    override fun getCid(): String? = null

    override fun getTitle(): String? = trailerTitle

    override fun getEpisodeTitle(): String? = null

    override fun getSubtitle(): String? = trailerSubtitle

    override fun getLogo(): String? = null

    @Deprecated("Progress is not kept for trailers")
    override fun getProgress(): Float? = null

    override fun getStartInMillis(): Long = 0L

    /**
     * Unlike VodEpisodeInfo, no length is carried here, so end and duration both stay 0.
     */
    override fun getEndInMillis(): Long = 0L

    override fun getDurationInMillis(): Long = 0L

    override fun getProgramId(): Long = 0L

    override fun getSeriesId(): Int = 0

    override fun getRecordingUntilInMillis(): Long = 0L

    override fun hideUnlessRecording(): Boolean = false

    override fun isSeriesRecordingEligible(): Boolean = false

    override fun getImageToken(): String? = trailerImageToken

    class Factory @Inject constructor() {
        /**
         * The movie's trailerToken is passed on unchanged, including null, which is VodMovie's
         * default.
         */
        fun crateFromVodMovie(vodMovie: VodMovie): VodTrailerInfo = VodTrailerInfo(
            vodMovie.id,
            vodMovie.trailerToken,
            vodMovie.title,
            vodMovie.subtitle,
            vodMovie.imageToken
        )
    }
}
