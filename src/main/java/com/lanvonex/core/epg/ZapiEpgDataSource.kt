/*
 * Fetches guide and program details from ZapiEpgInterface and turns the responses into EpgData or
 * ProgramInfo values. getPowerGuide and getPowerDetails first read powerGuideHash from the
 * session, and a null or empty hash returns w_2.n with an exception without calling the interface.
 * getEpg is suspending and takes the hash from its caller. EpgData carries the requested window,
 * the per-channel program lists and the whole response re-serialized to JSON with Gson.
 */
package com.lanvonex.core.epg

import com.google.gson.Gson
import com.lanvonex.core.model.ChannelProgramList
import com.lanvonex.core.model.PowerGuide
import com.lanvonex.core.model.ProgramInfo
import com.lanvonex.core.service.response.PowerDetailsResponse
import com.lanvonex.core.service.response.PowerGuideResponse
import org.joda.time.j_2
import session.SessionManager
import xl.w_2

class ZapiEpgDataSource(
    private val zapiEpgInterface: ZapiEpgInterface,
    private val zSessionManager: SessionManager,
    private val gson: Gson
) {
    /**
     * Builds the same EpgData shape as getEpg, for responses reached through w_2.
     */
    private fun toPowerGuideResult(
        start: Long,
        end: Long,
        powerGuideResponse: PowerGuideResponse
    ) = EpgData(
        start,
        end,
        toChannelProgramLists(powerGuideResponse),
        gson.toJson(powerGuideResponse)
    )

    /**
     * An empty list still produces a value, PowerGuide.INVALID_PROGRAM_INFO, rather than an error,
     * so callers must check for that sentinel.
     */
    private fun firstOrInvalid(programInfoList: List<ProgramInfo>): w_2<ProgramInfo> {
        return if (programInfoList.isNotEmpty()) {
            w_2.v(programInfoList.first())
        } else {
            w_2.v(PowerGuide.INVALID_PROGRAM_INFO)
        }
    }

    private fun toProgramInfos(powerDetailsResponse: PowerDetailsResponse): List<ProgramInfo> {
        return powerDetailsResponse.getProgramInfoList().map {
            it.toProgramInfo()
        }
    }

    /**
     * Each channel entry keeps its cid, and its programs are converted one by one in response
     * order.
     */
    private fun toChannelProgramLists(powerGuideResponse: PowerGuideResponse): List<ChannelProgramList> {
         return powerGuideResponse.getChannelProgramList().map {
             ChannelProgramList(it.getCid(), it.getPrograms().map { programInfo ->  programInfo.toProgramInfo() })
         }
    }

    /**
     * Does no hash check of its own, so an empty pgHash goes straight into the request path.
     */
    suspend fun getEpg(pgHash: String, start: Long, end: Long): EpgData {
        val response = zapiEpgInterface.getPowerGuide(pgHash, start, end)
        return EpgData(start, end, toChannelProgramLists(response), gson.toJson(response))
    }

    fun getPowerGuide(cid: String): w_2<EpgData> {
        val sessionInfo = zSessionManager.sessionInfo
        val pgHash = sessionInfo?.powerGuideHash
        if (pgHash.isNullOrEmpty()) {
            return w_2.n(Exception("no pgHash available"))
        }

        val dateTime = j_2.M()

        // Start and end are both the same dateTime.B() value divided by 1000, so the two bounds
        // are equal.
        val start = dateTime.B() / 1000
        val end = dateTime.B() / 1000

        // with_description is sent as the literal string "True", and cids carries the single
        // channel passed in.
        return zapiEpgInterface
            .getPowerGuideWithDescription(
                pgHash = pgHash,
                start = start,
                end = end,
                withDescription = "True",
                cids = cid
            )
            .w { powerGuideResponse ->
                toPowerGuideResult(start, end, powerGuideResponse)
            }
    }

    /**
     * Zero and negative ids are rejected before any session or network access. A valid id goes
     * through the list-based getPowerDetails, and only the first result is kept.
     */
    fun getProgramInfo(programId: Long): w_2<ProgramInfo> {
        if (programId <= 0) {
            return w_2.n(Exception("invalid showId"))
        }

        return getPowerDetails(listOf(programId))
            .p { firstOrInvalid(it) }
    }

    /**
     * The ids are joined with commas, so [1, 2, 3] is sent as "1,2,3". An empty list is rejected
     * first, since it would otherwise send an empty parameter.
     */
    fun getPowerDetails(programIds: List<Long>): w_2<List<ProgramInfo>> {
        if (programIds.isEmpty()) {
            return w_2.n(Exception("programIds are empty"))
        }

        val sessionInfo = zSessionManager.sessionInfo
        val pgHash = sessionInfo?.powerGuideHash
        if (pgHash.isNullOrEmpty()) {
            return w_2.n(Exception("no pgHash available"))
        }

        val toLoad = programIds.joinToString(",")
        return zapiEpgInterface
            .getPowerDetails(pgHash, toLoad)
            .w { powerDetailsResponse -> toProgramInfos(powerDetailsResponse) }
    }
}
