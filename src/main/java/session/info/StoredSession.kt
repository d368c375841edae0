/*
 * Gson model of the nested session object under key v; missing times stay null and a missing
 * replayAllowed reads false.
 */
package session.info

import com.google.gson.annotations.SerializedName

internal class StoredSession {
    @SerializedName("a")
    var sessionId: String? = null

    @SerializedName("b")
    var sessionToken: String? = null

    @SerializedName("c")
    var replayAllowed: Boolean = false

    @SerializedName("d")
    var startTime: Long? = null

    @SerializedName("e")
    var endTime: Long? = null

    @SerializedName("f")
    var duration: Long? = null
}
