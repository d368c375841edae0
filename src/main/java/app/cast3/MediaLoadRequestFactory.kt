/*
 * Builds a Google Cast load request for a playable. It first resolves the MediaInfo
 * asynchronously, then combines it with the cast media record, the autoplay flag and the start
 * position.
 */
package app.cast3

import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import sb.BuildMediaLoadRequestDataUseCase
import sb.MediaLoadRequestInput
import xl.Single

class MediaLoadRequestFactory(
    private val mediaInfoMapper: CastMediaInfoProvider,
    private val castMediaMapper: CastMediaMapper,
    private val buildMediaLoadRequestDataUseCase: BuildMediaLoadRequestDataUseCase,
) {
    /**
     * selectCastMedia receives only the playable here, so this record has an empty title and a
     * null subtitle and image, unlike the MediaInfo.
     */
    private fun buildLoadRequest(info: MediaInfo, params: MediaLoadParams): MediaLoadRequestData {
        val request = MediaLoadRequestInput(
            autoplay = params.isAutoplay,
            mediaInfo = info,
            castMedia = castMediaMapper.selectCastMedia(params.playable),
            startPosition = params.startPositionMillis
        )
        return buildMediaLoadRequestDataUseCase.execute(request)
    }

    /**
     * For playable types that getMediaInfo rejects, the Single fails before buildLoadRequest ever
     * runs.
     */
    fun createLoadRequest(params: MediaLoadParams): Single<MediaLoadRequestData> {
        return mediaInfoMapper.getMediaInfo(params.playable).map { info -> buildLoadRequest(info, params) }
    }
}
