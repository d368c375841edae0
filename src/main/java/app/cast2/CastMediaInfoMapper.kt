/*
 * Turns the custom data of a Cast MediaInfo into a CastWatchInfo. mapMediaInfo reads the license
 * URL, VAST URL, version and nested watchInfo object from customData. It maps the watchInfo's
 * streamType string to a CastStreamType, then has Gson deserialize the whole watchInfo JSON into
 * the StreamInfo2 subclass chosen for that type. Unknown or absent types skip Gson and yield
 * UnknownStreamInfo.
 */
package app.cast2

import castinfo.AvodStreamInfo
import castinfo.CastWatchInfo
import castinfo.LiveStreamInfo
import castinfo.RecordingStreamInfo
import castinfo.ReplayStreamInfo
import castinfo.StreamInfo2
import castinfo.TimeshiftStreamInfo
import castinfo.UnknownStreamInfo
import castinfo.VodEpisodeStreamInfo
import castinfo.VodMovieStreamInfo
import com.google.android.gms.cast.MediaInfo
import com.google.gson.Gson
import com.lanvonex.cast.api.model.CastStreamType
import kotlin.reflect.KClass
import org.json.JSONObject

class CastMediaInfoMapper(private val gson: Gson) {

    /**
     * Each reader checks has first, so a missing key gives null instead of the JSONException that
     * the get call would throw.
     */
    private fun JSONObject.readStreamType() = if (has("streamType")) getString("streamType") else null

    private fun JSONObject.readLicenseUrl() = if (has("licenseUrl")) getString("licenseUrl") else null

    private fun JSONObject.readVastUrl() = if (has("vastUrl")) getString("vastUrl") else null

    private fun JSONObject.readVersion() = if (has("version")) getDouble("version").toFloat() else null

    private fun JSONObject.readWatchInfo() = if (has("watchInfo")) getJSONObject("watchInfo") else null

    private fun parseStreamType(type: String?): CastStreamType {
        // Matching is exact and case-sensitive, so null, "live" or any unlisted string falls to
        // Unknown.
        return when (type) {
            "LIVE" -> CastStreamType.Live
            "VOD_MOVIE" -> CastStreamType.VodMovie
            "VOD_EPISODE" -> CastStreamType.VodEpisode
            "RECORDING" -> CastStreamType.Recording
            "AVOD" -> CastStreamType.Avod
            "TIMESHIFT" -> CastStreamType.Timeshift
            "REPLAY" -> CastStreamType.Replay
            else -> CastStreamType.Unknown
        }
    }

    private fun <T : StreamInfo2> parseJson(json: String, klass: KClass<T>): T {
        return gson.fromJson(json, klass.java)
    }

    private fun parseWatchInfo(json: String, type: CastStreamType): StreamInfo2 {
        return when (type) {
            CastStreamType.Live -> parseJson(json, LiveStreamInfo::class)
            CastStreamType.VodMovie -> parseJson(json, VodMovieStreamInfo::class)
            CastStreamType.VodEpisode -> parseJson(json, VodEpisodeStreamInfo::class)
            CastStreamType.Recording -> parseJson(json, RecordingStreamInfo::class)
            CastStreamType.Avod -> parseJson(json, AvodStreamInfo::class)
            CastStreamType.Timeshift -> parseJson(json, TimeshiftStreamInfo::class)
            CastStreamType.Replay -> parseJson(json, ReplayStreamInfo::class)
            // Unknown returns UnknownStreamInfo directly without parsing, so this branch never
            // hands JSON to Gson.
            CastStreamType.Unknown -> UnknownStreamInfo
        }
    }

    fun mapMediaInfo(mediaInfo: MediaInfo): CastWatchInfo {
        val licenseUrl = mediaInfo.customData?.readLicenseUrl()
        val vastUrl = mediaInfo.customData?.readVastUrl()
        // The version defaults to 1 when customData or its version key is missing; a JSON value of
        // 2 becomes 2.0f.
        val version = mediaInfo.customData?.readVersion() ?: 1f
        val watchInfo = mediaInfo.customData?.readWatchInfo()
        val streamType = parseStreamType(watchInfo?.readStreamType())
        // With no watchInfo, toString on null gives the text "null", but streamType is then
        // Unknown, so that text is never parsed.
        val parsedWatchInfo = parseWatchInfo(watchInfo.toString(), streamType)
        return CastWatchInfo(parsedWatchInfo, licenseUrl, vastUrl, version)
    }
}
