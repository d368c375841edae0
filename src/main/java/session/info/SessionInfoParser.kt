/*
 * Turns a stored session JSON string into a SessionInfoResult. parse calls decodeSession, where
 * Gson fills a SessionInfoJson that is copied field by field into a ZSessionInfo, and then rejects
 * results lacking a channel or program id. Any exception on that path, including the one thrown
 * for rejection, is logged and returned as a Failure.
 */
package session.info

import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.lanvonex.zsessionmanager.model.ZSessionInfo
import core.Logger
import meta.TrackingEventFactory
import session.info.SessionInfoResult.Failure
import session.info.SessionInfoResult.Success

class SessionInfoParser(private val gson: Gson) {
    private fun isInvalid(sessionInfo: ZSessionInfo?) =
        sessionInfo == null || sessionInfo.channelId == null || sessionInfo.programId == null

    private fun decodeSession(json: String): ZSessionInfo {
        // If fromJson yields null, the first property read below throws, and parse reports
        // Failure.
        val sessionInfo = gson.fromJson(json, SessionInfoJson::class.java)
        // Arguments are positional, so their order must match the ZSessionInfo constructor
        // exactly; a constant null fills the slot between seriesId and episodeTitle.
        return ZSessionInfo(
            sessionInfo.valid,
            sessionInfo.adult,
            sessionInfo.title,
            sessionInfo.subtitle,
            sessionInfo.description,
            sessionInfo.imageUrl,
            sessionInfo.catchup,
            sessionInfo.startover,
            sessionInfo.qualityLevel,
            sessionInfo.ageRating,
            sessionInfo.timeshift,
            sessionInfo.pinRequired,
            sessionInfo.hd,
            sessionInfo.durationSeconds,
            sessionInfo.channelName,
            sessionInfo.channelId,
            sessionInfo.programId,
            sessionInfo.seriesId,
            null,
            sessionInfo.episodeTitle,
            sessionInfo.genre,
            sessionInfo.category,
            sessionInfo.storedSession?.toSessionMetadata(),
            sessionInfo.assetId,
            sessionInfo.assetType,
            sessionInfo.tags,
            sessionInfo.provider,
            sessionInfo.ticket,
            sessionInfo.ownerId,
            sessionInfo.deviceId,
            sessionInfo.live,
            sessionInfo.recording,
            sessionInfo.replayAvailability,
            sessionInfo.startTime,
            sessionInfo.endTime,
            sessionInfo.playable,
            sessionInfo.drm,
            sessionInfo.sessionDisplayName,
            sessionInfo.displayLabel
        )
    }

    /**
     * Copies the nested session fields in order into a TrackingEventFactory; a missing nested
     * object leaves that argument null.
     */
    private fun StoredSession.toSessionMetadata() =
        TrackingEventFactory(
            sessionId,
            sessionToken,
            replayAllowed,
            startTime,
            endTime,
            duration
        )

    fun parse(json: String): SessionInfoResult {
        return try {
            val parsedSession = decodeSession(json)
            if (isInvalid(parsedSession)) throw JsonSyntaxException("DefaultObfuscatedSessionInfoParser - Not Valid Parse")
            Success(parsedSession)
        } catch (e: Exception) {
            // The log keeps the exception details, while the returned Failure carries only a fixed
            // text.
            Logger.error(
                "DefaultSessionInfoMigrationHandler",
                e.message,
                e
            )
            Failure("DefaultSessionInfoMigrationHandler cannot parse the stored json")
        }
    }
}
