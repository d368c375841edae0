package app.time

import app.mediaload.MediaLoadRequestInput
import com.lanvonex.cast.api.model.LiveCastMedia

/** Where the device starts the stream: a live stream at its live edge, the others at the given position. */
class CurrentTimeCalculator {
    fun calculate(input: MediaLoadRequestInput): Long =
        if (input.castMedia is LiveCastMedia) 0L else maxOf(input.startPosition, 0L)
}
