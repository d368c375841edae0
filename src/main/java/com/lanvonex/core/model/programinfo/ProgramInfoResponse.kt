/*
 * Holds a guide programme as ZAPI's JSON gives it, with times in seconds, and turns it into the
 * app's ProgramInfo. toProgramInfo scales each time to milliseconds. It puts an empty string for a
 * missing title or cid, 0 for a missing year and -1 for a missing series id. It keeps the credits
 * as their raw JSON text for CreditsInfoJson.
 */
package com.lanvonex.core.model.programinfo

import com.google.gson.JsonElement
import com.google.gson.annotations.SerializedName
import com.lanvonex.core.model.CreditsInfoJson
import com.lanvonex.core.model.ProgramInfo
import java.util.concurrent.TimeUnit

/** A programme as the ZAPI guide sends it; times are in seconds since the epoch. */
data class ProgramInfoResponse(
    @SerializedName("id") val programId: Long,
    val cid: String?,
    val title: String?,
    @SerializedName("episode_title") val episodeTitle: String?,
    @SerializedName("start") val startInSeconds: Long,
    @SerializedName("end") val endInSeconds: Long,
    val categories: List<String>?,
    @SerializedName("category_ids") val categoryIds: List<Int>?,
    val genres: List<String>?,
    val blackout: Boolean,
    val description: String?,
    @SerializedName("image_token") val imageToken: String?,
    val year: Int?,
    val country: String?,
    val credits: JsonElement?,
    @SerializedName("series_id") val seriesId: Int?,
    @SerializedName("series_recording_eligible") val seriesRecordingEligible: Boolean,
    @SerializedName("recording_eligible") val recordingEligible: Boolean,
    val fsk: String?,
    @SerializedName("episode_number") val episode: Int?,
    @SerializedName("season_number") val season: Int?,
    @SerializedName("hide_unless_recording") val hideUnlessRecording: Boolean,
    @SerializedName("continue_watching") val continueWatching: Boolean,
    val cast: List<CastPerson>?,
    val crew: List<CrewPerson>?,
    @SerializedName("replay_until") val replayUntilInSeconds: Long?,
    @SerializedName("recording_until") val recordingUntilInSeconds: Long?,
    @SerializedName("youth_protection_required") val youthProtectionRequired: Boolean,
    @SerializedName("connected_contents") val connectedContents: List<ConnectedContent>?
) {

    /** The app's programme; missing lists become empty and missing times -1. */
    fun toProgramInfo(): ProgramInfo {
        // Start and end are scaled once here and reused for the duration, so all three values
        // agree; a start of 3,600 s becomes 3,600,000 ms. TimeUnit saturates at Long.MAX_VALUE
        // rather than overflowing.
        val startInMillis = TimeUnit.SECONDS.toMillis(startInSeconds)
        val endInMillis = TimeUnit.SECONDS.toMillis(endInSeconds)
        // The arguments are positional, so they must follow the order of ProgramInfo's
        // constructor. The duration is end minus start, so 3,600 s to 5,400 s gives 1,800,000 ms.
        // A null credits element becomes CreditsInfoJson(null).
        return ProgramInfo(
            programId,
            title.orEmpty(),
            episodeTitle,
            startInMillis,
            endInMillis,
            cid.orEmpty(),
            categories.orEmpty(),
            categoryIds.orEmpty(),
            blackout,
            description,
            imageToken,
            year ?: 0,
            country,
            CreditsInfoJson(credits?.toString()),
            genres.orEmpty(),
            seriesId ?: -1,
            seriesRecordingEligible,
            recordingEligible,
            fsk,
            episode,
            season,
            hideUnlessRecording,
            continueWatching,
            endInMillis - startInMillis,
            cast.orEmpty(),
            crew.orEmpty(),
            replayUntilInSeconds?.let { TimeUnit.SECONDS.toMillis(it) } ?: -1L,
            recordingUntilInSeconds?.let { TimeUnit.SECONDS.toMillis(it) } ?: -1L,
            youthProtectionRequired,
            connectedContents.orEmpty()
        )
    }
}
