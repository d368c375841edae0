/*
 * Translates raw ad type codes into "fast_forward" or "start", the values the two is- checks test.
 * It also reads the cid and program id from replay streams (programInfo) and recording streams
 * (recordingInfo), returning null for any other or null playable.
 */
package ads.ui

import app.stream.RecordingStream
import app.stream.ReplayStream
import com.lanvonex.core.player.Playable

class AdTypeMapper {
    /**
     * Unknown codes give null, so the result must be checked before it reaches the is- checks,
     * which take non-null strings.
     */
    fun mapAdType(adType: String): String? {
        return when (adType) {
            "bcff" -> "fast_forward"
            "preroll" -> "start"
            else -> null
        }
    }

    fun getItemCid(playable: Playable?): String? {
        return when {
            playable is ReplayStream -> {
                playable.programInfo.cid
            }

            playable is RecordingStream -> {
                playable.recordingInfo.cid
            }

            else -> {
                null
            }
        }
    }

    fun getItemProgramId(playable: Playable?): Long? {
        return when {
            playable is ReplayStream -> {
                playable.programInfo.programId
            }

            playable is RecordingStream -> {
                playable.recordingInfo.programId
            }

            else -> {
                null
            }
        }
    }

    fun isFastForward(adType: String) = adType == "fast_forward"

    fun isFastForwardOrStart(adType: String) = adType == "fast_forward" || adType == "start"
}
