package com.lanvonex.core.model

import kotlinx.parcelize.Parcelize

/**
 * A VOD title (an episode, or a film) played like a programme: its title, subtitle, image and
 * length; it has no channel, guide times or recording.
 */
@Parcelize
data class VodEpisodeInfo(
    private val episodeTitle: String?,
    private val episodeSubtitle: String?,
    private val episodeImageToken: String?,
    private val episodeDurationInMillis: Long
) : ProgramBaseInfo {

    override fun getId(): Long = 0L

    override fun getCid(): String? = null

    override fun getTitle(): String? = episodeTitle

    override fun getEpisodeTitle(): String? = null

    override fun getSubtitle(): String? = episodeSubtitle

    override fun getLogo(): String? = null

    @Deprecated("Progress is not kept here for VOD")
    override fun getProgress(): Float? = null

    override fun getStartInMillis(): Long = 0L

    override fun getEndInMillis(): Long = episodeDurationInMillis

    override fun getDurationInMillis(): Long = episodeDurationInMillis

    override fun getProgramId(): Long = 0L

    override fun getSeriesId(): Int = 0

    override fun getRecordingUntilInMillis(): Long = 0L

    override fun hideUnlessRecording(): Boolean = false

    override fun isSeriesRecordingEligible(): Boolean = false

    override fun getImageToken(): String? = episodeImageToken
}
