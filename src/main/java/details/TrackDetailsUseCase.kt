package details

import channels.ChannelData
import com.lanvonex.core.model.AvodVideo
import com.lanvonex.core.model.ProgramInfo
import com.lanvonex.core.tracking.Tracking
import io.reactivex.Completable
import tracking2.TrackingDispatcher
import xl.b_2

/** Reports that a details screen was opened: the details screen with the programme's (and its channel's) or the video's title. */
class TrackDetailsUseCase(private val trackingDispatcher: TrackingDispatcher) {

    sealed class Params {
        class Program(val programInfo: ProgramInfo, val channel: ChannelData?) : Params()
        class Avod(val avodVideo: AvodVideo) : Params()
    }

    fun execute(params: Params): b_2 = b_2(Completable.fromAction {
        val label = when (params) {
            is Params.Program -> listOfNotNull(params.channel?.title, params.programInfo.title).joinToString(" - ")
            is Params.Avod -> params.avodVideo.title
        }
        trackingDispatcher.trackScreenView(Tracking.Screen.DETAILS, label)
    })
}
