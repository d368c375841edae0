/*
 * Gson model of a stored session that SessionInfoParser reads and copies field by field into a
 * ZSessionInfo, converting storedSession on the way. Uppercase and lowercase letters are separate
 * keys, and renaming one stops already stored JSON from filling that field. The no-argument
 * constructor lets Gson keep these initial values for missing keys, so absent flags read false and
 * absent numbers read 0.
 */
package session.info

import com.google.gson.annotations.SerializedName
import com.lanvonex.zsessionmanager.model.ZSessionInfo

// Single-letter keys of the stored session JSON
internal class SessionInfoJson {
    @SerializedName("A")
    var ticket: String? = null

    @SerializedName("B")
    var ownerId: String? = null

    @SerializedName("C")
    var deviceId: String? = null

    @SerializedName("D")
    var live: Boolean = false

    @SerializedName("E")
    var recording: Boolean = false

    /**
     * Stored in whatever form Gson uses for ZSessionInfo.ZReplayAvailability, so that type's shape
     * governs key F.
     */
    @SerializedName("F")
    var replayAvailability: ZSessionInfo.ZReplayAvailability? = null

    /**
     * Unlike the Long? times in StoredSession, missing values here read 0.
     */
    @SerializedName("G")
    var startTime: Long = 0L

    @SerializedName("H")
    var endTime: Long = 0L

    @SerializedName("I")
    var playable: Boolean = false

    @SerializedName("J")
    var drm: Boolean = false

    @SerializedName("K")
    var sessionDisplayName: String? = null

    @SerializedName("L")
    var displayLabel: String? = null

    @SerializedName("a")
    var valid: Boolean = false

    @SerializedName("b")
    var adult: Boolean = false

    @SerializedName("c")
    var title: String? = null

    @SerializedName("d")
    var subtitle: String? = null

    @SerializedName("e")
    var description: String? = null

    @SerializedName("f")
    var imageUrl: String? = null

    @SerializedName("g")
    var catchup: Boolean = false

    @SerializedName("h")
    var startover: Boolean = false

    @SerializedName("i")
    var qualityLevel: Int = 0

    /**
     * Nullable, so a missing key stays null rather than 0, unlike qualityLevel and
     * durationSeconds.
     */
    @SerializedName("j")
    var ageRating: Int? = null

    @SerializedName("k")
    var timeshift: Boolean = false

    @SerializedName("l")
    var pinRequired: Boolean = false

    @SerializedName("m")
    var hd: Boolean = false

    @SerializedName("n")
    var durationSeconds: Int = 0

    @SerializedName("o")
    var channelName: String? = null

    @SerializedName("p")
    var channelId: String? = null

    @SerializedName("q")
    var programId: String? = null

    @SerializedName("r")
    var seriesId: String? = null

    @SerializedName("s")
    var episodeTitle: String? = null

    @SerializedName("t")
    var genre: String? = null

    @SerializedName("u")
    var category: String? = null

    /**
     * Nested object with its own single-letter keys, which the parser turns into a
     * TrackingEventFactory.
     */
    @SerializedName("v")
    var storedSession: StoredSession? = null

    @SerializedName("w")
    var assetId: String? = null

    @SerializedName("x")
    var assetType: String? = null

    @SerializedName("y")
    var tags: List<String>? = null

    @SerializedName("z")
    var provider: String? = null
}
