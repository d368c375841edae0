/*
 * Converts between network ProgramInfo and stored EpgEntity in both directions, and the list
 * helpers map each item through the single-item converters. A ChannelProgramList supplies one cid
 * that is stamped on every entity built from it. Going back, the duration is recomputed from the
 * stored start and end, and the credits string is wrapped in CreditsInfoJson, because neither is
 * kept in that form on the entity.
 */
package com.lanvonex.core.epg

import com.lanvonex.core.model.ChannelProgramList
import com.lanvonex.core.model.CreditsInfoJson
import com.lanvonex.core.model.ProgramInfo
import app.injection.TimeUtils

class EpgEntityMapper {
    /**
     * Every program gets the same cid, so the ids differ only by show id within one channel.
     */
    private fun convertProgramInfos(programInfos: List<ProgramInfo>, cid: String): List<EpgEntity> {
        return programInfos.map { toEpgEntity(it, cid) }
    }

    /**
     * The entity id joins the show id and channel, so show 42 on cid "abc" becomes "42:abc" and
     * the same show on two channels gives two ids. The blackout, hideUntilRecording and
     * continueWatching values come from ProgramInfo methods, not fields, and seriesId is stored as
     * showIdInPowerGuideList.
     */
    fun toEpgEntity(programInfo: ProgramInfo, cid: String) = EpgEntity(
        id = programInfo.id.toString() + ":" + cid,
        showId = programInfo.id,
        title = programInfo.title,
        episodeTitle = programInfo.episodeTitle,
        cid = cid,
        categoryList = programInfo.categoryList,
        categoryIdList = programInfo.categoryIds,
        startMillis = programInfo.startInMillis,
        endMillis = programInfo.endInMillis,
        description = programInfo.description,
        productionYear = programInfo.productionYear,
        countryCode = programInfo.productionCountryCode,
        creditsJson = programInfo.creditsJsonString,
        blackout = programInfo.isBlackout(),
        imageToken = programInfo.imageToken,
        genresList = programInfo.genresList,
        isSeriesRecordingEligible = programInfo.isSeriesRecordingEligible,
        isRecordingEligible = programInfo.isRecordingEligible,
        showIdInPowerGuideList = programInfo.seriesId,
        fsk = programInfo.fsk,
        episode = programInfo.episode,
        season = programInfo.season,
        hideUntilRecording = programInfo.hideUnlessRecording(),
        continueWatching = programInfo.continueWatching(),
        castPersons = programInfo.cast,
        crewPersons = programInfo.crew,
        replayUntilInMillis = programInfo.replayUntilInMillis,
        recordingUntilInMillis = programInfo.recordingUntilInMillis,
        isYouthProtectionRequired = programInfo.isYouthProtectionRequired,
        connectedContents = programInfo.connectedContents
    )

    /**
     * The list's cid is applied to every program in programInfoList.
     */
    fun toEpgEntities(channelProgramList: ChannelProgramList) =
        convertProgramInfos(channelProgramList.programInfoList, channelProgramList.cid)

    /**
     * Arguments are positional, so this order must match the ProgramInfo constructor exactly.
     * Swapping adjacent values of the same type, such as the two category lists or the two
     * until-times, would compile but mix the data.
     */
    fun toProgramInfo(epgEntity: EpgEntity) = ProgramInfo(
        epgEntity.showId,
        epgEntity.title,
        epgEntity.episodeTitle,
        epgEntity.startMillis,
        epgEntity.endMillis,
        epgEntity.description,
        epgEntity.categoryList,
        epgEntity.categoryIdList,
        epgEntity.genresList,
        epgEntity.countryCode,
        epgEntity.productionYear,
        epgEntity.imageToken,
        epgEntity.showIdInPowerGuideList,
        CreditsInfoJson(
            epgEntity.creditsJson
        ),
        epgEntity.isSeriesRecordingEligible,
        epgEntity.isRecordingEligible,
        epgEntity.episode,
        epgEntity.season,
        epgEntity.hideUntilRecording,
        epgEntity.continueWatching,
        epgEntity.blackout,
        epgEntity.castPersons,
        epgEntity.crewPersons,
        TimeUtils.getDuration(epgEntity.startMillis, epgEntity.endMillis),
        epgEntity.cid,
        epgEntity.replayUntilInMillis,
        epgEntity.recordingUntilInMillis,
        epgEntity.fsk,
        epgEntity.isYouthProtectionRequired,
        epgEntity.connectedContents
    )

    /**
     * Keeps the input order, and an empty list yields an empty list.
     */
    fun toProgramInfos(epgEntities: List<EpgEntity>) = epgEntities.map { toProgramInfo(it) }
}
