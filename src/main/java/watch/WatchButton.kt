package watch

import com.sak.player.R

/** A watch button of a programme's details, with its label. */
enum class WatchButton(val labelResId: Int) {
    /** Replays the programme, or plays the free video. */
    WATCH(R.string.details_watch),
    WATCH_LIVE(R.string.details_watch_live),
    WATCH_FROM_BEGINNING(R.string.details_watch_from_beginning),
    WATCH_RECORDING(R.string.details_watch_recording),
    /** Plays the content tied to the programme (a film or episode on demand, a link). */
    WATCH_CONNECTED_CONTENT(R.string.details_watch_connected_content)
}

/** The watch buttons a programme's details show, each null when it doesn't show. */
data class WatchButtonsState(
    val primaryButton: WatchButton?,
    val secondaryButton: WatchButton?,
    val tertiaryButton: WatchButton?
)
