package app.mediaload

import app.time.CurrentTimeCalculator
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaLoadRequestData
import com.lanvonex.cast.api.model.CastMedia

/** What a load request is built from: the media, its cast model, where to start and whether to play. */
class MediaLoadRequestInput(
    val autoplay: Boolean,
    val mediaInfo: MediaInfo,
    val castMedia: CastMedia,
    val startPosition: Long
)

/** The cast session's load request for a stream, starting where [CurrentTimeCalculator] says. */
class BuildMediaLoadRequestDataUseCase(private val currentTimeCalculator: CurrentTimeCalculator) {
    fun execute(input: MediaLoadRequestInput): MediaLoadRequestData =
        MediaLoadRequestData.Builder()
            .setMediaInfo(input.mediaInfo)
            .setAutoplay(input.autoplay)
            .setCurrentTime(currentTimeCalculator.calculate(input))
            .build()
}
