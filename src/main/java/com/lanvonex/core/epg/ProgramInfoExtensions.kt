/*
 * Copies a programme with a replaced channel id.
 */
package com.lanvonex.core.epg

import com.lanvonex.core.model.CreditsInfoJson
import com.lanvonex.core.model.ProgramInfo
import util.calculateDuration

/**
 * Passes every field positionally except cid; credits are rewrapped from their JSON string and the
 * duration is recomputed from start and end, so the argument order must follow the constructor.
 */
fun ProgramInfo.copyWithCid(cid: String) = ProgramInfo(
    id, title, episodeTitle, startInMillis, endInMillis, cid,
    categoryList, categoryIds, isBlackout, description, imageToken,
    productionYear, productionCountryCode, CreditsInfoJson(creditsJsonString),
    genresList, seriesId, isSeriesRecordingEligible, isRecordingEligible, fsk,
    episode, season, hideUnlessRecording(), continueWatching(),
    calculateDuration(startInMillis, endInMillis), cast, crew,
    replayUntilInMillis, recordingUntilInMillis,
    isYouthProtectionRequired, connectedContents)
